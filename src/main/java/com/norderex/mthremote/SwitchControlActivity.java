/*
 * Tabbed screen whose pager holds a switch-control page and a route-control page. It handles
 * engine status events before passing each one to the parent class. A TIU discovery failure or a
 * finished engines query hides the loading cover and refreshes the pages, and a system type change
 * refreshes them only. refresh shows the cover and restarts the socket service by disabling and
 * then re-enabling it. The cover stays up until one of those events arrives or the activity stops.
 */
package com.norderex.mthremote;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.norderex.mthremote.databinding.ActivitySwitchControlBinding;
import com.norderex.mthremote.fragments.RouteControlFragment;
import com.norderex.mthremote.fragments.SwitchControlFragment;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.listeners.QueryHelper;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.ProductTier;

import java.io.Serializable;

public class SwitchControlActivity extends PageableBottomTabActivity implements EngineStatusListener {
    /**
     * Request code for starting the "Add switch" wizard activity
     */
    private static final int REQUEST_ADD_ACCESSORY = 1;

    protected ActivitySwitchControlBinding binding;

    ViewStub explorerCoverStub;
    private View coverStub;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        binding = ActivitySwitchControlBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
        explorerCoverStub = binding.explorerCoverStub;
        coverStub = findViewById(R.id.cover_stub);
        binding.controlTab.setOnClickListener((v) -> controlTab());
        binding.settingsTab.setOnClickListener((v) -> settingsTab());
        binding.add.setOnClickListener((v) -> addClick());
        mTabButtons.get(2).setActivated(true);
        highLightTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping clears QueryHelper and hides the cover, so the screen never comes back showing
        // a stale loading state.
        QueryHelper.cleanup();
        toggleLoadingCover(false);
    }

    @Override
    protected Class[] getFragmentPageTypes() {
        // Array order fixes the pager positions: 0 for switches, 1 for routes.
        return new Class[] {
                SwitchControlFragment.class,
                RouteControlFragment.class
        };
    }

    /**
     * Callback method for general notifications about engine or track system status changes
     *
     * @param status type of status change
     * @param arg    optional argument, depending on status type
     */
    @Override
    public void engineStatusChange(EngineStatusEvent status, Serializable arg) {

        switch (status) {
            // Both events end a refresh cycle, so the loading cover started by refresh is removed
            // here.
            case TIU_DISCOVERY_FAILED:
            case AVAILABLE_ENGINES_QUERY_COMPLETE:
                toggleLoadingCover(false);
                refreshUI();
                break;

            case SELECTED_SYSTEM_TYPE_CHANGED:
                refreshUI();
                break;
        }

        // Every event, handled here or not, is forwarded to the parent class.
        super.engineStatusChange(status, arg);
    }

    void controlTab() {
        mViewPager.setCurrentItem(2);
    }

    void settingsTab() {
        mViewPager.setCurrentItem(1);
    }

    void addClick() {
        // Only callers with PREMIUM access reach the wizard; otherwise nothing is launched.
        if (verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM)) {
            startActivityForResult(new Intent(this, AddSwitchWizardActivity.class),
                    REQUEST_ADD_ACCESSORY);
            overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
        }
    }

    private void refreshUI() {
        mSectionsPagerAdapter.refreshPages();
        // The explorer cover is shown over the page when explorer is the selected system type, and
        // hidden otherwise.
        explorerCoverStub.setVisibility(DcsSystemType.explorerIsSelectedSystemType() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void refresh() {
        // Turning the socket service off and on again forces a new discovery, and its completion
        // or failure event hides the cover.
        toggleLoadingCover(true);
        setSocketServiceEnabled(false);
        setSocketServiceEnabled(true);
    }

    private void toggleLoadingCover(boolean show) {
        if(show)
            coverStub.setVisibility(View.VISIBLE);
        else
            coverStub.setVisibility(View.GONE);
    }
}
