/*
 * Serves the fifth bottom tab as a menu: each button either opens a web page through
 * CommonUtils.getWebIntent with a URL from string resources, or starts another screen with a
 * slide-in animation. Only the advanced-features screen is started through an
 * ActivityResultLauncher, so its result can call engines(null) on return. The upgrade button picks
 * one of two upgrade screens by the selected DCS system type.
 */
package com.norderex.mthremote;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.norderex.mthremote.databinding.ActivityMoreBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.model.DcsSystemType;

import timber.log.Timber;

public class MoreActivity extends BottomTabActivity {

    static private final int REQUEST_ID_ADVANCED_FEATURES = 1;
    protected ActivityMoreBinding binding;

    /**
     * Registered when the field is initialized, because result launchers must be registered before
     * the activity is started. Only result code 2 does anything; any other code, including a plain
     * back press, is ignored.
     */
    protected ActivityResultLauncher<Intent> startActivityResult = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == 2) {
                engines(null);
            }
    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view is inflated and set before super.onCreate, so the base class's onCreate runs
        // with this layout already in place.
        binding = ActivityMoreBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        binding.mthNewsletter.setOnClickListener(v -> mthNewsletter());
        binding.videos.setOnClickListener(v -> videos());
        binding.shop.setOnClickListener(v -> shop());
        binding.news.setOnClickListener(v -> news());
        binding.search.setOnClickListener(v -> search());
        binding.catalog.setOnClickListener(v -> catalog());
        binding.advancedFeatures.setOnClickListener(v -> advancedSettings());
        binding.userManuals.setOnClickListener(v -> userManuals());
        binding.settings.setOnClickListener(v -> settings());
        binding.upgrade.setOnClickListener(v -> upgrade());

        // Marks the button at index 4 of the inherited tab list, the fifth one, as active.
        mTabButtons.get(4).setActivated(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the fade replaces the default transition of the
        // closing activity.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    void mthNewsletter() {
        startActivity(CommonUtils.getWebIntent(getString(R.string.url_mth_newsletter)));
    }

    void videos() {
        startActivity(CommonUtils.getWebIntent(getString(R.string.url_mth_videos)));
    }

    void shop() {
        startActivity(CommonUtils.getWebIntent(getString(R.string.url_mth_shop)));
    }

    void news() {
        startActivity(CommonUtils.getWebIntent(getString(R.string.url_mth_news)));
    }

    void search() {
        startActivity(CommonUtils.getWebIntent(getString(R.string.url_mth_search)));
    }

    void catalog() {
        startActivity(CommonUtils.getWebIntent(getString(R.string.url_mth_catalog)));
    }

    void advancedSettings() {
        // Uses the result launcher instead of startActivity so that the result code handled above
        // comes back here.
        startActivityResult.launch(new Intent(this, AdvancedFeaturesActivity.class));
        overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
    }

    void userManuals() {
        startActivity(new Intent(this, UserManualsActivity.class));
        overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
    }

    void settings() {
        startActivity(new Intent(this, AppSettingsActivity.class));
        overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
    }

    void upgrade() {
        // Explorer systems get their own upgrade screen and every other system type gets the
        // default one. Both use the same slide-in transition below.
        if (DcsSystemType.explorerIsSelectedSystemType()) {
            Timber.d("DEBUG: starting explorer upgrade activity");
            startActivity(new Intent(this, ExplorerUpgradeActivity.class));
        } else {
            Timber.d("DEBUG: starting default upgrade activity");
            startActivity(new Intent(this, UpgradeActivity.class));
        }
        overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
    }

}
