/*
 * Builds the softkey list for the current engine: a flat list of capabilities, split into
 * sections, where each null entry stands for a section header row. refreshUI clears and refills
 * the adapter from fixed master lists. fillTable filters each master list by what the engine
 * supports, drops Lionel hidden softkeys and tags every kept capability with a display type. The
 * rebuild runs on every resume and again whenever a capabilities-loaded or custom-sound-changed
 * engine event arrives, which are delivered only between onStart and onStop.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.adapters.SoftkeyAdapter;
import com.norderex.mthremote.databinding.FragmentSoftkeyBinding;
import com.norderex.mthremote.helpers.CapabilityLoaderService;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.EngineCapabilityHelper;
import com.norderex.mthremote.helpers.UpdateVoltage;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.listeners.QueryHelper;
import com.norderex.mthremote.model.CapabilityMasterLists;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapability;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.LionelInterface;
import com.norderex.mthremote.model.LionelLashUp;
import com.norderex.mthremote.views.RefreshableComponent;

import java.io.Serializable;
import java.util.ArrayList;

public class SoftkeyFragment extends Fragment implements EngineStatusListener, RefreshableComponent {
    public static final String TAG = "SoftkeyFragment";

    public ListView lv;
    public SoftkeyAdapter mAdapter;
    /**
     * Cover inflated from a stub and laid over the list whenever the Explorer system type is
     * selected; its visibility is recomputed on each refresh.
     */
    protected ViewStub mExplorerBlockingCover;

    protected FragmentSoftkeyBinding binding;

    public static SoftkeyFragment newInstance() {
        return new SoftkeyFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so engineStatusChange only fires while the
        // fragment is started.
        MainApplication.getEngineEventManager().registerForEngineEvents(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //Make sure the voltage updater isn't running
        UpdateVoltage.keepGoing = false;

        //Clean up the adapter
        if (mAdapter != null) {
            // The adapter stays attached to the ListView; onResume refills it through refreshUI.
            mAdapter.cleanup();
        }
        MainApplication.getEngineEventManager().unregisterForEngineEvents(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //make sure capabilities are loaded
        CapabilityLoaderService.loadCapabilities(getActivity());

        refreshUI();
    }

    @Override
    public void refreshUI() {
        // The current engine may be null here; it is passed through unchecked.
        CommonUtils.applyEngineTypeDisplayRules(getView(), MainApplication.getEngineManager().getCurrentEngine());
        if (MainApplication.getEngineManager().isAllEnginesMode()) {
            lv.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.VISIBLE);
        }

        mExplorerBlockingCover.setVisibility(
                DcsSystemType.explorerIsSelectedSystemType()
                    ? View.VISIBLE
                    : View.GONE
        );

        // Cleared first so repeated refreshes never stack duplicate rows.
        mAdapter.clear();
        try {
            Engine engine = MainApplication.getEngineManager().getCurrentEngine();
            // With no engine, or in all-engines mode, the rows are still built but the adapter is
            // disabled, and fillTable then falls back to the last selected engine.
            if (engine == null || MainApplication.getEngineManager().isAllEnginesMode()) {
                mAdapter.setEnabled(false);
            } else {
                boolean isExplorer = engine.getTIUConnection().getSystemType() == DcsSystemType.EXPLORER_TIU;
                // Doppler scale is set only for a single non-Lionel engine that is not on an
                // Explorer TIU.
                if (!(engine instanceof LashUp) && !(engine instanceof LionelEngine) && !isExplorer) {
                    QueryHelper.setDopplerScaleUp(MainApplication.getEngineManager().getCurrentEngine());
                }
                mAdapter.setEnabled(true);
            }

            // fillTable indexes this list by enum ordinal, so nothing is built while it is still
            // empty.
            if (EngineCapabilityHelper.getAllSupportedCapabilities().size() > 0) {
                ArrayList<EngineCapability> displayCaps = new ArrayList<>();

                //Lionel softkeys
                EngineType engineType;
                // A null engine fails instanceof, so no Lionel section is built for it.
                if (engine instanceof LionelInterface) {

                    engineType = engine.getEngineType();

                    if (engine instanceof LionelLashUp) {
                        LionelLashUp liaison = (LionelLashUp) engine;

                        // A Lionel lash-up takes its engine type from the saved engine at the head
                        // address; any exception from that lookup lands in the catch below and
                        // leaves the list empty.
                        engineType = MainApplication.getEngineManager().getSavedEngineWithLionelAddress(liaison.getHeadEngineAddress()).getEngineType();
                    }

                    CommonUtils.initLionelSoftkeyNames(getActivity(), engine, engineType);

                    //Section header for the Lionel buttons
                    displayCaps.add(null);

                    //Lionel Aux1 / Aux2 buttons
                    if (((LionelInterface) engine).getAuxState() == LionelEngine.AuxState.AUX1) {
                        // Display type 3 marks Lionel aux rows; with an aux state other than AUX1
                        // or AUX2 the Lionel header is added with no rows after it.
                        displayCaps.addAll(fillTable(CapabilityMasterLists.functionsLionelAux1MasterList, 3));
                    } else if (((LionelInterface) engine).getAuxState() == LionelEngine.AuxState.AUX2) {
                        displayCaps.addAll(fillTable(CapabilityMasterLists.functionsLionelAux2MasterList, 3));
                    }
                }

                // Display types 0, 1 and 2 tag sound, lights and function rows. For example, two
                // sound caps, no lights and one function give [null, s1, s2, null, f1].
                ArrayList<EngineCapability> soundCaps, lightsCaps, functionsCaps;
                soundCaps = fillTable(CapabilityMasterLists.soundCapabilitiesMasterList, 0);
                lightsCaps = fillTable(CapabilityMasterLists.lightsCapabilityMasterList, 1);
                functionsCaps = fillTable(CapabilityMasterLists.functionsCapabilityMasterList, 2);

                //Append each section, if it has data, with a header
                if (!soundCaps.isEmpty()) {
                    displayCaps.add(null);
                    displayCaps.addAll(soundCaps);
                }

                if (!lightsCaps.isEmpty()) {
                    displayCaps.add(null);
                    displayCaps.addAll(lightsCaps);
                }

                if (!functionsCaps.isEmpty()) {
                    displayCaps.add(null);
                    displayCaps.addAll(functionsCaps);
                }

                mAdapter.addAll(displayCaps);
            }

            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            mAdapter.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentSoftkeyBinding.inflate(inflater, container, false);

        lv = binding.softkeyList;
        mExplorerBlockingCover = binding.explorerCoverStub;

        // The adapter receives this fragment alongside the header layout and the inflater.
        mAdapter = new SoftkeyAdapter(R.layout.softkey_header, new ArrayList<>(), getActivity(), this, inflater);
        lv.setAdapter(mAdapter);

        return binding.getRoot();
    }

    @Override
    public void engineStatusChange(EngineStatusEvent event, Serializable data) {
        // All other events are ignored.
        if (event == EngineStatusEvent.ENGINE_CAPABILITIES_LOADED
                || event == EngineStatusEvent.ENGINE_CUSTOM_SOUND_CHANGED) {
            refreshUI();
        }
    }

    /**
     * Collects the capabilities from the passed in list that the current engine supports
     *
     * @param list        of engineCapabilities (EngineCapabiltyEnumeration)
     * @param displayType type set on each returned capability
     * @return an Arraylist of the supported, non-hidden engineCapabilities
     */
    private ArrayList<EngineCapability> fillTable(EngineCapabilityEnumeration[] list, int displayType) {
        ArrayList<EngineCapability> displayCaps = new ArrayList<>();
        Engine engine = MainApplication.getEngineManager().getCurrentEngine();
        if (engine == null) {
            engine = MainApplication.getEngineManager().getLastSelectedEngine();
        }

        // The master-list order is the on-screen order within each section.
        for (EngineCapabilityEnumeration capabilityEnumeration : list) {
            if (engine != null && engine.hasCapability(capabilityEnumeration)) {
                if (engine instanceof LionelInterface) {
                    LionelInterface lionel = (LionelInterface) engine;
                    if (lionel.getHiddenSoftkeys().contains(capabilityEnumeration)) {
                        continue;
                    }
                }
                // The lookup by ordinal requires the supported-capabilities list to be indexed in
                // enum order; setType is applied to the object that list returns, not to a copy
                // made here.
                EngineCapability cap = EngineCapabilityHelper.getAllSupportedCapabilities().get(capabilityEnumeration.ordinal());
                cap.setType(displayType);
                displayCaps.add(cap);
            }
        }
        return displayCaps;
    }
}
