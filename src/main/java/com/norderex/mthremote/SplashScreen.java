/*
 * Startup screen that loads capabilities, starts connection discovery once a system type is
 * chosen, and sets up billing. Each resume schedules a hop to HomeActivity after SPLASH_TIME ms.
 * The canUpdateUI flag, cleared in onPause, stops that hop if the screen is no longer in front.
 * Separately, when billing initializes, the owned purchases set the product tier in the tier
 * manager. PREMIUM_UPGRADE is checked first, then PREMIUM, then STANDARD, and the first match
 * wins.
 */
package com.norderex.mthremote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.norderex.mthremote.helpers.CapabilityLoaderService;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.ProductTier;

public class SplashScreen extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    ///////////////////////////////////////////////////////////////////////////
    // Static Field
    ///////////////////////////////////////////////////////////////////////////
    private final static int SPLASH_TIME = 750;
    ///////////////////////////////////////////////////////////////////////////
    // Member Field
    ///////////////////////////////////////////////////////////////////////////

    // should disable for production build
    private boolean mIsPreReleaseBuild = false;

    /**
     * True only between onResume and onPause; goToHome does nothing while it is false.
     */
    protected boolean canUpdateUI;
    private BillingProcessor bp;

    ///////////////////////////////////////////////////////////////////////////
    // Activity Overrides
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        CapabilityLoaderService.loadCapabilities(this);

        // Discovery is skipped while the selected type is still UNKNOWN.
        if (DcsSystemType.getSelectedType() != DcsSystemType.UNKNOWN) {
            MainApplication.getConnectionManager().discoverConnections();
        }
        // This activity is also the billing handler, so the callbacks below receive its results.
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mIsPreReleaseBuild) {
            MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        canUpdateUI = true;
        // Every resume posts a fresh delayed call. For example, a pause at 500 ms leaves
        // canUpdateUI false when the call runs at 750 ms, so nothing happens until the next resume
        // posts another one.
        new Handler().postDelayed(this::goToHome, SPLASH_TIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        canUpdateUI = false;
    }

    protected void goToHome() {
        if (canUpdateUI) {
            Intent intent = new Intent(this,HomeActivity.class);
            CommonUtils utils = new CommonUtils(getApplicationContext());
            // The wifi extra is added only as false when wifi is not connected; otherwise it is
            // absent.
            if (!utils.isWifiConnected()) {
                intent.putExtra("wifi", false);
            }
            startActivity(intent);
            // Finishing the splash keeps it out of the back stack behind HomeActivity.
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    @Override
    public void onProductPurchased(@NonNull String productId, TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.e("Splash", "Billing error: " + errorCode);
    }

    @Override
    public void onBillingInitialized() {
        // Owned purchases are loaded before any isPurchased check reads them.
        bp.loadOwnedPurchasesFromGoogle();
        if (mIsPreReleaseBuild) {
            MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        } else if (bp.isPurchased(ProductTier.PREMIUM_UPGRADE.getProductId())) {
            MainApplication.getTierManager().setTier(ProductTier.PREMIUM_UPGRADE);
        } else if (bp.isPurchased(ProductTier.PREMIUM.getProductId())) {
            MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        } else if (bp.isPurchased(ProductTier.STANDARD.getProductId())) {
            MainApplication.getTierManager().setTier(ProductTier.STANDARD);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before onCreate has built the billing processor.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }


}
