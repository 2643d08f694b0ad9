package com.norderex.mthremote;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.norderex.mthremote.databinding.ActivityUpgradeBinding;
import com.norderex.mthremote.databinding.ListItemUpgradeBinding;
import com.norderex.mthremote.databinding.ListItemUpgradeEmptyBinding;
import com.norderex.mthremote.databinding.ListItemUpgradeHeaderBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.managers.ProductTierManager;
import com.norderex.mthremote.model.ProductTier;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tiers that billing sells above the current one. A purchase goes to the billing library,
 * and the tier changes only when it reports the product purchased.
 */
public class UpgradeActivity extends BaseToolbarActivity implements BillingProcessor.IBillingHandler {
    private static final String TAG = UpgradeActivity.class.getSimpleName();

    protected ActivityUpgradeBinding binding;

    private BillingProcessor bp;
    private UpgradeListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup content = findViewById(android.R.id.content);
        binding = ActivityUpgradeBinding.bind(content.getChildAt(0));

        binding.toolbar.toolbarTitle.setText(R.string.title_activity_upgrade);
        // The debug buttons are never shown: the tier changes only through billing.
        binding.debugUpgradeSection.setVisibility(View.GONE);

        mAdapter = new UpgradeListAdapter();
        binding.upgradeList.setAdapter(mAdapter);
        updateList();

        // The indicator stays up until billing reports in, either way.
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        bp = new BillingProcessor(this, CommonUtils.BILLING_PROCESSOR_LICENSE, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow answers here; the billing library reads its own result.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    //--------------------------------------------------------------------------
    // billing events
    //--------------------------------------------------------------------------

    @Override
    public void onProductPurchased(@NonNull String productId, TransactionDetails details) {
        MainApplication.getTierManager().setTier(ProductTier.fromString(productId));
        updateList();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.e(TAG, "Billing error: " + errorCode);
        // The library may report from its own background thread.
        runOnUiThread(() -> binding.loadingIndicator.setVisibility(View.GONE));
    }

    @Override
    public void onBillingInitialized() {
        binding.loadingIndicator.setVisibility(View.GONE);
        // Redrawn so the rows pick up the store's titles and prices.
        mAdapter.notifyDataSetChanged();
    }

    void purchase(ProductTier tier) {
        // purchase returns false when billing is not connected, as with no store on the device.
        // The tier then stays as it is.
        if (!bp.purchase(this, tier.getProductId())) {
            CommonUtils.showMessage(this, getString(R.string.app_upgrade_title),
                    getString(R.string.upgrade_purchase_failed));
        }
    }

    //--------------------------------------------------------------------------
    // private functions
    //--------------------------------------------------------------------------

    private void updateList() {
        mAdapter.setTiers(getOfferedTiers());
    }

    /**
     * The enabled tiers above the current one, in tier order. A standard owner is offered the
     * premium upgrade in place of premium; anyone else is offered premium, never the upgrade.
     */
    private List<ProductTier> getOfferedTiers() {
        ProductTierManager tierManager = MainApplication.getTierManager();
        boolean isStandard = tierManager.getTier() == ProductTier.STANDARD;
        List<ProductTier> tiers = new ArrayList<>();
        for (ProductTier tier : ProductTier.values()) {
            if (!tierManager.getEnabledProductTiers().contains(tier)
                    || tierManager.isCurrentTierAtLeast(tier)) {
                continue;
            }
            if ((tier == ProductTier.PREMIUM && isStandard)
                    || (tier == ProductTier.PREMIUM_UPGRADE && !isStandard)) {
                continue;
            }
            tiers.add(tier);
        }
        return tiers;
    }

    /**
     * The store's details, or null while billing is not connected.
     */
    private SkuDetails getDetails(ProductTier tier) {
        return bp != null && bp.isInitialized() ? bp.getPurchaseListingDetails(tier.getProductId()) : null;
    }

    private String getTierTitle(ProductTier tier) {
        switch (tier) {
            case STANDARD:
                return getString(R.string.upgrade_tier_standard);
            case PREMIUM:
                return getString(R.string.upgrade_tier_premium);
            default:
                return getString(R.string.upgrade_tier_premium_upgrade);
        }
    }

    private String getTierDescription(ProductTier tier) {
        switch (tier) {
            case STANDARD:
                return getString(R.string.upgrade_tier_standard_description);
            case PREMIUM:
                return getString(R.string.upgrade_tier_premium_description);
            default:
                return getString(R.string.upgrade_tier_premium_upgrade_description);
        }
    }

    /**
     * Row 0 is the header. The tiers follow it, or one empty row when none is left to buy.
     */
    class UpgradeListAdapter extends BaseAdapter {
        private List<ProductTier> mTiers = new ArrayList<>();

        void setTiers(List<ProductTier> tiers) {
            mTiers = tiers;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return 1 + Math.max(1, mTiers.size());
        }

        @Override
        public ProductTier getItem(int position) {
            return (position == 0 || mTiers.isEmpty()) ? null : mTiers.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ProductTier tier = getItem(position);

            if (position == 0) {
                ListItemUpgradeHeaderBinding header = ListItemUpgradeHeaderBinding.inflate(inflater, parent, false);
                header.headerText.setText(R.string.upgrade_available_header);
                return header.getRoot();
            } else if (tier == null) {
                ListItemUpgradeEmptyBinding empty = ListItemUpgradeEmptyBinding.inflate(inflater, parent, false);
                empty.emptyText.setText(R.string.upgrade_none_available);
                return empty.getRoot();
            }

            // Without the store's details the app's own names show, with no price.
            SkuDetails details = getDetails(tier);
            ListItemUpgradeBinding row = ListItemUpgradeBinding.inflate(inflater, parent, false);
            row.upgradeTitle.setText(details != null ? details.title : getTierTitle(tier));
            row.upgradeDescription.setText(details != null ? details.description : getTierDescription(tier));
            row.upgradePrice.setText(details != null ? details.priceText : "");
            row.upgradePurchase.setText(R.string.upgrade_purchase);
            row.upgradePurchase.setOnClickListener(v -> purchase(tier));
            return row.getRoot();
        }
    }
}
