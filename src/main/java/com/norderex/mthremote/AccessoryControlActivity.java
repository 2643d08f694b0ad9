/*
 * Hosts the accessory and scene pages behind bottom tabs and reacts to engine-status events.
 * refresh shows a loading cover and restarts the socket service. The cover is hidden again when
 * TIU discovery fails, when the available-engines query completes, or when the activity stops. The
 * explorer cover follows the selected system type, and is checked again on resume and on the
 * status events handled here.
 */
package com.norderex.mthremote;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.norderex.mthremote.databinding.ActivityAccessoryControlBinding;
import com.norderex.mthremote.fragments.AccessoryControlFragment;
import com.norderex.mthremote.fragments.SceneControlFragment;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.listeners.QueryHelper;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.ProductTier;

import java.io.Serializable;

public class AccessoryControlActivity extends PageableBottomTabActivity implements EngineStatusListener {

    private static final int REQUEST_ADD_ACCESSORY = 1;

    protected ActivityAccessoryControlBinding binding;

    ViewStub explorerCoverStub;

    private View coverStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        binding = ActivityAccessoryControlBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        explorerCoverStub = binding.explorerCoverStub;

        binding.controlTab.setOnClickListener(v -> controlTab());
        binding.settingsTab.setOnClickListener(v -> settingsTab());
        binding.add.setOnClickListener(v -> addClick());


        coverStub = findViewById(R.id.cover_stub);

        mTabButtons.get(3).setActivated(true);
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
        // Hiding the cover here means a refresh still loading when the activity stopped does not
        // leave the cover showing on return, since onResume never shows it.
        QueryHelper.cleanup();
        toggleLoadingCover(false);
    }

    @Override
    protected Class[] getFragmentPageTypes() {
        return new Class[]{AccessoryControlFragment.class, SceneControlFragment.class};
    }

    @Override
    public void engineStatusChange(EngineStatusEvent eventId, Serializable data) {
        // A failed discovery ends loading the same way a completed query does, by falling through
        // to the same branch.
        switch (eventId) {
            case TIU_DISCOVERY_FAILED:
            case AVAILABLE_ENGINES_QUERY_COMPLETE:
                toggleLoadingCover(false);
                refreshUI();
                break;
            case SELECTED_SYSTEM_TYPE_CHANGED:
                refreshUI();
                break;
        }
        // Every event, handled here or not, is also passed on to the superclass.
        super.engineStatusChange(eventId, data);
    }



    void controlTab() {
        mViewPager.setCurrentItem(2);
    }

    void settingsTab() {
        mViewPager.setCurrentItem(1);
    }

    void addClick() {
        // The add wizard opens only when the premium-tier check passes.
        if (verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM)) {
            Intent intent = new Intent(this, AddAccessoryWizardActivity.class);
            startActivityForResult(intent, REQUEST_ADD_ACCESSORY);
            overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
        }
    }

    private void refreshUI() {
        mSectionsPagerAdapter.refreshPages();
        // The explorer cover is visible only while explorer is the selected system type, and gone
        // otherwise.
        explorerCoverStub.setVisibility(DcsSystemType.explorerIsSelectedSystemType() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void refresh() {
        // The cover stays up until a discovery-failed or query-complete event, or onStop, hides
        // it.
        toggleLoadingCover(true);
        // Disabling and then re-enabling the service forces a new connection cycle.
        setSocketServiceEnabled(false);
        setSocketServiceEnabled(true);
    }

    private void toggleLoadingCover(boolean showCover) {
        if (showCover) {
            this.coverStub.setVisibility(View.VISIBLE);
        } else {
            this.coverStub.setVisibility(View.GONE);
        }
    }
}
