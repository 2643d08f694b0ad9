/*
 * Reads one value from the current engine for a chosen capability and shows it in an AlertDialog.
 * onClick builds a dialog saying "reading" and sends the stored query; queryComplete converts the
 * last reply according to the capability and shows it. For track voltage it instead hands the
 * dialog to UpdateVoltage for repeated refreshes. The static setDopplerScaleUp pair fetches and
 * stores the engine scale factor that the odometer conversions take as input.
 */
package com.norderex.mthremote.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.helpers.HexStringHelper;
import com.norderex.mthremote.helpers.QueryConversionHelper;
import com.norderex.mthremote.helpers.UpdateVoltage;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;

public class QueryHelper {

    private static final String TAG = QueryHelper.class.getSimpleName();

    private String[] query;
    private Resources res;
    private EngineCapabilityEnumeration capability;
    private Activity activity;

    /**
     * Static, so it holds the dialog from the most recent onClick of any instance, and cleanup()
     * dismisses only that one.
     */
    private static AlertDialog dialog;

    public QueryHelper(String[] query, EngineCapabilityEnumeration capability, Activity activity) {
        this.query = query;
        this.capability = capability;
        this.activity = activity;
        res = activity.getResources();
        QueryConversionHelper.initResources(activity.getApplicationContext());
    }

    public static void setDopplerScaleUp(Engine engine){
        // Only the current engine with a TIU connection is queried, and a dopplerScaleUp of zero
        // or less counts as not yet known, so a known value is not fetched again.
        if(engine == MainApplication.getEngineManager().getCurrentEngine()
                && engine != null && engine.getTIUConnection() != null) {
            if (engine.getDopplerScaleUp() <= 0) {
                Log.d(TAG, "Getting dopplerScaleUp value for current engine");
                try {
                    String[] query = new String[]{"q9F84", "qFF84", "q"};
                    engine.getCommandHandler().sendCommandArray(query, (cmd) -> setDopplerScaleUp(cmd, engine));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "Engine has valid dopplerScaleUp " + engine.getDopplerScaleUp());
            }
        }
    }
    private void queryTask(String[] query) {
        Engine engine = MainApplication.getEngineManager().getCurrentEngine();
        if (engine != null)
            engine.getCommandHandler().sendCommandArray(query, (cmd) -> queryComplete(cmd, engine));
    }

    public void onClick(View v) {
        if (MainApplication.getEngineManager().getCurrentEngine() != null) {
            AlertDialog.Builder db = new AlertDialog.Builder(activity);
            db.setMessage(res.getString(R.string.reading));
            dialog = db.create();
            queryTask(query);
            // For TrackSignalFeedback the dialog appears at once; for every other capability it is
            // first shown by queryComplete after the reply arrives.
            if (capability == EngineCapabilityEnumeration.TrackSignalFeedback) {
                dialog.show();
            }
        }
    }

    private void queryComplete(String[] cmd, Engine engine) {

        // The last element of the reply carries the answer; when it is empty the dialog is never
        // shown.
        String s = cmd[cmd.length - 1];
        if (TextUtils.isEmpty(s) ) {
            Log.d(TAG, "Did not get proper query response");
            return;
        }
        // Parsed up front for the numeric cases; the track voltage case converts the raw string s
        // instead.
        int value = HexStringHelper.hexToInt(s, " ");
        switch (capability) {
            case DisplayOdometer:
                dialog.setMessage(QueryConversionHelper.convertOdometer(value, engine.getDopplerScaleUp()));
                break;
            case DisplayTripOdometer:
                dialog.setMessage(QueryConversionHelper.convertTripOdometer(value, engine.getDopplerScaleUp()));
                break;
            case DisplayChronometer:
                dialog.setMessage(QueryConversionHelper.convertChronometer(value));
                break;
            case DisplayTrackVoltage:
                dialog.setMessage(QueryConversionHelper.convertTrackVoltage(s));
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL,res.getString(R.string.ok),(d, v) -> d.dismiss());
                // UpdateVoltage shows the dialog itself and keeps refreshing it, so the return
                // skips the show below.
                new UpdateVoltage(dialog).show();
                return;
            default:
                // Capabilities without a conversion still get a dialog, showing the same "reading"
                // text.
                dialog.setMessage(res.getString(R.string.reading));
                break;
        }
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL,res.getString(R.string.ok),(d, v) -> d.dismiss());
        dialog.show();

    }

    private static void setDopplerScaleUp(String[] result, Engine engine){
        String s = result[result.length - 1];
        if (s != null && !s.isEmpty()) {
            String[] sa = s.split(" ");
            // The reply needs at least four space-separated tokens; tokens 2 and 3 are joined, so
            // "aa bb 01 2C" gives "012C" before hexToInt converts it.
            if (sa.length > 3) {
                String hexVal = sa[2] + sa[3];
                int iVal = HexStringHelper.hexToInt(hexVal, " ");
                Log.d(TAG, "Setting dopplerScaleUp to " + iVal);
                engine.setDopplerScaleUp(iVal);
            }
        }
    }

    public static void cleanup() {
        if (dialog != null) dialog.dismiss();
    }
}
