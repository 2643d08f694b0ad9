/*
 * Shows and edits the settings of the connection manager's current track: its name, its minimum
 * and maximum voltage, and buttons that send direction lock, speed control and factory reset
 * commands. Each refresh re-reads the current track, enables or disables the controls, and
 * rebuilds the two voltage pickers so that each picker's range depends on the other saved limit.
 * Each save writes the changed track to the database through its TIU connection and then
 * refreshes. onStart must run before refreshUI because it fetches the connection manager, and
 * commands are sent only while the fragment is resumed.
 */
package com.norderex.mthremote.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.TrackControlActivity;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.databinding.FragmentTrackSettingsBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.Track;
import com.norderex.mthremote.views.RefreshableComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for engine events so that a TIU update redraws the screen; outside code can also redraw
 * it through RefreshableComponent.
 */
public class TrackSettingsFragment extends Fragment implements EngineStatusListener, RefreshableComponent {

    // Lowest non-zero voltage offered by the minimum voltage picker
    private static final double MIN_MIN_VOLTAGE = 5.0;
    // Highest voltage offered by the maximum voltage picker
    private static final double MAX_MAX_VOLTAGE = 22.0;

    /**
     * True only between onResume and onPause; while it is false the command buttons do nothing, so
     * a paused screen sends no command.
     */
    private boolean mRunning = false;

    protected FragmentTrackSettingsBinding binding;

    private TIUConnectionManager mConnectionManager;
    /**
     * Re-read from the connection manager on every refresh; null means there is no current track,
     * and refreshUI then disables the edit and command controls.
     */
    private Track mTrack;

    EditText nameEditText;
    Button editNameButton, saveNameButton, cancelNameButton;
    TextView editNameHeader, minVoltageHeader,maxVoltageHeader;
    Button editMinVoltageButton, saveMinVoltageButton, cancelMinVoltageButton, editMaxVoltageButton, saveMaxVoltageButton, cancelMaxVoltageButton;
    NumberPicker minVoltagePicker, maxVoltagePicker;
    View mDirectionLock, mSpeedControl, mFactoryReset;

    public static TrackSettingsFragment newInstance() {
        return new TrackSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTrackSettingsBinding.inflate(inflater, container, false);
        nameEditText = binding.nameEditText;
        editNameButton = binding.buttonEditName;
        saveNameButton = binding.buttonSaveName;
        cancelNameButton = binding.buttonCancelName;
        editNameHeader = binding.editNameHeader;
        editMinVoltageButton = binding.buttonEditMinVoltage;
        saveMinVoltageButton = binding.buttonSaveMinVoltage;
        cancelMinVoltageButton = binding.buttonCancelMinVoltage;
        minVoltagePicker = binding.minVoltagePicker;
        minVoltageHeader = binding.minVoltageHeader;
        editMaxVoltageButton = binding.buttonEditMaxVoltage;
        saveMaxVoltageButton = binding.buttonSaveMaxVoltage;
        cancelMaxVoltageButton = binding.buttonCancelMaxVoltage;
        maxVoltagePicker = binding.maxVoltagePicker;
        maxVoltageHeader = binding.maxVoltageHeader;
        mDirectionLock = binding.directionLock;
        mSpeedControl = binding.speedControl;
        mFactoryReset = binding.factoryReset;

        binding.buttonSaveName.setOnClickListener(v -> saveNameClick());
        binding.buttonEditName.setOnClickListener(v -> editNameClick());
        binding.buttonCancelName.setOnClickListener(v -> cancelNameClick());
        binding.buttonEditMinVoltage.setOnClickListener(v -> editMinClick());
        binding.buttonSaveMinVoltage.setOnClickListener(v -> saveMinClick());
        binding.buttonCancelMinVoltage.setOnClickListener(v -> cancelMinClick());
        binding.buttonEditMaxVoltage.setOnClickListener(v -> editMaxClick());
        binding.buttonSaveMaxVoltage.setOnClickListener(v -> saveMaxClick());
        binding.buttonCancelMaxVoltage.setOnClickListener(v -> cancelMaxClick());
        binding.directionLock.setOnClickListener(v -> directionLockChange());
        binding.speedControl.setOnClickListener(v -> speedControlChange());
        binding.factoryReset.setOnClickListener(v -> factoryResetClick());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // onStart has already set mConnectionManager, so refreshUI can read the current track
        // here; mRunning becomes true only after the UI matches that track.
        super.onResume();
        refreshUI();
        mRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mRunning = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched on each start because refreshUI and engineStatusChange read the current track
        // through it.
        mConnectionManager = MainApplication.getConnectionManager();
        // Paired with the unregistration in onStop, so events arrive only while the fragment is
        // started.
        MainApplication.getEngineEventManager().registerForEngineEvents(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainApplication.getEngineEventManager().unregisterForEngineEvents(this);
    }

    @Override
    public void engineStatusChange(EngineStatusEvent event, Serializable data) {
        // Only TIU updates matter here; other engine events are ignored.
        if (event == EngineStatusEvent.TIU_UPDATED) {
            mTrack = mConnectionManager.getCurrentTrack();
            refreshUI();
        }
    }

    @Override
    public void refreshUI() {
        mTrack = mConnectionManager.getCurrentTrack();

        // Only the controls that start an edit or send a command are toggled; the save and cancel
        // buttons are left as they are.
        View[] views = new View[] { editNameButton, editMinVoltageButton, editMaxVoltageButton, mDirectionLock, mSpeedControl, mFactoryReset };

        if (mTrack != null) {
            for (View view : views) {
                view.setEnabled(true);
            }
            updateNameDisplays();
            setUpNumberPickers();
            // The headers show the saved limits, formatted the same way as the picker labels.
            minVoltageHeader.setText(getString(R.string.track_settings_minimum_voltage) + " " + CommonUtils.formatVoltage(mTrack.getMinVoltage()));
            maxVoltageHeader.setText(getString(R.string.track_settings_maximum_voltage) + " " + CommonUtils.formatVoltage(mTrack.getMaxVoltage()));

        } else {
            for (View view : views) {
                view.setEnabled(false);
            }
        }
    }

    private void updateNameDisplays() {
        // When the host is TrackControlActivity its title bar is refreshed too, so a rename shows
        // there at once.
        editNameHeader.setText(getString(R.string.settings_name_header) + " '" + mTrack.getName() + "'");
        if (getActivity() instanceof TrackControlActivity) {
            ((TrackControlActivity)getActivity()).updateTitleBar();
        }
    }

    private void setUpNumberPickers() {
        // Picker state is left out of the parent's saved hierarchy, so after recreation the
        // pickers show the ranges rebuilt here from the track.
        minVoltagePicker.setSaveFromParentEnabled(false);
        maxVoltagePicker.setSaveFromParentEnabled(false);
        minVoltagePicker.setSaveEnabled(true);
        maxVoltagePicker.setSaveEnabled(true);
        List<String> displayedMinValues = new ArrayList<>();
        List<String> displayedMaxValues = new ArrayList<>();
        int minVoltageIndex = 0;
        int maxVoltageIndex = 0;
        // The minimum list always starts with 0, then runs in 0.5 steps from 5.0 to just below the
        // saved maximum, so a minimum can never reach the maximum. With max 18 and min 8 it holds
        // 0, 5.0 … 17.5, which is 27 labels, and 8.0 sits at index 7.
        displayedMinValues.add(CommonUtils.formatVoltage(0.0));
        for (double index = MIN_MIN_VOLTAGE; index < mTrack.getMaxVoltage(); index = index + 0.5) {
            displayedMinValues.add(CommonUtils.formatVoltage(index));
            // If the saved minimum matches no label, the index stays 0, which is the 0 label.
            if (index == mTrack.getMinVoltage()) {
                minVoltageIndex = displayedMinValues.size() - 1;
            }
        }
        // The maximum list starts 0.5 above the saved minimum and ends at 22.0; with min 8 and max
        // 18 it runs 8.5 … 22.0, which is 28 labels, with 18.0 at index 19.
        for (double index = mTrack.getMinVoltage() + 0.5; index <= MAX_MAX_VOLTAGE; index = index + 0.5) {
            displayedMaxValues.add(CommonUtils.formatVoltage(index));
            if (index == mTrack.getMaxVoltage()) {
                maxVoltageIndex = displayedMaxValues.size() - 1;
            }
        }
        String[] minValues = displayedMinValues.toArray(new String[0]);
        // The labels are cleared before the range changes so the old array is never paired with a
        // new range of a different length; the new labels are set only after min and max match
        // them.
        minVoltagePicker.setDisplayedValues(null);
        minVoltagePicker.setMinValue(0);
        minVoltagePicker.setMaxValue(minValues.length - 1);
        minVoltagePicker.setDisplayedValues(minValues);
        minVoltagePicker.setWrapSelectorWheel(false);
        // Picker values are label indexes, not voltages; the save handlers turn the chosen label
        // back into a number.
        minVoltagePicker.setValue(minVoltageIndex);
        String[] maxValues = displayedMaxValues.toArray(new String[0]);
        maxVoltagePicker.setDisplayedValues(null);
        maxVoltagePicker.setMinValue(0);
        maxVoltagePicker.setMaxValue(maxValues.length - 1);
        maxVoltagePicker.setDisplayedValues(maxValues);
        maxVoltagePicker.setWrapSelectorWheel(false);
        maxVoltagePicker.setValue(maxVoltageIndex);
    }

    // BUTTON EVENTS

    void saveNameClick() {
        // An empty name leaves the track unchanged, but the edit row still closes.
        String name = nameEditText.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            mTrack.setName(name);
            // The track is saved by updating its TIU connection in the database.
            MainApplication.getDatabase().updateTIU(mTrack.getTiuConnection());
            updateNameDisplays();
        }
        // Hides the keyboard and switches back to the edit button whether or not a name was saved.
        CommonUtils.hideKeyboard(nameEditText);
        editNameButton.setVisibility(View.VISIBLE);
        cancelNameButton.setVisibility(View.GONE);
        saveNameButton.setVisibility(View.GONE);
        nameEditText.setVisibility(View.GONE);
    }

    void editNameClick() {
        nameEditText.setVisibility(View.VISIBLE);
        // The field starts empty each time instead of holding the current name.
        nameEditText.setText("");
        cancelNameButton.setVisibility(View.VISIBLE);
        saveNameButton.setVisibility(View.VISIBLE);
        editNameButton.setVisibility(View.GONE);
    }

    void cancelNameClick() {
        editNameButton.setVisibility(View.VISIBLE);
        cancelNameButton.setVisibility(View.GONE);
        saveNameButton.setVisibility(View.GONE);
        nameEditText.setVisibility(View.GONE);
    }

    void editMinClick() {
        minVoltagePicker.setVisibility(View.VISIBLE);
        cancelMinVoltageButton.setVisibility(View.VISIBLE);
        saveMinVoltageButton.setVisibility(View.VISIBLE);
        editMinVoltageButton.setVisibility(View.GONE);
    }

    void saveMinClick() {
        minVoltagePicker.setVisibility(View.GONE);
        cancelMinVoltageButton.setVisibility(View.GONE);
        saveMinVoltageButton.setVisibility(View.GONE);
        editMinVoltageButton.setVisibility(View.VISIBLE);
        // The picker value is an index into its labels, so the label text at that index is parsed
        // back into a voltage.
        double value = Double.parseDouble(minVoltagePicker.getDisplayedValues()[minVoltagePicker.getValue()]);
        mTrack.setMinVoltage(value);
        MainApplication.getDatabase().updateTIU(mTrack.getTiuConnection());
        // The refresh rebuilds both pickers, since the maximum list starts just above the new
        // minimum.
        refreshUI();
    }

    void cancelMinClick() {
        minVoltagePicker.setVisibility(View.GONE);
        cancelMinVoltageButton.setVisibility(View.GONE);
        saveMinVoltageButton.setVisibility(View.GONE);
        editMinVoltageButton.setVisibility(View.VISIBLE);
    }

    void editMaxClick() {
        maxVoltagePicker.setVisibility(View.VISIBLE);
        cancelMaxVoltageButton.setVisibility(View.VISIBLE);
        saveMaxVoltageButton.setVisibility(View.VISIBLE);
        editMaxVoltageButton.setVisibility(View.GONE);
    }

    void saveMaxClick() {
        maxVoltagePicker.setVisibility(View.GONE);
        cancelMaxVoltageButton.setVisibility(View.GONE);
        saveMaxVoltageButton.setVisibility(View.GONE);
        editMaxVoltageButton.setVisibility(View.VISIBLE);
        // Same index-to-label lookup as the minimum save.
        double value = Double.parseDouble(maxVoltagePicker.getDisplayedValues()[maxVoltagePicker.getValue()]);
        mTrack.setMaxVoltage(value);
        MainApplication.getDatabase().updateTIU(mTrack.getTiuConnection());
        // The minimum list is rebuilt too, because it stops below the new maximum.
        refreshUI();
    }

    void cancelMaxClick() {
        maxVoltagePicker.setVisibility(View.GONE);
        cancelMaxVoltageButton.setVisibility(View.GONE);
        saveMaxVoltageButton.setVisibility(View.GONE);
        editMaxVoltageButton.setVisibility(View.VISIBLE);
    }

    void directionLockChange() {
        // While resumed, sends the command through the track's own command handler; clicks at
        // other times are dropped.
        if (mRunning) {
            mTrack.getCommandHandler().sendCommand(CommandHandler.CommandType.TRACK_DIRECTION_LOCK);
        }
    }

    void speedControlChange() {
        if (mRunning) {
            mTrack.getCommandHandler().sendCommand(CommandHandler.CommandType.TRACK_SPEED_CONTROL);
        }
    }

    void factoryResetClick() {
        // A confirmation dialog sits between the click and the reset. Only the positive button
        // sends the reset command, addressed by the track's index, on the TIU connection. Cancel
        // has no listener and just closes the dialog.
        if (mRunning) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.track_reset_title));
            builder.setPositiveButton(getString(R.string.reset), (dialog, which) -> {
                dialog.dismiss();
                mTrack.getTiuConnection().sendCommand(Command.trackReset(mTrack.getTrackIndex()));
            });
            builder.setNegativeButton(getString(R.string.cancel),null);
            builder.setMessage(getString(R.string.track_reset_message));
            builder.create().show();
        }
    }

}
