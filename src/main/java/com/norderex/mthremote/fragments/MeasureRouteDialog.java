/*
 * Measures a run of track with the current engine's odometer. The dialog's single button toggles a
 * measuring mode, and each press sends the odometer query to the engine's command handler with
 * queryComplete as the callback. When the reply is handled while measuring is on, it is stored on
 * the engine as the start reading. When measuring is off, the difference from the stored start is
 * scaled into a distance and shown. The measuring flag is mirrored onto the engine so a newly
 * opened dialog resumes the right state.
 */
package com.norderex.mthremote.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.helpers.HexStringHelper;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;

import java.text.DecimalFormat;

/**
 * Dialog for measuring a route with the engine odometer and showing the scale distance
 * 
 */
public class MeasureRouteDialog extends DialogFragment {

	private static final String TAG = MeasureRouteDialog.class.getSimpleName();
	private View view;
	private Context context;
	private EngineManager mEngineManager;
	/**
	 * True between a start press and the matching stop press; queryComplete reads it to decide
	 * whether a reply is a start or an end reading.
	 */
	public boolean measuring = false;
	/**
	 * Last computed distance; it starts at zero, so a dialog that is not measuring shows 0 until a
	 * measurement finishes.
	 */
	public float distance = 0;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mEngineManager = MainApplication.getEngineManager();
		if (mEngineManager.getCurrentEngine() != null) {
			// Restores the mode from the engine, so reopening the dialog mid-measurement shows
			// Stop rather than Start.
			measuring = mEngineManager.getCurrentEngine().isMeasuringRoute();
		}
		context = getActivity().getApplicationContext();

		// Create the builder and set the view for the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		view = inflater.inflate(R.layout.fragment_measure_route, null);

		//////////////////////////////
		// Measure Route Click
		//////////////////////////////
		view.findViewById(R.id.route_button).setOnClickListener(new Listener(this));

		builder.setView(view);
		builder.setTitle(context.getString(R.string.measure_route));

		TextView distanceDisplay = (TextView) view.findViewById(R.id.distance_display);
		Button routeButton = (Button) view.findViewById(R.id.route_button);
		if (measuring) {
			distanceDisplay.setText(context.getString(R.string.measuring));
			routeButton.setText(context.getString(R.string.stop));
		} else {
			// The #.## pattern keeps at most two decimals and drops trailing zeros, e.g. 3100.5
			// shows as 3100.5 and 12.0 as 12.
			distanceDisplay.setText(new DecimalFormat("#.##").format(distance) + context.getString(R.string.scale_miles));
			routeButton.setText(context.getString(R.string.start));
		}

		// Set up the button to dismiss the Dialog
		builder.setNegativeButton(context.getString(R.string.close), (dialog, which) -> dialog.dismiss());

		// Return the newly created dialog
		return builder.create();

	}

	private class Listener implements View.OnClickListener {

		MeasureRouteDialog callback;

		public Listener(MeasureRouteDialog callbackDialog) {
			callback = callbackDialog;
		}

		@Override
		public void onClick(View v) {
			// v is the route button itself, because findViewById on a view returns that view when
			// its own id matches.
			Button routeButton = (Button) v.findViewById(R.id.route_button);
			Engine engine = mEngineManager.getCurrentEngine();

			if (engine != null) {
				if (measuring) {
					routeButton.setText(context.getString(R.string.start));
				} else {
					routeButton.setText(context.getString(R.string.stop));
				}

				//Query odometer of current engine
				String commands[] = EngineCapabilityEnumeration.DisplayOdometer.getSimpleCommand();
				// The same odometer query is sent for both start and stop; only the measuring
				// flag, flipped just after, tells queryComplete how to use the reply.
				engine.getCommandHandler().sendCommandArray(commands, MeasureRouteDialog.this::queryComplete);
				measuring = !measuring;
				// Stored on the engine so the state survives closing and reopening the dialog.
				mEngineManager.getCurrentEngine().setMeasuringRoute(measuring);
			} else {
				// With no current engine nothing is sent and the flag stays unchanged; only the
				// error text is shown.
				queryFailed();
			}
		}
	}

	public void queryComplete(String[] responses) {
		// Only the last response in the array is used.
		String response = responses[responses.length - 1];
		TextView distanceDisplay = (TextView) view.findViewById(R.id.distance_display);
		Engine engine = mEngineManager.getCurrentEngine();
		if (engine != null) {
			if (measuring) {
				if (response != null && !response.equals("")) {
					int start = HexStringHelper.hexToInt(response, " ");
					// The start reading is kept on the engine, not in the dialog, so a stop
					// pressed in a later dialog instance can still compute the difference.
					engine.setOdometerStart(start);
				} else {
					Log.w(TAG, "Could not get odometer start location");
				}
				distanceDisplay.setText(context.getString(R.string.measuring));
			} else {
				if (response != null && !response.isEmpty()) {
					int end = HexStringHelper.hexToInt(response, " ");
					// Example: a start of 100 and an end of 300 give 200, times 46.5 is 9300, and
					// with a Doppler scale-up of 3 the shown distance is 3100.
					int finish = end - engine.getOdometerStart();
					// Resets the stored start to zero once it has been used.
					engine.setOdometerStart(0);
					distance = (float) (finish * 46.5);
					// A scale-up of zero leaves the distance undivided, which also avoids a
					// division by zero.
					if (engine.getDopplerScaleUp() != 0) {
						distance = distance / engine.getDopplerScaleUp();
					}
					distanceDisplay.setText(new DecimalFormat("#.##").format(distance) + context.getString(R.string.scale_miles));				
				} else {
					// A null or empty end reading shows the error text and leaves the stored start
					// as it was.
					distanceDisplay.setText(context.getString(R.string.distance_error));
				}
			}
		}
	}

	/**
	 * Called by the click listener when no engine is selected; it logs and replaces the distance
	 * text.
	 */
	public void queryFailed() {
		Log.d(TAG, "Could not query odometer");
		TextView wheelDisplay = (TextView) view.findViewById(R.id.distance_display);
		wheelDisplay.setText(getString(R.string.query_odometer_failed));
	}
}
