/*
 * Shows and edits the settings of one TIU connection, which it finds by the name passed in the
 * launching intent. onCreate binds the views and wires each control to a handler, and onStart
 * looks up the connection and fills every control from the connection's cached state. Each handler
 * sends a text command through the connection and waits for the response. On success it updates
 * the cached state and saves the TIU to the database; on failure it shows an error, and most
 * handlers put the control back to the cached value. A cover view blocks the whole screen until
 * the premium tier can be accessed.
 */
package com.norderex.mthremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.norderex.mthremote.databinding.ActivityTiuSettingsBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.ProductTier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TIUSettingsActivity extends BaseToolbarActivity {

  /**
   * Intent extra key for the TIU name: createIntent writes it and getTiuName reads it.
   */
  private static final String PROPERTY_TIU_NAME = "TIUSettingsActivity.TIU_name";
  /**
   * Used in two places: updateUi decides whether to show the cover, and the cover's tap handler
   * shows the upgrade modal.
   */
  private static final ProductTier REQUIRED_TIER = ProductTier.PREMIUM;

  protected ActivityTiuSettingsBinding binding;

  protected TextView mTitleView;
  protected View mUpgradeCover;

  protected ViewSwitcher mTiuButtonSwitcher;
  protected NumberPicker mAddressPicker;

  protected SwitchCompat mVoltageSwitch1;
  protected SwitchCompat mVoltageSwitch2;
  protected SwitchCompat mDcsVariable1;
  protected SwitchCompat mDcsVariable2;
  protected SwitchCompat mDcsFixed1;
  protected SwitchCompat mDcsFixed2;
  protected Button mFrequency50;
  protected Button mFrequency60;
  protected SwitchCompat mSuperMode;

  /**
   * Set in onStart, before any handler can run, and replaced on every start; every handler below
   * dereferences it without a null check.
   */
  private TIUConnection mTiuConnection;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Initialize ViewBinding
    binding = ActivityTiuSettingsBinding.inflate(LayoutInflater.from(this));
    setContentView(binding.getRoot());

    // Initialize views using ViewBinding
    mTitleView = binding.toolbar.toolbarTitle;
    mUpgradeCover = binding.tiuSettingsUpgradeCover;
    mTiuButtonSwitcher = binding.tiuAddressButtonSwitcher;
    mAddressPicker = binding.addressPicker;
    mVoltageSwitch1 = binding.setVoltage1Fixed;
    mVoltageSwitch2 = binding.setVoltage2Fixed;
    mDcsVariable1 = binding.variable1DcsSignaling;
    mDcsVariable2 = binding.variable2DcsSignaling;
    mDcsFixed1 = binding.fixed1DcsSignaling;
    mDcsFixed2 = binding.fixed2DcsSignaling;
    mFrequency50 = binding.acFrequency50;
    mFrequency60 = binding.acFrequency60;
    mSuperMode = binding.superMode;

    // Set up listeners
    binding.tiuAddressEdit.setOnClickListener(v -> editTiuClicked());
    binding.tiuAddressCancel.setOnClickListener(v -> cancelTiuEditClicked());
    binding.tiuAddressSave.setOnClickListener(v -> saveTiuEditClicked());
    binding.firmwareVersion.setOnClickListener(v -> firmwareVersionClicked());
    binding.setVoltage1Fixed.setOnCheckedChangeListener((sw, isChecked) -> voltageSwitch1Changed(isChecked));
    binding.setVoltage2Fixed.setOnCheckedChangeListener((sw, isChecked) -> voltageSwitch2Changed(isChecked));
    binding.acFrequency50.setOnClickListener(v -> frequency50Click());
    binding.acFrequency60.setOnClickListener(v -> frequency60Click());
    binding.tiuFeaturesReset.setOnClickListener(v -> tiuFeaturesResetClick());
    binding.tiuFactoryReset.setOnClickListener(v -> tiuFactoryResetClick());
    binding.variable1DcsSignaling.setOnCheckedChangeListener((sw, isChecked) -> dcsVariable1CheckChange(isChecked));
    binding.variable2DcsSignaling.setOnCheckedChangeListener((sw, isChecked) -> dcsVariable2CheckChange(isChecked));
    binding.fixed1DcsSignaling.setOnCheckedChangeListener((sw, isChecked) -> dcsFixed1CheckChange(isChecked));
    binding.fixed2DcsSignaling.setOnCheckedChangeListener((sw, isChecked) -> dcsFixed2CheckChange(isChecked));
    binding.superMode.setOnCheckedChangeListener((sw, isChecked) -> superModeCheckChange(isChecked));

    // Returning true consumes every touch on the cover, so the controls beneath never receive
    // input while it is visible. The tier check runs only on ACTION_UP, so one tap shows the modal
    // once rather than on both down and up.
    mUpgradeCover.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(REQUIRED_TIER, this);
      }
      return true;
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The lookup has to come before updateUi, which reads the connection. Doing both in onStart
    // refreshes the screen each time the user returns to it.
    initTiuConnection();
    updateUi();
  }

  @Override
  protected int getContentViewId() {
    return R.layout.activity_tiu_settings;
  }

  /**
   * The name given here is the key initTiuConnection later passes to the connection manager, so it
   * must match a name that manager knows.
   */
  public static Intent createIntent(Context packageContext, String tiuName) {
    Intent intent = new Intent(packageContext, TIUSettingsActivity.class);
    intent.putExtra(PROPERTY_TIU_NAME, tiuName);
    return intent;
  }

  private String getTiuName() {
    return getIntent().getStringExtra(PROPERTY_TIU_NAME);
  }

  //region Listener Click Handlers

  void editTiuClicked() {
    // Child 1 of the switcher is the edit state; cancelTiuEditClicked and saveTiuEditClicked both
    // return it to child 0 and hide the picker.
    mTiuButtonSwitcher.setDisplayedChild(1);
    mAddressPicker.setVisibility(View.VISIBLE);
  }

  void cancelTiuEditClicked() {
    mTiuButtonSwitcher.setDisplayedChild(0);
    mAddressPicker.setVisibility(View.GONE);
  }

  void saveTiuEditClicked() {
    mTiuButtonSwitcher.setDisplayedChild(0);
    mAddressPicker.setVisibility(View.GONE);

    // Change address.
    int newTiuAddress = Integer.parseInt(mAddressPicker.getDisplayedValues()[mAddressPicker.getValue()]);
    changeTiuAddress(newTiuAddress);
  }

  void firmwareVersionClicked() {
    // The response callback either shows the parsed firmware version in a dialog or shows an
    // error.
    mTiuConnection.sendCommand("!", response -> {
      if (Command.isCommandResponseOkay(response)) {
        handleFirmwareResponse(response);
      } else {
        showError(getString(R.string.firmware_version_error));
      }
    });
  }

  void voltageSwitch1Changed(boolean isChecked) {
    // Checked switch means voltage fixed means bit is off; switch is off means voltage variable means bit is on.
    if (isChecked != mTiuConnection.isVoltage1Fixed()) {
      setVoltageChannelFixed(0, isChecked);
    }
  }

  void voltageSwitch2Changed(boolean isChecked) {
    // Checked switch means voltage fixed means bit is off; switch is off means voltage variable means bit is on.
    if (isChecked != mTiuConnection.isVoltage2Fixed()) {
      setVoltageChannelFixed(1, isChecked);
    }
  }

  void frequency50Click() {
    // Index 0 is the 50 Hz option; setAcFrequency maps it to its command.
    setAcFrequency(0);
  }

  void frequency60Click() {
    setAcFrequency(1);
  }

  void tiuFeaturesResetClick() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.tiu_reset_confirmation_title);
    builder.setMessage(R.string.tiu_reset_features_confirmation);
    // The reset runs only if the user confirms; Cancel just closes the dialog.
    builder.setPositiveButton(R.string.reset, (dialog, which) -> resetTiuFeatures());
    builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
    builder.create().show();
  }

  void tiuFactoryResetClick() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.tiu_reset_confirmation_title);
    builder.setMessage(R.string.tiu_reset_factory_confirmation);
    builder.setPositiveButton(R.string.reset, (dialog, which) -> resetTiuFactory());
    builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
    builder.create().show();
  }

  void dcsVariable1CheckChange(boolean isChecked) {
    if (isChecked != mTiuConnection.getVariable1DcsSignal()) {
      // DCS channel indices do not follow UI order: variable 1 is 0, fixed 1 is 1, fixed 2 is 2,
      // and variable 2 is 3. setDcsSignalFlag uses the same mapping in both of its switches.
      setDcsSignalFlag(0, isChecked);
    }
  }

  void dcsVariable2CheckChange(boolean isChecked) {
    if (isChecked != mTiuConnection.getVariable2DcsSignal()) {
      setDcsSignalFlag(3, isChecked);
    }
  }

  void dcsFixed1CheckChange(boolean isChecked) {
    if (isChecked != mTiuConnection.getFixed1DcsSignal()) {
      setDcsSignalFlag(1, isChecked);
    }
  }

  void dcsFixed2CheckChange(boolean isChecked) {
    if (isChecked != mTiuConnection.getFixed2DcsSignal()) {
      setDcsSignalFlag(2, isChecked);
    }
  }

  void superModeCheckChange(boolean isChecked) {
    if (isChecked != mTiuConnection.isSuperMode()) {
      setSuperMode(isChecked);
    }
  }

  //endregion

  //region Update UI

  private void updateUi() {
    mTitleView.setText(getString(R.string.tiu_settings_title, CommonUtils.getDisplayStringForTiu(this, mTiuConnection)));
    // INVISIBLE rather than GONE keeps the cover's layout space when access is allowed.
    mUpgradeCover.setVisibility(CommonUtils.canAccessNonFreeFeature(REQUIRED_TIER) ? View.INVISIBLE : View.VISIBLE);

    setUpNumberPicker();

    // Any value other than 0 shows the 60 Hz button as active.
    if (mTiuConnection.getFrequencyInput() == 0) {
      mFrequency50.setActivated(true);
      mFrequency60.setActivated(false);
    } else {
      mFrequency50.setActivated(false);
      mFrequency60.setActivated(true);
    }

    boolean isVoltageChannel1Fixed = mTiuConnection.isVoltage1Fixed();
    boolean isVoltageChannel2Fixed = mTiuConnection.isVoltage2Fixed();
    boolean isVariable1DcsSignal = mTiuConnection.getVariable1DcsSignal();
    boolean isVariable2DcsSignal = mTiuConnection.getVariable2DcsSignal();
    boolean isFixed1DcsSignal = mTiuConnection.getFixed1DcsSignal();
    boolean isFixed2DcsSignal = mTiuConnection.getFixed2DcsSignal();
    boolean isSuperMode = mTiuConnection.isSuperMode();

    // These calls fire the check listeners, but each value equals the cached state, so the
    // handlers' comparisons send nothing.
    mVoltageSwitch1.setChecked(isVoltageChannel1Fixed);
    mVoltageSwitch2.setChecked(isVoltageChannel2Fixed);
    mDcsVariable1.setChecked(isVariable1DcsSignal);
    mDcsVariable2.setChecked(isVariable2DcsSignal);
    mDcsFixed1.setChecked(isFixed1DcsSignal);
    mDcsFixed2.setChecked(isFixed2DcsSignal);
    mSuperMode.setChecked(isSuperMode);
  }

  //endregion

  //region TIU Connection Methods

  private void initTiuConnection() {
    String TIUName = getTiuName();
    mTiuConnection = MainApplication.getConnectionManager().getConnectionWithName(TIUName);
  }

  private void resetTiuFeatures() {
    if (mTiuConnection.isConnected()) {
      // F2 is sent without a response callback. The local defaults are reset and saved right away,
      // whatever the TIU replies.
      mTiuConnection.sendCommand("F2");
      mTiuConnection.resetDefaults();
      MainApplication.getDatabase().updateTIU(mTiuConnection);
      updateUi();
    } else {
      showError(getString(R.string.tiu_reset_command_error));
    }
  }

  private void resetTiuFactory() {
    if (mTiuConnection.isConnected()) {
      mTiuConnection.sendCommand("F3");

      // The loop walks a copy, so removing engines from the manager during the loop cannot disturb
      // the traversal.
      List<Engine> engines = new ArrayList<>(MainApplication.getEngineManager().getSavedEngines());
      for (Engine engine : engines) {
        // Reference comparison: only engines bound to this exact connection object are removed.
        if (engine.getTIUConnection() == mTiuConnection) {
          MainApplication.getEngineManager().removeSavedEngine(engine);
        }
      }

      MainApplication.getConnectionManager().removeConnection(mTiuConnection);

      // The connection has just been removed from the manager, so the screen closes rather than
      // showing it.
      finish();
    } else {
      showError(getString(R.string.tiu_reset_command_error));
    }
  }

  private void setUpNumberPicker() {
    mAddressPicker.setSaveFromParentEnabled(false);
    mAddressPicker.setSaveEnabled(true);

    // Addresses used by both connected and unconnected TIUs count as taken, in the 1-5 display
    // numbering. This includes the current TIU's own address.
    Set<Integer> takenAddresses = new HashSet<>();
    for (TIUConnection connection : MainApplication.getConnectionManager().getConnections()) {
      takenAddresses.add(connection.getDisplayTiuAddress());
    }
    for (TIUConnection promoted : MainApplication.getConnectionManager().getUnconnectedTius()) {
      takenAddresses.add(promoted.getDisplayTiuAddress());
    }

    List<String> addresses = new ArrayList<>();
    // Only addresses 1 to 5 are offered; changeTiuAddress turns them into device values 0 to 4.
    for (int i = 1; i <= 5; ++i) {
      if (!takenAddresses.contains(i)) {
        addresses.add(Integer.toString(i));
      }
    }

    String[] addressArray = addresses.toArray(new String[0]);

    // With every address taken there is nothing to pick, so editing is unavailable.
    binding.tiuAddressEdit.setEnabled(addressArray.length > 0);
    if (addressArray.length == 0) {
      return;
    }

    // Clearing the displayed values first means the old array is never checked against the new min
    // and max. For example, if the list grows from two names to three, setting the maximum to 2
    // while the old two-element array is still set could fail.
    mAddressPicker.setDisplayedValues(null);
    mAddressPicker.setMinValue(0);
    mAddressPicker.setMaxValue(addressArray.length - 1);
    mAddressPicker.setDisplayedValues(addressArray);
  }

  //endregion

  //region Set Properties Commands

  /**
   * Sets the frequency.
   *
   * @param frequency The frequency index (0 corresponds to the 0 ("50Hz") option and 1 corresponds to the 1 ("60Hz")).
   */
  private void setAcFrequency(int frequency) {
    // The mapping is inverted: index 0 (50 Hz) sends "Oc1" and index 1 (60 Hz) sends "Oc0".
    String command = (frequency == 0) ? "Oc1" : "Oc0";

    Button selectedButton = (frequency == 0) ? mFrequency50 : mFrequency60;
    Button unSelectedButton = (frequency == 0) ? mFrequency60 : mFrequency50;

    // Apply immediately and revert on failure.
    selectedButton.setActivated(true);
    unSelectedButton.setActivated(false);
    mTiuConnection.sendCommand(command, response -> {
      if (Command.isCommandResponseOkay(response)) {
        // Only a successful response updates the cached frequency and persists it, so updateUi
        // shows the TIU's confirmed value next time.
        mTiuConnection.setFrequencyInput(frequency);
        MainApplication.getDatabase().updateTIU(mTiuConnection);
      } else {
        selectedButton.setActivated(false);
        unSelectedButton.setActivated(true);
        showError(getString(R.string.ac_frequency_command_error));
      }
    });
  }

  /**
   * Changes the address.
   *
   * @param address The new address as an integer.
   */
  private void changeTiuAddress(int address) {
    // Address ranges from 0-4 on device.
    int addressAsByte = address - 1;
    // For example, picking 3 sends device address 2, and 2 is also the value cached by
    // setTiuAddress on success.
    final String command = Command.tiuAddressCommand(addressAsByte);

    mTiuConnection.sendCommand(command, response -> {
      if (Command.isCommandResponseOkay(response)) {
        mTiuConnection.setTiuAddress(addressAsByte);
        MainApplication.getDatabase().updateTIU(mTiuConnection);
        // The picker is rebuilt because this TIU's own address has changed, which changes the set
        // of free addresses.
        setUpNumberPicker();
      } else {
        showError(getString(R.string.tiu_address_change_error));
      }
    });
  }

  private void setVoltageChannelFixed(int channel, boolean value) {
    // The command takes the inverse of the switch state, following the fixed/variable bit rule
    // noted in the switch handlers.
    String command = Command.voltageSwitchCommand(channel, !value);

    // Revert the switch on failure.
    mTiuConnection.sendCommand(command, response -> {
      if (Command.isCommandResponseOkay(response)) {
        if (channel == 0) {
          mTiuConnection.setVoltage1Fixed(value);
        } else {
          mTiuConnection.setVoltage2Fixed(value);
        }
        MainApplication.getDatabase().updateTIU(mTiuConnection);
      } else {
        showError(getString(R.string.voltage_command_error));
        if (channel == 0) {
          // Setting the switch back to the cached value fires its listener, but the value now
          // matches, so no new command is sent.
          mVoltageSwitch1.setChecked(mTiuConnection.isVoltage1Fixed());
        } else if (channel == 1) {
          mVoltageSwitch2.setChecked(mTiuConnection.isVoltage2Fixed());
        }
      }
    });
  }

  private void setSuperMode(boolean value) {
    // The command is built from the connection itself plus its WTIU flag, so it can differ between
    // TIU kinds.
    final String command = Command.tiuSuperCommand(mTiuConnection, value, mTiuConnection.isWTIU());

    // Revert the switch on failure.
    mTiuConnection.sendCommand(command, response -> {
      if (Command.isCommandResponseOkay(response)) {
        mTiuConnection.setSuperMode(value);
        MainApplication.getDatabase().updateTIU(mTiuConnection);
      } else {
        // Unlike the other setters, a failure here only reverts the switch; no error dialog is
        // shown.
        mSuperMode.setChecked(mTiuConnection.isSuperMode());
      }
    });
  }

  private void setDcsSignalFlag(final int channel, boolean value) {
    String command = Command.dcsSwitchCommand(channel, value);

    // Revert the switch on failure.
    mTiuConnection.sendCommand(command, response -> {
      if (Command.isCommandResponseOkay(response)) {
        switch (channel) {
          case 0:
            mTiuConnection.setVariable1DcsSignal(value);
            break;
          case 1:
            mTiuConnection.setFixed1DcsSignal(value);
            break;
          case 2:
            mTiuConnection.setFixed2DcsSignal(value);
            break;
          case 3:
            mTiuConnection.setVariable2DcsSignal(value);
            break;
        }
        // One database write covers every channel, since the whole connection is saved.
        MainApplication.getDatabase().updateTIU(mTiuConnection);
      } else {
        showError(getString(R.string.dcs_signal_command_error));
        switch (channel) {
          case 0:
            mDcsVariable1.setChecked(mTiuConnection.getVariable1DcsSignal());
            break;
          case 1:
            mDcsFixed1.setChecked(mTiuConnection.getFixed1DcsSignal());
            break;
          case 2:
            mDcsFixed2.setChecked(mTiuConnection.getFixed2DcsSignal());
            break;
          case 3:
            mDcsVariable2.setChecked(mTiuConnection.getVariable2DcsSignal());
            break;
        }
      }
    });
  }

  //endregion

  //region Command Response Helpers

  private void handleFirmwareResponse(String response) {
    // The raw response is turned into display text before it is put in the dialog.
    String firmwareVersion = CommonUtils.parseFirmwareResponse(response);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.firmware_version_title);
    builder.setMessage(firmwareVersion);
    builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
    builder.create().show();
  }
  //endregion

  //region Helpers

  private void showError(String message) {
    // Shared by every failure path on this screen; each caller passes its own message.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.unexpected_error);
    builder.setMessage(message);
    builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
    builder.create().show();
  }

  //endregion
}
