/*
 * Shows a live track-signal reading for the current engine. onClick opens a dialog, sends
 * ENGINE_VOLUME and ACCENT_VOLUME with the value 0, and sends the raw command p4. signalQuery then
 * resends p4 every second and writes each converted reply into the dialog. cleanup, which the
 * Cancel button runs, dismisses the dialog, stops the polling and resends both volume commands
 * when sound is enabled.
 */
package com.norderex.mthremote.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.helpers.QueryConversionHelper;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.Engine;

/**
 * Display track signal listener.
 * Uses trackSignalHandler to loop and get the signal strength.
 */
public class TrackSignalListener {
    private final String TAG = TrackSignalListener.class.getSimpleName();
    private Handler trackSignalHandler;
    private Resources res;
    private AlertDialog dialog;
    /**
     * A single builder is reused, so each onClick applies the same settings again and creates a
     * new dialog.
     */
    private AlertDialog.Builder db;
    private EngineManager mEngineManager;

    public TrackSignalListener(Activity activity) {
        trackSignalHandler = new Handler();
        res = activity.getResources();
        QueryConversionHelper.initResources(activity);
        db = new AlertDialog.Builder(activity);
        mEngineManager = MainApplication.getEngineManager();
    }

    public void onClick(View v) {
        // The later setCancelable(false) is the one in effect, so back presses and outside taps do
        // not close the dialog, and Cancel runs cleanup instead.
        dialog = db.setCancelable(true)
                .setMessage(res.getString(R.string.reading))
                .setTitle(res.getString(R.string.track_signal_title))
                .setCancelable(false)
                .setNegativeButton(res.getString(R.string.cancel), (dialog, which)
                        -> cleanup())
                .show();
        Engine engine = mEngineManager.getCurrentEngine();
        engine.getCommandHandler().sendCommand(CommandHandler.CommandType.ENGINE_VOLUME, null, 0);
        engine.getCommandHandler().sendCommand(CommandHandler.CommandType.ACCENT_VOLUME, null, 0);

        sendCommand("p4");
        // The first poll runs one second after the initial p4 is sent.
        if(dialog.isShowing())
            trackSignalHandler.postDelayed(signalQuery, 1000);
    }

    private Runnable signalQuery = new Runnable() {
        public void run() {
            sendCommandResponse("p4", cmd -> {
                String trackSignalFeedback = cmd;
                try {
                    // Takes the two characters that start two places after the first "p", so
                    // "xp4AB" gives "AB". A reply too short for that throws; the exception is
                    // caught and the whole reply is converted instead.
                    int index = cmd.indexOf("p");
                    trackSignalFeedback = cmd.substring(index + 2, index + 4);
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Polling ends once cleanup has cleared the dialog, the dialog is no longer
                // showing, or no engine is current. Otherwise the next poll is queued before this
                // reading is displayed.
                if (dialog == null || !dialog.isShowing() || mEngineManager.getCurrentEngine() == null) {
                    return;
                } else {
                    trackSignalHandler.postDelayed(signalQuery, 1000);
                    dialog.setMessage(QueryConversionHelper.convertSignalStrength(trackSignalFeedback));
                }
            });
        }
    };

    private void restoreVolume() {
        // Return volume to its previous setting, if necessary
        Engine engine = mEngineManager.getCurrentEngine();
        // Both volume commands are resent only when the engine has sound enabled.
        if (engine != null && engine.isSoundEnabled()) {
            restoreEngineVolume();
            restoreAccentVolume();
        }
    }

    private void restoreEngineVolume() {
        final Engine engine = mEngineManager.getCurrentEngine();
        engine.getCommandHandler().sendCommand(CommandHandler.CommandType.ENGINE_VOLUME,
                cmd -> {
                    // If the reply is not accepted, the same command is sent once more without a
                    // response check.
                    if(!Command.isCommandResponseOkay(cmd)) {
                        engine.getCommandHandler().sendCommand(CommandHandler.CommandType.ENGINE_VOLUME);
                    }
                });
    }

    private void restoreAccentVolume() {
        final Engine engine = mEngineManager.getCurrentEngine();
        engine.getCommandHandler().sendCommand(CommandHandler.CommandType.ACCENT_VOLUME,
                cmd -> {
                    if(!Command.isCommandResponseOkay(cmd)) {
                        engine.getCommandHandler().sendCommand(CommandHandler.CommandType.ACCENT_VOLUME);
                    }
                });
    }

    private void sendCommand(String command) {
        sendCommandResponse(command, null);
    }

    private void sendCommandResponse(String command, TIUConnection.CommandResponseReceiver responseReceiver) {
        // With no current engine the command is dropped and only a warning is logged; the receiver
        // then never runs, so a pending poll is not rescheduled.
        if (mEngineManager.getCurrentEngine() != null) {
            mEngineManager.getCurrentEngine().getCommandHandler()
                    .sendCommand(CommandHandler.CommandType.RAW_COMMAND, responseReceiver, command);
        } else {
            Log.w(TAG, "currentEngine is null, did not send command");
        }
    }

    public void cleanup() {
        // Because dialog is set to null, a second call does nothing; only the first call
        // dismisses, clears the queued polls and restores the volumes.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            trackSignalHandler.removeCallbacksAndMessages(null);
            if (mEngineManager.getCurrentEngine() != null) {
                restoreVolume();
            }
        }
    }
}
