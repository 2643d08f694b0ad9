/*
 * Polls the current engine's track voltage once a second and writes each converted reading into
 * the AlertDialog it was given. show() opens the dialog and schedules the first run(); each run()
 * sends the query and schedules itself again while the dialog is showing and keepGoing is true.
 */
package com.norderex.mthremote.helpers;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;

public class UpdateVoltage implements Runnable {

    private static final String TAG = UpdateVoltage.class.getSimpleName();
    /**
     * Static, so clearing it stops the polling of every instance at its next run.
     */
    public static boolean keepGoing;
    AlertDialog dialog;
    Handler handler;

    public UpdateVoltage(AlertDialog dialog) {
        this.dialog = dialog;
        handler = new Handler();
    }

    public void show(){
        keepGoing = true;
        dialog.show();
        handler.postDelayed(this, 1000);
        keepGoing = true;
    }

    @Override
    public void run() {
        Engine engine = MainApplication.getEngineManager().getCurrentEngine();
        if (engine != null) {
            String[] query = EngineCapabilityEnumeration.DisplayTrackVoltage.getSimpleCommand();
            engine.getCommandHandler().sendCommandArray(query, (cmd) -> queryComplete(cmd));
        } else {
            queryFailed();
        }
        // Rescheduled even when no engine was found, so the query is sent again on a later run
        // once an engine is current.
        if (dialog.isShowing() && keepGoing)
            handler.postDelayed(this, 1000);
    }


    public void queryComplete(String[] cmd) {

        // The last element of the reply holds the reading; an empty one leaves the previous
        // message in place.
        String value = cmd[cmd.length - 1];
        if (!TextUtils.isEmpty(value))
            dialog.setMessage(QueryConversionHelper.convertTrackVoltage(value));
    }

    public void queryFailed() {
        Log.d(TAG, "could not update voltage");
    }
}
