/*
 * Shows the user-manuals screen under the shared toolbar and makes each of three rows open its
 * manual: a tap reads that manual's URL string resource and starts the intent
 * CommonUtils.getWebIntent builds from it.
 */
package com.norderex.mthremote;

import android.os.Bundle;
import android.view.ViewGroup;

import com.norderex.mthremote.databinding.ActivityUserManualsBinding;
import com.norderex.mthremote.helpers.CommonUtils;

/**
 * Lists the user manuals. Each row opens its manual's web link.
 */
public class UserManualsActivity extends BaseToolbarActivity {

    protected ActivityUserManualsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseToolbarActivity.onCreate has already set activity_user_manuals as the content view,
        // so the content frame's first child is that layout's root.
        ViewGroup content = findViewById(android.R.id.content);
        binding = ActivityUserManualsBinding.bind(content.getChildAt(0));

        binding.toolbar.toolbarTitle.setText(R.string.title_activity_user_manuals);

        binding.dcsManual.setOnClickListener(v -> openManual(R.string.url_dcs_manual));
        binding.wifiManual.setOnClickListener(v -> openManual(R.string.url_wifi_manual));
        binding.aiuManual.setOnClickListener(v -> openManual(R.string.url_aiu_manual));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_manuals;
    }

    void openManual(int urlId) {
        startActivity(CommonUtils.getWebIntent(getString(urlId)));
    }
}
