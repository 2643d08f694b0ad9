/*
 * Drives the engine control screen: it binds the layout's views, turns taps, holds and drags on
 * them into CommandHandler commands for the engine EngineManager marks as current, and mirrors
 * that engine's stored state back into the widgets. The lifecycle sets the order: onCreate fetches
 * the managers, onCreateView binds views and listeners, onStart builds the boost/brake scheduler
 * that onStop shuts down, and onResume calls refreshUI, which adapts the screen to the engine's
 * kind (MTH, Lionel, Legacy, lash-up) and the selected system type. The updating flag, checked
 * through canSendCommand, keeps listeners from sending commands while widgets are set from the
 * model. Whistle, horn, bell and boost/brake gestures share state across touch events
 * (lastCommand, tap times, pending runnables and timers), which onPause clears so nothing keeps
 * sounding.
 */
package com.norderex.mthremote.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.norderex.mthremote.EngineControlActivity;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.databinding.FragmentEngineControlBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;
import com.norderex.mthremote.model.EngineConstants;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.LionelInterface;
import com.norderex.mthremote.model.LionelLashUp;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.views.RefreshableComponent;
import com.norderex.mthremote.views.SnapScrollView;
import com.norderex.mthremote.views.Speedometer;
import com.norderex.mthremote.views.SpeedometerBackground;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Serves as a RefreshableComponent through refreshUI, which other code can call to redraw the
 * screen from the current engine.
 */
public class EngineControlFragment extends Fragment implements RefreshableComponent{
    public static final String TAG = EngineControlFragment.class.getSimpleName();
    /**
     * Milliseconds. Two releases closer than this count as a double tap: for boost/brake it zeroes
     * the speed, and for the playable whistle or horn it toggles playable-whistle mode.
     */
    private static final long DOUBLE_TAP_THRESHOLD = 500;
    /**
     * For engines with the PlayWhistle capability, horn on/off is posted this many milliseconds
     * late so that a double tap can cancel it before it sounds.
     */
    private static final long HORN_PLAYER_DELAY = 500;
    /**
     * Also the repeat period of the boost/brake task for Legacy engines.
     */
    private static final long LEGACY_WHISTLE_INTERVAL = 200;  // how often to poll whistle position (in ms)
    /**
     * Delay passed with the labor/drift command and with the chuff mode command that follows
     * CHUFF_NORMAL, so each goes out after the command sent just before it.
     */
    private static final long LABOR_DRIFT_COMMAND_DELAY = 50;

    /**
     * Bound to the looper of the thread that builds the fragment. It only holds the delayed horn
     * runnables, so removeCallbacksAndMessages(null) on it cancels every pending horn on/off at
     * once.
     */
    final private Handler mHornPlayerHandler = new Handler();
    View legacyBell;
    Button startToggle;
    ToggleButton bellToggle;
    ImageView revUpButton;
    ImageView revDownButton;
    SeekBar volumeBar;
    ImageView scrollUp;
    ImageView scrollDown;
    SpeedometerBackground speedometerBackground;
    ToggleButton headlightToggle;
    ImageView hornButton;
    ToggleButton dopplerToggle;
    ToggleButton protocastToggle;
    Button pfaButton;
    ToggleButton smokeToggle;
    LinearLayout revLayout;
    LinearLayout chuffLayout;
    ToggleButton soundToggle;
    ViewSwitcher bellSwitcher;
    Speedometer speedometer;
    ImageView indicator;
    TextView speedText;
    TextView speedUnits;
    RelativeLayout section1;
    RelativeLayout section2;
    ImageView speedDownButton;
    ImageView speedUpButton;
    ImageView forwardButton;
    ImageView reverseButton;
    ImageView driftButton;
    ImageView laborButton;
    ImageView playableWhistle;
    ImageView boostButton;
    ImageView brakeButton;
    ImageView estopButton;
    /**
     * Created on the first emergency-brake press and reused for every later press.
     */
    Runnable mPendingCheckForLongPress;
    /**
     * Set back to null once the long press fires. On release, a non-null value means the hold was
     * shorter than one second.
     */
    Runnable mPendingLegacyBellLongPress;
    SnapScrollView parent;
    /**
     * Raw screen Y of the finger at whistle press. On each move the handle goes to
     * initialTranslation + (rawY - initialY).
     */
    int initialY = 0;
    float initialTranslation = 0;
    /**
     * Resting translation of the whistle handle, read from a dimension resource in onCreateView.
     * It is the lower bound for dragging, the zero point of the pull ratio and the place
     * SlideBackRunnable returns the handle to.
     */
    private float whistleOffset;
    /**
     * Replaced with a new Handler on each releaseWhistle. Touch handlers clear its callbacks so a
     * new drag stops the slide-back.
     */
    Handler slideBackHandler;
    /**
     * Per press: lets playableMTH cycle playable whistle off and on only once per drag.
     */
    boolean whistleCycled = false;
    /**
     * Non-null while Legacy whistle polling runs. LegacyWhistleTimer.run only reposts while this
     * field is set, so nulling it ends the loop.
     */
    LegacyWhistleTimer legacyWhistleTimer = null;
    /**
     * Last whistle/horn level sent: 0 idle, 1 to 3 the thirds of a playable whistle, or 1 horn on
     * for a plain horn. A level is only sent when it changes, and a non-zero value on pause forces
     * a release.
     */
    int lastCommand = 0;
    private AlertDialog pfaDialog;
    /**
     * Number of presses on the PFA dialog button. It picks the command and label, and pfaClose
     * resets it to 0.
     */
    private int pfaStageCounter;
    /**
     * While true, canSendCommand is false. It is set in onCreateView and around setDisplayValues
     * in refreshUI, because setChecked fires the checked-change listeners exactly as a user tap
     * would.
     */
    private boolean updating;
    /**
     * Passed to speedometer.handleTouch so the speedometer knows a whistle drag is in progress.
     */
    private boolean whistleInUse = false;
    /**
     * Result of the last speedometer touch. Whistle release only unblocks snap scrolling when this
     * is false, so a second finger still on the speedometer keeps scrolling blocked.
     */
    private boolean speedometerInUse = false;
    /**
     * Wall-clock millisecond time of the last boost/brake release, compared with
     * DOUBLE_TAP_THRESHOLD.
     */
    private long mBoostBrakeTapTime = 0;
    /**
     * Wall-clock millisecond time of the last playable-whistle or horn release, compared with
     * DOUBLE_TAP_THRESHOLD.
     */
    private long mPlayableWhistleTapTime = 0;
    /**
     * Speedometer speed captured when boost/brake is pressed. On release it is restored for
     * non-Lionel and Legacy engines, so the change lasts only while held.
     */
    private int startSpeed;
    /**
     * The running repeat task of the held boost/brake button. It is cancelled on release, on a new
     * press and on pause.
     */
    private ScheduledFuture mBoostOrBrakeTask;
    /**
     * Single-thread executor, so boost/brake steps never run concurrently. It is built in onStart
     * and shut down in onStop.
     */
    private ScheduledExecutorService mBrakeBoostScheduler;
    /**
     * The hosting activity, used for the protocast dialog, tier checks, saving and restart.
     */
    private EngineControlActivity activity;
    protected TIUConnectionManager mConnectionManager;
    protected EngineManager mEngineManager;
    /**
     * Container the whistle handle slides in. Its height bounds the drag, and it also posts the
     * Legacy polling runnables.
     */
    FrameLayout whistleFrame;
    protected FragmentEngineControlBinding binding;

    public static EngineControlFragment newInstance(){
        return new EngineControlFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The cast requires the fragment to be hosted by EngineControlActivity; any other host
        // throws ClassCastException here.
        activity = (EngineControlActivity) getActivity();
        mEngineManager = MainApplication.getEngineManager();
        mConnectionManager = MainApplication.getConnectionManager();
    }

    @Override
    public void onStart(){
        super.onStart();

        // A fresh executor is needed on every start because onStop shuts the previous one down,
        // and a shut-down executor rejects new tasks.
        mBrakeBoostScheduler = Executors.newSingleThreadScheduledExecutor();

        // When a beta product tier is stored in settings, it overrides the tier before any
        // tier-gated button is used.
        String betaTier = MainApplication.getSettingsHelper().getBetaProductTier();
        if (betaTier != null) {
            MainApplication.getTierManager().setTier(ProductTier.fromString(betaTier));
        }
    }

    @Override
    public void onStop(){
        super.onStop();

        // A PFA dialog that is still open is closed on stop. PFA_DISABLE can only go out when an
        // engine is still selected.
        if (pfaDialog != null) {
            pfaClose(mEngineManager.getCurrentEngine(), engineSelected());
        }
        // Ends the scheduler thread, which also stops a boost/brake repeat that is still running.
        mBrakeBoostScheduler.shutdown();
        speedometer.cleanup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment machinery adds the returned root.
        binding = FragmentEngineControlBinding.inflate(inflater, container, false);

        volumeBar = binding.volumeControl;
        revLayout = binding.revLayout;
        soundToggle = binding.toggleSound;
        startToggle = binding.startupToggle;
        forwardButton = binding.forwardButton;
        reverseButton = binding.reverseButton;
        chuffLayout = binding.chuffLayout;
        headlightToggle = binding.toggleHeadlights;
        bellToggle = binding.toggleBell;
        legacyBell = binding.legacyBell;
        bellSwitcher = binding.bellSwitcher;
        hornButton = binding.horn;
        smokeToggle = binding.toggleSmoke;
        dopplerToggle = binding.buttonDoppler;
        protocastToggle = binding.buttonProtocast;
        pfaButton = binding.buttonPfa;
        whistleFrame = binding.playableWhistleFrame;
        playableWhistle = binding.playableWhistle;
        speedometer = binding.speedometer;
        speedometerBackground = binding.speedoBackground;
        indicator = binding.indicator;
        speedText = binding.speedText;
        speedUnits = binding.speedometerUnitsLabel;
        speedDownButton = binding.speedDown;
        speedUpButton = binding.speedUp;
        parent = binding.parent;
        section1 = binding.section1;
        section2 = binding.section2;
        scrollDown = binding.scrollDownButton;
        scrollUp = binding.scrollUpButton;
        estopButton = binding.buttonEmergencyBrake;
        laborButton = binding.buttonLabor;
        driftButton = binding.buttonDrift;
        revUpButton = binding.revUp;
        revDownButton = binding.revDown;
        boostButton = binding.buttonBoost;
        brakeButton = binding.buttonBrake;

        // Every listener below routes through a handler that checks canSendCommand, except
        // playableWhistle and emergencyBrakeTouch. Checked-change listeners also fire on
        // programmatic setChecked, which is why updating exists.
        speedometer.setOnTouchListener((view, motionEvent) -> speedometerTouch(motionEvent));
        speedDownButton.setOnClickListener(this::speedButton);
        speedUpButton.setOnClickListener(this::speedButton);
        binding.volumeDown.setOnClickListener(this::volumeDown);
        binding.volumeUp.setOnClickListener(this::volumeUp);
        revUpButton.setOnClickListener(view -> revUp());
        revDownButton.setOnClickListener(view -> revDown());
        scrollDown.setOnClickListener(view -> scrollDown());
        scrollUp.setOnClickListener(view -> scrollUp());
        startToggle.setOnClickListener(view -> startUp());
        soundToggle.setOnCheckedChangeListener((compoundButton, b) -> toggleSound(b));
        bellToggle.setOnCheckedChangeListener((compoundButton, b) -> bell(b));
        hornButton.setOnTouchListener((view, motionEvent) -> horn(motionEvent));
        headlightToggle.setOnCheckedChangeListener((compoundButton, b) -> toggleHeadlights(b));
        forwardButton.setOnClickListener(this::toggleDirection);
        reverseButton.setOnClickListener(this::toggleDirection);
        estopButton.setOnTouchListener(this::emergencyBrakeTouch);
        legacyBell.setOnTouchListener(this::legacyBellTouch);
        binding.buttonFrontCoupler.setOnClickListener(view -> frontCoupler());
        binding.buttonRearCoupler.setOnClickListener(view -> rearCoupler());
        smokeToggle.setOnCheckedChangeListener((compoundButton, b) -> toggleSmoke(b));
        protocastToggle.setOnCheckedChangeListener((compoundButton, b) -> protocast(b));
        pfaButton.setOnClickListener(view -> pfa());
        dopplerToggle.setOnCheckedChangeListener((compoundButton, b) -> doppler(b));
        // Labor and drift share one handler, and boost and brake share another; each tells the two
        // buttons apart by view id.
        laborButton.setOnTouchListener(this::labor_drift);
        driftButton.setOnTouchListener(this::labor_drift);
        brakeButton.setOnTouchListener(this::boostOrBrakeTouched);
        boostButton.setOnTouchListener(this::boostOrBrakeTouched);
        // Set up whistle button so it goes back to the original spot
        playableWhistle.setOnTouchListener(this::playableWhistle);
        // Pixel value taken from a dimension resource, used as the resting and minimum translation
        // of the whistle handle.
        whistleOffset = getResources().getDimension(R.dimen.playable_whistle_offset);

        setUpSeekBars();
        // Keeps commands suppressed from creation until refreshUI has filled the widgets and
        // cleared the flag.
        updating = true;
        return binding.getRoot();
    }

    /**
     * Runs on every refreshUI. Each call registers a fresh one-shot layout listener, and that
     * listener sizes the sections and then places the speed buttons.
     */
    private void setupSnapScroll(){
        parent.setEnabled(true);
        scrollDown.setEnabled(true);
        scrollUp.setEnabled(true);

        // The list order sets the item indexes used by jumpToItem: 0 is section1 and 1 is
        // section2.
        ArrayList<View> items = new ArrayList<>();
        items.add(section1);
        items.add(section2);
        parent.setItems(items);

        // Our section views will scale to fill the height of the parent
        // so that we'll always only see one at a time (snap scrolling).
        section1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, because setting layout params below triggers another
                // layout pass that would otherwise run this again.
                section1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = section1.getHeight();
                LinearLayout.LayoutParams section1LayoutParams = (LinearLayout.LayoutParams) section1.getLayoutParams();
                section1LayoutParams.height = height;
                LinearLayout.LayoutParams section2LayoutParams = (LinearLayout.LayoutParams) section2.getLayoutParams();
                section2LayoutParams.height = height;
                section1.setLayoutParams(section1LayoutParams);
                section2.setLayoutParams(section2LayoutParams);
                // section2 is shown only once both sections have the same fixed height.
                section2.setVisibility(View.VISIBLE);
                // Placed here because the button placement needs the measured height of
                // speedometerBackground, which only exists after layout.
                setUpSpeedButtons();
            }
        });
    }

    /**
     * Sizes and places the speed up/down buttons and the speed text as fractions of the drawn
     * speedometer image, not of the view. Example: a 500x500 image in a 600 px tall view gives
     * offsetFromTop 50, diameter 60, side margin 67, bottom margin 22+50=72 and speed text margin
     * 45+50=95.
     */
    private void setUpSpeedButtons(){
        float density = getResources().getDisplayMetrics().density;
        Point backImages = speedometerBackground.getImageSize();
        int buttonDiameter = (int)(0.12 * backImages.x);
        int offsetFromTop = 0;
        // The image is centred vertically when the view is taller than the image, so the bottom
        // margins add half the spare height. Otherwise the offset stays 0.
        if(backImages.y < speedometerBackground.getHeight()){
            offsetFromTop = (speedometerBackground.getHeight() - backImages.y) / 2;
        }
        int buttonSideMargin = (int)(0.134 * backImages.x);
        int buttonBottomMargin = (int)(0.045 * backImages.y) + offsetFromTop;

        RelativeLayout.LayoutParams upLayoutParams = (RelativeLayout.LayoutParams) speedUpButton.getLayoutParams();
        // The up button is placed by its left margin, nudged 2 dp inward using the display
        // density. The down button below uses its right margin.
        upLayoutParams.setMargins(buttonSideMargin - (int)(2 * density), 0, 0, buttonBottomMargin);
        upLayoutParams.width = buttonDiameter;
        upLayoutParams.height = buttonDiameter;
        speedUpButton.setLayoutParams(upLayoutParams);

        RelativeLayout.LayoutParams downLayoutParams = (RelativeLayout.LayoutParams) speedDownButton.getLayoutParams();
        downLayoutParams.setMargins(0, 0, buttonSideMargin, buttonBottomMargin);
        downLayoutParams.width = buttonDiameter;
        downLayoutParams.height = buttonDiameter;
        speedDownButton.setLayoutParams(downLayoutParams);

        RelativeLayout.LayoutParams unitsLayoutParams = (RelativeLayout.LayoutParams) speedText.getLayoutParams();
        // Sets the bottom margin of speedText, 9% of the image width above the image's bottom
        // edge.
        unitsLayoutParams.setMargins(0, 0, 0, (int)(backImages.x * 0.09) + offsetFromTop);
        speedText.setLayoutParams(unitsLayoutParams);
    }

    /**
     * Copies the current engine's stored state into every widget and needs a non-null current
     * engine. Callers must set updating first, as refreshUI does; otherwise the setChecked calls
     * echo commands back to the engine.
     */
    public void setDisplayValues(){
        Engine currentEngine = mEngineManager.getCurrentEngine();

        headlightToggle.setChecked(currentEngine.isHeadlightsEnabled());
        bellToggle.setChecked(currentEngine.isBellEnabled());
        legacyBell.setActivated(currentEngine.isBellEnabled());
        smokeToggle.setChecked(currentEngine.isSmokeEnabled());
        forwardButton.setActivated(currentEngine.isDirectionForward());
        reverseButton.setActivated(!currentEngine.isDirectionForward());
        dopplerToggle.setChecked(currentEngine.isDopplerEnabled());
        protocastToggle.setChecked(currentEngine.isProtocastEnabled());
        soundToggle.setChecked(currentEngine.isSoundEnabled());

        speedometer.setMaxSpeedIndicator(currentEngine.getMaxSpeed());
        speedometer.setDisplaySpeed(currentEngine.getSpeed(), false);
        // Start button text and activated state follow the model. startUp later reads the
        // activated state.
        setStartupButtonState(currentEngine.isStarted());

        // Setting progress here does not send MASTER_VOLUME, because that command only goes out
        // from onStopTrackingTouch.
        volumeBar.setProgress(currentEngine.getVolume());
        setupWhistleAndHornDisplay();
        // The needle marker image shows the direction. toggleDirection swaps it the same way.
        if(currentEngine.isDirectionForward()) {
            indicator.setImageResource(R.drawable.image_enginecontrol_speedmarker_forward);
        } else {
            indicator.setImageResource(R.drawable.image_enginecontrol_speedmarker_reverse);
        }
    }

    @Override
    public void onPause(){
        super.onPause();

        // Cleanup only runs with a current engine, since each step below sends commands or reads
        // engine state.
        if(engineSelected()) {
            Log.d(TAG, "removing callbacks");
            if(mBoostOrBrakeTask != null) {
                // Interrupts a running step and stops further boost/brake repeats.
                mBoostOrBrakeTask.cancel(true);
            }
            if(slideBackHandler != null) {
                slideBackHandler.removeCallbacksAndMessages(this);
            }
            if(legacyWhistleTimer != null) {
                // Clearing the field first stops the polling loop at its next run. Then level 0 is
                // sent so the Legacy whistle falls silent.
                legacyWhistleTimer = null;
                mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.PLAYABLE_WHISTLE_LEGACY, null, 0);
            }
            if(lastCommand != 0) {
                // A whistle or horn was still sounding: releaseWhistle sends idle or horn off and
                // starts the slide-back of the handle.
                releaseWhistle();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        refreshUI();
    }

    @Override
    public void refreshUI() {
        // Type-specific display rules are applied first; the code below then adjusts individual
        // widgets on top of them.
        CommonUtils.applyEngineTypeDisplayRules(getView(), mEngineManager.getCurrentEngine());

        // Speedometer scale and dial are chosen before the layout pass that setupSnapScroll waits
        // for, which sizes the speed buttons from the dial image.
        setupSpeedometerParams();
        setupSnapScroll();

        if(MainApplication.getSettingsHelper().isEstopHidden()){
            estopButton.setVisibility(View.INVISIBLE);
        } else {
            estopButton.setVisibility(View.VISIBLE);
        }

        final boolean isExplorerAppInUse = DcsSystemType.explorerIsSelectedSystemType();
        // With the explorer system type, boost, brake, labor, drift, rev and protocast controls
        // are disabled.
        updateRestrictedExplorerUI(!isExplorerAppInUse);

        if(engineSelected()){
            if (!isExplorerAppInUse) {
                // Labor and drift are re-enabled here, but setupSpecialLionelUI below disables
                // them again for Lionel steam engines.
                driftButton.setEnabled(true);
                laborButton.setEnabled(true);
            }
            soundToggle.setEnabled(true);
            if(mEngineManager.getCurrentEngine().isLashUp()){
                setupSpecialLashUpUI();
            }
            // Child 0 is the regular bell toggle; setupSpecialLionelUI switches Legacy engines to
            // child 1.
            bellSwitcher.setDisplayedChild(0);
            speedometer.setMaxSpeedIndicatorVisible(true);
            if(mEngineManager.getCurrentEngine() instanceof LionelInterface){
                setupSpecialLionelUI();
            }
            setupWhistleAndHornDisplay();
            // Commands stay blocked while setDisplayValues sets toggles, and are allowed again
            // once the widgets match the model.
            updating = true;
            setDisplayValues();
            updating = false;
        } else {
            // Without a current engine the second section of controls is hidden.
            section2.setVisibility(View.GONE);
        }
    }

    private boolean engineSelected(){
        return mEngineManager.getCurrentEngine() != null;
    }

    private boolean canSendCommand(){
        // False both with no current engine and while widgets are being filled from the model.
        return engineSelected() && !updating;
    }

    /**
     * Chooses between the playable whistle frame and the plain horn button. With a playable
     * whistle enabled, or on a Legacy engine, the frame shows a horn image for diesels (right
     * margin 0) or a whistle image for others (right margin 10 px). Otherwise diesels get the horn
     * button and other types get the whistle pull in the frame.
     */
    private void setupWhistleAndHornDisplay(){
        boolean showWhistleFrame;
        Engine currentEngine = MainApplication.getEngineManager().getCurrentEngine();
        if(currentEngine == null){
            return;
        }
        boolean isDieselEngineType = (EngineType.DIESEL == currentEngine.getEngineType());
        if((currentEngine.hasCapability(EngineCapabilityEnumeration.PlayWhistle) &&
                currentEngine.isPlayableWhistleEnabled()) || engineIsLegacy()) {
            int imageId = (isDieselEngineType) ? R.drawable.playable_horn : R.drawable.playable_whistle;
            showWhistleFrame = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) whistleFrame.getLayoutParams();
            if(isDieselEngineType){
                params.rightMargin = 0;
            } else{
                params.rightMargin = 10;
            }
            whistleFrame.setLayoutParams(params);
            playableWhistle.setImageResource(imageId);
        } else {
            // Without a playable whistle, diesels use the horn button and others the whistle pull.
            showWhistleFrame = !isDieselEngineType;
            playableWhistle.setImageResource(R.drawable.button_enginecontrol_whistlepull);
        }
        whistleFrame.setVisibility(showWhistleFrame ? View.VISIBLE : View.GONE);
        // Exactly one of the frame and the horn button is visible after this.
        hornButton.setVisibility(showWhistleFrame ? View.GONE : View.VISIBLE);
    }

    /**
     * Lionel engines scale the dial to their speed-step count: relative stepping uses a dial
     * without units or number, and 32 and 200 steps pick matching dials. Any other step count
     * keeps the dial that was already set. Other engines use Speedometer.MAX_SPEED on the standard
     * dial.
     */
    private void setupSpeedometerParams(){
        speedUnits.setVisibility(View.VISIBLE);
        speedText.setVisibility(View.VISIBLE);

        if(mEngineManager.getCurrentEngine() instanceof LionelInterface){
            LionelInterface engine = (LionelInterface) mEngineManager.getCurrentEngine();
            speedometer.setMaxSpeed(engine.getSpeedSteps());
            speedometer.setRelativeSpeedStepping(engine.isRelativeSpeedStepEnabled());

            if(engine.isRelativeSpeedStepEnabled()){
                speedometerBackground.setImageResource(R.drawable.speedometer_relative);
                speedUnits.setVisibility(View.GONE);
                speedText.setVisibility(View.GONE);
            } else if(engine.getSpeedSteps() == 32){
                speedometerBackground.setImageResource(R.drawable.speedometer_32);
            } else if(engine.getSpeedSteps() == 200){
                speedometerBackground.setImageResource(R.drawable.speedometer_200);
            }
        } else {
            speedometer.setMaxSpeed(Speedometer.MAX_SPEED);
            speedometer.setRelativeSpeedStepping(false);
            speedometerBackground.setImageResource(R.drawable.image_enginecontrol_speedometeractive);
        }
    }

    /**
     * Receives the opposite of whether the explorer system type is selected.
     */
    private void updateRestrictedExplorerUI(boolean enabled) {

        ImageView[] views =  new ImageView[] {
                boostButton,
                brakeButton,
                laborButton,
                driftButton,
                revUpButton,
                revDownButton
        };

        for(ImageView view : views) {
            view.setEnabled(enabled);
        }

        protocastToggle.setEnabled(enabled);
    }

    /**
     * Lionel-only adjustments: Legacy engines get the alternate bell, steam engines lose drift and
     * labor, the max-speed marker is hidden with relative stepping, and the sound toggle is
     * enabled only for Legacy.
     */
    private void setupSpecialLionelUI(){
        LionelInterface engine = (LionelInterface) mEngineManager.getCurrentEngine();
        boolean steam = EngineType.STEAM == mEngineManager.getCurrentEngine().getEngineType();
        if(LionelEngine.LionelType.LEGACY == engine.getLionelEngineType()){
            bellSwitcher.setDisplayedChild(1);
        }

        if(steam){
            driftButton.setEnabled(false);
            laborButton.setEnabled(false);
        }

        speedometer.setMaxSpeedIndicatorVisible(!engine.isRelativeSpeedStepEnabled());
        soundToggle.setEnabled(LionelEngine.LionelType.LEGACY == engine.getLionelEngineType());
    }

    /**
     * Lash-ups choose their controls from their engine type alone: diesel gets the horn and rev
     * buttons, and every other type gets the whistle frame and chuff buttons.
     */
    private void setupSpecialLashUpUI(){
        LashUp currentEngine = (LashUp) mEngineManager.getCurrentEngine();
        if(currentEngine.getEngineType() == EngineType.DIESEL){
            hornButton.setVisibility(View.VISIBLE);
            whistleFrame.setVisibility(View.GONE);
            revLayout.setVisibility(View.VISIBLE);
            chuffLayout.setVisibility(View.GONE);
        } else {
            whistleFrame.setVisibility(View.VISIBLE);
            hornButton.setVisibility(View.GONE);
            revLayout.setVisibility(View.GONE);
            chuffLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setUpSeekBars() {
        // The volume goes out once per drag, at release, rather than on every progress step.
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // With protocast on, any change shows the protocast dialog and snaps the bar back
                // to the stored volume.
                if(canSendCommand() && mEngineManager.getCurrentEngine().isProtocastEnabled()){
                    activity.displayProtocastDialog();
                    seekBar.setProgress(mEngineManager.getCurrentEngine().getVolume());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing.
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(canSendCommand()){
                    // The volume is stored on the engine before MASTER_VOLUME is sent; the command
                    // itself is sent without an explicit value.
                    mEngineManager.getCurrentEngine().setVolume(seekBar.getProgress());
                    mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.MASTER_VOLUME);
                }
            }
        });
    }

    /**
     * With protocast on, the touch is refused and the dialog shown. Otherwise the speedometer
     * handles the touch. The first move or up of a consumed touch marks a stopped non-LionelEngine
     * engine as started; a plain press does not.
     */
    public boolean speedometerTouch(MotionEvent motionEvent){
        if(canSendCommand() && mEngineManager.getCurrentEngine().isProtocastEnabled()){
            activity.displayProtocastDialog();
            return false;
        }
        // The return value decides both whether the touch is consumed and whether whistle release
        // may unblock snap scrolling.
        speedometerInUse = speedometer.handleTouch(motionEvent, whistleInUse);

        if(speedometerInUse && !startToggle.isActivated() && motionEvent.getAction() != MotionEvent.ACTION_DOWN){
            Engine eng = mEngineManager.getCurrentEngine();
            if(eng != null && !(eng instanceof LionelEngine)){
                eng.setStarted(true);
                setStartupButtonState(true);
            }
        }
        return speedometerInUse;
    }

    /**
     * With relative stepping, the speedometer steps one unit. Otherwise the speed moves by one
     * within 0 to maxSpeed: at 0, down stays 0, and at a max of 120, up stays 120. A stopped
     * non-LionelEngine engine is marked started before the new speed is set.
     */
    public void speedButton(View view){
        if(canSendCommand()){
            Engine engine = mEngineManager.getCurrentEngine();
            if(engine.isProtocastEnabled()){
                activity.displayProtocastDialog();
                return;
            }
            if(speedometer.isRelativeSpeedStepping()){
                boolean up = view.getId() == R.id.speed_up;
                speedometer.stepOneRelative(up);
                return;
            }
            int currentSpeed = engine.getSpeed();
            if(!engine.isStarted() && !(engine instanceof LionelEngine)){
                setStartupButtonState(true);
                engine.setStarted(true);
            }
            int newSpeed;
            if(view.getId() == R.id.speed_down){
                newSpeed = Math.max(currentSpeed - 1, 0);
            } else {
                newSpeed = Math.min(currentSpeed + 1, engine.getMaxSpeed());
            }
            speedometer.setSpeed(newSpeed, true);
        }
    }

    /**
     * Sends one VOLUME_DOWN; neither the stored volume nor the seek bar changes here.
     */
    public void volumeDown(View v){
        if(canSendCommand()){
            mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.VOLUME_DOWN);
        }
    }

    public void volumeUp(View v){
        if(canSendCommand()){
            mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.VOLUME_UP);
        }
    }

    /**
     * Needs the STANDARD tier. The rev count goes up by one, capped at 7 (6 becomes 7 and 7 is
     * sent with it; at 7 nothing is sent). The new count is stored before being sent as the
     * command value.
     */
    public void revUp(){
        if(CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.STANDARD, activity)) {
            if (canSendCommand()) {
                if (mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                    activity.displayProtocastDialog();
                } else {
                    int revCount = mEngineManager.getCurrentEngine().getRev();
                    if (revCount < 7) {
                        mEngineManager.getCurrentEngine().setRev(++revCount);
                        mEngineManager.getCurrentEngine()
                                .getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.CHUFF_REV_UP, null, revCount);
                    }
                    // For Legacy engines the rev latch is set HIGH even when the count was already
                    // 7 and no command went out.
                    if (engineIsLegacy()) {
                        ((LionelEngine) mEngineManager.getCurrentEngine()).setLegacyRevLatchState(LionelEngine.LegacyRevLatchState.HIGH);
                    }
                }
            }
        }
    }

    /**
     * Mirror of revUp: lowers the count by one down to 0 and sends the new value. At 0 nothing is
     * sent, but a Legacy engine's latch is still set LOW.
     */
    public void revDown(){
        if(CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.STANDARD, activity)) {
            if (canSendCommand()) {
                if (mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                    activity.displayProtocastDialog();
                } else {
                    int revCount = mEngineManager.getCurrentEngine().getRev();
                    if (revCount > 0) {
                        mEngineManager.getCurrentEngine().setRev(--revCount);
                        mEngineManager.getCurrentEngine()
                                .getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.CHUFF_REV_DOWN, null, revCount);
                    }
                    if (engineIsLegacy()) {
                        ((LionelEngine) mEngineManager.getCurrentEngine()).setLegacyRevLatchState(LionelEngine.LegacyRevLatchState.LOW);
                    }
                }
            }
        }
    }

    void scrollDown(){
        // Index 1 is section2, as ordered in setupSnapScroll.
        parent.jumpToItem(1);
    }

    void scrollUp(){
        parent.jumpToItem(0);
    }

    /**
     * turningOn comes from the button's activated state, not the model. Without a current engine
     * nothing is sent. Commands need a connected TIU. Otherwise
     * a refresh dialog is offered, unless updating is set.
     */
    void startUp(){
        // The direction of the action comes from the button; setStartupButtonState keeps it in
        // step with the model.
        boolean turningOn = !startToggle.isActivated();
        Engine currentEngine = mEngineManager.getCurrentEngine();
        // Kept for the explorer callbacks, which run after this method returns.
        CommandHandler commandHandler = currentEngine != null ? currentEngine.getCommandHandler() : null;
        // canSendCommand is checked first, so currentEngine is non-null before getTIUConnection is
        // called.
        if(canSendCommand() && currentEngine.getTIUConnection() != null && currentEngine.getTIUConnection().isConnected()){
            if(currentEngine.isProtocastEnabled()){
                activity.displayProtocastDialog();
            } else if(turningOn){
                if (!DcsSystemType.explorerIsSelectedSystemType()) {
                    // Outside explorer, COMMAND_MODE and the startup sequence go out back to back
                    // without waiting for any response.
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.COMMAND_MODE);
                    sendPostCommandModeStartupSequence(currentEngine);
                } else {
                    // For explorer app in use ... verify with the app that the 
                    // command was received properly.  If the command was not successfully sent
                    // it will prompt the user to refresh the UI ... otherwise it will just 
                    // continue onwards.
                    commandHandler.sendCommand(CommandHandler.CommandType.TRACK_POWER_ON, response -> {
                        if (!Command.isCommandResponseOkay(response)) {
                            createRefreshDialog();
                        }
                        else {
                            // Proceed with turning on, briefly delaying the next command.
                            commandHandler.sendCommand(CommandHandler.CommandType.COMMAND_MODE, response1 -> {
                                if(!Command.isCommandResponseOkay(response1)) {
                                    createRefreshDialog();
                                } else {
                                    sendPostCommandModeStartupSequence(currentEngine);
                                }
                            }, null, 500);
                        }
                    });
                }
            } else {
                currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.SHUTDOWN);
                // updating is set so that bellToggle.setChecked(false) below does not fire bell()
                // and send a second command.
                updating = true;
                // Non-Lionel engines are reset locally at once: stopped, speed 0 on model and
                // dial, bell off.
                if(currentEngine instanceof LionelEngine == false) {
                    setStartupButtonState(false);
                    currentEngine.setStarted(false);
                    speedometer.setDisplaySpeed(0, true);
                    currentEngine.setSpeed(0);
                    currentEngine.setBellEnabled(false);
                    bellToggle.setChecked(false);
                } else {
                    // A LionelEngine is only marked stopped when its speed is already 0; otherwise
                    // the button keeps showing shut down.
                    if(currentEngine.getSpeed() == 0){
                        setStartupButtonState(false);
                        currentEngine.setStarted(false);
                    }
                }
                updating = false;
            }
        } else if(!updating){
            // Reached with no engine, no connected TIU, or while updating. Only the first two
            // cases show the refresh dialog.
            createRefreshDialog();
        }
    }

    /**
     * Order matters. A lash-up reset is sent once (the flag is cleared and saved so the next start
     * skips it). MTH engines with a direction lock other than -1 are forced forward and the screen
     * refreshed. STARTUP is sent last and the start button flips to shut down.
     */
    private void sendPostCommandModeStartupSequence(Engine currentEngine) {

        CommandHandler commandHandler = currentEngine.getCommandHandler();

        if(currentEngine.requiresPostLashupReset()){
            commandHandler.sendCommand(CommandHandler.CommandType.ENGINE_FEATURE_RESET);
            currentEngine.setRequiresPostLashupReset(false);
            mEngineManager.updateSavedEngine(currentEngine);
        }
        if(currentEngine.isMTHEngine() && currentEngine.getDirectionLock() != -1){
            commandHandler.sendCommand(CommandHandler.CommandType.DIRECTION_FORWARD);
            currentEngine.setDirectionForward(true);
            refreshUI();
        }

        commandHandler.sendCommand(CommandHandler.CommandType.STARTUP);
        currentEngine.setStarted(true);
        setStartupButtonState(true);
    }

    /**
     * Cancel does nothing; Refresh restarts the activity through refresh().
     */
    private void createRefreshDialog(){

        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.refresh, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    refresh();
                })
                .setMessage(R.string.error_on_start)
                .setTitle(R.string.request_failed)
                .show();
    }

    void toggleSound(boolean enabled){
        if(canSendCommand()){
            Engine currentEngine = mEngineManager.getCurrentEngine();
            if(currentEngine.isProtocastEnabled()){
                activity.displayProtocastDialog();
                soundToggle.setChecked(!enabled);
            } else {
                // Enabling resends engine and accent volume without a value; disabling sends both
                // with value 0.
                currentEngine.setSoundEnabled(enabled);
                if(enabled){
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.ENGINE_VOLUME);
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.ACCENT_VOLUME);
                } else {
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.ENGINE_VOLUME, null, 0);
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.ACCENT_VOLUME, null, 0);
                }
            }
        }
    }

    void bell(boolean enabled){
        if(canSendCommand()){
            Engine engine = mEngineManager.getCurrentEngine();
            if(engine.isProtocastEnabled()){
                activity.displayProtocastDialog();
                bellToggle.setChecked(!enabled);
            } else if(engine instanceof LionelEngine || (engine instanceof LionelLashUp)){
                if(enabled){
                    bellToggle.setChecked(false);
                    // Toggle on, send pulse
                    engine.getCommandHandler().sendCommand(CommandHandler.CommandType.BELL_SOUND_ENABLE);
                }
            } else {
                // Other engines latch: the stored bell state follows the toggle and enable or
                // disable is sent.
                engine.setBellEnabled(enabled);
                CommandHandler.CommandType command =
                        enabled ? CommandHandler.CommandType.BELL_SOUND_ENABLE : CommandHandler.CommandType.BELL_SOUND_DISABLE;
                engine.getCommandHandler().sendCommand(command);
            }
        }
    }

    /**
     * Returns true without acting when commands are blocked, and false with the protocast dialog.
     * Only down, up and cancel matter; up and cancel both mean release. Engines without
     * PlayWhistle sound the horn directly. Engines with it delay on and off by HORN_PLAYER_DELAY
     * so a double tap can cancel them: press at 0 ms (on due at 500), release at 100 (off due at
     * 600), press at 300, then release at 350 counts as a double tap and removes all three pending
     * horn runnables.
     */
    boolean horn(MotionEvent event){

        if(!canSendCommand()){
            return true;
        }

        Engine currentEngine = mEngineManager.getCurrentEngine();
        if(currentEngine.isProtocastEnabled()){
            activity.displayProtocastDialog();
            return false;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {

            boolean active = false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                active = true;
            }

            if (!currentEngine.hasCapability(EngineCapabilityEnumeration.PlayWhistle)) {
                playNormalHorn(active);
            } else if (active || !playableWhistleButtonUp(hornButton)) {
                mHornPlayerHandler.postDelayed(createHornPlayer(active), HORN_PLAYER_DELAY);
            } else {
                // If this was a double click ensure the horn player does not play.
                mHornPlayerHandler.removeCallbacksAndMessages(null);
            }
        }

        return true;
    }

    void toggleHeadlights(boolean enabled){
        if(canSendCommand()){
            if(mEngineManager.getCurrentEngine().isProtocastEnabled()){
                activity.displayProtocastDialog();
                headlightToggle.setChecked(!enabled);
            } else {
                mEngineManager.getCurrentEngine().setHeadlightsEnabled(enabled);
                mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(enabled ? CommandHandler.CommandType.HEADLIGHTS_ENABLE : CommandHandler.CommandType.HEADLIGHTS_DISABLE);
            }
        }
    }

    /**
     * Direction lock 0 allows both directions, 1 only forward and -1 only reverse; a blocked
     * direction is ignored. Any accepted change also sets speed to 0 on the model and the dial.
     */
    void toggleDirection(View view){
        if(canSendCommand()){
            Engine currentEngine = mEngineManager.getCurrentEngine();
            if(currentEngine.isProtocastEnabled()){
                activity.displayProtocastDialog();
                return;
            }
            int lockState = currentEngine.getDirectionLock();
            boolean unlocked = (lockState == 0);
            boolean forward = (view.getId() == R.id.forward_button);
            if (unlocked || (forward && lockState == 1) || (!forward && lockState == -1)) {
                CommandHandler.CommandType commandType = (forward) ?
                        CommandHandler.CommandType.DIRECTION_FORWARD : CommandHandler.CommandType.DIRECTION_REVERSE;
                currentEngine.getCommandHandler().sendCommand(commandType);
                currentEngine.setDirectionForward(forward);
                currentEngine.setSpeed(0);
                speedometer.setDisplaySpeed(0, true);
                forwardButton.setActivated(forward);
                reverseButton.setActivated(!forward);
                indicator.setImageResource((forward) ? R.drawable.image_enginecontrol_speedmarker_forward :
                        R.drawable.image_enginecontrol_speedmarker_reverse);
            }
        }
    }

    /**
     * Holding for 250 ms fires the emergency brake; releasing or cancelling earlier removes the
     * pending runnable. Returning true for the press is what makes the view receive the later up
     * or cancel.
     */
    public boolean emergencyBrakeTouch(View view, MotionEvent event){
        boolean handled = false;
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN){
            if (mPendingCheckForLongPress == null) {
                mPendingCheckForLongPress = new Runnable() {
                    @Override
                    public void run() {
                        activateEmergencyBrake();
                    }
                };
            }
            view.postDelayed(mPendingCheckForLongPress, 250);
            handled = true;  // tell the parent View we handled the action
        } else if((action == MotionEvent.ACTION_UP)
                || (action == MotionEvent.ACTION_CANCEL)){
            // cleanup if we knew about a long press
            if (mPendingCheckForLongPress != null) {
                view.removeCallbacks(mPendingCheckForLongPress);
            }
        }
        return handled;
    }

    /**
     * A hold of one second starts a latched bell. After that, a short tap stops it. A short tap
     * while the bell is off plays BELL_ONE_SHOT. A release after the long press has fired sends
     * nothing, because the pending runnable is null by then.
     */
    public boolean legacyBellTouch(View view, MotionEvent event){
        boolean handled = false;
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN){
            if (mPendingLegacyBellLongPress == null) {
                mPendingLegacyBellLongPress = new Runnable() {
                    @Override
                    public void run() {
                        // When the bell is already on, a long press only clears the pending
                        // runnable.
                        if(!legacyBell.isActivated()){
                            mEngineManager.getCurrentEngine().setBellEnabled(true);
                            // Legacy bell starts - long-press
                            legacyBell.setActivated(true);
                            mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.BELL_SOUND_ENABLE);
                        }
                        mPendingLegacyBellLongPress = null;
                    }
                };
            }
            // Posted on every press. After a long press has fired, the field is null and a new
            // runnable is built above.
            view.postDelayed(mPendingLegacyBellLongPress, 1000);
            handled = true;  // tell the parent View we handled the action
        } else if((action == MotionEvent.ACTION_UP)
                || (action == MotionEvent.ACTION_CANCEL)){
            // cleanup if we knew about a long press
            if (mPendingLegacyBellLongPress != null) {
                view.removeCallbacks(mPendingLegacyBellLongPress);
                if(legacyBell.isActivated()){
                    // Legacy bell stops after long-press
                    legacyBell.setActivated(false);
                    mEngineManager.getCurrentEngine().setBellEnabled(false);
                    mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.BELL_SOUND_DISABLE);
                } else {
                    // Plays ONE-SHOT legacy bell
                    mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.BELL_ONE_SHOT);
                }
            }
        }
        return handled;
    }

    /**
     * Captures on or off so the delayed runnable sends the state chosen at touch time.
     */
    private Runnable createHornPlayer(final boolean playIt) {
        return new Runnable() {
            @Override
            public void run() {
                playNormalHorn(playIt);
            }
        };
    }

    private void playNormalHorn(boolean active) {
        // The selected state shows the horn as pressed while it sounds.
        hornButton.setSelected(active);

        // Use traditional commands to enable/disable horn.
        CommandHandler.CommandType commandType =
                active ? CommandHandler.CommandType.HORN_SOUND_ENABLE : CommandHandler.CommandType.HORN_SOUND_DISABLE;
        mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(commandType);
    }

    /**
     * PROTOCAST_DISABLE needs a current engine and no update in progress. The fixed command string
     * is then sent on every non-null TIU connection whether or not an engine is selected. Every
     * non-null active engine is marked stopped at speed 0 in the model, and the dial drops to 0.
     */
    private void activateEmergencyBrake(){
        if(canSendCommand()){
            mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.PROTOCAST_DISABLE);
        }

        for(TIUConnection connection: mConnectionManager.getConnections()){
            if(connection != null) {
                connection.sendCommand("o0");
            }
        }

        if(mEngineManager.getActiveEngines() != null){
            for(Engine engine : mEngineManager.getActiveEngines()){
                if(engine != null){
                    engine.setStarted(false);
                    engine.setSpeed(0);
                }
            }
        }

        speedometer.setDisplaySpeed(0, true);
    }

    void frontCoupler(){
        if(canSendCommand()){
            if(mEngineManager.getCurrentEngine().isProtocastEnabled()){
                activity.displayProtocastDialog();
                return;
            }
            mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.FRONT_COUPLER);
        }
    }

    void rearCoupler(){
        if(canSendCommand()){
            if(mEngineManager.getCurrentEngine().isProtocastEnabled()){
                activity.displayProtocastDialog();
                return;
            }
            mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.REAR_COUPLER);
        }
    }

    void toggleSmoke(boolean enabled){
        if(canSendCommand()){
            if(mEngineManager.getCurrentEngine().isProtocastEnabled()){
                activity.displayProtocastDialog();
                smokeToggle.setChecked(!enabled);
            } else {
                mEngineManager.getCurrentEngine().setSmokeEnabled(enabled);
                mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(enabled ? CommandHandler.CommandType.SMOKE_ENABLE : CommandHandler.CommandType.SMOKE_DISABLE);
            }
        }
    }

    /**
     * Needs the STANDARD tier. When allowed and commands can be sent, the stored flag and the
     * command follow the toggle. When the tier is refused, a toggle turned on is set back off;
     * that second callback carries false and does nothing.
     */
    void protocast(boolean enabled){
        if(CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.STANDARD, activity)) {
            if (canSendCommand()) {
                mEngineManager.getCurrentEngine().setProtocastEnabled(enabled);
                mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(enabled ? CommandHandler.CommandType.PROTOCAST_ENABLE : CommandHandler.CommandType.PROTOCAST_DISABLE);
            }
        } else {
            // Revert to disabled
            if(enabled){
                protocastToggle.setChecked(false);
            }
        }
    }

    /**
     * Opens a non-cancellable dialog, so only its close button or onStop ends PFA. Each button
     * press picks a step by pfaStageCounter: 0 starts the engine if needed and sends PFA_ENABLE, 1
     * to 3 send PFA_ADVANCE, 4 sends PFA_ADVANCE plus SPEED_SCAN for lash-ups, and 5 or more send
     * nothing. The label then shows pfaStages at the new count while the index is in range.
     */
    void pfa(){
        if(canSendCommand()){
            Engine currentEngine = mEngineManager.getCurrentEngine();
            if(currentEngine.isProtocastEnabled()){
                activity.displayProtocastDialog();
                return;
            }
            View dialogContent = getActivity().getLayoutInflater().inflate(R.layout.pfa_dialog, null);
            pfaDialog = new AlertDialog.Builder(getActivity())
                    .setView(dialogContent)
                    .setCancelable(false)
                    .create();

            final String[] pfaStages = getResources().getStringArray(R.array.pfa_stages);
            // Close passes true, so PFA_DISABLE goes out if at least one stage was started.
            dialogContent.findViewById(R.id.pfa_dialog_close).setOnClickListener(view -> pfaClose(currentEngine, true));

            dialogContent.findViewById(R.id.pfa_dialog_button).setOnClickListener(view -> {
                // Looked up on the clicked view by its own id, which yields the button itself.
                TextView text = (TextView) view.findViewById(R.id.pfa_dialog_button);

                if(pfaStageCounter == 0){
                    if(!currentEngine.isStarted()){
                        // Start the engine if it isn't running yet.
                        startUp();
                    }
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.PFA_ENABLE);
                } else if(pfaStageCounter == 4) {
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.PFA_ADVANCE);
                    if(currentEngine instanceof LashUp){
                        currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.SPEED_SCAN);
                    }
                } else if(pfaStageCounter < 5){
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.PFA_ADVANCE);
                }
                pfaStageCounter++;
                // Past the end of pfaStages the label keeps its last text while the counter keeps
                // counting.
                if(pfaStageCounter < pfaStages.length){
                    text.setText(pfaStages[pfaStageCounter]);
                }
            });

            pfaDialog.show();
        }
    }

    private void pfaClose(Engine currentEngine, boolean sendDisable){
        // Dismisses first. PFA_DISABLE goes out only after PFA was enabled and when the caller
        // allows it; the counter is reset either way.
        pfaDialog.dismiss();
        if(pfaStageCounter > 0 && sendDisable){
            currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.PFA_DISABLE);
        }
        pfaStageCounter = 0;
    }

    void doppler(boolean enabled){
        if(canSendCommand()){
            if(mEngineManager.getCurrentEngine().isProtocastEnabled()){
                activity.displayProtocastDialog();
                dopplerToggle.setChecked(!enabled);
            } else {
                mEngineManager.getCurrentEngine().setDopplerEnabled(enabled);
                mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(enabled ? CommandHandler.CommandType.DOPPLER_ENABLE : CommandHandler.CommandType.DOPPLER_DISABLE);
            }
        }
    }

    /**
     * Needs the STANDARD tier. Press switches chuff to manual, then sends labor or drift by view
     * id 50 ms later, and returns true so the release arrives. Release or cancel sends
     * CHUFF_NORMAL, then restores manual mode when getProtoChuff() is 1, or speed-detect mode
     * otherwise. A press refused for protocast returns false, so its release is not delivered.
     */
    boolean labor_drift(View view, MotionEvent event){
        if(CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.STANDARD, activity)) {
            if (canSendCommand()) {
                Engine currentEngine = mEngineManager.getCurrentEngine();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (currentEngine.isProtocastEnabled()) {
                        activity.displayProtocastDialog();
                    } else {
                        currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.CHUFF_MODE_MANUAL);
                        if (view.getId() == R.id.button_labor) {
                            currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.CHUFF_LABOR, null, null, LABOR_DRIFT_COMMAND_DELAY);
                        } else {
                            currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.CHUFF_DRIFT, null, null, LABOR_DRIFT_COMMAND_DELAY);
                        }
                        view.setSelected(true);
                        return true;
                    }
                } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.CHUFF_NORMAL);
                    if (currentEngine.getProtoChuff() == 1) {
                        currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.CHUFF_MODE_MANUAL, null, null, LABOR_DRIFT_COMMAND_DELAY);
                    } else {
                        currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.CHUFF_MODE_SPEED_DETECT, null, null, LABOR_DRIFT_COMMAND_DELAY);
                    }
                    view.setSelected(false);
                }
            }
        }
        return false;
    }

    /**
     * Needs the STANDARD tier. Press starts a repeating task; release or cancel stops it. Lionel
     * non-Legacy engines send SPEED_BOOST or SPEED_BRAKE every 100 ms. Others change the dial by
     * accel/decel (Legacy uses a fixed amount) every 1000 ms, or every 200 ms for Legacy, doubled
     * once diff reaches 3. Example: accel 3 from 20 gives 23, 26, 29, then 35.
     */
    boolean boostOrBrakeTouched(View view, MotionEvent event){
        if (!CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.STANDARD, activity)) {
            return false;
        }
        // The protocast check runs only when commands can be sent; with no engine selected the
        // press still starts the task.
        if(canSendCommand()){
            if(mEngineManager.getCurrentEngine().isProtocastEnabled()){
                activity.displayProtocastDialog();
                return false;
            }
        }
        final boolean isBoost = (view.getId() == R.id.button_boost);
        final Engine currentEngine = mEngineManager.getCurrentEngine();
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            view.setSelected(true);

            // A task left from an earlier press is cancelled so two repeats never run together.
            if(mBoostOrBrakeTask != null){
                mBoostOrBrakeTask.cancel(true);
            }

            // Only boost auto-starts, and only for a stopped non-LionelEngine engine; brake never
            // starts the engine.
            if(isBoost && currentEngine != null && !(currentEngine instanceof LionelEngine) && !currentEngine.isStarted()){
                // Start up the engine.
                currentEngine.setStarted(true);
                setStartupButtonState(true);
            }
            startSpeed = (int) speedometer.getSpeed();

            // Both times are truncated to whole seconds, so diff counts second boundaries crossed
            // since the press.
            final long start = System.currentTimeMillis() / 1000;

            final boolean lionel;
            final boolean legacy;
            // Exactly one of lionel and legacy is true for a LionelInterface engine, and neither
            // for others. They choose between sending commands and moving the dial, and set the
            // repeat rate.
            if(mEngineManager.getCurrentEngine() instanceof LionelInterface){
                if(((LionelInterface) mEngineManager.getCurrentEngine()).getLionelEngineType() == LionelEngine.LionelType.LEGACY){
                    lionel = false;
                    legacy = true;
                } else {
                    lionel = true;
                    legacy = false;
                }
            } else {
                lionel = false;
                legacy = false;
            }
            Runnable mRepeatedEvent = () -> {
                if (lionel) {
                    mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(
                            isBoost ? CommandHandler.CommandType.SPEED_BOOST : CommandHandler.CommandType.SPEED_BRAKE);
                } else {
                    long now = System.currentTimeMillis() / 1000;
                    long diff = now - start;
                    if (currentEngine != null) {
                        if (isBoost) {
                            int acceleration = mEngineManager.getCurrentEngine().getAccel();
                            if (legacy) {
                                acceleration = (int) EngineConstants.LEGACY_BOOST_BRAKE_AMOUNT;
                            }
                            int speed;
                            if (diff < 3) {
                                speed = (int) speedometer.getSpeed() + acceleration;
                            } else {
                                // Boost more after 3 seconds
                                speed = (int) speedometer.getSpeed() + (acceleration * 2);
                            }
                            int finalSpeed = speed;
                            // The task runs on the scheduler thread, so the dial update is posted
                            // to the UI thread.
                            getActivity().runOnUiThread(() -> speedometer.setSpeed(finalSpeed, true));
                        } else {
                            int deceleration = currentEngine.getDecel();
                            if (legacy) {
                                deceleration = (int) EngineConstants.LEGACY_BOOST_BRAKE_AMOUNT;
                            }
                            int speed;
                            if (diff < 3) {
                                speed = (int) speedometer.getSpeed() - deceleration;
                            } else {
                                // Brake more after 3 seconds
                                speed = (int) speedometer.getSpeed() - (deceleration * 2);
                            }
                            int finalSpeed1 = speed;
                            getActivity().runOnUiThread(() -> speedometer.setSpeed(finalSpeed1, true));
                        }
                    }
                }
            };

            long repeatRate = 1000;
            if(legacy){
                repeatRate = LEGACY_WHISTLE_INTERVAL;
            } else if(lionel){
                repeatRate = 100;
            }

            // Initial delay 0, so the first step happens at once on press.
            mBoostOrBrakeTask = mBrakeBoostScheduler.scheduleAtFixedRate(mRepeatedEvent, 0, repeatRate, TimeUnit.MILLISECONDS);

            return true;
        } else if((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)){
            boostOrBrakeButtonReleased(view);
        }
        return false;
    }

    private void boostOrBrakeButtonReleased(View view){
        // Stops further steps. The task was set by the press that preceded this release.
        mBoostOrBrakeTask.cancel(true);
        final long thisTapTime = System.currentTimeMillis();
        // Two releases within 500 ms, e.g. at 1000 and 1400, stop the engine by setting speed 0.
        if(thisTapTime - mBoostBrakeTapTime < DOUBLE_TAP_THRESHOLD){
            speedometer.setSpeed(0, true);
        } else if(!(mEngineManager.getCurrentEngine() instanceof LionelEngine) || ((LionelInterface) mEngineManager.getCurrentEngine()).getLionelEngineType()== LionelEngine.LionelType.LEGACY){
            speedometer.setSpeed(startSpeed, true);
        }
        mBoostBrakeTapTime = thisTapTime;
        view.setSelected(false);
    }

    /**
     * Needs a current engine. Legacy engines get the polled whistle and all others the MTH stepped
     * whistle.
     */
    boolean playableWhistle(View view, MotionEvent event){
        if(mEngineManager.getCurrentEngine().isProtocastEnabled()){
            activity.displayProtocastDialog();
            return false;
        }
        Engine currentEngine = mEngineManager.getCurrentEngine();
        if(currentEngine instanceof LionelInterface
                && ((LionelInterface) currentEngine).getLionelEngineType() == LionelEngine.LionelType.LEGACY){
            return playableLegacy(view, event);
        }
        return playableMTH(view, event);
    }

    /**
     * Press stores the drag origin and blocks snap scrolling, and diesels start polling at once.
     * Move starts polling if needed and drags the handle. Up or outside stops polling, sends level
     * 0 and releases. The timer sends the level from the handle position every
     * LEGACY_WHISTLE_INTERVAL ms. Other actions are ignored.
     */
    public boolean playableLegacy(View v, MotionEvent event){
        Engine currentEngine = mEngineManager.getCurrentEngine();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                whistleInUse = true;
                whistleCycled = false;
                // A new press stops a slide-back still in progress, so the handle starts from
                // where the finger caught it.
                if(slideBackHandler != null){
                    slideBackHandler.removeCallbacksAndMessages(null);
                }
                initialTranslation = v.getTranslationY();
                SnapScrollView.setBlockScrolling(true);
                initialY = (int)event.getRawY();
                // Diesel horns start polling on press instead of on the first move.
                if(currentEngine.getEngineType() == EngineType.DIESEL && legacyWhistleTimer == null) {
                    legacyWhistleTimer = new LegacyWhistleTimer(v, currentEngine);
                    whistleFrame.postDelayed(legacyWhistleTimer, LEGACY_WHISTLE_INTERVAL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(slideBackHandler != null){
                    slideBackHandler.removeCallbacksAndMessages(null);
                }
                if(legacyWhistleTimer == null) {
                    legacyWhistleTimer = new LegacyWhistleTimer(v, currentEngine);
                    whistleFrame.postDelayed(legacyWhistleTimer, LEGACY_WHISTLE_INTERVAL);
                }
                legacyWhistleTimer.setEvent(event);

                // The handle follows the finger, held between the resting offset and the bottom of
                // the frame minus the handle height.
                float y = initialTranslation + event.getRawY() - initialY;
                if(y < whistleOffset){
                    y = whistleOffset;
                }
                y = y > whistleFrame.getHeight() - v.getHeight() ? whistleFrame.getHeight() - v.getHeight() : y;
                v.setTranslationY(y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Nulling the field stops polling at its next run, before level 0 is sent.
                legacyWhistleTimer = null;
                currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.PLAYABLE_WHISTLE_LEGACY, null, 0);
                if(!speedometerInUse){
                    SnapScrollView.setBlockScrolling(false);
                }
                releaseWhistle();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Press stores the drag origin. On the first move of a press, the playable whistle is cycled
     * off and on if enabled, then each move drags the handle and sends a level only when it
     * changes. Up checks for a double tap and then falls through to the release. Actions other
     * than down, move, up and outside are ignored.
     */
    public boolean playableMTH(View v, MotionEvent event){
        Engine currentEngine = mEngineManager.getCurrentEngine();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                whistleInUse = true;
                whistleCycled = false;
                if(slideBackHandler != null){
                    slideBackHandler.removeCallbacksAndMessages(null);
                }
                initialTranslation = v.getTranslationY();
                SnapScrollView.setBlockScrolling(true);
                initialY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(!whistleCycled){
                    if(currentEngine.hasCapability(EngineCapabilityEnumeration.PlayWhistle) && currentEngine.isPlayableWhistleEnabled()){
                        // Toggle playable whistle off and then on, to send each of the proper commands
                        currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.DISABLE_PLAYABLE_WHISTLE);
                        currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.ENABLE_PLAYABLE_WHISTLE);
                        whistleCycled = true;
                    }
                }
                if(slideBackHandler != null){
                    slideBackHandler.removeCallbacksAndMessages(null);
                }
                float y = initialTranslation + event.getRawY() - initialY;
                if(y < whistleOffset){
                    y = whistleOffset;
                }
                y = y > whistleFrame.getHeight() - v.getHeight() ? whistleFrame.getHeight() - v.getHeight() : y;
                v.setTranslationY(y);
                // Passes the pull distance and its full-scale value, so the ratio is 0 at rest and
                // 1 when the translation reaches 0.
                calculatePlayableWhistleCommand(v.getTranslationY() - whistleOffset, -whistleOffset);
                break;
            case MotionEvent.ACTION_UP:
                playableWhistleButtonUp(v);
                // Fall through to release the whistle at the proper time.
            case MotionEvent.ACTION_OUTSIDE:
                if(!speedometerInUse){
                    SnapScrollView.setBlockScrolling(false);
                }
                releaseWhistle();
            default:
                break;
        }

        return true;
    }

    /**
     * Only for engines with PlayWhistle. Two releases within 500 ms toggle playable-whistle mode,
     * send the matching command and redraw the whistle or horn controls. The time is stored on
     * every release, so taps at 0, 300 and 600 ms toggle twice.
     */
    private boolean playableWhistleButtonUp(View view){
        boolean handled = false;
        Engine currentEngine = mEngineManager.getCurrentEngine();
        if(currentEngine.hasCapability(EngineCapabilityEnumeration.PlayWhistle)){
            final long thisTapTime = System.currentTimeMillis();
            if(thisTapTime - mPlayableWhistleTapTime < DOUBLE_TAP_THRESHOLD){
                boolean enabled = currentEngine.isPlayableWhistleEnabled();
                enabled = !enabled;
                CommandHandler.CommandType commandType =
                        enabled ? CommandHandler.CommandType.ENABLE_PLAYABLE_WHISTLE : CommandHandler.CommandType.DISABLE_PLAYABLE_WHISTLE;
                currentEngine.setPlayableWhistleEnabled(enabled);
                currentEngine.getCommandHandler().sendCommand(commandType);

                // Update the display for the newly selected whistle
                setupWhistleAndHornDisplay();
                handled = true;
            }
            mPlayableWhistleTapTime = thisTapTime;
        }

        return handled;
    }

    private void setStartupButtonState(boolean enabled) {
        startToggle.setActivated(enabled);
        if (enabled) {
            startToggle.setText(R.string.shut_down);
        } else{
            startToggle.setText(R.string.start_up);
        }
    }

    /**
     * ratio is the pull as a fraction of full scale. With a playable whistle (judged on the head
     * engine for a lash-up), below 0.33 sends one third, below 0.66 two thirds, 0.66 and up full,
     * and exactly 0 idle. Otherwise above 0.01 means horn on. lastCommand keeps each level from
     * repeating: moving from 0.40 to 0.50 sends nothing new.
     */
    public void calculatePlayableWhistleCommand(float yTranslation, float orig){
        float ratio = yTranslation / orig;
        if(canSendCommand()){
            Engine currentEngine = mEngineManager.getCurrentEngine();
            boolean whistleEnabled = currentEngine.hasCapability(EngineCapabilityEnumeration.PlayWhistle) && currentEngine.isPlayableWhistleEnabled();
            if(currentEngine.isLashUp()){
                Engine headEngine = getHeadEngineOfLashUp((LashUp) currentEngine);
                whistleEnabled = headEngine.hasCapability(EngineCapabilityEnumeration.PlayWhistle) && headEngine.isPlayableWhistleEnabled();
            }
            if(whistleEnabled){
                if(ratio > 0 && ratio < 0.33f && lastCommand != 1){
                    lastCommand = 1;
                    // Commands go to the current engine or lash-up even when the head engine
                    // decided the mode.
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.PLAYABLE_WHISTLE_ONE_THIRD);
                } else if(ratio >= 0.33f && ratio < 0.66f && lastCommand != 2){
                    lastCommand = 2;
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.PLAYABLE_WHISTLE_TWO_THIRDS);
                } else if(ratio >= 0.66f && lastCommand != 3){
                    lastCommand = 3;
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.PLAYABLE_WHISTLE_FULL);
                } else if(ratio == 0 && lastCommand != 0){
                    lastCommand = 0;
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.PLAYABLE_WHISTLE_IDLE);
                }
            } else {
                if(ratio > 0.01f && lastCommand != 1){
                    lastCommand = 1;
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.HORN_SOUND_ENABLE);
                } else if(ratio <= 0.01f && lastCommand != 0){
                    lastCommand = 0;
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.HORN_SOUND_DISABLE);
                }
            }
        }
    }

    /**
     * Clears whistleInUse, sends idle or horn off only if a level was active, and starts sliding
     * the handle back. The handle is looked up in the activity by id rather than passed in.
     */
    public void releaseWhistle(){
        whistleInUse = false;
        if(canSendCommand()){
            if(lastCommand != 0){
                lastCommand = 0;
                Engine currentEngine = mEngineManager.getCurrentEngine();
                boolean whistleEnabled = currentEngine.hasCapability(EngineCapabilityEnumeration.PlayWhistle) && currentEngine.isPlayableWhistleEnabled();
                if(currentEngine.isLashUp()){
                    Engine headEngine = getHeadEngineOfLashUp((LashUp) currentEngine);
                    whistleEnabled = headEngine.hasCapability(EngineCapabilityEnumeration.PlayWhistle) && headEngine.isPlayableWhistleEnabled();
                }

                if(whistleEnabled){
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.PLAYABLE_WHISTLE_IDLE);
                } else {
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.HORN_SOUND_DISABLE);
                }
            }
        }
        slideBackHandler = new Handler();
        slideBackHandler.post(new SlideBackRunnable(getActivity().findViewById(R.id.playable_whistle)));
    }

    /**
     * Moves the handle up by velocity every 10 ms, with velocity growing by 4 each step (5, 9, 13
     * and so on). From 100 px below rest, the handle passes rest on the seventh step after 119 px
     * and is snapped back to rest.
     */
    class SlideBackRunnable implements Runnable{
        View v;
        public SlideBackRunnable(View v){
            this.v = v;
        }
        float accelRate = 4.0f;
        float velocity = 5.0f;
        @Override
        public void run() {
            v.setTranslationY(v.getTranslationY() - velocity);
            velocity += accelRate;

            if(v.getTranslationY() > whistleOffset){
                // Reposts itself through the current slideBackHandler while the handle is still
                // below rest.
                slideBackHandler.postDelayed(this, 10);
            } else {
                // The last step usually overshoots, so the handle is set exactly to rest.
                if(v.getTranslationY() < whistleOffset){
                    v.setTranslationY(whistleOffset);
                }
                slideBackHandler.removeCallbacksAndMessages(this);
            }
        }
    }

    /**
     * Polling runnable for Legacy whistles. It keeps reposting through whistleFrame while the
     * fragment's legacyWhistleTimer field is non-null.
     */
    class LegacyWhistleTimer implements Runnable{
        View view;
        Engine engine;
        MotionEvent ev;
        public LegacyWhistleTimer(View view, Engine engine){
            this.engine = engine;
            this.view = view;
        }

        public void setEvent(MotionEvent ev){
            this.ev = ev;
        }

        @Override
        public void run(){
            if(legacyWhistleTimer != null) {
                float translationY = view.getTranslationY() - whistleOffset;
                int level = 15;
                float offset = -whistleOffset;
                // Level from 1 to about 15 from the pull fraction, never below 1. With
                // whistleOffset at -60 px and the handle at -30, the fraction is 30/60 and the
                // level round(7.5)=8.
                int whistleValue = Math.max(1, Math.round((translationY / offset) * level));
                engine.getCommandHandler().sendCommand(
                        CommandHandler.CommandType.PLAYABLE_WHISTLE_LEGACY, null, whistleValue);
                whistleFrame.postDelayed(legacyWhistleTimer, LEGACY_WHISTLE_INTERVAL);
            }
        }
    }

    /**
     * Saves the current engine, drops every TIU connection, opens a new EngineControlActivity and
     * finishes this one, so the screen rebuilds from scratch.
     */
    void refresh(){
        activity.saveCurrentEngineToDB();
        mConnectionManager.disconnect();
        startActivity(new Intent(activity, EngineControlActivity.class));
        activity.finish();
    }

    /**
     * Lets other code block or allow commands, for example while it changes widget state.
     */
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * The head engine is looked up among saved engines by its Lionel address for Lionel lash-ups,
     * or by network address for others.
     */
    private Engine getHeadEngineOfLashUp(LashUp lashUp){
        if(lashUp instanceof LionelLashUp){
            return mEngineManager.getSavedEngineWithLionelAddress(lashUp.getHeadEngineAddress());
        }
        return mEngineManager.getSavedEngineWithInetAddress(lashUp.getHeadEngineAddress());
    }

    /**
     * True only for a LionelEngine of Legacy type; a Lionel lash-up never counts here, even though
     * playableWhistle tests LionelInterface.
     */
    private boolean engineIsLegacy(){
        Engine currentEngine = mEngineManager.getCurrentEngine();
        return (currentEngine instanceof LionelEngine) &&
                (((LionelInterface) currentEngine).getLionelEngineType() == LionelEngine.LionelType.LEGACY);
    }
}
