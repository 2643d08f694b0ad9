/*
 * Shows the hardware upgrade screen. One button opens the DCS web page from a string resource, and
 * another closes the screen. Back, up and close all finish with the screen sliding out downward.
 */
package com.norderex.mthremote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norderex.mthremote.databinding.ActivityFeatureNaBinding;
import com.norderex.mthremote.helpers.CommonUtils;

public class FeatureNaActivity extends AppCompatActivity {

    /**
     * Public so that callers can pair the opening transition with the one used on close.
     */
    public static final int IN_ANIMATION = R.anim.abc_slide_in_bottom;
    public static final int OUT_ANIMATION = R.anim.abc_slide_out_bottom;

    Toolbar mToolbar;
    protected TextView mTitleView;

    protected ActivityFeatureNaBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeatureNaBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        mToolbar = binding.toolbar.toolbar;
        mTitleView = binding.toolbar.toolbarTitle;

        binding.shopMth.setOnClickListener(view -> shop());
        binding.close.setOnClickListener(view -> close());

        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mTitleView.setText(R.string.hardware_upgrade_title);
    }

    /**
     * Returns true for every item, so no menu item reaches the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //This is the equivalent of an up button.
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_translation, OUT_ANIMATION);
    }

    void shop() {
        // Opens the web intent that CommonUtils builds from the DCS URL string resource.
        startActivity(CommonUtils.getWebIntent(this.getString(R.string.url_mth_dcs)));
    }

    void close() {
        onBackPressed();
    }
}
