/*
 * Shows a menu of advanced tools: system settings, engine recovery, record and playback, and
 * import/export. The layout comes from getContentViewId. Every entry except system settings first
 * passes a premium-tier check that either allows access or shows a modal. Each time the screen
 * resumes, cover stubs over three of the entries are shown or hidden depending on whether the
 * Explorer system type is selected. Record and playback is started through a result launcher, so a
 * code-2 result from it also closes this screen.
 */
package com.norderex.mthremote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.ProductTier;

public class AdvancedFeaturesActivity extends BaseToolbarActivity {
    private static final int REQUEST_ID_RECORD_PLAYBACK = 1;
    protected EngineManager mEngineManager;
    protected TextView mTitleView;
    protected ViewStub importExportCover;
    protected ViewStub recordPlaybackCover;
    protected ViewStub recoverEnginesCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngineManager = MainApplication.getEngineManager();
        mTitleView = findViewById(R.id.toolbar_title);
        importExportCover = findViewById(R.id.explorer_import_export_cover_stub);
        recordPlaybackCover = findViewById(R.id.explorer_record_playback_cover_stub);
        recoverEnginesCover = findViewById(R.id.explorer_recover_engines_cover_stub);

        findViewById(R.id.system_settings).setOnClickListener(view -> systemSettings());
        findViewById(R.id.recover_engines).setOnClickListener(view -> recoverEngines());
        findViewById(R.id.record_playback).setOnClickListener(view -> recordPlayback());
        findViewById(R.id.import_export).setOnClickListener(view -> importExport());

        mTitleView.setText(R.string.advanced_features);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_advanced_features;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked in onResume and not onCreate, so a system type changed on another screen takes
        // effect when the user returns. Setting a ViewStub visible inflates its layout the first
        // time.
        boolean isSelected = DcsSystemType.explorerIsSelectedSystemType();
        boolean isVisible = isSelected;
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        ViewStub[] viewStubs = {recordPlaybackCover, importExportCover, recoverEnginesCover};
        for (ViewStub viewStub : viewStubs) {
            viewStub.setVisibility(visibility);
        }
    }

    void systemSettings() {
        Intent startIntent = new Intent(this, SystemSettingsActivity.class);
        startActivity(startIntent);
        overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
    }

    void recoverEngines() {
        // The premium check comes first, and when it fails no activity is started.
        if (CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM, this)) {
            Intent startIntent = new Intent(this, RecoveryEnginesActivity.class);
            startActivity(startIntent);
            overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
        }
    }

    void recordPlayback() {
        if (CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM, this)) {
            Intent startIntent = new Intent(this, RecordPlaybackActivity.class);
            // Request id 1 is passed as an int extra under the EXTRA_INTENT key.
            startIntent.putExtra(Intent.EXTRA_INTENT, REQUEST_ID_RECORD_PLAYBACK);
            startActivityIntent.launch(startIntent);
            overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
        }
    }

    void importExport() {
        if (CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM, this)) {
            Intent startIntent = new Intent(this, ImportExportActivity.class);
            startActivity(startIntent);
            overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
        }
    }

    // Create an ActivityResultLauncher with callback
    protected ActivityResultLauncher<Intent> startActivityIntent = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Result code 2 is set as this activity's own result before it finishes, so the
                // code reaches this screen's caller as well. Other codes leave this screen open.
                if (result.getResultCode() == 2) {
                    setResult(result.getResultCode());
                    finish();
                }
            }
    );
}
