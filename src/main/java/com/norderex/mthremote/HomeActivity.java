/*
 * Home screen whose buttons open engine control or web pages. The first-launch state is fixed when
 * the activity is constructed, from whether a DCS system type is selected. While in that state,
 * every touch is swallowed and a 1.5-second timer opens FirstLaunchActivity; after that the flag
 * clears and the screen responds normally. Otherwise, a "wifi" extra set to false shows a dialog
 * asking the user to join the TIU network.
 */
package com.norderex.mthremote;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.norderex.mthremote.databinding.ActivityHomeBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.model.DcsSystemType;

public class HomeActivity extends AppCompatActivity {
	private static final String TAG = HomeActivity.class.getSimpleName();

	private static final int FIRST_LAUNCH_DELAY_MS = 1500;

	AlertDialog noWifiDialog;

	private CountDownTimer timer;

	/**
	 * Evaluated once for each instance, at construction; a selection made later does not change it
	 * until onFinish clears it.
	 */
	private boolean isFirstLaunch = DcsSystemType.getSelectedType() == DcsSystemType.UNKNOWN;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityHomeBinding binding = ActivityHomeBinding.inflate(LayoutInflater.from(this));
		binding.run.setOnClickListener(v -> runEngines());
		binding.news.setOnClickListener(v -> news());
		binding.search.setOnClickListener(v -> search());
		binding.catalog.setOnClickListener(v -> catalog());

		// Display no Wifi dialog if the intent indicates to...
		// and this isn't first launch
		if(!isFirstLaunch && !getIntent().getBooleanExtra("wifi", true)) {
			// The extra defaults to true, so the dialog appears only when the starting intent
			// passes false explicitly.
			noWifiDialog = new AlertDialog.Builder(HomeActivity.this)
					.setTitle(getString(R.string.no_wifi))
					.setMessage(CommonUtils.tiuNetworkConnectionPrompt(this))
					.setNegativeButton(getString(R.string.ok), null)
					.show();
		}

		Log.d(TAG, "System type: " + DcsSystemType.getSelectedType());

		setContentView(binding.getRoot());
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStop cancels the timer, so leaving before it fires restarts the full 1500 ms delay on
		// the next onStart while the flag is still set.
		if (isFirstLaunch) {
			// The tick interval equals the duration, so only onFinish does any work.
			timer = new CountDownTimer(FIRST_LAUNCH_DELAY_MS, FIRST_LAUNCH_DELAY_MS) {
				@Override
				public void onTick(long millisUntilFinished) { }

				@Override
				public void onFinish() {
					Intent intent = new Intent(HomeActivity.this, FirstLaunchActivity.class);
					startActivity(intent);
					// Clearing the flag stops the timer from restarting and lets touches through
					// once the user returns.
					isFirstLaunch = false;
				}
			};
			timer.start();
		}
	}

	@Override
	protected void onStop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onStop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the first-launch flag is set, each touch is reported as handled and never reaches
		// the views.
		return isFirstLaunch || super.dispatchTouchEvent(event);
	}

	void runEngines() {
		 Log.d("TEST", "run engines clicked");

		Intent intent = new Intent(this, EngineControlActivity.class);
		startActivity(intent);

		// Finishing removes Home from the back stack, so pressing back in engine control does not
		// return here.
		this.finish();
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

	void news() {
		startActivity(CommonUtils.getWebIntent(getString(R.string.url_mth_news)));
	}

	void search() {
		startActivity(CommonUtils.getWebIntent(getString(R.string.url_mth_search)));
	}

	void catalog() {
		startActivity(CommonUtils.getWebIntent(getString(R.string.url_mth_catalog)));
	}
}
