package com.norderex.mthremote;

import android.os.Bundle;
import android.view.ViewGroup;

import com.norderex.mthremote.databinding.ActivityExplorerUpgradeBinding;
import com.norderex.mthremote.fragments.PreUpgradeFragment;

/**
 * Upgrade screen for Explorer systems, which buy no tiers: it holds PreUpgradeFragment, whose shop
 * link leads to the hardware upgrade.
 */
public class ExplorerUpgradeActivity extends BaseToolbarActivity {

    protected ActivityExplorerUpgradeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup content = findViewById(android.R.id.content);
        binding = ActivityExplorerUpgradeBinding.bind(content.getChildAt(0));

        binding.toolbar.toolbarTitle.setText(R.string.hardware_upgrade_title);

        // After a re-creation the fragment manager has already put the fragment back.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_pre_upgrade) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_pre_upgrade, new PreUpgradeFragment())
                    .commit();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_explorer_upgrade;
    }
}
