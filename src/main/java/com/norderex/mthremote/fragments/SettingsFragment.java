/*
 * Builds the per-engine settings screen. onCreateView binds every control and attaches its
 * listeners. refreshUI runs on each resume and after a feature reset: it copies the current
 * engine's values into the controls and shows or hides sections by system type and engine class.
 * Each listener writes a change into the engine from EngineManager.getCurrentEngine() and sends
 * the matching CommandHandler command. While refreshUI fills the controls, the updating flag and a
 * temporary null current engine make canSendCommand false, so those programmatic changes send
 * nothing. The rename and address dialogs report back through onActivityResult, which picks one of
 * two ActivityResultCallback fields by request code.
 */
package com.norderex.mthremote.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.norderex.mthremote.EngineControlActivity;
import com.norderex.mthremote.EngineListActivity;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.databinding.FragmentSettingsBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.EngineCapabilityHelper;
import com.norderex.mthremote.helpers.SettingsHelper;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapability;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;
import com.norderex.mthremote.model.EngineConstants;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.LionelInterface;
import com.norderex.mthremote.model.LionelLashUp;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.views.RefreshableComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Meets RefreshableComponent through refreshUI, which is also called from onResume and after a
 * confirmed feature reset.
 */
public class SettingsFragment extends Fragment implements RefreshableComponent {

    /**
     * Request code given to RenameSoundDialog as its target-fragment code; onActivityResult sends
     * this code to editSoundActivityResult and sends every other code to
     * lionelAddressActivityResult.
     */
    private static final int REQUEST_CODE_EDIT_SOUND = 1;
    /**
     * Request code given to ChangeLionelAddressDialog; onActivityResult matches only
     * REQUEST_CODE_EDIT_SOUND exactly, so this value reaches the address callback by being any
     * other value.
     */
    private static final int REQUEST_CODE_LIONEL_ADDRESS = 2;

    EditText nameEditText;

    Button editNameButton;
    Button nameCancelButton;
    SwitchCompat clickBox;

    SwitchCompat chatterBox;
    SwitchCompat brakeBox;
    Button saveAddressButton;

    Button cancelAddressButton;
    NumberPicker addressPicker;

    ScrollView parent;
    SeekBar chuffBar;
    SeekBar bellVolumeBar;

    SeekBar hornVolumeBar;
    SeekBar engineVolumeBar;
    SeekBar accentVolumeBar;
    SwitchCompat protoChuff;
    SwitchCompat autoCouplerBox;
    TextView chuffText;

    TextView accentVolumeText;
    TextView bellVolumeText;
    TextView hornVolumeText;
    TextView engineVolumeText;
    TextView dopplerStatusText;

    /**
     * When true, canSendCommand returns false and listeners only update labels. onCreateView sets
     * it before any values are loaded, and refreshUI clears it at its end. refreshUI never sets it
     * back to true, so later refreshes depend on the null current engine for the same guard.
     */
    private boolean updating;

    // title view of Speed section
    TextView speedHeader;
    TextView addressHeader;
    TextView editNameHeader;

    // speed
    View speedBarCover;
    TextView maxSpeedText;

    TextView decelRateText;

    TextView accelRateText;
    SeekBar maxSpeedBar;
    SeekBar accelRateBar;
    SeekBar decelRateBar;

    // direction lock
    RadioGroup directionLockGroup;
    View directionLockSection;

    // control mode
    View controlModeSection;
    RadioGroup controlGroup;

    // acceleration
    View accelerationSection;
    RadioGroup momentumGroup;
    View laborBiasRow;
    SeekBar laborBias;
    TextView laborBiasText;

    // lionel speed control mode
    View tmccSpeedControlSection;
    RadioGroup speedStepGroup;

    // smoke
    RadioGroup smokeGroup;
    View smokeSection;

    // whistle/steam
    TextView hornVolumeLabel;
    TextView whistleVolumeLabel;
    SwitchCompat whistleBox;
    SwitchCompat whistleSteamBox;
    TextView whistleHeader;
    View whistleSection;
    LinearLayout chuffRateLayout;

    // engine type
    RadioGroup mEngineTypeGroup;
    RadioButton mSteamTurbine;
    View mEngineTypeSection;
    /**
     * Shown only when the current engine is a LionelInterface of type LEGACY; refreshUI hides it
     * first on every pass.
     */
    View legacySoftkeyRow;

    // engine reset
    TextView engineResetHeader;
    Button engineFeatureResetButton;
    Button engineFactoryResetButton;

    // tool
    private EngineControlActivity activity;
    private EngineManager mEngineManager;
    /**
     * Kept so that onStop can dismiss an open Doppler list instead of leaving it over a stopped
     * fragment.
     */
    private AlertDialog dopplerDialog;

    // edit softkey
    private boolean mDidUpdateCustomSound = false;

    // edit legacy softkeys
    private boolean mDidChangeLegacySoftkeys = false;

    // engine sections ---
    View engineSection;
    TextView engineSectionHeader;
    View lionelSection;
    View soundsSection;
    /**
     * Hidden for LionelLashUp engines, so a lash-up never reaches editAddress through this row.
     */
    View addressChangeRow;
    // ---

    View mUpgradeCover;
    /**
     * Shown only in all-engines mode; its click listener makes it take taps meant for the controls
     * underneath.
     */
    View mAllEnginesCover;

    protected FragmentSettingsBinding binding;

    /**
     * Handles the rename dialog's result, which onActivityResult hands on.
     */
    protected ActivityResultCallback<ActivityResult> editSoundActivityResult =
            (result) -> {
        // Only a RESULT_OK result that carries data, a bit of 0 or more and a non-empty name
        // changes anything; cancel, a missing bit (-1) or a blank name leave the engine alone.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (null != result.getData()) {
                int bit = result.getData().getIntExtra("RenameSoundDialog.soundBit", -1);
                String name = result.getData().getStringExtra("RenameSoundDialog.resultName");
                if (bit >= 0 && !TextUtils.isEmpty(name)) {
                    // Stores the name by the capability's bit, the same key
                    // showSoftkeyRenamingList uses to look up custom names. It publishes
                    // ENGINE_CUSTOM_SOUND_CHANGED at once, but the engine is saved only when the
                    // list is closed with Done.
                    mEngineManager.getCurrentEngine().setCustomSoundName(bit, name);
                    MainApplication.getEngineEventManager()
                            .publishEvent(EngineStatusEvent.ENGINE_CUSTOM_SOUND_CHANGED);

                    // Tells doneEditingCustomSounds that a save is due; the flag stays set while
                    // the list is rebuilt below, because only editSoftkeysClick clears it.
                    mDidUpdateCustomSound = true;
                }
            }
        }
        // Reopens the softkey list after any result, including cancel, so the user goes back to
        // the list after each rename and leaves only through Done.
        showSoftkeyRenamingList();
    };

    protected ActivityResultCallback<ActivityResult> lionelAddressActivityResult =
            result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (null != result.getData()) {
                // Defaults to -1 when the extra is missing; changeLionelAddress rejects anything
                // below 1 and shows the invalid-address message, so a missing value never reaches
                // the engine.
                int address = result.getData().getIntExtra("ChangeLionelAddressDialog.resultAddress", -1);
                changeLionelAddress(address);
            }
        }
    };

    /**
     * RenameSoundDialog and ChangeLionelAddressDialog answer their target fragment here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        (requestCode == REQUEST_CODE_EDIT_SOUND ? editSoundActivityResult : lionelAddressActivityResult)
                .onActivityResult(new ActivityResult(resultCode, data));
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay, and setup goes in the lifecycle methods.
     */
    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        SettingsFragment f = new SettingsFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the host to be an EngineControlActivity; listeners use this field to show
        // the Protocast dialog.
        activity = (EngineControlActivity) getActivity();
        // Shared manager that supplies the current engine. refreshUI briefly sets its current
        // engine to null, which every listener's guard relies on.
        mEngineManager = MainApplication.getEngineManager();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a Doppler list left open when the fragment stops; the field holds the last list
        // shown by dopplerMenu.
        if (dopplerDialog != null) {
            dopplerDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all controls from the current engine each time the screen returns, because the
        // engine may have changed while the fragment was paused.
        refreshUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view field below is assigned here, so no field can be used before onCreateView has
        // run.
        binding = FragmentSettingsBinding.inflate(inflater, container, false);

        parent = binding.parent;

        mUpgradeCover = binding.settingsUpgradeCover;
        mAllEnginesCover = binding.allEnginesCover;

        engineSection = binding.engineSection;
        engineSectionHeader = binding.engineSectionHeader;

        nameCancelButton = binding.buttonCancelName;
        nameEditText = binding.nameEditText;
        editNameButton = binding.buttonEditName;
        editNameHeader = binding.editNameHeader;

        saveAddressButton = binding.saveAddress;
        cancelAddressButton = binding.buttonCancelAddress;
        addressPicker = binding.addressPicker;
        addressHeader = binding.addressHeader;

        mEngineTypeSection = binding.engineTypeSection;
        mEngineTypeGroup = binding.engineTypeGroup;
        mSteamTurbine = binding.steamTurbine;

        addressChangeRow = binding.addressChangeRow;

        soundsSection = binding.soundsSection;
        engineVolumeBar = binding.engineVolumeBar;
        hornVolumeBar = binding.hornVolumeBar;
        hornVolumeLabel = binding.hornVolumeLabel;
        whistleVolumeLabel = binding.whistleVolumeLabel;
        bellVolumeBar = binding.bellVolumeBar;
        accentVolumeBar = binding.accentVolumeBar;
        chuffBar = binding.chuffBar;
        brakeBox = binding.brakeBox;
        clickBox = binding.clickBox;
        chatterBox = binding.chatterBox;
        autoCouplerBox = binding.autoCouplerBox;
        protoChuff = binding.protochuff;
        chuffText = binding.chuffText;
        chuffRateLayout = binding.chuffRateLayout;
        accentVolumeText = binding.accentVolumeText;
        bellVolumeText = binding.bellVolumeText;
        hornVolumeText = binding.hornVolumeText;
        engineVolumeText = binding.engineVolumeText;
        dopplerStatusText = binding.settingsDopplerStatus;

        speedHeader = binding.settingsSpeedHeader;
        controlModeSection = binding.controlModeSection;
        maxSpeedText = binding.maxSpeedText;
        decelRateText = binding.decelText;
        accelRateText = binding.accelText;
        maxSpeedBar = binding.maxSpeedBar;
        accelRateBar = binding.accelBar;
        decelRateBar = binding.decelBar;
        directionLockSection = binding.directionLockSection;
        directionLockGroup = binding.directonLockGroup;
        controlGroup = binding.controlGroup;
        accelerationSection = binding.accelerationSection;
        momentumGroup = binding.momentumGroup;
        speedStepGroup = binding.speedStepGroup;
        speedBarCover = binding.speedBarCover;
        laborBiasRow = binding.laborBiasRow;
        laborBias = binding.laborBias;
        laborBiasText = binding.laborBiasText;

        lionelSection = binding.lionelSection;

        smokeGroup = binding.smokeGroup;
        smokeSection = binding.smokeSection;

        whistleSection = binding.whistleSection;
        whistleHeader = binding.whistleHeader;
        whistleBox = binding.playableWhistleBox;
        whistleSteamBox = binding.whistleSteamBox;

        engineResetHeader = binding.engineResetHeader;
        engineFeatureResetButton = binding.engineFeaturesReset;

        engineFactoryResetButton = binding.engineFactoryReset;

        legacySoftkeyRow = binding.legacySoftkeyRow;
        tmccSpeedControlSection = binding.tmccSpeedControlSection;

        // Set before the listeners are attached, so nothing is sent until the first refreshUI has
        // loaded real values and cleared the flag.
        updating = true;

        // Attaches the seek bar, radio group and chuff listeners. Attaching them does not fire
        // them; their values are set later by refreshUI.
        setUpSeekBars();
        setUpRadioGroups();
        setUpChuff();

        // Taps on the reset buttons under the cover trigger the resets; other taps show the
        // upgrade modal.
        mUpgradeCover.setOnTouchListener((v, event) -> {
            // Returning false lets the touch fall through the cover to the max speed slider, which
            // stays usable at the free tier.
            if (CommonUtils.isMotionEventInsideView(event, maxSpeedBar)) {
                return false; // Let the max speed slider receive the touch
            }

            // Acts only on ACTION_UP, so a single tap starts one reset dialog or one upgrade
            // prompt rather than one per touch event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (CommonUtils.isMotionEventInsideView(event, engineFeatureResetButton)) {
                    engineFeaturesReset();
                } else if (CommonUtils.isMotionEventInsideView(event, engineFactoryResetButton)) {
                    engineFactoryReset();
                } else {
                    CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.STANDARD,
                            activity);
                }
            }
            // Takes all other events, including down and move, so no covered control gets them.
            return true;
        });

        binding.speedBarCover.setOnClickListener(v -> maxSpeedClick());
        binding.playableWhistleBox.setOnCheckedChangeListener((buttonView, isChecked) -> playableWhistleBoxChange(isChecked));
        binding.whistleSteamBox.setOnCheckedChangeListener((buttonView, isChecked) -> whistleSteamBoxChange(isChecked));
        binding.brakeBox.setOnCheckedChangeListener((buttonView, isChecked) -> brakeBoxChange(isChecked));
        binding.chatterBox.setOnCheckedChangeListener((buttonView, isChecked) -> chatterBoxChanged(isChecked));
        binding.clickBox.setOnCheckedChangeListener((buttonView, isChecked) -> clickBoxChanged(isChecked));
        binding.autoCouplerBox.setOnCheckedChangeListener((buttonView, isChecked) -> autoCouplerBoxChanged(isChecked));
        binding.protochuff.setOnCheckedChangeListener((buttonView, isChecked) -> setProtoChuff(isChecked));
        // allEnginesCoverClick does nothing; setting a click listener makes the cover clickable,
        // so in all-engines mode it takes taps and the settings underneath can't be changed.
        binding.allEnginesCover.setOnClickListener(v -> allEnginesCoverClick());
        binding.buttonEditName.setOnClickListener(v -> editName());
        binding.editSoftkeyNames.setOnClickListener(v -> editSoftkeysClick());
        binding.editLegacySoftkeys.setOnClickListener(v -> editLegacySoftkeysClick());
        binding.buttonCancelName.setOnClickListener(v -> cancelName());
        binding.saveAddress.setOnClickListener(v -> editAddress());
        binding.buttonCancelAddress.setOnClickListener(v -> cancelAddress());
        binding.engineFactoryReset.setOnClickListener(v -> engineFactoryReset());
        binding.engineFeaturesReset.setOnClickListener(v -> engineFeaturesReset());
        binding.buttonDopplerMneu.setOnClickListener(v -> dopplerMenu());

        return binding.getRoot();
    }

    @Override
    public void refreshUI() {
        // On the explorer system type, most sections are hidden and only the max speed bar is
        // refreshed.
        boolean isExplorer = DcsSystemType.explorerIsSelectedSystemType();
        boolean engineSelected = engineSelected();

        // Apply the display rules for the current engine's type
        CommonUtils.applyEngineTypeDisplayRules(getView(), mEngineManager.getCurrentEngine());

        // Only show the cover view if the user can't access non-free features and isn't on Explorer.
        boolean upgradeOverlay = CommonUtils.canAccessNonFreeFeature(ProductTier.STANDARD) || isExplorer;
        // INVISIBLE hides the cover while keeping its place in the layout. The cover is shown only
        // when the STANDARD tier is not available and the system is not explorer.
        mUpgradeCover.setVisibility(upgradeOverlay ? View.INVISIBLE : View.VISIBLE);

        // Only show the cover view if the user is in all-engines mode.
        mAllEnginesCover.setVisibility(mEngineManager.isAllEnginesMode() ? View.VISIBLE : View.GONE);

        // Enables or disables every view in the scroll view in one pass. With no current engine,
        // all controls are greyed out.
        setEnabledStatusAll(parent, engineSelected);

        // Closes any half-done address or name edit: the buttons go back to "Edit" and the pickers
        // and text fields are hidden. editName and editAddress use that label to tell which step
        // they are on.
        addressPicker.setVisibility(View.GONE);
        saveAddressButton.setText(R.string.settings_edit);
        cancelAddressButton.setVisibility(View.GONE);

        nameEditText.setVisibility(View.GONE);
        editNameButton.setText(R.string.settings_edit);
        nameCancelButton.setVisibility(View.GONE);

        speedHeader.setText(isExplorer
                ? R.string.settings_explorer_header
                : R.string.settings_speed_header);

        // Hides these views on explorer and shows them otherwise. This runs before the
        // engine-specific rules below, so the later GONE calls (smoke, address row) override this
        // VISIBLE.
        View[] viewsToBeHidden = getExplorerHiddenViews();

        for (View view : viewsToBeHidden) {
            view.setVisibility(isExplorer ? View.GONE : View.VISIBLE);
        }

        if (isExplorer) {
            // The current engine may be null here; refreshMaxSpeedUI does nothing for null.
            refreshMaxSpeedUI(mEngineManager.getCurrentEngine());
        } else if (engineSelected) {
            Engine engine = mEngineManager.getCurrentEngine();

            // The playable-whistle switch and header are shown only for an engine with PlayWhistle
            // that is not a LionelInterface.
            if (engine.hasCapability(EngineCapabilityEnumeration.PlayWhistle) && !LionelInterface.class
                    .isInstance(engine)) {
                whistleBox.setVisibility(View.VISIBLE);
                whistleHeader.setVisibility(View.VISIBLE);
            } else {
                whistleBox.setVisibility(View.GONE);
                whistleHeader.setVisibility(View.GONE);
            }

            // The smoke-whistle switch needs SmokeWhistle. When it is hidden, the header follows
            // the whistle switch, so the header disappears only when both switches are hidden.
            if (engine.hasCapability(EngineCapabilityEnumeration.SmokeWhistle)) {
                whistleSteamBox.setVisibility(View.VISIBLE);
                whistleHeader.setVisibility(View.VISIBLE);
            } else {
                whistleSteamBox.setVisibility(View.GONE);
                whistleHeader.setVisibility(whistleBox.getVisibility());
            }

            // Clear the current engine so that updating the controls doesn't trigger commands
            Engine currentEngine = mEngineManager.getCurrentEngine();
            // With no current engine, canSendCommand is false and the momentum, speed-step and
            // engine-type listeners see no engine. Each setProgress, setChecked and check call
            // below then changes only the view and sends no command.
            mEngineManager.setCurrentEngine(null);

            // Rebuilds the free-address list each refresh, because saved or on-track engines may
            // have changed.
            setUpNumberPicker();
            autoCouplerBox.setChecked(MainApplication.getSettingsHelper()
                    .autoCouplerSlackEnabled());

            int accelRate = currentEngine.getAccel();
            accelRateText.setText("" + accelRate);
            accelRateBar.setProgress(accelRate);

            int decelRate = currentEngine.getDecel();
            decelRateText.setText("" + decelRate);
            decelRateBar.setProgress(decelRate);

            engineVolumeBar.setProgress(currentEngine.getEngineVolume());
            engineVolumeText.setText("" + currentEngine.getEngineVolume());

            chuffText.setText("" + currentEngine.getChuff());
            chuffBar.setProgress(currentEngine.getChuff());

            hornVolumeBar.setProgress(currentEngine.getHornVolume());
            hornVolumeText.setText("" + currentEngine.getHornVolume());
            bellVolumeBar.setProgress(currentEngine.getBellVolume());
            bellVolumeText.setText("" + currentEngine.getBellVolume());
            accentVolumeBar.setProgress(currentEngine.getAccentVolume());
            accentVolumeText.setText("" + currentEngine.getAccentVolume());

            refreshMaxSpeedUI(currentEngine);

            brakeBox.setChecked(currentEngine.getBrake());

            whistleBox.setChecked(currentEngine.isPlayableWhistleEnabled());
            whistleSteamBox.setChecked(currentEngine.isSmokeWhistleEnabled());

            clickBox.setChecked(currentEngine.getClicketyClack());
            chatterBox.setChecked(currentEngine.getCabChatter());

            // Shows the stored address minus one. For example, an engine stored at 5 appears as
            // '4', matching the one-lower numbers in the address picker.
            addressHeader
                    .setText(getString(R.string.settings_address) + " '" + (currentEngine.getAddress() - 1) + "'");

            editNameHeader
                    .setText(getString(R.string.settings_name_header) + " '" + currentEngine.getName() + "'");

            // The two ProtoChuff values are reversed on the switch: 1 unchecks it (manual), and
            // any other value checks it (speed detect). setProtoChuff writes the same mapping
            // back.
            if (currentEngine.getProtoChuff() == 1) {
                protoChuff.setChecked(false);
            } else {
                protoChuff.setChecked(true);
            }

            // Control mode 1 is legacy, 2 is conventional, and any other value shows command mode;
            // the listener stores command mode as 0.
            switch (currentEngine.getControlMode()) {
            case 1:
                controlGroup.check(R.id.legacy_mode);
                break;
            case 2:
                controlGroup.check(R.id.conventional_mode);
                break;
            default:
                controlGroup.check(R.id.command_mode);
                break;
            }

            // Direction lock 1 is forward and -1 is reverse; any other value shows unlocked, which
            // the listener stores as 0.
            switch (currentEngine.getDirectionLock()) {
            case 1:
                directionLockGroup.check(R.id.direction_forward);
                break;
            case -1:
                directionLockGroup.check(R.id.direction_reverse);
                break;
            default:
                directionLockGroup.check(R.id.direction_unlocked);
                break;
            }

            // Smoke level 1 is medium and 2 is high; any other value, including the 0 the listener
            // stores for low, shows low.
            switch (currentEngine.getSmoke()) {
            case 1:
                smokeGroup.check(R.id.smoke_medium);
                break;
            case 2:
                smokeGroup.check(R.id.smoke_high);
                break;
            default:
                smokeGroup.check(R.id.smoke_low);
                break;
            }

            // Only these three types are matched; any other type leaves whichever button was
            // checked before.
            switch (currentEngine.getEngineType()) {
            case DIESEL:
                mEngineTypeGroup.check(R.id.diesel);
                break;
            case STEAM:
                mEngineTypeGroup.check(R.id.steam);
                break;
            case STEAM_TURBINE:
                mEngineTypeGroup.check(R.id.steam_turbine);
                break;
            }

            // Resets rows that only some engines use before the LionelInterface rules run. The
            // same views are reused for every engine, so settings from the last engine would
            // otherwise remain visible.
            legacySoftkeyRow.setVisibility(View.GONE);
            laborBiasRow.setVisibility(View.GONE);

            smokeSection.setVisibility(View.VISIBLE);
            mSteamTurbine.setVisibility(View.VISIBLE);
            addressChangeRow.setVisibility(View.VISIBLE);

            // If it's a Lionel engine we make tweaks...
            if (currentEngine instanceof LionelInterface) {
                LionelInterface lionelEngine = (LionelInterface) currentEngine;

                if (lionelEngine instanceof LionelLashUp) {
                    addressChangeRow.setVisibility(View.GONE);
                }

                // Lionel doesn't support steam turbine
                mSteamTurbine.setVisibility(View.GONE);

                // For LEGACY engines, the labor bias row shows the stored value. setProgress fires
                // the bar's listener, but the null current engine stops it from sending.
                if (lionelEngine.getLionelEngineType() == LionelEngine.LionelType.LEGACY) {
                    legacySoftkeyRow.setVisibility(View.VISIBLE);
                    laborBiasRow.setVisibility(View.VISIBLE);

                    laborBiasText.setText("" + lionelEngine.getLaborBias());
                    laborBias.setProgress(lionelEngine.getLaborBias());

                    // legacy engines don't use the TMCC speed control section
                    tmccSpeedControlSection.setVisibility(View.GONE);
                } else {
                    smokeSection.setVisibility(View.GONE);
                    tmccSpeedControlSection.setVisibility(View.VISIBLE);

                    // No default case, so an unmatched mode leaves the previous speed-step button
                    // checked.
                    switch (lionelEngine.getSpeedControlMode()) {
                    case DEFAULT:
                        speedStepGroup.check(R.id.speed_control_default);
                        break;
                    case TMCC32:
                        speedStepGroup.check(R.id.speed_control_32);
                        break;
                    case R100:
                        speedStepGroup.check(R.id.speed_control_r100);
                        break;
                    case TAS:
                        speedStepGroup.check(R.id.speed_control_tas);
                        break;
                    }
                }

                // Medium and high are matched; any other momentum shows low.
                switch (lionelEngine.getMomentum()) {
                case MEDIUM:
                    momentumGroup.check(R.id.momentum_medium);
                    break;
                case HIGH:
                    momentumGroup.check(R.id.momentum_high);
                    break;
                default:
                    momentumGroup.check(R.id.momentum_low);
                    break;
                }
            }

            // Re-enable commands.
            mEngineManager.setCurrentEngine(currentEngine);
        }

        // Cleared at the end of every refresh, including the explorer and no-engine paths; the
        // first call after onCreateView is what first enables commands.
        updating = false;
    }

    /**
     * Lists the views refreshUI hides on the explorer system type and shows on all others; a view
     * added here follows that rule on every refresh.
     */
    private View[] getExplorerHiddenViews() {
        View[] viewsToBeHidden = {
                // Show nothing engine related
                engineSectionHeader, engineSection,
                soundsSection,
                // Hide Speed stuff
                controlModeSection, directionLockSection, accelerationSection,
                // Tender stuff
                smokeSection,
                // whistle
                whistleSection,
                // engine reset header
                engineResetHeader
        };
        return viewsToBeHidden;
    }

    /**
     * Null does nothing. When max speed is locked in settings, the bar is disabled and
     * speedBarCover is shown, so a tap reaches maxSpeedClick and shows the locked-speed dialog.
     */
    private void refreshMaxSpeedUI(Engine engine) {
        if (engine != null) {
            maxSpeedBar.setProgress(engine.getMaxSpeed());
            maxSpeedBar.setEnabled(!MainApplication.getSettingsHelper().isMaxEngineSpeedLocked());
            maxSpeedText.setText("" + engine.getMaxSpeed());

            if (MainApplication.getSettingsHelper().isMaxEngineSpeedLocked()) {
                speedBarCover.setVisibility(View.VISIBLE);
            } else {
                speedBarCover.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Walks the tree depth first and sets every view's enabled state, because disabling a
     * ViewGroup alone does not disable its children.
     */
    private void setEnabledStatusAll(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                setEnabledStatusAll(child, enabled);
            }
        }
    }

    private void setUpNumberPicker() {
        // Leaves the picker out of its parent's saved state. Each refresh rebuilds the values, so
        // a stale selection is not restored onto a new list.
        addressPicker.setSaveFromParentEnabled(false);
        addressPicker.setSaveEnabled(true);

        // only use addresses one less than valid selected addresses
        // to be consistent with display when address is changed
        Set<Integer> validAddresses = new HashSet<>();

        // Saved and on-track engines both count as taken; the set stores each address minus one,
        // as the address header shows it.
        Collection<Engine> selectedEngines = mEngineManager.getSavedEngines();

        if (selectedEngines != null) {
            for (Engine engine : selectedEngines) {
                validAddresses.add(engine.getAddress() - 1);
            }
        }

        for (Engine engine : mEngineManager.getOnTrackEngines()) {
            validAddresses.add(engine.getAddress() - 1);
        }

        ArrayList<String> addressList = new ArrayList<>();
        // Offers 1 to 97 minus taken numbers. For example, engines at addresses 3 and 10 store 2
        // and 9, so the list skips "2" and "9". editAddress adds one back, so picking "3" sends
        // address 4.
        for (int i = 1; i < 98; i++) {
            if (!validAddresses.contains(i)) {
                addressList.add(Integer.toString(i));
            }
        }

        String[] validAddressArray = addressList.toArray(new String[0]);
        // Clears the old labels before changing the range, so the old array and the new range
        // never disagree in size. The new array then fills indexes 0 to length-1 exactly.
        addressPicker.setDisplayedValues(null);
        addressPicker.setMinValue(0);
        addressPicker.setMaxValue(validAddressArray.length - 1);
        addressPicker.setDisplayedValues(validAddressArray);
    }

    /**
     * Each bar follows the same pattern. onProgressChanged only updates the label, or, when
     * Protocast is on, shows its dialog and snaps back to the stored value. onStopTrackingTouch
     * stores the final value and sends a single command when the drag ends.
     */
    private void setUpSeekBars() {
        if (engineVolumeBar != null) {
            engineVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (canSendCommand()) {
                        mEngineManager.getCurrentEngine().setEngineVolume(seekBar.getProgress());
                        mEngineManager.getCurrentEngine()
                                .getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.ENGINE_VOLUME);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {

                    // During refreshUI, canSendCommand is false, so this branch only updates the
                    // label text even if Protocast is on.
                    if (canSendCommand()
                            && mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                        activity.displayProtocastDialog();
                        seekBar.setProgress(mEngineManager.getCurrentEngine().getEngineVolume());
                    } else {
                        engineVolumeText.setText("" + progress);
                    }
                }
            });
        }

        if (hornVolumeBar != null) {
            hornVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (canSendCommand()) {
                        mEngineManager.getCurrentEngine().setHornVolume(seekBar.getProgress());
                        mEngineManager.getCurrentEngine()
                                .getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.WHISTLE_VOLUME);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {

                    if (canSendCommand()
                            && mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                        activity.displayProtocastDialog();
                        seekBar.setProgress(mEngineManager.getCurrentEngine().getHornVolume());
                    } else {
                        hornVolumeText.setText("" + progress);
                    }

                }

            });
        }

        if (bellVolumeBar != null) {
            bellVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (canSendCommand()) {
                        Engine engine = mEngineManager.getCurrentEngine();
                        engine.setBellVolume(seekBar.getProgress());
                        engine.getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.BELL_VOLUME);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {

                    if (canSendCommand()
                            && mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                        activity.displayProtocastDialog();
                        seekBar.setProgress(mEngineManager.getCurrentEngine().getBellVolume());
                    } else {
                        bellVolumeText.setText("" + progress);
                    }

                }

            });
        }

        if (accentVolumeBar != null) {
            accentVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (canSendCommand()) {
                        mEngineManager.getCurrentEngine().setAccentVolume(seekBar.getProgress());
                        mEngineManager.getCurrentEngine()
                                .getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.ACCENT_VOLUME);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {

                    if (canSendCommand()
                            && mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                        activity.displayProtocastDialog();
                        seekBar.setProgress(mEngineManager.getCurrentEngine().getAccentVolume());
                    } else {
                        accentVolumeText.setText("" + progress);
                    }

                }

            });
        }

        if (maxSpeedBar != null) {
            maxSpeedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    if (canSendCommand()) {
                        int progress = seekBar.getProgress();
                        // Stores the new max. If the engine is running faster than that, its speed
                        // is lowered to the max and a SPEED command is sent. For example, speed 60
                        // with max set to 40 sends SPEED at 40; speed 30 sends nothing here.
                        mEngineManager.getCurrentEngine().setMaxSpeed(progress);
                        if (mEngineManager.getCurrentEngine().getSpeed() > progress) {
                            mEngineManager.getCurrentEngine().setSpeed(progress);
                            mEngineManager.getCurrentEngine()
                                    .getCommandHandler()
                                    .sendCommand(CommandHandler.CommandType.SPEED);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

                    if (canSendCommand()
                            && mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                        activity.displayProtocastDialog();
                        arg0.setProgress(mEngineManager.getCurrentEngine().getMaxSpeed());
                    } else {
                        maxSpeedText.setText("" + progress);
                    }

                }

            });
        }

        if (accelRateBar != null) {
            accelRateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (canSendCommand()) {
                        mEngineManager.getCurrentEngine().setAccel(seekBar.getProgress());
                        mEngineManager.getCurrentEngine()
                                .getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.ACCEL);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {

                    if (canSendCommand()
                            && mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                        activity.displayProtocastDialog();
                        seekBar.setProgress(mEngineManager.getCurrentEngine().getAccel());
                    } else {
                        // Keeps the rate at 1 or more. Dragging to 0 sets the bar to 1, which
                        // fires this method again with 1 and updates the label, so the value sent
                        // on release is never 0.
                        if (progress > 0) {
                            accelRateText.setText("" + progress);
                        } else {
                            seekBar.setProgress(1);
                        }
                    }

                }

            });
        }

        if (decelRateBar != null) {
            decelRateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (canSendCommand()) {
                        mEngineManager.getCurrentEngine().setDecel(seekBar.getProgress());
                        mEngineManager.getCurrentEngine()
                                .getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.DECEL);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                    if (canSendCommand()
                            && mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                        activity.displayProtocastDialog();
                        seekBar.setProgress(mEngineManager.getCurrentEngine().getDecel());
                    } else {
                        // Same minimum of 1 as the accel bar: 0 is turned into 1 before the label
                        // or the engine sees it.
                        if (progress > 0) {
                            decelRateText.setText("" + progress);
                        } else {
                            seekBar.setProgress(1);
                        }
                    }
                }
            });
        }

        if (laborBias != null) {
            laborBias.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Unlike the other bars, this stores and sends LABOR_BIAS on every progress
                    // callback, not on release, and has no Protocast check. The cast needs a
                    // LionelInterface engine, which holds because the row is shown only for LEGACY
                    // LionelInterface engines.
                    if (canSendCommand()) {
                        laborBiasText.setText("" + progress);
                        ((LionelInterface) mEngineManager.getCurrentEngine()).setLaborBias(progress);
                        mEngineManager.getCurrentEngine()
                                .getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.LABOR_BIAS, null, progress);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    private void setUpRadioGroups() {
        controlGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            // Changes made by refreshUI stop here, because canSendCommand is false while it runs.
            if (canSendCommand()) {
                Engine engine = mEngineManager.getCurrentEngine();

                // With Protocast on, the group is checked back to the stored mode and nothing is
                // sent; 0 matches command mode as the listener below stores it.
                if (engine.isProtocastEnabled()) {
                    activity.displayProtocastDialog();
                    switch (engine.getControlMode()) {
                    case 1:
                        controlGroup.check(R.id.legacy_mode);
                        break;
                    case 2:
                        controlGroup.check(R.id.conventional_mode);
                        break;
                    case 0:
                        controlGroup.check(R.id.command_mode);
                        break;
                    }

                    return;
                }

                // Stores the mode number refreshUI reads back (0 command, 1 legacy, 2
                // conventional), then sends the matching mode command.
                switch (checkId) {
                case R.id.command_mode:
                    engine.setControlMode(0);
                    engine.getCommandHandler()
                            .sendCommand(CommandHandler.CommandType.COMMAND_MODE);
                    break;
                case R.id.legacy_mode:
                    engine.setControlMode(1);
                    engine.getCommandHandler()
                            .sendCommand(CommandHandler.CommandType.LEGACY_MODE);
                    break;
                case R.id.conventional_mode:
                    engine.setControlMode(2);
                    engine.getCommandHandler()
                            .sendCommand(CommandHandler.CommandType.CONVENTIONAL_MODE);
                    break;
                }
            }
        });

        directionLockGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            if (canSendCommand()) {
                Engine engine = mEngineManager.getCurrentEngine();

                if (engine.isProtocastEnabled()) {
                    activity.displayProtocastDialog();
                    switch (engine.getDirectionLock()) {
                    case 0:
                        directionLockGroup.check(R.id.direction_unlocked);
                        break;
                    case 1:
                        directionLockGroup.check(R.id.direction_forward);
                        break;
                    case -1:
                        directionLockGroup.check(R.id.direction_reverse);
                        break;
                    }

                    return;
                }

                switch (checkId) {
                case R.id.direction_forward:
                    // Locking forward when the engine faces reverse sends DIRECTION_FORWARD first
                    // and zeroes the stored speed locally. The lock value is set in either case.
                    if (!engine.isDirectionForward()) {
                        engine.setDirectionForward(true);
                        engine.getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.DIRECTION_FORWARD);
                        engine.setSpeed(0);
                    }
                    // lock direction forward
                    engine.setDirectionLock(1);
                    break;
                case R.id.direction_reverse:
                    // Same steps for reverse: the direction is changed only if the engine now
                    // faces forward, and the lock value -1 is set either way.
                    if (engine.isDirectionForward()) {
                        engine.setDirectionForward(false);
                        engine.getCommandHandler()
                                .sendCommand(CommandHandler.CommandType.DIRECTION_REVERSE);
                        engine.setSpeed(0);
                    }
                    engine.setDirectionLock(-1);
                    break;
                case R.id.direction_unlocked:
                    // Unlocking only clears the stored lock; no command is sent.
                    engine.setDirectionLock(0);
                    break;
                }
            }
        });

        smokeGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            if (canSendCommand()) {
                Engine engine = mEngineManager.getCurrentEngine();

                if (engine.isProtocastEnabled()) {
                    activity.displayProtocastDialog();
                    switch (mEngineManager.getCurrentEngine().getSmoke()) {
                    case 0:
                        smokeGroup.check(R.id.smoke_low);
                        break;
                    case 1:
                        smokeGroup.check(R.id.smoke_medium);
                        break;
                    case 2:
                        smokeGroup.check(R.id.smoke_high);
                        break;
                    }

                    return;
                }

                // Smoke levels are stored as 0 low, 1 medium and 2 high, the numbers refreshUI
                // maps back to the buttons.
                switch (checkId) {
                case R.id.smoke_medium:
                    engine.setSmoke(1);
                    engine.getCommandHandler().sendCommand(CommandHandler.CommandType.SMOKE_MEDIUM);
                    break;
                case R.id.smoke_high:
                    engine.setSmoke(2);
                    engine.getCommandHandler().sendCommand(CommandHandler.CommandType.SMOKE_HIGH);
                    break;
                case R.id.smoke_low:
                    engine.setSmoke(0);
                    engine.getCommandHandler().sendCommand(CommandHandler.CommandType.SMOKE_LOW);
                    break;
                }
            }
        });

        momentumGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            // There is no canSendCommand check. During refreshUI the current engine is null, so
            // this instanceof test fails and the check made by refreshUI sends no LIONEL_MOMENTUM.
            if (mEngineManager.getCurrentEngine() instanceof LionelInterface) {
                LionelInterface lionelInterface = (LionelInterface) mEngineManager
                        .getCurrentEngine();
                switch (checkId) {
                case R.id.momentum_low:
                    lionelInterface.setMomentum(LionelEngine.Momentum.LOW);
                    break;
                case R.id.momentum_medium:
                    lionelInterface.setMomentum(LionelEngine.Momentum.MEDIUM);
                    break;
                case R.id.momentum_high:
                    lionelInterface.setMomentum(LionelEngine.Momentum.HIGH);
                    break;
                }
                // Sent after any checked id, even one not matched above, with whatever momentum
                // the engine already holds.
                mEngineManager.getCurrentEngine()
                        .getCommandHandler()
                        .sendCommand(CommandHandler.CommandType.LIONEL_MOMENTUM);
            }
        });

        speedStepGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            // Stores the speed-step mode on the engine only; no command is sent from this
            // listener. The null engine during refreshUI again makes it do nothing.
            if (mEngineManager.getCurrentEngine() instanceof LionelInterface) {
                LionelInterface lionelInterface = (LionelInterface) mEngineManager
                        .getCurrentEngine();
                switch (checkId) {
                case R.id.speed_control_default:
                    lionelInterface.setSpeedControlMode(EngineConstants.TmccSpeedControlMode.DEFAULT);
                    break;
                case R.id.speed_control_32:
                    lionelInterface.setSpeedControlMode(EngineConstants.TmccSpeedControlMode.TMCC32);
                    break;
                case R.id.speed_control_r100:
                    lionelInterface.setSpeedControlMode(EngineConstants.TmccSpeedControlMode.R100);
                    break;
                case R.id.speed_control_tas:
                    lionelInterface.setSpeedControlMode(EngineConstants.TmccSpeedControlMode.TAS);
                    break;
                }
            }
        });

        mEngineTypeGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            Engine engine = mEngineManager.getCurrentEngine();

            // Null during refreshUI, so loading the stored type neither changes it nor publishes
            // an event. A user change stores the type and publishes ENGINE_TYPE_CHANGED.
            if (engine != null) {
                switch (checkId) {
                case R.id.diesel:
                    engine.setType(EngineType.DIESEL);
                    break;
                case R.id.steam:
                    engine.setType(EngineType.STEAM);
                    break;
                case R.id.steam_turbine:
                    engine.setType(EngineType.STEAM_TURBINE);
                    break;
                }

                MainApplication.getEngineEventManager()
                        .publishEvent(EngineStatusEvent.ENGINE_TYPE_CHANGED);
            }
        });
    }

    private void setUpChuff() {
        chuffBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (canSendCommand()) {
                    // Sends CHUFF_REV_DOWN with the bar's progress as its argument when the drag
                    // ends; the value is at least 1 because of the check below.
                    mEngineManager.getCurrentEngine().setChuff(seekBar.getProgress());
                    mEngineManager.getCurrentEngine()
                            .getCommandHandler()
                            .sendCommand(CommandHandler.CommandType.CHUFF_REV_DOWN, null,
                                    seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (canSendCommand()
                        && mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                    activity.displayProtocastDialog();
                    seekBar.setProgress(mEngineManager.getCurrentEngine().getChuff());
                } else {

                    // A 0 becomes 1 and the label shows "1" at once. The nested call from
                    // setProgress(1) writes the same label again.
                    if (progress == 0) {
                        seekBar.setProgress(1);
                        chuffText.setText("1");
                    } else {
                        chuffText.setText("" + progress);
                    }
                }
            }

        });
    }

    /**
     * Does something only while max speed is locked; it is reached through speedBarCover, which
     * refreshMaxSpeedUI shows only in that state.
     */
    void maxSpeedClick() {
        if (MainApplication.getSettingsHelper().isMaxEngineSpeedLocked()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(R.string.speed_locked_title);
            dialogBuilder.setMessage(R.string.speed_locked_message);
            dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    void playableWhistleBoxChange(boolean checked) {
        if (canSendCommand()) {
            Engine engine = mEngineManager.getCurrentEngine();

            // With Protocast on, the switch flips back to its previous state, and neither the
            // engine nor the device changes. The other switch handlers below follow the same
            // pattern.
            if (engine.isProtocastEnabled()) {
                activity.displayProtocastDialog();
                whistleBox.setChecked(!checked);
                return;
            }

            // Stores the new state before sending, so the engine and the command agree even if the
            // send fails.
            engine.setPlayableWhistleEnabled(checked);

            if (checked) {
                engine.getCommandHandler()
                        .sendCommand(CommandHandler.CommandType.ENABLE_PLAYABLE_WHISTLE);
            } else {
                engine.getCommandHandler()
                        .sendCommand(CommandHandler.CommandType.DISABLE_PLAYABLE_WHISTLE);
            }
        }
    }

    void whistleSteamBoxChange(boolean checked) {
        if (canSendCommand()) {
            Engine engine = mEngineManager.getCurrentEngine();

            if (engine.isProtocastEnabled()) {
                activity.displayProtocastDialog();
                whistleSteamBox.setChecked(!checked);
                return;
            }

            engine.setSmokeWhistleEnabled(checked);

            if (checked) {
                engine.getCommandHandler()
                        .sendCommand(CommandHandler.CommandType.ENABLE_WHISTLE_STEAM);
            } else {
                engine.getCommandHandler()
                        .sendCommand(CommandHandler.CommandType.DISABLE_WHISTLE_STEAM);
            }
        }
    }

    void brakeBoxChange(boolean checked) {
        if (canSendCommand()) {
            Engine engine = mEngineManager.getCurrentEngine();

            if (engine.isProtocastEnabled()) {
                activity.displayProtocastDialog();
                brakeBox.setChecked(!checked);
                return;
            }

            engine.setBrake(checked);

            if (checked) {
                engine.getCommandHandler().sendCommand(CommandHandler.CommandType.BRAKES_ENABLE);
            } else {
                engine.getCommandHandler().sendCommand(CommandHandler.CommandType.BRAKES_DISABLE);
            }
        }
    }

    void chatterBoxChanged(boolean checked) {
        if (canSendCommand()) {
            Engine engine = mEngineManager.getCurrentEngine();

            if (engine.isProtocastEnabled()) {
                activity.displayProtocastDialog();
                chatterBox.setChecked(!checked);
                return;
            }

            engine.setCabChatter(checked);

            if (checked) {
                engine.getCommandHandler()
                        .sendCommand(CommandHandler.CommandType.CAB_CHATTER_ENABLE);
            } else {
                engine.getCommandHandler()
                        .sendCommand(CommandHandler.CommandType.CAB_CHATTER_DISABLE);
            }
        }
    }

    void clickBoxChanged(boolean checked) {
        if (canSendCommand()) {
            Engine engine = mEngineManager.getCurrentEngine();

            if (engine.isProtocastEnabled()) {
                activity.displayProtocastDialog();
                clickBox.setChecked(!checked);
                return;
            }

            engine.setClicketyClack(checked);

            if (checked) {
                engine.getCommandHandler().sendCommand(CommandHandler.CommandType.CLICKETY_CLACK_ENABLE);
            } else {
                engine.getCommandHandler().sendCommand(CommandHandler.CommandType.CLICKETY_CLACK_DISABLE);
            }
        }
    }

    void autoCouplerBoxChanged(boolean checked) {
        // The setting is stored in app settings even with no engine selected. The coupler slack
        // command is sent only when enabling and only if an engine can take commands.
        MainApplication.getSettingsHelper().setAutoCouplerSlack(checked);
        if (canSendCommand() && checked) {
            mEngineManager.getCurrentEngine()
                    .getCommandHandler()
                    .sendCommand(CommandHandler.CommandType.COUPLER_SLACK);
        }
    }

    void setProtoChuff(boolean checked) {
        if (canSendCommand()) {
            Engine engine = mEngineManager.getCurrentEngine();

            if (engine.isProtocastEnabled()) {
                activity.displayProtocastDialog();
                protoChuff.setChecked(!checked);
                return;
            }

            // Checked means speed-detect chuff, stored as 0; unchecked means manual, stored as 1,
            // matching how refreshUI sets the switch.
            if (checked) {
                engine.setProtoChuff(0);
                engine.getCommandHandler()
                        .sendCommand(CommandHandler.CommandType.CHUFF_MODE_SPEED_DETECT);
            } else {
                engine.setProtoChuff(1);
                engine.getCommandHandler().sendCommand(CommandHandler.CommandType.CHUFF_MODE_MANUAL);
            }
        }
    }

    void editName() {
        if (canSendCommand()) {
            if (mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                activity.displayProtocastDialog();
                return;
            }

            // The button's label shows the step: "Edit" opens the text field and turns the button
            // into "Save", and "Save" commits and closes it. refreshUI and cancelName put it back
            // to "Edit".
            if (editNameButton.getText().equals(getString(R.string.settings_edit))) {
                nameEditText.setVisibility(View.VISIBLE);
                editNameButton.setText(getString(R.string.settings_save));
                nameCancelButton.setVisibility(View.VISIBLE);
            } else {
                String newName = nameEditText.getText().toString();
                // An empty name closes the editor without changing anything. Otherwise the title,
                // the engine name, the CUSTOM_NAME command, the saved engine and the header are
                // all updated in turn.
                if (!TextUtils.isEmpty(newName)) {
                    if (getActivity() instanceof EngineControlActivity) {
                        ((EngineControlActivity) getActivity()).setCycleEnginesTitle(newName);
                    }
                    mEngineManager.getCurrentEngine().setName(newName);
                    mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(
                            CommandHandler.CommandType.CUSTOM_NAME, null, newName);

                    mEngineManager.updateSavedEngine(mEngineManager.getCurrentEngine());

                    editNameHeader.setText(getString(R.string.settings_name_header) + " '" +
                            mEngineManager.getCurrentEngine().getName() + "'");
                }

                editNameButton.setText(getString(R.string.settings_edit));
                nameCancelButton.setVisibility(View.GONE);
                nameEditText.setVisibility(View.GONE);

                // Hides the soft keyboard opened for the text field once the field is gone.
                CommonUtils.hideKeyboard(nameEditText);
            }
        }
    }

    void allEnginesCoverClick() {
    }

    void editSoftkeysClick() {
        // Clears the flag before the list opens, so only renames made in this session cause a save
        // on Done.
        mDidUpdateCustomSound = false;
        showSoftkeyRenamingList();
    }

    void editLegacySoftkeysClick() {
        // Clears the flag before the list opens, so only toggles made in this session cause a save
        // on Close.
        mDidChangeLegacySoftkeys = false;
        showLegacySoftkeyEditingList();
    }

    /**
     * Closes the name editor without reading the field; the engine and header stay as they were.
     */
    void cancelName() {
        editNameButton.setText(getString(R.string.settings_edit));
        nameCancelButton.setVisibility(View.GONE);
        nameEditText.setVisibility(View.GONE);
    }

    void editAddress() {
        if (canSendCommand()) {
            Engine engine = mEngineManager.getCurrentEngine();

            if (engine.isProtocastEnabled()) {
                activity.displayProtocastDialog();
                return;
            }

            // The "Save" label means the picker is open and a value is chosen; the "Edit" label
            // opens the picker, or the address dialog for LionelEngine.
            if (saveAddressButton.getText().equals(getString(R.string.settings_save))) {
                addressPicker.setVisibility(View.GONE);
                cancelAddressButton.setVisibility(View.GONE);

                try {
                    String[] values = addressPicker.getDisplayedValues();
                    // The picker's index selects a label, and one is added to reverse the
                    // one-lower display. For example, label "12" sends 13.
                    int value = Integer.parseInt(values[addressPicker.getValue()]) + 1;
                    // CHANGE_ADDRESS is sent before the manager moves the engine, so it goes out
                    // while the engine is still at its old address.
                    engine.getCommandHandler()
                            .sendCommand(CommandHandler.CommandType.CHANGE_ADDRESS, null, value);

                    int oldAddress = engine.getAddress();
                    SettingsHelper settingsHelper = MainApplication.getSettingsHelper();
                    // Moves the engine in the manager and replaces the old address with the new
                    // one in the selected-address list kept in settings.
                    mEngineManager.changeEngineAddress(oldAddress, value, engine);
                    settingsHelper.removeAddressFromSelectedList(oldAddress);
                    settingsHelper.updateSelectedAddressesList(engine);

                    saveAddressButton.setText(getString(R.string.settings_edit));

                    addressHeader.setText(getString(R.string.settings_address) + " '" +
                            (mEngineManager.getCurrentEngine().getAddress() - 1) + "'");

                    // Rebuilds the picker, so the new address is now taken and the old one is
                    // free.
                    setUpNumberPicker();

                    // Select the engine at its new address
                    engine.getCommandHandler().sendCommand(CommandHandler.CommandType.SELECT);
                } catch (NumberFormatException nfe) {
                    // An unparseable label is logged, and the address is left as it was. The
                    // picker and cancel button are already hidden, but the button still reads
                    // "Save".
                    nfe.printStackTrace();
                }
            } else {
                // LionelEngine instances pick their address through ChangeLionelAddressDialog,
                // whose result comes back through lionelAddressActivityResult.
                if (LionelEngine.class.isInstance(engine)) {
                    showLionelAddressDialog();
                } else {
                    addressPicker.setVisibility(View.VISIBLE);
                    saveAddressButton.setText(getString(R.string.settings_save));
                    cancelAddressButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Closes the picker without sending anything; the next Edit tap reopens it.
     */
    void cancelAddress() {
        addressPicker.setVisibility(View.GONE);
        cancelAddressButton.setVisibility(View.GONE);

        saveAddressButton.setText(getString(R.string.settings_edit));
    }

    void engineFactoryReset() {
        final Engine engine = mEngineManager.getCurrentEngine();

        if (canSendCommand()) {
            if (engine.isProtocastEnabled()) {
                activity.displayProtocastDialog();
                return;
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(R.string.settings_reset_confirmation_title);
            dialogBuilder.setPositiveButton(getString(R.string.reset),
                    (dialog, which) -> {
                        // Checked again when confirmed, because the engine may have been
                        // deselected or a refresh started while the dialog was open.
                        if (canSendCommand()) {
                            engine.getCommandHandler()
                                    .sendCommand(CommandHandler.CommandType.ENGINE_FACTORY_RESET);

                            // After the reset command, the engine is removed from both saved and
                            // on-track lists, and the engine list activity is opened, since this
                            // engine no longer belongs to this screen.
                            mEngineManager.removeSavedEngine(engine);
                            mEngineManager.removeOnTrackEngine(engine);

                            startActivity(new Intent(getActivity(), EngineListActivity.class));
                        }
                    }
            );
            dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
            dialogBuilder.setMessage(getString(R.string.settings_engine_factory_reset_message));
            dialogBuilder.show();
        }
    }

    void engineFeaturesReset() {
        if (canSendCommand()) {
            final Engine engine = mEngineManager.getCurrentEngine();

            if (engine.isProtocastEnabled()) {
                activity.displayProtocastDialog();
                return;
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(R.string.settings_reset_confirmation_title);
            dialogBuilder.setPositiveButton(getString(R.string.reset),
                    (dialog, which) -> {
                        if (canSendCommand()) {
                            engine.getCommandHandler().sendCommand(CommandHandler.CommandType.ENGINE_FEATURE_RESET);

                            // Restore the engine's default settings
                            engine.resetDefaults();

                            refreshUI();
                        }
                    }
            );
            dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
            dialogBuilder.setMessage(getString(R.string.settings_engine_features_reset_message));
            dialogBuilder.show();
        }
    }

    void dopplerMenu() {
        if (canSendCommand()) {
            if (mEngineManager.getCurrentEngine().isProtocastEnabled()) {
                activity.displayProtocastDialog();
                return;
            }
            AlertDialog.Builder dopplerMenuDialogBuilder = new AlertDialog.Builder(getActivity());
            // The list is kept in dopplerDialog so onStop can dismiss it; picking an item sends
            // the command for that index without closing the fragment.
            dopplerDialog = dopplerMenuDialogBuilder.setTitle(getString(R.string.settings_doppler_menu))
                    .setItems(R.array.doppler_array, (dialog, which) -> {
                        if (canSendCommand()) {
                            mEngineManager.getCurrentEngine().getCommandHandler().sendCommand(getCommandForDopplerIndex(which));
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).show();
        }
    }

    /**
     * Indexes 0 to 3 follow the order of the doppler_array items. Index 2 and 3 also update the
     * repeat status label before the command is sent. Any other index returns null.
     */
    private CommandHandler.CommandType getCommandForDopplerIndex(int index) {
        CommandHandler.CommandType type = null;
        switch (index) {
        case 0:
            type = CommandHandler.CommandType.DOPPLER_LOOP_START;
            break;
        case 1:
            type = CommandHandler.CommandType.DOPPLER_LOOP_END;
            break;
        case 2:
            type = CommandHandler.CommandType.DOPPLER_LOOP_REPEAT;
            dopplerStatusText.setText(getString(R.string.doppler_repeat_on));
            break;
        case 3:
            type = CommandHandler.CommandType.DOPPLER_LOOP_EXIT;
            dopplerStatusText.setText(getString(R.string.doppler_repeat_off));
            break;
        }
        return type;
    }

    /**
     * True whenever the manager has a current engine, including during refreshUI's own loading,
     * when updating may still be set.
     */
    private boolean engineSelected() {
        return mEngineManager.getCurrentEngine() != null;
    }

    /**
     * Needs a current engine and no refresh in progress; refreshUI clears the engine so that both
     * guards stop sends while it runs.
     */
    private boolean canSendCommand() {
        return mEngineManager.getCurrentEngine() != null && !updating;
    }

    private void changeLionelAddress(final int requestedAddress) {
        // Accepts addresses from 1 to 99 inclusive; anything else, including the -1 default for a
        // missing result, shows the invalid-address message and changes nothing.
        if (requestedAddress < 1 || requestedAddress > 99) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.legacy_engine_invalid_address_title), null);
            return;
        }

        final LionelEngine engine = (LionelEngine) mEngineManager.getCurrentEngine();
        final int originalAddress = engine.getLionelAddress();

        // Use the Lionel-variant of the address and try to select the engine on the track
        engine.setLionelAddress(requestedAddress);
        engine.getCommandHandler().sendCommand(CommandHandler.CommandType.SELECT,
                data -> {
            if (Command.isCommandResponseOkay(data)) {
                engine.getCommandHandler().sendCommand(CommandHandler.CommandType.CHANGE_ADDRESS,
                        data1 -> {
                    if (Command.isCommandResponseOkay(data1)) {
                        showLionelAddressSuccess();
                    } else {
                        // Either failure path restores the original address, so the engine never
                        // keeps a number the device refused. For example, an engine at 5 asking
                        // for 12 goes back to 5 if SELECT or CHANGE_ADDRESS fails.
                        lionelAddressChangeFail(engine, originalAddress);
                    }
                });
            } else {
                lionelAddressChangeFail(engine, originalAddress);
            }
        });
    }

    private void showLionelAddressSuccess() {
        CommonUtils.showMessage(getActivity(), getString(R.string.lionel_change_address_success),
                getString(R.string.lionel_change_address_success_msg));
    }

    private void lionelAddressChangeFail(final LionelEngine engine, int originalAddress) {

        // Revert to the original address setting
        engine.setLionelAddress(originalAddress);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.command_failed).setNeutralButton(R.string.ok, (dialog, arg1) -> dialog.dismiss())
                .show();
    }

    private void showSoftkeyRenamingList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.edit_engine_softkey_names);

        // decouple the displayable names with capability objects
        // displayable names might be user-modified and we lose bit information that way
        // store capability objects when building list and index into it when dialog item is touched

        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1);
        // Holds each listed capability at the same index as its label, so a tap at position which
        // maps to its capability and bit even when the label is a custom name.
        List<EngineCapability> allowableCapabilities = new ArrayList<>();
        Engine engine = mEngineManager.getCurrentEngine();
        for (EngineCapabilityEnumeration allowableCapability : EngineConstants.RENAME_ALLOWABLE_CAPABILITIES) {
            if (engine.hasCapability(allowableCapability)) {
                // Finds the capability by the enumeration's ordinal, which needs the
                // supported-capability list to follow the enumeration's order.
                EngineCapability c = (EngineCapability) EngineCapabilityHelper.getAllSupportedCapabilities()
                        .get(allowableCapability.ordinal());

                String customSoundName = (String) engine.getCustomSoundNames().get(c.getBit());
                // Uses the custom name stored under the capability's bit, and falls back to the
                // default display name when that is null or empty.
                if (TextUtils.isEmpty(customSoundName)) {
                    customSoundName = c.getDisplayName();
                }
                listAdapter.add(customSoundName);
                allowableCapabilities.add(c);
            }
        }

        builder.setAdapter(listAdapter, (dialog, which) -> showEditSoftkey(allowableCapabilities.get(which)));
        builder.setNegativeButton(R.string.done, (dialog, which) -> doneEditingCustomSounds(dialog));
        builder.create().show();
    }

    private void showLegacySoftkeyEditingList() {
        final LionelInterface engine = (LionelInterface) mEngineManager.getCurrentEngine();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.edit_legacy_softkeys);

        Set<EngineCapabilityEnumeration> hiddenSoftkeys = engine.getHiddenSoftkeys();
        // The names and checked arrays run parallel to HIDEABLE_CAPABILITIES, so a tap's index
        // selects the capability to show or hide.
        String[] softkeyNames = new String[EngineConstants.HIDEABLE_CAPABILITIES.size()];
        boolean[] checked = new boolean[EngineConstants.HIDEABLE_CAPABILITIES.size()];

        for (int i = 0; i < EngineConstants.HIDEABLE_CAPABILITIES.size(); i += 1) {
            EngineCapabilityEnumeration e = EngineConstants.HIDEABLE_CAPABILITIES.get(i);
            softkeyNames[i] = ((EngineCapability) EngineCapabilityHelper.getAllSupportedCapabilities().get(e.ordinal()))
                    .getDisplayName();
            // Checked means visible: a softkey is checked unless it is in the engine's hidden set.
            checked[i] = !hiddenSoftkeys.contains(e);
        }

        builder.setMultiChoiceItems(softkeyNames, checked, (dialog, which, isChecked) -> {
            // Each toggle changes the engine at once; the engine is saved only when the list
            // closes, and only if something changed.
            engine.setSoftkeyVisibility(EngineConstants.HIDEABLE_CAPABILITIES.get(which), isChecked);
            mDidChangeLegacySoftkeys = true;
        });

        builder.setNegativeButton(R.string.close, (dialog, which) -> doneEditingLegacySoftkeys(dialog));
        builder.create().show();
    }

    private void doneEditingCustomSounds(DialogInterface dialog) {
        dialog.dismiss();
        // Saves the engine once for the whole session, not once per rename.
        if (mDidUpdateCustomSound) {
            mEngineManager.updateSavedEngine(mEngineManager.getCurrentEngine());
        }
    }

    private void doneEditingLegacySoftkeys(DialogInterface dialog) {
        dialog.dismiss();
        if (mDidChangeLegacySoftkeys) {
            mEngineManager.updateSavedEngine(mEngineManager.getCurrentEngine());
        }
    }

    private void showLionelAddressDialog() {
        DialogFragment df = new ChangeLionelAddressDialog();
        // The target fragment and request code make the dialog's result arrive in onActivityResult
        // with REQUEST_CODE_LIONEL_ADDRESS.
        df.setTargetFragment(this, REQUEST_CODE_LIONEL_ADDRESS);

        Bundle args = new Bundle();
        // Passes the engine's stored address so the dialog can show the current value.
        args.putInt("ChangeLionelAddressDialog.address",
                mEngineManager.getCurrentEngine().getAddress());
        df.setArguments(args);

        df.show(getFragmentManager(), "");
    }

    private void showEditSoftkey(final EngineCapability capability) {
        DialogFragment df = new RenameSoundDialog();
        // The request code sends this dialog's result to editSoundActivityResult, which reads the
        // sound bit back to find which capability to rename.
        df.setTargetFragment(this, REQUEST_CODE_EDIT_SOUND);

        Bundle args = new Bundle();
        int soundBit = capability.getBit();
        String customName = (String) mEngineManager.getCurrentEngine().getCustomSoundNames().get(soundBit);

        // The message names the sound by its custom name when one is stored, otherwise by the
        // capability's display name; the bit goes along so the result can find it.
        args.putString("RenameSoundDialog.message", getString(R.string.rename_sound_message,
                customName == null ? capability.getDisplayName() : customName));
        args.putInt("RenameSoundDialog.soundBit", soundBit);
        df.setArguments(args);

        df.show(getFragmentManager(), "");
    }
}
