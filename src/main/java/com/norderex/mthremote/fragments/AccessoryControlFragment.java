/*
 * Shows the accessories of every known TIU connection in one list, with favorites before the rest.
 * The user can switch the selected accessory, or every connected accessory at once, on, off, or on
 * only while a button is held. Selection is an index into the list adapter, which updateListView
 * rebuilds on each start; after rebuilding, it reselects the accessory just edited or the one
 * selected before, matching by id. State changes are stored on each accessory, and the affected
 * connections collect in mNeedsSaving, which is written to the database when the fragment stops.
 * Engine events either set the item to reselect or redraw rows after a reconnect.
 */
package com.norderex.mthremote.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norderex.mthremote.AddAccessoryWizardActivity;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.adapters.MultiSectionListAdapter;
import com.norderex.mthremote.databinding.FragmentAccessoryControlBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.AiuPortExtensionItem;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.TrackAccessory;
import com.norderex.mthremote.views.RefreshableComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccessoryControlFragment extends Fragment implements RefreshableComponent, EngineStatusListener {

    /**
     * Request code for the edit wizard started from editClick.
     */
    private static final int REQUEST_EDIT_ACCESSORY = 1;

    protected FragmentAccessoryControlBinding binding;
    Button mOnButton;
    Button mOffButton;
    ToggleButton mToggleAll;
    ListView mListView;
    TextView mAccessoryName;
    TextView mRecordingStatus;

    /**
     * Connections whose accessory state changed since the last stop. Because this is a set,
     * saveIfNeeded writes each connection once, however many commands were sent.
     */
    private final Set<TIUConnection> mNeedsSaving = new HashSet<>();
    private AccessoryListAdapter mListAdapter;
    private TIUConnectionManager mConnectionManager;
    /**
     * Position in mListAdapter. Position 0 counts as no selection in getSelectedAccessory, and
     * updateListView resets the index to 0.
     */
    private int mSelectedAccessoryIndex;
    /**
     * Accessory to reselect on the next list rebuild. It is set before the editor is launched and
     * by ACCESSORY_UPDATED events, and cleared after each rebuild.
     */
    private AiuPortExtensionItem mRecentlyEdited;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays registered for the fragment's whole life; onDestroy removes it.
        MainApplication.getEngineEventManager().registerForEngineEvents(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAccessoryControlBinding.inflate(inflater, container, false);
        mConnectionManager = MainApplication.getConnectionManager();

        // Link up all the view elements
        mOnButton = binding.toggleOn;
        mOffButton = binding.toggleOff;
        mListView = binding.accessoryList;
        mToggleAll = binding.toggleAll;
        mAccessoryName = binding.accessoryName;
        mRecordingStatus = binding.recordingStatus;

        // Set custom onClick/onTouch listeners for some of the buttons
        mOnButton.setOnClickListener(view -> accessoryOnClick());
        mOffButton.setOnClickListener(view -> accessoryOffClick());
        binding.activate.setOnTouchListener((view, motionEvent) -> activateButtonEvent(motionEvent));
        binding.accessoryList.setOnItemClickListener((parent, v, position, id) -> itemClicked(position));
        binding.edit.setOnClickListener(view -> editClick());

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainApplication.getEngineEventManager().unregisterForEngineEvents(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding on every start picks up accessories added or edited while the fragment was
        // hidden, such as on return from the edit wizard.
        refreshUI();
    }

    public void onStop() {
        super.onStop();
        // Persists accessory on/off changes each time the fragment stops.
        saveIfNeeded();

    }

    @Override
    public void refreshUI() {
        updateListView();
    }

    @Override
    public void engineStatusChange(EngineStatusEvent event, Serializable info) {
        // ACCESSORY_UPDATED only records the item, which is reselected on the next updateListView.
        // After a reconnect, the adapter is redrawn so isEnabled is checked again against the new
        // connection state.
        if (event == EngineStatusEvent.ACCESSORY_UPDATED) {
            mRecentlyEdited = (AiuPortExtensionItem) info;

        } else if (event == EngineStatusEvent.TIU_RECONNECT_COMPLETE) {
            // Update the list view
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void selectAccessory(TrackAccessory item) {
        // Matches by getId and takes the first hit. If nothing matches, the selection stays at 0,
        // which means none.
        for (int index = 0; index < mListAdapter.getCount(); index++) {
            AiuPortExtensionItem listItem = mListAdapter.getItem(index);
            if (listItem != null && listItem.getId() == item.getId()) {
                setSelectedAccessoryIndex(index);
                mListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setSelectedAccessoryIndex(int i) {
        mSelectedAccessoryIndex = i;
        // getItem may return null (see the check below). In that case only the checked row
        // changes, and the name, buttons and status keep their old values.
        TrackAccessory item = mListAdapter.getItem(mSelectedAccessoryIndex);

        // Make certain the list view shows the selected item
        mListView.setItemChecked(mSelectedAccessoryIndex, true);

        if (item != null) {
            // Update the name
            mAccessoryName.setText(item.getName());

            // Set the on/off status
            mOnButton.setActivated(item.isOn());
            mOffButton.setActivated(!item.isOn());

            // Set the recording status: 1 is recording, 2 and 3 are playback
            int recordingMode = item.getConnection().getRecordingMode();
            // Hidden first, so any mode other than 1, 2 or 3 leaves it hidden.
            mRecordingStatus.setVisibility(View.GONE);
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
        List<TrackAccessory> favorites = new ArrayList<>();
        List<TrackAccessory> nonFavorites = new ArrayList<>();

        // Collect all the connected accessories
        for (TIUConnection connection : MainApplication.getConnectionManager().getConnections()) {
            for (TrackAccessory accessory : connection.getAccessories()) {
                if (accessory.isFavorite()) {
                    favorites.add(accessory);
                } else {
                    nonFavorites.add(accessory);
                }
            }
        }

        // Now collect all the unconnected accessories
        for (TIUConnection connection : MainApplication.getConnectionManager().getUnconnectedTius()) {
            for (TrackAccessory accessory : connection.getAccessories()) {
                if (accessory.isFavorite()) {
                    favorites.add(accessory);
                } else {
                    nonFavorites.add(accessory);
                }
            }
        }

        // With no accessories at all, every view in the fragment is disabled.
        boolean enable = ((favorites.size() != 0) || (nonFavorites.size() != 0));
        CommonUtils.setEnabledStatusAll(getView(), enable);

        mAccessoryName.setText(R.string.select_accessory);
        mRecordingStatus.setVisibility(View.GONE);

        // Set up the adapter to have headings
        TrackAccessory previouslySelected = getSelectedAccessory();
        mSelectedAccessoryIndex = 0;
        mListAdapter = new AccessoryListAdapter(getActivity(), favorites, nonFavorites);
        mListView.setAdapter(mListAdapter);

        // Reselect the recently edited or previously selected accessory
        AiuPortExtensionItem recentlyEdited = mRecentlyEdited;
        if (recentlyEdited != null) {
            // select item in a post
            mListView.post(() -> selectAccessory((TrackAccessory) recentlyEdited));

        } else if (previouslySelected != null) {
            mListView.post(() -> selectAccessory(previouslySelected));
        }

        // Cleared so an edited accessory is reselected only once.
        mRecentlyEdited = null;
    }

    void accessoryOnClick() {
        // With toggle-all on, no selection is needed. Otherwise a missing selection shows a dialog
        // and nothing is sent.
        if (!checkForSelection(true, true)) {
            return;
        }

        if (mToggleAll.isChecked()) {
            sendAllAccessories(true);
        } else {
            sendAccessoryValue(getSelectedAccessory(), true);
        }

        // The button highlight changes even if the command later fails; a failure is reported only
        // by the dialog from sendAccessoryValue.
        mOnButton.setActivated(true);
        mOffButton.setActivated(false);
    }

    void accessoryOffClick() {
        if (!checkForSelection(true, true)) {
            return;
        }
        if (mToggleAll.isChecked()) {
            sendAllAccessories(false);
        } else {
            sendAccessoryValue(getSelectedAccessory(), false);
        }

        mOnButton.setActivated(false);
        mOffButton.setActivated(true);
    }

    /**
     * Momentary control: ACTION_DOWN switches on, ACTION_UP or ACTION_CANCEL switches off, and
     * other actions such as moves do nothing. Returning false leaves the event to the button's own
     * handling.
     */
    boolean activateButtonEvent(MotionEvent motionEvent) {
        boolean consumeEvent = false;

        int action = motionEvent.getAction();

        // The failure dialog is shown only on ACTION_DOWN, so one touch gives one message rather
        // than one per later event. Returning true consumes each such event.
        if (!checkForSelection(true, (action == MotionEvent.ACTION_DOWN))) {
            return true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            if (mToggleAll.isChecked()) {
                sendAllAccessories(true);
            } else {
                sendAccessoryValue(getSelectedAccessory(), true);
            }

            mOnButton.setActivated(true);
            mOffButton.setActivated(false);

        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (mToggleAll.isChecked()) {
                sendAllAccessories(false);
            } else {
                sendAccessoryValue(getSelectedAccessory(), false);
            }
            mOffButton.setActivated(true);
            mOnButton.setActivated(false);
        }

        return consumeEvent;
    }

    void itemClicked(final int position) {
        TrackAccessory item = mListAdapter.getItem(position);
        if (item != null) {
            setSelectedAccessoryIndex(position);
        }
    }

    void editClick() {
        // Toggle-all does not count here, because editing needs a single selected accessory.
        if (checkForSelection(false, true)) {
            // Remembered so that updateListView, run from onStart on return, reselects it.
            mRecentlyEdited = getSelectedAccessory();
            startActivityForResult(AddAccessoryWizardActivity.newEditIntent(getActivity(), getSelectedAccessory()), REQUEST_EDIT_ACCESSORY);
        }
    }

    /**
     * Returns true when an accessory is selected, or when none is but checkForAllToggle is set and
     * toggle-all is checked. showFailure controls only whether the dialog appears.
     */
    private boolean checkForSelection(boolean checkForAllToggle, boolean showFailure) {
        if (getSelectedAccessory() == null) {
            if (checkForAllToggle && mToggleAll.isChecked()) {
                return true;
            }

            if (showFailure) {
                showFailureMessage(getString(R.string.select_accessory));
            }

            return false;
        }

        return true;
    }

    private void sendAllAccessories(boolean onOff) {
        // Covers connected TIUs only. For each one with at least one accessory, the stored states
        // are set before a single all-accessory command is built from the connection and sent.
        // Connections without accessories get no command and are not marked for saving.
        for (TIUConnection connection : mConnectionManager.getConnections()) {
            for (TrackAccessory accessory : connection.getAccessories()) {
                accessory.setOn(onOff);
            }

            if (connection.getAccessories().size() > 0) {
                connection.sendCommand(Command.allAccessoryCommand(connection));
                mNeedsSaving.add(connection);
            }
        }
    }

    private void sendAccessoryValue(TrackAccessory accessory, boolean onOff) {
        // A null accessory is ignored.
        if (accessory != null) {
            TIUConnection connection = accessory.getConnection();

            if (connection != null) {
                // The reply is checked asynchronously. A response that is not OK only shows a
                // dialog and does not roll back the stored state below.
                connection.sendCommand(Command.accessoryCommand(accessory.getAiuNumber(), accessory.getPort(), onOff), response -> {
                    if (!Command.isCommandResponseOkay(response)) {
                        showFailureMessage(getString(R.string.accessory_command_failed));
                    }
                });
            }

            // The stored state and save flag change only when the value differs, so repeating the
            // same command does not mark the connection for saving.
            if (accessory.isOn() != onOff) {
                accessory.setOn(onOff);
                mNeedsSaving.add(accessory.getConnection());
            }
        }
    }

    private void showFailureMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNeutralButton(R.string.ok, null);
        builder.setCancelable(true);
        builder.setMessage(msg);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private TrackAccessory getSelectedAccessory() {
        TrackAccessory accessory = null;
        // Index 0 and anything past the end mean no selection; for example, after a rebuild with
        // three rows, index 3 returns null.
        if (mSelectedAccessoryIndex > 0 && mSelectedAccessoryIndex < mListAdapter.getCount()) {
            accessory = mListAdapter.getItem(mSelectedAccessoryIndex);
        }

        return accessory;
    }

    /**
     * Called from onStop. Each marked connection is written once and the set is cleared, so a
     * later stop with no changes writes nothing.
     */
    private void saveIfNeeded() {
        for (TIUConnection connection : mNeedsSaving) {
            MainApplication.getDatabase().updateTIU(connection);
        }

        mNeedsSaving.clear();
    }

    /**
     * A list adapter for TrackAccessory items. These are organized in sections with a heading.
     */
    class AccessoryListAdapter extends MultiSectionListAdapter<TrackAccessory> {

        public AccessoryListAdapter(Context context, List<TrackAccessory> favorites, List<TrackAccessory> nonFavorites) {
            super(context, favorites, nonFavorites);
        }

        @Override
        protected String getHeaderLabel() {
            return getString(R.string.accessories_cap);
        }

        @Override
        protected String getDisplayName(int position) {
            return ((TrackAccessory) getItem(position)).getName();
        }

        @Override
        protected String getEmptyName() {
            return getString(R.string.no_accessories);
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows with no item, and rows whose TIU is not connected, cannot be clicked.
            return (getItem(position) != null) && ((TrackAccessory) getItem(position)).getConnection().isConnected();
        }
    }
}
