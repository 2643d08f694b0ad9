/*
 * Shows every track switch from connected and unconnected TIUs in one list with a favorites
 * section and a non-favorites section, and drives them with straight and curved buttons. A
 * selection is a position in the adapter, and updateListView rebuilds the adapter on each start,
 * then restores either the switch just edited or the one selected before. With toggle-all checked,
 * the buttons set every switch on each connected TIU at once; otherwise they command only the
 * selected switch. Each TIU whose switch state changed is collected and written to the database
 * when the fragment stops. Engine events are received from onCreate to onDestroy, so an edit
 * reported while the wizard is in front is still recorded.
 */
package com.norderex.mthremote.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norderex.mthremote.AddSwitchWizardActivity;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.adapters.MultiSectionListAdapter;
import com.norderex.mthremote.databinding.FragmentSwitchControlBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.AiuPortExtensionItem;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.TrackSwitch;
import com.norderex.mthremote.views.RefreshableComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwitchControlFragment extends Fragment implements RefreshableComponent, EngineStatusListener {

    /**
     * Request code passed with the edit-wizard intent.
     */
    private static final int REQUEST_EDIT_SWITCH = 1;


    ImageButton mStraightButton;
    ImageButton mCurvedButton;
    ListView mListView;
    ToggleButton mToggleAll;
    TextView mSwitchName;
    TextView mRecordingStatus;
    private TIUConnectionManager mConnectionManager;
    private SwitchListAdapter mListAdapter;
    /**
     * Adapter position that includes header rows; position 0 counts as no selection, because
     * getSelectedSwitch accepts only values above 0.
     */
    private int mSelectedSwitchIndex;
    /**
     * A set, so each TIU is written once per stop however many of its switches changed.
     */
    private final Set<TIUConnection> mNeedsSaving = new HashSet<>();
    /**
     * Set by editClick or by a SWITCH_UPDATED event and used once by the next updateListView to
     * reselect that switch.
     */
    private AiuPortExtensionItem mRecentlyEdited;

    protected FragmentSwitchControlBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentSwitchControlBinding.inflate(inflater, container, false);

        mStraightButton = binding.toggleStraight;
        mCurvedButton = binding.toggleCurved;
        mListView = binding.switchList;
        mToggleAll = binding.toggleAll;
        mSwitchName = binding.switchName;
        mRecordingStatus = binding.recordingStatus;

        binding.toggleStraight.setOnClickListener(v -> switchStraightClick());
        binding.toggleCurved.setOnClickListener(v -> switchCurveClick());
        binding.switchList.setOnItemClickListener((parent, view, position, id) -> itemClicked(position));
        binding.edit.setOnClickListener(v -> editClick());

        mConnectionManager = MainApplication.getConnectionManager();

        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onStart, so events sent while the fragment is stopped,
        // such as during the edit wizard, still arrive.
        MainApplication.getEngineEventManager().registerForEngineEvents(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainApplication.getEngineEventManager().unregisterForEngineEvents(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start rebuilds the adapter, including a return from the edit wizard.
        refreshUI();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Persists any switch changes made while the fragment was visible.
        saveIfNeeded();
    }

    @Override
    public void refreshUI() {
        updateListView();
    }

    @Override
    public void engineStatusChange(EngineStatusEvent event, Serializable data) {
        if (event == EngineStatusEvent.SWITCH_UPDATED) {
            mRecentlyEdited = (AiuPortExtensionItem) data;
        } else if (event == EngineStatusEvent.TIU_RECONNECT_COMPLETE) {
            // After a reconnect the rows are redrawn, so isEnabled re-reads each TIU's connection
            // state.
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void selectSwitch(TrackSwitch recentlyEdited) {

        for (int i = 0; i < mListAdapter.getCount(); i++) {
            AiuPortExtensionItem aiuPortExtensionItem = (AiuPortExtensionItem) mListAdapter.getItem(i);
            // Matched by id rather than by object; if no row has that id, nothing is selected.
            if (aiuPortExtensionItem != null && aiuPortExtensionItem.getId() == recentlyEdited.getId()) {
                setSelectedSwitchIndex(i);
                mListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setSelectedSwitchIndex(int index) {

        mSelectedSwitchIndex = index;

        // Header positions return null, so the labels and buttons only change for real switch
        // rows.
        TrackSwitch item = mListAdapter.getItem(mSelectedSwitchIndex);
        mListView.setItemChecked(mSelectedSwitchIndex, true);

        if (item != null) {
            mSwitchName.setText(item.getName());
            mStraightButton.setActivated(item.isStraight());
            mCurvedButton.setActivated(!item.isStraight());
            int recordingMode = item.getConnection().getRecordingMode();
            mRecordingStatus.setVisibility(View.GONE);
            // 1 = recording, 2 and 3 = playback modes
            if (recordingMode == 1) {
                mRecordingStatus.setVisibility(View.VISIBLE);
                mRecordingStatus.setText(getString(R.string.recording_in_progress));
            } else if (recordingMode == 2 || recordingMode == 3) {
                mRecordingStatus.setVisibility(View.VISIBLE);
                mRecordingStatus.setText(getString(R.string.playback_in_progress));
            }
        }
    }

    private void updateListView() {

        List<TrackSwitch> favorites = new ArrayList<>();
        List<TrackSwitch> nonFavorites = new ArrayList<>();

        // Connected TIUs are listed first, then unconnected ones; the rows of unconnected ones are
        // disabled through isEnabled in the adapter.
        for (TIUConnection tiu : MainApplication.getConnectionManager().getConnections()) {
            for (TrackSwitch trackSwitch : tiu.getSwitches()) {
                if (trackSwitch.isFavorite()) {
                    favorites.add(trackSwitch);
                } else {
                    nonFavorites.add(trackSwitch);
                }
            }
        }
        for (TIUConnection tiu : MainApplication.getConnectionManager().getUnconnectedTius()) {
            for (TrackSwitch trackSwitch : tiu.getSwitches()) {
                if (trackSwitch.isFavorite()) {
                    favorites.add(trackSwitch);
                } else {
                    nonFavorites.add(trackSwitch);
                }
            }
        }

        // With no switches at all, every control in the view is disabled.
        boolean enableAll = favorites.size() != 0 || nonFavorites.size() != 0;
        CommonUtils.setEnabledStatusAll(getView(), enableAll);

        mSwitchName.setText(R.string.select_switch);
        mRecordingStatus.setVisibility(View.GONE);

        // Read before the index reset and adapter swap, because it looks up the old adapter at the
        // old index.
        TrackSwitch previouslySelected = getSelectedSwitch();
        mSelectedSwitchIndex = 0;
        mListAdapter = new SwitchListAdapter(getActivity(), favorites, nonFavorites);
        mListView.setAdapter(mListAdapter);

        AiuPortExtensionItem recentlyEdited = mRecentlyEdited;
        if (recentlyEdited != null) {
            // Posted so the selection runs on a later pass of the UI thread, after the new adapter
            // has been set; copying the fields into locals keeps them safe from the reset below.
            mListView.post(() -> selectSwitch((TrackSwitch) recentlyEdited));
        } else if (previouslySelected != null) {
            mListView.post(() -> selectSwitch(previouslySelected));
        }

        // Cleared so the edited switch is reselected by only one rebuild.
        mRecentlyEdited = null;
    }

    void switchStraightClick() {

        if (checkForSelection(true)) {
            // Toggle-all overrides any single selection.
            if (mToggleAll.isChecked()) {
                sendAllSwitches(true);
            } else {
                TrackSwitch trackSwitch = getSelectedSwitch();
                sendSwitchValue(trackSwitch, true);
            }
            // The buttons show the requested state without waiting for a command result.
            mStraightButton.setActivated(true);
            mCurvedButton.setActivated(false);
        }
    }

    void switchCurveClick() {

        if (checkForSelection(true)) {
            if (mToggleAll.isChecked()) {
                sendAllSwitches(false);
            } else {
                TrackSwitch trackSwitch = getSelectedSwitch();
                sendSwitchValue(trackSwitch, false);
            }
            mStraightButton.setActivated(false);
            mCurvedButton.setActivated(true);
        }
    }

    void itemClicked(int position) {
        // Header positions give null and are ignored.
        AiuPortExtensionItem item = (AiuPortExtensionItem) mListAdapter.getItem(position);
        if (item != null) {
            setSelectedSwitchIndex(position);
        }
    }

    void editClick() {

        if (checkForSelection(false)) {
            // Stored before the wizard starts, so the rebuild on return reselects this switch even
            // if no SWITCH_UPDATED event arrives.
            mRecentlyEdited = getSelectedSwitch();
            startActivityForResult(
                    AddSwitchWizardActivity.newEditIntent(getActivity(), getSelectedSwitch()),
                    REQUEST_EDIT_SWITCH);
        }
    }

    /**
     * Straight and curved pass true so toggle-all can act with nothing selected; edit passes false
     * and always needs a selected switch.
     */
    private boolean checkForSelection(boolean permitToggleAll) {
        if (getSelectedSwitch() == null) {
            if (!permitToggleAll || !mToggleAll.isChecked()) {
                showFailureMessage(getString(R.string.select_switch));
                return false;
            }
        }
        return true;
    }

    private void sendAllSwitches(boolean straight) {
        // Only connected TIUs are commanded here, although the list also shows switches from
        // unconnected ones.
        for (TIUConnection tiu : mConnectionManager.getConnections()) {
            for (TrackSwitch trackSwitch : tiu.getSwitches()) {
                trackSwitch.setStraight(straight);
            }
            // Switch states are set first and the command is then built from the TIU; a TIU
            // without switches gets no command and is not marked for saving.
            if (tiu.getSwitches().size() > 0) {
                String command = Command.allSwitchCommand(tiu);
                tiu.sendCommand(command);
                mNeedsSaving.add(tiu);
            }
        }
    }

    private void sendSwitchValue(TrackSwitch trackSwitch, boolean straight) {
        if (trackSwitch != null) {
            TIUConnection tiu = trackSwitch.getConnection();
            if (tiu != null) {
                String command = Command.switchCommand(trackSwitch.getAiuNumber(), trackSwitch.getPort(), straight);
                // The response is checked in the callback, and a failure only shows a dialog; the
                // local state below is updated either way.
                tiu.sendCommand(command, result -> {
                    if (!Command.isCommandResponseOkay(result)) {
                        showFailureMessage(getString(R.string.switch_command_failed));
                    }
                });
            }

            // A TIU is marked for saving only when the switch's stored state actually changes.
            if (trackSwitch.isStraight() != straight) {
                trackSwitch.setStraight(straight);
                mNeedsSaving.add(trackSwitch.getConnection());
            }
        }
    }

    private void showFailureMessage(String message) {
        // A null listener makes the neutral button simply dismiss the dialog.
        DialogInterface.OnClickListener ignoreListener = null;
        new AlertDialog.Builder(getActivity())
                .setNeutralButton(R.string.ok, ignoreListener)
                .setCancelable(true)
                .setMessage(message)
                .create()
                .show();
    }

    private TrackSwitch getSelectedSwitch() {
        if (mSelectedSwitchIndex > 0) {
            // An index left beyond the end of a shorter rebuilt list also yields null.
            if (mSelectedSwitchIndex < mListAdapter.getCount()) {
                return (TrackSwitch) mListAdapter.getItem(mSelectedSwitchIndex);
            }
        }
        return null;
    }

    private void saveIfNeeded() {
        for (TIUConnection tiu : mNeedsSaving) {
            MainApplication.getDatabase().updateTIU(tiu);
        }
        // Cleared so the same TIUs are not written again on the next stop.
        mNeedsSaving.clear();
    }

    /**
     * Two-section adapter over the favorite and non-favorite switches; getItem returns null for
     * rows that are not switches.
     */
    class SwitchListAdapter extends MultiSectionListAdapter<TrackSwitch> {
        public SwitchListAdapter(
                Context context,
                List<TrackSwitch> favorites,
                List<TrackSwitch> nonFavorites) {
            super(context, favorites, nonFavorites);
        }

        @Override
        protected String getHeaderLabel() {
            return SwitchControlFragment.this.getString(R.string.switches_cap);
        }

        @Override
        protected String getDisplayName(int position) {
            TrackSwitch trackSwitch = (TrackSwitch)getItem(position);
            // Assumes it is called only for positions that hold a switch.
            return trackSwitch.getName();
        }

        @Override
        protected String getEmptyName() {
            return SwitchControlFragment.this.getString(R.string.no_switches);
        }

        @Override
        public boolean isEnabled(int position) {
            // Switches on a TIU that is not connected are drawn but disabled, so the ListView does
            // not deliver clicks on them.
            return getItem(position) != null &&
                    ((TrackSwitch)getItem(position)).getConnection().isConnected();
        }
    }
}
