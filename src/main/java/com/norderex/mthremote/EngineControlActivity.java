package com.norderex.mthremote;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import androidx.fragment.app.DialogFragment;

import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.databinding.ActivityEngineControlBinding;
import com.norderex.mthremote.fragments.EngineControlFragment;
import com.norderex.mthremote.fragments.SettingsFragment;
import com.norderex.mthremote.fragments.SoftkeyFragment;
import com.norderex.mthremote.helpers.AvailableEnginesTask;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.SettingsHelper;
import com.norderex.mthremote.helpers.TIUDiscoveryTask;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.listeners.QueryHelper;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.managers.ProductTierManager;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineConstants.TrolleyMode;
import com.norderex.mthremote.model.EngineStatusEvent;

import java.io.Serializable;
import java.util.List;

public class EngineControlActivity extends PageableBottomTabActivity
		implements EngineStatusListener {
	private static final String TAG = EngineControlActivity.class.getSimpleName();
	private static final int REQUEST_CODE_ENGINE_LIST = 1;

	protected EngineManager mEngineManager;
	protected ProductTierManager mProductTierManager;
	TextView title;
	TextView mRecordingInProgress;
    TextView titleSmall;
    ViewSwitcher titleSwitcher;
	ImageView expandButton;

	private ViewStub coverStub;
	private View controlsCover;
	private boolean covered;
	private boolean mIsInForeground;
	private ValueAnimator blinkAnimation;

	private AlertDialog protocastDialog;
	private DialogFragment mCurrentTrolleyDialog;

	/**
	 * When the engine list activity is finished, it will return a result code.
	 */
	protected androidx.activity.result.ActivityResultLauncher<android.content.Intent> startActivityResult =
			registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
				// This result code has the same value as REQUEST_CODE_ENGINE_LIST (1), so only a
				// result of 1 from the engine list moves to pager item 3. Any other code leaves
				// the page as it is.
				if (result.getResultCode() == REQUEST_CODE_ENGINE_LIST) {
					// once the engine list is done, switch to the engine control page.
					mViewPager.setCurrentItem(3);
				}
			});
	protected ActivityEngineControlBinding binding;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated and set as content before the superclass's onCreate runs.
		binding = ActivityEngineControlBinding.inflate(LayoutInflater.from(this));
		setContentView(binding.getRoot());

		super.onCreate(savedInstanceState);

		title = binding.toolbarTitle;
        titleSmall = binding.toolbarTitleSmall;
        titleSwitcher = binding.toolbarTitleSwitcher;
		mRecordingInProgress = binding.recordingStatus;
		expandButton = binding.expand;
		binding.expand.setOnClickListener(v -> expand());
		binding.toolbarTitleSwitcher.setOnClickListener(v -> cycleEngine());
		binding.controlTab.setOnClickListener(v -> controlTab());
		binding.softkeysTab.setOnClickListener(v -> softkeyTab());
		binding.settingsTab.setOnClickListener(v -> settingsTab());

        // views used to cover the screen and the controls.
		coverStub = findViewById(R.id.cover_stub);
		controlsCover = findViewById(R.id.controls_cover);
		
		mEngineManager = MainApplication.getEngineManager();
		mProductTierManager = MainApplication.getTierManager();

		// set the initial highlighted tab to be the first tab.
		highLightTab(0);

		// The dialog is built once here and shown again on each displayProtocastDialog call.
		protocastDialog = new Builder(this)
                .setNeutralButton(R.string.ok, null)
                .setCancelable(true)
                .setTitle(R.string.protocast_title)
                .setMessage(R.string.protocast_message)
                .create();

		// if there is no connection yet, cover the screen and start the socket service.
		if (!mConnectionManager.isConnected()) {
			toggleScreenCover(true);
			setSocketServiceEnabled(true, false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsInForeground = false;
	}

	public void setCycleEnginesTitle(String title) {
		// this can get called by status callbacks before the title has a chance to get hooked up to the fields.
		if (null != this.title) {
			this.title.setText(title);
            this.titleSmall.setText(title);
            // Titles longer than 16 characters, such as a 17-character name, switch to the small
            // title view.
            if(title.length() > 16){
                this.titleSwitcher.setDisplayedChild(1);
            } else {
                this.titleSwitcher.setDisplayedChild(0);
            }
			mRecordingInProgress.setVisibility(View.GONE);

			/*
			 * Display the recording/playback status if we're actively playing back or recording.
			 */
			Engine current = mEngineManager.getCurrentEngine();
			if ( null != current && current.getTIUConnection() != null
					&& current.getTIUConnection().isConnected()) {
				int recordingMode = current.getTIUConnection().getRecordingMode();
				// Mode 1 shows recording and modes 2 or 3 show playback. Any other mode leaves the
				// label hidden, because it was set to GONE just above.
				if(recordingMode == 1) {
					mRecordingInProgress.setVisibility(View.VISIBLE);
					mRecordingInProgress.setText(getString(R.string.recording_in_progress));
				} else if(recordingMode == 2 || recordingMode == 3) {
					mRecordingInProgress.setVisibility(View.VISIBLE);
					mRecordingInProgress.setText(getString(R.string.playback_in_progress));
				}
			}
		}
	}

	/**
	 * Make the given engine the current one, tell the TIU about it and refresh the UI.
	 */
	private void selectEngine(Engine newEngine) {
		mEngineManager.setCurrentEngine(newEngine);
		// send the select command to the engine, so that the TIU is aware which engine is active.
		newEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.SELECT);
		refreshUI();
	}

	/**
	 * Open the engine list activity.
	 */
	void expand() {
        startActivityResult.launch(new Intent(EngineControlActivity.this, EngineListActivity.class));
		overridePendingTransition(R.anim.slide_down, R.anim.no_translation);
	}

	/**
	 * Cycle through active engines, or if that isn't possible, open the engine list activity.
	 */
	void cycleEngine() {
		// If there are no active engines, or there is only one engine available, kick them out to
		// the engine list so that they can manage active engines.
		List<Engine> activeEngines = mEngineManager.getActiveEngines();
		// This branch also guarantees there are at least two active engines and a current one when
		// cycling, so activeEngines.get(1) below exists.
		if ((null == activeEngines) || (activeEngines.size() <= 1) || (null == mEngineManager.getCurrentEngine()) || (mEngineManager.isAllEnginesMode())) {
			startActivity(new Intent(this, EngineListActivity.class));
			overridePendingTransition(R.anim.slide_down, R.anim.no_translation);
		} else {
			// The current engine is saved before the selection moves away from it.
			saveCurrentEngineToDB();

			// the currently selected engine is the one that got put at the front of the preference list
			// when it was selected. So, we pick the next engine from the front of the list to cycle to.
			SettingsHelper settingsHelper = MainApplication.getSettingsHelper();
			List<Integer> selectedAddresses = settingsHelper.getSelectedAddresses();
			Engine nextEngine = null;

			// if there are at least two addresses in the selection list, then we try to find the
			// matching engine.
			if (selectedAddresses.size() > 1) {
				// Index 0 is the current engine's address, so index 1 is the most recent earlier
				// selection.
				int nextAddress = selectedAddresses.get(1);
				for (Engine activeEngine : activeEngines) {
					if (activeEngine.getAddress() == nextAddress) {
						nextEngine = activeEngine;
						break;
					}
				}
			}

			// if the next engine wasn't found, then grab the first engine in the active list, move
			// on down...
			if (null == nextEngine) {
				nextEngine = activeEngines.get(0);
				// ...unless that first engine in the active list happens to be the currently selected
				// engine, in which case grab the next one down.
				if (nextEngine == mEngineManager.getCurrentEngine()) {
					// With two or more active engines, index 1 differs from index 0, so the engine
					// never cycles to itself here.
					nextEngine = activeEngines.get(1);
				}
			}

			selectEngine(nextEngine);

			// put this engine at the front of the list.
			settingsHelper.updateSelectedAddressesList(nextEngine);

			// switch to the engine control tab. This prevents the user from having to navigate over to
			// it to see the effects of having cycled the engine.
			mViewPager.setCurrentItem(3);
		}
	}

	@Override
	/**
	 * Respond to status changes from the TIU, which are generated and communicated by the
	 * TIUConnection objects; those alert managers like the EngineManager, which make their way
	 * to this point.
	 */
	public void engineStatusChange(EngineStatusEvent status, Serializable data) {
		switch(status) {
		case TIU_DISCOVERY_COMPLETE:
		case TIU_DISCOVERY_FAILED:
		case TIU_RECONNECT_COMPLETE:
		case AVAILABLE_ENGINES_QUERY_COMPLETE:
		case ENGINE_INTERROGATION_COMPLETE:
		case SELECTED_SYSTEM_TYPE_CHANGED:
			enginesLoaded();
			break;
		case ENGINE_TYPE_CHANGED:
			refreshPages();
			break;
		default:
			break;
		}

		// call superclass to finish processing.
		super.engineStatusChange(status, data);
	}

	/**
	 * Add Control tab button onclick listener.
	 */
	void controlTab() {
		// The tabs map to pager items 3 (control), 1 (softkeys) and 2 (settings).
		mViewPager.setCurrentItem(3);
	}
	

	/**
	 * Add Softkey tab button onclick listener.
	 */
	void softkeyTab() {
		mViewPager.setCurrentItem(1);
	}
	

	/**
	 * Add Settings tab button onclick listener.
	 */
	void settingsTab() {
		mViewPager.setCurrentItem(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsInForeground = true;
		enginesLoaded();
		refreshUI();
	}

	private void refreshPages() {
		mSectionsPagerAdapter.refreshPages();
	}

	/**
	 * Refresh the controller status on the UI.
	 */
	private void refreshUI() {
		refreshPages();
		activateButton(0);
		updateBlinkStatus();

		// if the first page is showing, switch to the engine control page.
		if (mViewPager.getCurrentItem() == 0) {
			// Page 0 is never left showing after a refresh; it is replaced by page 3.
			mViewPager.setCurrentItem(3);
		}
	}

	/**
	 * Show and hide the blinking of the expand button.
	 */
	private void updateBlinkStatus() {
		Engine currentEngine = mEngineManager.getCurrentEngine();
		// There are three cases: all-engines mode, an active current engine, or neither. Only the
		// last case blinks and locks the controls.
		if ( mEngineManager.isAllEnginesMode() ) {
			stopBlinkAnimation();
			setCycleEnginesTitle(getString(R.string.all_engines));
			toggleControlsCover(false);
		} else if ((null != currentEngine) && mEngineManager.getActiveEngines().contains(currentEngine)) {
			stopBlinkAnimation();
			setCycleEnginesTitle(currentEngine.getName());
			toggleControlsCover(false);
		} else {
			startBlinkAnimation();
			// The saved engine is looked up only to name it in the title; it is not made current.
			int addr = MainApplication.getSettingsHelper().getLastSelectedAddress();
			if ((null == currentEngine) && (-1 != addr)) {
				currentEngine = mEngineManager.getSavedEngineWithInetAddress(addr);
			}

			String message;
			if(null == currentEngine) {
				message = getString(R.string.choose_an_engine);
			} else {
				// The inactive string is appended directly after the engine name.
				message = currentEngine.getName() + getString(R.string.inactive);
			}

			setCycleEnginesTitle(message);

			// default controls to be locked until the user knows whether a valid engine is
			// connected.
			toggleControlsCover(true);
		}
	}

	/**
	 * Any earlier animation is cancelled first so that only one ever drives the color filter.
	 */
	protected void startBlinkAnimation() {
		// cancel any previously created animation.
		if (null != blinkAnimation) {
			blinkAnimation.cancel();
		}

        // The animation fades from white to purple over 1000 ms, then back again in reverse,
        // repeating until cancelled.
        final Integer white = getResources().getColor(R.color.white);
        final Integer mthPurple = getResources().getColor(R.color.mth_purple);
        blinkAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), white, mthPurple);
		blinkAnimation.setDuration(1000);
		blinkAnimation.setRepeatMode(ValueAnimator.REVERSE);
		blinkAnimation.setRepeatCount(ValueAnimator.INFINITE);
		blinkAnimation.addUpdateListener(
				animator -> expandButton.setColorFilter((int) animator.getAnimatedValue()));

		blinkAnimation.start();
	}

	protected void stopBlinkAnimation() {
		// cancel any previously created animation.
		if (null != blinkAnimation) {
			blinkAnimation.cancel();
		}

        // The filter is cleared even when no animation was running.
        expandButton.clearColorFilter();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stop the blinking while stopped; onResume refreshes the UI, which starts it again.
		stopBlinkAnimation();

		// Save off the current engine if there is one, so that when the activity returns
		// we can retain the engine selection.
		saveCurrentEngineToDB();

		// Note: the socket service is not terminated here.
		QueryHelper.cleanup();

		// The screen cover is removed on stop, so it is not left showing when the activity is
		// stopped.
		if (covered) {
			toggleScreenCover(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// shutdown the background process after it won't be needed by the running Activity.
		this.setSocketServiceEnabled(false);
	}

	/**
	 * Save the currently selected engine, so that it can be reselected when the user returns.
	 */
	public void saveCurrentEngineToDB() {
		if (mEngineManager.getCurrentEngine() != null) {
			mEngineManager.updateSavedEngine(mEngineManager.getCurrentEngine());
		}
	}

	public void updateEngineControlFragment() {
		Log.d(TAG, "updating fragment");
		EngineControlFragment engineControlFragment = (EngineControlFragment) mSectionsPagerAdapter.getCurrentFragment(0);
		if ((null != engineControlFragment) && (null != mEngineManager.getCurrentEngine())) {
			// always start with the engine stopped when producing the control page.
			mEngineManager.getCurrentEngine().setSpeed(0);
			engineControlFragment.setUpdating(true);
			engineControlFragment.setDisplayValues();
			engineControlFragment.setUpdating(false);
		}
	}

	/**
	 * Switch the app to cover up the UI so that it effectively disables all the fragments.
	 * @param enableCover
	 */
	public void toggleScreenCover(boolean enableCover) {
		if (enableCover) {
			coverStub.setVisibility(View.VISIBLE);
			covered = true;
		} else {
			coverStub.setVisibility(View.GONE);
			covered = false;
		}
	}

	/*
	 * Trolley handling code
	 */
	public void handleTrolleyClick() {
		try {
			// A missing current engine or trolley mode throws here, ends up in the catch and only
			// prints the stack trace. Any other mode does nothing.
			switch (mEngineManager.getCurrentEngine().getTrolleyMode()) {
				case NONE:
					showTopTrolleyModeOptions();
					break;
				case AUTO:
					showAutoModeToggle();
					break;
				case LEARN:
					showTrolleyLearning();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class TrolleyDialog extends DialogFragment {
		protected EngineControlActivity getController() {
			// The cast requires these dialogs to be hosted by EngineControlActivity.
			return (EngineControlActivity)getActivity();
		}
	}

	public static class TrolleyLearnModeDialog extends TrolleyDialog {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Builder builder = new Builder(getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = inflater.inflate(R.layout.trolley_setup_dialog, null);
			builder.setView(view);
			// Not cancelable, so learn mode is left only through its buttons, such as the
			// exit-learn button.
			builder.setCancelable(false);

			view.findViewById(R.id.trolley_next_stop).setOnClickListener(v->getController().trolleyNextStopLearn());
			view.findViewById(R.id.trolley_save_loop).setOnClickListener(v->getController().trolleySaveLoop());
			view.findViewById(R.id.trolley_save_stop).setOnClickListener(v->getController().trolleySaveCurrentStop());
			view.findViewById(R.id.trolley_save_outback).setOnClickListener(v->getController().trolleySaveOutAndBack());
			view.findViewById(R.id.trolley_exit_learn).setOnClickListener(v->getController().exitTrolleyMode(true));

			return builder.create();
		}
	}

	public static class TrolleyAutoModeDialog extends TrolleyDialog {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Builder builder = new Builder(getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = inflater.inflate(R.layout.trolley_auto_mode_dialog, null);
			builder.setView(view);
			builder.setNeutralButton(R.string.close, (dialog, which) -> {});

			Engine engine = MainApplication.getEngineManager().getCurrentEngine();

			// toggle
			ToggleButton toggleAuto = (ToggleButton)view.findViewById(R.id.trolley_toggle_auto);
			toggleAuto.setChecked(engine.getTrolleyMode() == TrolleyMode.AUTO);
			toggleAuto.setOnClickListener(v -> getController().trolleyToggleAuto());

			// stop mode
			RadioGroup stops = (RadioGroup)view.findViewById(R.id.trolley_stop_group);
			// Stop mode 0 maps to all stops, and any other value to random. The listener writes 0
			// or 1 to the current engine locally; nothing is sent to the TIU from here.
			if (0 == engine.getTrolleyAutoStopMode()) {
				stops.check(R.id.all_stops);
			} else {
				stops.check(R.id.random_stops);
			}
			stops.setOnCheckedChangeListener((radioGroup, i) -> {
				Engine e = MainApplication.getEngineManager().getCurrentEngine();
				if (i == R.id.all_stops) {
					e.setTrolleyAutoStopMode(0);
				} else {
					e.setTrolleyAutoStopMode(1);
				}
			});

			// loop mode
			RadioGroup loops = (RadioGroup)view.findViewById(R.id.trolley_loop_group);
			// Loop mode 0 maps to loop, and any other value to out-and-back. Changes are stored
			// the same way as the stop mode.
			if (0 == engine.getTrolleyAutoLoopMode()) {
				loops.check(R.id.loop);
			} else {
				loops.check(R.id.outback);
			}
			loops.setOnCheckedChangeListener((radioGroup, i) -> {
				Engine e = MainApplication.getEngineManager().getCurrentEngine();
				if (i == R.id.loop) {
					e.setTrolleyAutoLoopMode(0);
				} else {
					e.setTrolleyAutoLoopMode(1);
				}
			});

			return builder.create();
		}
	}

	public static class TrolleyManualDialog extends TrolleyDialog {
        @Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Builder builder = new Builder(getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = inflater.inflate(R.layout.trolley_manual_dialog, null);
			builder.setView(view);

			builder.setNegativeButton(R.string.close, (dialog, which) -> dialog.dismiss());

			view.findViewById(R.id.trolley_next_stop).setOnClickListener(v->getController().trolleyNextStopManual());
			view.findViewById(R.id.trolley_arm).setOnClickListener(v->getController().armManualTrolley());
			return builder.create();
		}
	}

	/*
	 * Trolley handling code
	 */
	public void fetchTrolleyStationInfo(final Runnable callback) {
		mEngineManager.getCurrentEngine().getCommandHandler().sendCommandArray(
				Command.TROLLEY_NUM_STATIONS,
				params ->
						EngineControlActivity.this.trolleyStationCountQueryComplete(params, callback));
	}

	public void trolleyToggleAuto() {
		Engine engine = mEngineManager.getCurrentEngine();
		if (engine.getTrolleyMode() == TrolleyMode.AUTO) {
			exitTrolleyMode(false);
		} else {
			// The order is loop mode, then stop mode, then "u9". Loop mode 0 picks "G8004",
			// otherwise "GC004". Stop mode 0 picks "GC001", otherwise "G8001".
			String[] commands = {
					(engine.getTrolleyAutoLoopMode() == 0 ? "G8004" : "GC004"),
					(engine.getTrolleyAutoStopMode() == 0 ? "GC001" : "G8001"),
					"u9"
			};
			// This callback reads the current engine when the last command succeeds, not when the
			// series started.
			sendCommandSeries(commands, 0, ()-> mEngineManager.getCurrentEngine().setTrolleyMode(TrolleyMode.AUTO));
		}
	}

	public void armManualTrolley() {
		dismissTrolleyDialog();

		mConnectionManager.sendCommand(mEngineManager.getCurrentEngine().getTIUConnection(), "u8",
				response -> {
					if (Command.isCommandResponseOkay(response)) {
						controlTab(); // show the controls.
					} else {
						showErrorMessage();
					}
				});

		// don't wait for the TIU to respond, reset the trolley mode immediately.
		mEngineManager.getCurrentEngine().setTrolleyMode(TrolleyMode.NONE);
	}

	public void trolleySaveLoop() {
		String[] commands = {
				Command.trolleyNextStopCommand(mEngineManager.getCurrentEngine().getFirstTrolleyStop()),
				"w1000", "bEFFF"
		};
		// The save flag is set only after the whole series succeeds, and its "w2" is passed a 3000
		// ms delay. Out-and-back skips the series and passes 0.
		sendCommandSeries(commands, 0, () -> setAndClearSaveFlag(3000L));
	}

	public void trolleySaveOutAndBack() {
		setAndClearSaveFlag(0);
	}

	public void trolleyNextStopManual() {
		Engine engine = mEngineManager.getCurrentEngine();
		String[] commands = {
				Command.trolleyNextStopCommand(engine.getCurrentTrolleyStation()),
				"w1000", "u8", "bEFFF"
		};
		// hold on to a reference to the engine we're programming because it's possible
		// the user will change engines in all engines mode while we're saving.
		sendCommandSeries(commands, 0, engine::advanceTrolleyStation);
	}

	public void trolleyNextStopLearn() {
		Engine engine = mEngineManager.getCurrentEngine();
		String[] commands = {
				Command.trolleyNextStopCommand(engine.getCurrentTrolleyStation()),
				"w1000", "bEFFF"
		};
		// hold on to a reference to the engine we're programming because it's possible
		// the user will change engines in all engines mode while we're saving.
		sendCommandSeries(commands, 0, engine::advanceTrolleyStation);
	}

	public void trolleySaveCurrentStop() {
		sendCommandSeries(new String[] {"w2", "bFFFD"}, 0,
			() -> {
				Engine engine = mEngineManager.getCurrentEngine();
				// A first stop below zero means none has been recorded yet, so only the first
				// successful save in a learn session sets it.
				if (engine.getFirstTrolleyStop() < 0) {
					int firstStop = engine.getCurrentTrolleyStation();
					if (firstStop == 0) {
						firstStop = engine.getTrolleyStationCount();
					}
					// The first stop is the station before the current one, wrapping to the end.
					// With 5 stations, current 3 gives 2 and current 0 gives 4.
					engine.setFirstTrolleyStop(firstStop-1);
				}
				dismissTrolleyDialog();
				controlTab();
			});
	}

	/**
	 * Command for saving the loop programming information
	 */
	private void setAndClearSaveFlag(long delay) {
		final Engine engine = mEngineManager.getCurrentEngine();
		// "w2" and "bFFFD" are queued back to back without waiting for each other. Only the
		// "bFFFD" response is checked, and "w2" has no response handler.
		mConnectionManager.sendCommand(engine.getTIUConnection(), "w2", null, delay);
		mConnectionManager.sendCommand(engine.getTIUConnection(), "bFFFD", response -> {
			if (!Command.isCommandResponseOkay(response)) {
				showErrorMessage();
			}
		});
	}

	/**
	 * Each command is sent only after the previous one gets an okay response. The first failure
	 * shows the error and stops the series, so the callback runs only when every command
	 * succeeded. index must be a valid position in commands.
	 */
	private void sendCommandSeries(final String[] commands, final int index, final Runnable callback) {
		// The current engine, and with it the TIU connection, is looked up again at every step.
		// Only what the caller's callback captured stays fixed.
		final Engine engine = mEngineManager.getCurrentEngine();
		mConnectionManager.sendCommand(engine.getTIUConnection(), commands[index], response -> {
					if (Command.isCommandResponseOkay(response)) {
						if (index < commands.length-1) {
							sendCommandSeries(commands, index+1, callback);
						} else if (null != callback) {
							callback.run();
						}
					} else {
						showErrorMessage();
					}
				}, 50);
	}

	private void showErrorMessage() {
		CommonUtils.showMessage(this, getString(R.string.command_failed), null);
	}

	private void trolleyStationCountQueryComplete(String[] parameters, final Runnable callBack) {
		final Engine engine = mEngineManager.getCurrentEngine();
		if (TextUtils.isEmpty(parameters[parameters.length-1])) {
			showErrorMessage();
			dismissTrolleyDialog();
		} else {
			final String count = parameters[parameters.length-1].split(" ")[0];
			// The station count comes from the last hex digit of the first space-separated token
			// of the last parameter, plus one. For example, a token ending in "A" gives 10 + 1 =
			// 11 stations, so only counts from 1 to 16 can come out of here. An empty last
			// parameter instead shows the error and closes the trolley dialog.
			engine.setTrolleyStationCount(Integer.parseInt(count.substring(count.length()-1), 16) + 1);

			engine.getCommandHandler().sendCommandArray(
					Command.TROLLEY_CURRENT_STATION,
					param -> trolleyCurrentStationQueryComplete(param, callBack));
		}
	}

	private void trolleyCurrentStationQueryComplete(String[] parameters, final Runnable callBack) {
		final Engine engine = mEngineManager.getCurrentEngine();
		if (TextUtils.isEmpty(parameters[parameters.length-1])) {
			showErrorMessage();
			dismissTrolleyDialog();
		} else {
			final String count = parameters[parameters.length-1].split(" ")[0];
			// This is parsed the same way as the count but without the + 1, so the station index
			// is 0 to 15. For example, a token ending in "3" sets station 3.
			engine.setCurrentTrolleyStation(Integer.parseInt(count.substring(count.length()-1), 16));
			if (null != callBack) {
				callBack.run();
			}
		}
	}

	// Different top-level trolley modes
	private void showTopTrolleyModeOptions() {
		final String[] items = {
				getString(R.string.trolley_option_auto),
				getString(R.string.trolley_option_auto_setup),
				getString(R.string.trolley_option_manual),
				getString(R.string.trolley_option_exit)
		};

        Builder builder = new Builder(this);
		builder.setTitle(R.string.trolley_options_title);
		builder.setItems(items, (dialog, flag) -> {
			switch (flag) {
				case 0:
					showAutoModeToggle();
					break;
				case 1:
					showTrolleyLearning();
					break;
				case 2:
					showTrolleyManual();
					break;
				case 3:
					exitTrolleyMode(true);
					break;
			}
		});
		builder.setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void exitTrolleyMode(boolean dismissDialog) {
		if (dismissDialog) {
			dismissTrolleyDialog();
		}
		mConnectionManager.sendCommand(mEngineManager.getCurrentEngine().getTIUConnection(), "u0",
				response -> {
					// Unlike armManualTrolley, the mode is reset only after the TIU answers with
					// an okay response.
					if (Command.isCommandResponseOkay(response)) {
						mEngineManager.getCurrentEngine().setTrolleyMode(TrolleyMode.NONE);
					} else {
						showErrorMessage();
					}
				});
	}

	private void enterTrolleyLearnMode() {
		final Engine engine = mEngineManager.getCurrentEngine();
		// Learning starts at the last station index. With a count of 4 it starts at 3. The count
		// must already have been fetched, which is why this only runs from the station-info
		// callback.
		engine.setCurrentTrolleyStation(engine.getTrolleyStationCount() - 1);
		mConnectionManager.sendCommand(engine.getTIUConnection(), "u10",
				response -> {
					if (Command.isCommandResponseOkay(response)) {
						mEngineManager.getCurrentEngine().setTrolleyMode(TrolleyMode.LEARN);
					} else {
						showErrorMessage();
					}
				});
	}

	private void dismissTrolleyDialog() {
		// Any failure while dismissing is ignored, and the reference is cleared either way.
		try { if (null != mCurrentTrolleyDialog) mCurrentTrolleyDialog.dismiss(); } catch (Exception e) {}
		mCurrentTrolleyDialog = null;
	}

	private void showTrolleyLearning() {
		mCurrentTrolleyDialog = new TrolleyLearnModeDialog();
		mCurrentTrolleyDialog.show(getSupportFragmentManager(), "TrolleyLearn");

		// Learn mode is entered only once the station count and current station are known, and
		// only if the engine is not already in LEARN.
		fetchTrolleyStationInfo(() -> {
			if (mEngineManager.getCurrentEngine().getTrolleyMode() != TrolleyMode.LEARN) {
				enterTrolleyLearnMode();
				// This runs right away, while the mode only becomes LEARN when the TIU answers
				// "u10" with an okay response. Setting the first stop to -1 lets the next
				// trolleySaveCurrentStop record it.
				mEngineManager.getCurrentEngine().setFirstTrolleyStop(-1);
			}
		});
	}

	private void showTrolleyManual() {
		mCurrentTrolleyDialog = new TrolleyManualDialog();
		mCurrentTrolleyDialog.show(getSupportFragmentManager(), "TrolleyManual");

		// Manual mode needs only the station info refreshed, so no follow-up runs.
		fetchTrolleyStationInfo(null);
	}

	private void showAutoModeToggle() {
		mCurrentTrolleyDialog = new TrolleyAutoModeDialog();
		mCurrentTrolleyDialog.show(getSupportFragmentManager(), "TrolleyAuto");
	}

	/**
	 * This changes only the local mode; no command is sent to the TIU.
	 */
	private void toggleTrolleyAuto() {
		Engine engine = mEngineManager.getCurrentEngine();
		if (engine.getTrolleyMode() == TrolleyMode.AUTO) {
			engine.setTrolleyMode(TrolleyMode.NONE);
		} else {
			engine.setTrolleyMode(TrolleyMode.AUTO);
		}
	}

	/**
	 * This is invoked when discovery or engine queries complete, and on resume.
	 * If the controller doesn't yet have a current Engine, this will set the first available one.
	 */
	private void enginesLoaded() {
		// if the activity is in the foreground, then properly manage the refresh
		try {
			// In the background nothing is selected or refreshed; only the cover check in finally
			// runs.
			if (mIsInForeground) {
				// If there isn't a current engine selected, then pick the first one
				setInitialEngine();

				// try to restore previous selected engine.
				SettingsHelper settingsHelper = MainApplication.getSettingsHelper();
				int address = settingsHelper.getLastSelectedAddress();
				// return value of '-1' means 'there is no address'.
				if (-1 != address) {
					// if there are active engines, try to reselect the engine that was chosen
					// if it's still active.
					Engine savedEngine = null;
					List<Engine> activeEngines = mEngineManager.getActiveEngines();
					if ( (null != activeEngines) && (!activeEngines.isEmpty()) ) {
						for (Engine engine : activeEngines) {
							if (engine.getAddress() == address) {
								savedEngine = engine;
								break;
							}
						}
						if (null != savedEngine) {
							selectEngine(savedEngine);
							return;
						}
					}

					// If the engine is non-null, that means it was still found, in a saved state.
					if ((null != mEngineManager.getSavedEngineWithInetAddress(address)) && (null != title)) {
						refreshUI();
						return;
					}
				}

				refreshUI();
			}
		} finally {
			// This runs even when the activity is in the background or returned early. The screen
			// cover comes off only once neither discovery nor the available-engines query is
			// pending.
			if (!TIUDiscoveryTask.isSearchPending() && !AvailableEnginesTask.isQueryPending()) {
				toggleScreenCover(false);
			}
		}
	}

	private void setInitialEngine() {
		if (null == mEngineManager.getCurrentEngine()) {
			if ((null == mEngineManager.getActiveEngines()) || mEngineManager.getActiveEngines().isEmpty()) {
				return;
			} else {
				selectEngine(mEngineManager.getActiveEngines().get(0));
			}
		} else {
			// An existing current engine is selected again, which resends SELECT and refreshes the
			// UI.
			selectEngine(mEngineManager.getCurrentEngine());
		}
	}

	/**
	 * Reset the socket service, and basically force the discovery of engines.
	 */
	@Override
	protected void refresh() {
		// A refresh is ignored while the screen cover is up. Otherwise the engine is saved, then
		// the socket service is stopped and started again.
		if (!covered) {
			saveCurrentEngineToDB();
			toggleScreenCover(true);
			setSocketServiceEnabled(false);
			setSocketServiceEnabled(true);
		}
	}

	public void displayProtocastDialog() {
		protocastDialog.show();
	}

	/**
	 * Toggle whether the controls cover is visible or hidden.
	 */
	private void toggleControlsCover(boolean visible) {
		if ( visible ) {
			controlsCover.setVisibility(View.VISIBLE);
		} else {
			controlsCover.setVisibility(View.GONE);
		}
	}

	@Override
	protected Class[] getFragmentPageTypes() {
		return new Class[]{
				EngineControlFragment.class,
				SoftkeyFragment.class,
				SettingsFragment.class
		};
	}

	@Override
	protected boolean shouldFinishWhenLeaving() {
		// if the user navigates to other activities, don't stop or restart the connection manager.
		return false;
	}
}
