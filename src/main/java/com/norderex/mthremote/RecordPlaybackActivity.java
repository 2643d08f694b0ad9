/*
 * Drives a TIU's record and playback modes from one screen: the user picks a TIU, each button
 * sends a command through the connection manager, and when the reply is accepted validateResponse
 * stores the new mode on the TIU and updateUI redraws the buttons from it. The TIU's stored
 * recording mode is the state every handler reads, both to refuse the mode already running and to
 * choose which stop command to send. Saving, recalling and naming work on three session slots, 0
 * to 2, whose names live on the TIU and are written to the database. A successful record start
 * ends the activity with a result code.
 */
package com.norderex.mthremote;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norderex.mthremote.fragments.NameSessionDialog;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.Command;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This activity lets the user record, play back, save and name recording sessions on a TIU.
 * Recording modes: 0 = off, 1 = record, 2 = playback, 3 = playback loop.
 */
public class RecordPlaybackActivity extends BaseToolbarActivity {

    /**
     * Result code set just before finishing once recording has started, so the calling activity
     * can tell this exit apart from a plain back press.
     */
    public static final int RESPONSE_XFER_ENGINE_CONTROL = 2;

    // UI fields
    protected TextView mTitleView;
    protected TextView mTiuName;

    protected ImageButton mRecordButton;
    protected ImageButton mPlayButton;
    protected ImageButton mPlayLoopButton;
    protected ImageButton mStopButton;
    protected Button mSaveSessionButton;
    protected Button mEditNamesButton;

    // data fields
    private TIUConnection mSelectedTiu;

    // other objects
    private TIUConnectionManager mConnectionManager;
    private ProgressDialog mProgessDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_record_playback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleView   = findViewById(R.id.toolbar_title);
        mTiuName     = findViewById(R.id.tiu_name);
        mRecordButton   = findViewById(R.id.record);
        mPlayButton     = findViewById(R.id.play);
        mPlayLoopButton = findViewById(R.id.play_loop);
        mStopButton     = findViewById(R.id.stop);
        mSaveSessionButton = findViewById(R.id.save_last_session);
        mEditNamesButton = findViewById(R.id.edit_session_names);

        // register for events
        findViewById(R.id.select_tiu).setOnClickListener(v -> selectTiuClick());
        mRecordButton.setOnClickListener(v -> recordClick());
        mPlayButton.setOnClickListener(v -> playClick());
        mPlayLoopButton.setOnClickListener(v -> playLoopClick());
        mStopButton.setOnClickListener(v -> stopClick());
        mSaveSessionButton.setOnClickListener(v -> saveLastSessionClick());
        mEditNamesButton.setOnClickListener(v -> editNamesClick());

        // set up the title
        mTitleView.setText(R.string.record_playback);

        mConnectionManager = MainApplication.getConnectionManager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so while no TIU is chosen and none is in a recording mode the
        // selection dialog reappears each time the screen returns.
        updateUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideBusy();
    }

    /**
     * With saveFlag the save command goes out first, and the name is stored and persisted only if
     * its reply is accepted; passing -1 leaves the recording mode untouched. Without saveFlag the
     * name is stored and persisted at once. Either way it is trimmed first.
     */
    public void sessionNameEntered(String name, int idx, boolean saveFlag) {
        if (saveFlag) {
            String command = Command.saveRecordingCommand(idx);
            mConnectionManager.sendCommand(mSelectedTiu, command, result -> {
                if (validateResponse(result, -1)) {
                    mSelectedTiu.setRecordingSessionName(idx, name.trim());
                    MainApplication.getDatabase().updateTIU(mSelectedTiu);
                }
            });
        } else {
            mSelectedTiu.setRecordingSessionName(idx, name.trim());
            MainApplication.getDatabase().updateTIU(mSelectedTiu);
        }
    }

    //--------------------------------------------------------------------------
    // event handlers
    //--------------------------------------------------------------------------

    void selectTiuClick() {
        showTiuSelectionDialog();
    }

    void recordClick() {
        // The mode check comes first, so with no TIU selected control falls through to
        // validateFields, which shows the TIU-required message.
        if (mSelectedTiu != null && mSelectedTiu.getRecordingMode() == 1) {
            // already in record mode
            CommonUtils.showMessage(this, getString(R.string.already_recording), null);
        } else if (validateFields()) {
            final String command = "P0";
            // On an accepted reply the mode becomes 1 and the screen redraws before the transfer
            // dialog opens; a rejected reply shows the failure message and the activity stays
            // open.
            sendRecordingStatusCommand(command, result -> {
                if (validateResponse(result, 1)) {
                    transferToEngineControl();
                }
            });
        }
    }

    void playClick() {
        if (mSelectedTiu != null && mSelectedTiu.getRecordingMode() == 2) {
            // already in playback mode
            CommonUtils.showMessage(this, getString(R.string.already_playing), null);
        } else if (validateFields()) {
            showPlayDialog(false);
        }
    }

    void playLoopClick() {
        if (mSelectedTiu != null && mSelectedTiu.getRecordingMode() == 3) {
            // already in playback loop mode
            CommonUtils.showMessage(this, getString(R.string.already_playing), null);
        } else if (validateFields()) {
            showPlayDialog(true);
        }
    }

    void stopClick() {
        if (validateFields()) {
            // Only mode 1 sends P1; every other mode, including 2 and 3, sends P3.
            final String command = "P" + (mSelectedTiu.getRecordingMode() == 1 ? "1" : "3");
            sendRecordingStatusCommand(command, result -> {
                // notifyOnFailure is false so the generic failure message is replaced by the
                // force-stop prompt; on success the mode is set to 0 and the buttons return to
                // idle.
                if (!validateResponse(result, 0, false)) {
                    // The first attempt to stop record/playback did not validate.  Bring up dialog
                    // to prompt for second attempt to stop the device.
                    showForceStopDialog();
                }
            });
        }
    }

    void saveLastSessionClick() {
        if (validateFields()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.recording_session_save_title);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            adapter.addAll(getSessionNames());
            // Rows come from getSessionNames, so the tapped position is the slot index 0 to 2
            // passed on.
            builder.setAdapter(adapter, (dialog, which) -> {
                dialog.dismiss();
                saveSessionToIndex(which);
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.create().show();
        }
    }

    void editNamesClick() {
        if (validateFields()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.recording_session_edit_title);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            adapter.addAll(getSessionNames());
            builder.setAdapter(adapter, (dialog, which) -> {
                dialog.dismiss();
                nameSessionAtIndex(which);
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.create().show();
        }
    }

    //--------------------------------------------------------------------------
    // private functions
    //--------------------------------------------------------------------------

    private void sendRecordingStatusCommand(final String command,
                                            TIUConnection.CommandResponseReceiver processor) {
        // Callers reach this only after validateFields has confirmed a TIU is selected.
        mConnectionManager.sendCommand(mSelectedTiu, command, processor);
    }

    private void transferToEngineControl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.recording_started);
        builder.setMessage(R.string.recording_xfer_msg);
        // Only OK finishes the activity; dismissing the dialog another way leaves the screen open
        // in record mode.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            setResult(RESPONSE_XFER_ENGINE_CONTROL);
            finish();
        });
        builder.create().show();
    }

    private void showForceStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.command_failed);

        // The stop command is resent without waiting for a reply, then the mode is set to 0
        // locally whatever the TIU answers. The command must be built before setRecordingMode(0),
        // since afterwards the choice would always be P3.
        builder.setNeutralButton(R.string.force_stop, (dialog, which) -> {
            String command = "P" + (mSelectedTiu.getRecordingMode() == 1 ? "1" : "3");
            mConnectionManager.sendCommand(mSelectedTiu, command);
            dialog.dismiss();
            mSelectedTiu.setRecordingMode(0);
            updateUI();
        });
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void showPlayDialog(final boolean isLooping) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.recording_session_play_title);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Row 0 is the current session, so the three named slots sit at rows 1 to 3.
        adapter.add(getString(R.string.play_current_session));
        adapter.addAll(getSessionNames());
        builder.setAdapter(adapter, (dialog, which) -> {
            dialog.dismiss();
            // Subtracting one maps row 0 to -1, meaning play the current session, and rows 1 to 3
            // to slots 0 to 2; for example row 2 recalls slot 1.
            recallAndPlaySessionAtIndex(which - 1, isLooping);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void recallAndPlaySessionAtIndex(int index, final boolean isLooping) {
        // The only index outside 0 to 2 that the play dialog can produce is -1, which skips the
        // recall.
        if (index < 0 || index > 2) {
            // this is really an indication to play the current (i.e. last) session
            playSession(isLooping);
        } else {
            // play the selected session
            String command = Command.recallRecordingCommand(index);
            // Play is sent only after the recall reply is accepted, with -1 keeping the mode
            // unchanged in between; a rejected recall shows the failure message and nothing plays.
            sendRecordingStatusCommand(command,
                    result -> {
                        if (validateResponse(result, -1)) {
                            playSession(isLooping);
                        }

                    });
        }
    }

    private void playSession(boolean isLooping) {
        // The mode stored on success follows the same choice: P6 leads to mode 3, P2 to mode 2.
        final String command = isLooping ? "P6" : "P2";
        sendRecordingStatusCommand(command,
                result -> validateResponse(result, isLooping ? 3 : 2));
    }

    /**
     * Differs from saveSessionToIndex only in the write flag; the index travels in fragment
     * arguments so the dialog keeps it if recreated.
     */
    private void nameSessionAtIndex(int index) {
        NameSessionDialog dialog = new NameSessionDialog();
        Bundle args = new Bundle();
        args.putInt("NameSessionDialog.idx", index);
        args.putBoolean("NameSessionDialog.writeFlag", false);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "");
    }

    private void saveSessionToIndex(int index) {
        NameSessionDialog dialog = new NameSessionDialog();
        Bundle args = new Bundle();
        args.putInt("NameSessionDialog.idx", index);
        args.putBoolean("NameSessionDialog.writeFlag", true);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Always returns three entries in slot order, so list positions double as slot indices.
     * TextUtils.isEmpty treats null like empty, so an unnamed slot 1 shows default_session_2.
     */
    private String[] getSessionNames() {
        String[] names = new String[3];

        // grab the name strings
        names[0] = mSelectedTiu.getRecordingSessionName(0);
        names[1] = mSelectedTiu.getRecordingSessionName(1);
        names[2] = mSelectedTiu.getRecordingSessionName(2);

        // replace empty strings with the default names
        if (TextUtils.isEmpty(names[0])) {
            names[0] = getString(R.string.default_session_1);
        }
        if (TextUtils.isEmpty(names[1])) {
            names[1] = getString(R.string.default_session_2);
        }
        if (TextUtils.isEmpty(names[2])) {
            names[2] = getString(R.string.default_session_3);
        }

        return names;
    }

    private void updateUI() {
        // if no TIU has been selected, but at least one TIU is in record/playback mode, then select
        // it
        if (mSelectedTiu == null) {
            // Picks the first TIU in iteration order with a non-zero mode, so returning during a
            // recording reselects it.
            for (TIUConnection tiu : MainApplication.getConnectionManager().getConnections()) {
                if (tiu.getRecordingMode() != 0) {
                    mSelectedTiu = tiu;
                    break;
                }
            }
        }

        // if no TIU has been selected and none are in recording mode, then the user must first
        // select a TIU
        if (mSelectedTiu == null) {
            showTiuSelectionDialog();
        } else {
            mTiuName.setVisibility(View.VISIBLE);
            mTiuName.setText(CommonUtils.getDisplayStringForTiu(this, mSelectedTiu));

            // enable/disable controls
            View[] controls = {mRecordButton, mPlayButton, mPlayLoopButton, mSaveSessionButton, mEditNamesButton};
            int mode = mSelectedTiu.getRecordingMode();
            // Mode 0 enables every start and session control; any other mode disables them all and
            // enables only Stop.
            for (View control : controls) {
                control.setEnabled(mode == 0);
            }
            mStopButton.setEnabled(mode != 0);

            // set active button states
            mRecordButton.setActivated(false);
            mPlayButton.setActivated(false);
            mPlayLoopButton.setActivated(false);
            // The running mode's button is re-enabled after the loop so its activated state shows;
            // mode 2 leaves Play enabled and activated, Stop enabled, and Record, Loop, Save and
            // Edit disabled.
            switch (mode) {
                case 1:
                    mRecordButton.setActivated(true);
                    mRecordButton.setEnabled(true);
                    break;
                case 2:
                    mPlayButton.setActivated(true);
                    mPlayButton.setEnabled(true);
                    break;
                case 3:
                    mPlayLoopButton.setActivated(true);
                    mPlayLoopButton.setEnabled(true);
                    break;
            }
        }
    }
    /**
     * Let the user choose a TIU, or tell them that no TIUs have been set up
     */
    private void showTiuSelectionDialog() {
        // get a list of all connections
        Collection<TIUConnection> tius = MainApplication.getConnectionManager().getConnections();

        // if there are no tius, then instruct the user to go set something up
        if ((tius == null) || (tius.size() == 0)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.tiu_settings_no_tius_message);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // otherwise, bring up a dialog to choose from the list of TIUs
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.tiu_selection_dialog_title);

            // create an adapter to present the choices in the dialog
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

            // fill the dialog from the list of existing TIUs
            for (TIUConnection tiu : MainApplication.getConnectionManager().getConnections()) {
                adapter.add(CommonUtils.getDisplayStringForTiu(this, tiu));
            }
            // selectTiu rebuilds its list from getConnections, so the row only matches the shown
            // TIU if both passes iterate in the same order.
            builder.setAdapter(adapter, (dialog, which) -> selectTiu(which));
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.create().show();
        }
    }

    private void selectTiu(int index) {
        ArrayList<TIUConnection> list = new ArrayList<>(
                MainApplication.getConnectionManager().getConnections());
        mSelectedTiu = list.get(index);
        updateUI();
    }

    private boolean validateResponse(String response, int recordingMode) {
        return validateResponse(response, recordingMode, true);
    }

    /**
     * On success a recordingMode of 0 or more is stored and the screen redrawn, while a negative
     * value, as save and recall pass, leaves the mode alone. On failure the message shows only
     * when notifyOnFailure is true. The result is returned either way so callers can chain the
     * next step.
     */
    private boolean validateResponse(String response, int recordingMode, boolean notifyOnFailure) {
        boolean okay = Command.isCommandResponseOkay(response);
        if (okay) {
            if (recordingMode >= 0) {
                mSelectedTiu.setRecordingMode(recordingMode);
                updateUI();
            }
        } else if (notifyOnFailure) {
            showFailure();
        }
        return okay;
    }

    private void hideBusy() {
        if (mProgessDialog != null) {
            mProgessDialog.dismiss();
        }
        mProgessDialog = null;
    }

    /**
     * A false return has already shown the TIU-required message, so callers just stop.
     */
    private boolean validateFields() {
        // check that TIU has been selected
        if (mSelectedTiu == null) {
            String msg = getString(R.string.tiu_required);
            CommonUtils.showMessage(this, msg, null);
            return false;
        }
        return true;
    }

    /**
     * Indicate to the user that the command failed
     */
    private void showFailure() {
        String msg = getString(R.string.command_failed);
        CommonUtils.showMessage(this, msg, null);
        hideBusy();
    }

}
