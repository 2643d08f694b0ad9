/*
 * Wraps the inflated settings layout in one object whose public fields hold each view the layout
 * must contain, so callers need no lookups of their own. Control flows inflate, then bind, then
 * the private constructor: inflate builds the view tree from R.layout.fragment_settings, and bind
 * searches that tree for each required id in a fixed order. The first id that cannot be found ends
 * the search and raises a NullPointerException naming it. Every field is set once and never
 * reassigned, so the views captured at bind time stay in use for the life of the instance, even if
 * the tree is later changed.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/**
 * Holds typed references into one inflated settings tree whose root is a ScrollView. Instances are
 * made only by bind, so holding one means every listed view was found beneath that root.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as the public parent field,
   * because bind passes the same cast root for both constructor arguments.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is final and non-null: bind builds an instance only after every lookup
   * has returned a view, and the constructor only copies those references.
   */
  @NonNull
  public final SeekBar accelBar;

  @NonNull
  public final TextView accelText;

  @NonNull
  public final LinearLayout accelerationSection;

  @NonNull
  public final SeekBar accentVolumeBar;

  @NonNull
  public final TextView accentVolumeLabel;

  @NonNull
  public final TextView accentVolumeText;

  @NonNull
  public final LinearLayout addressChangeRow;

  @NonNull
  public final TextView addressHeader;

  @NonNull
  public final NumberPicker addressPicker;

  /**
   * Declared as plain View, so any view type carrying R.id.all_engines_cover satisfies the lookup.
   * Changing the declared type to a subclass would make bind throw ClassCastException for layouts
   * where this id is on some other kind of view.
   */
  @NonNull
  public final View allEnginesCover;

  @NonNull
  public final SwitchCompat autoCouplerBox;

  @NonNull
  public final SeekBar bellVolumeBar;

  @NonNull
  public final TextView bellVolumeLabel;

  @NonNull
  public final TextView bellVolumeText;

  @NonNull
  public final SwitchCompat brakeBox;

  @NonNull
  public final Button buttonCancelAddress;

  @NonNull
  public final Button buttonCancelName;

  /**
   * Typed as TextView rather than Button, so this field accepts a Button or any other TextView
   * subclass with that id. Code that needs Button-only behavior would have to cast.
   */
  @NonNull
  public final TextView buttonDopplerMneu;

  @NonNull
  public final Button buttonEditName;

  @NonNull
  public final SwitchCompat chatterBox;

  @NonNull
  public final SeekBar chuffBar;

  @NonNull
  public final TextView chuffHeader;

  @NonNull
  public final LinearLayout chuffRateLayout;

  @NonNull
  public final TextView chuffText;

  @NonNull
  public final SwitchCompat clickBox;

  @NonNull
  public final RadioButton commandMode;

  @NonNull
  public final RadioGroup controlGroup;

  @NonNull
  public final LinearLayout controlModeSection;

  @NonNull
  public final RadioButton conventionalMode;

  @NonNull
  public final SeekBar decelBar;

  @NonNull
  public final TextView decelText;

  @NonNull
  public final RadioButton diesel;

  @NonNull
  public final RadioButton directionForward;

  @NonNull
  public final LinearLayout directionLockSection;

  @NonNull
  public final RadioButton directionReverse;

  @NonNull
  public final RadioButton directionUnlocked;

  /**
   * The field name follows the id R.id.directon_lock_group as it stands. Lookup uses only the id,
   * so renaming the field alone changes nothing at runtime, but renaming the id in the layout
   * requires the matching change in bind.
   */
  @NonNull
  public final RadioGroup directonLockGroup;

  @NonNull
  public final TextView editLegacySoftkeys;

  @NonNull
  public final TextView editNameHeader;

  @NonNull
  public final TextView editSoftkeyNames;

  @NonNull
  public final Button engineFactoryReset;

  @NonNull
  public final Button engineFeaturesReset;

  @NonNull
  public final TextView engineResetHeader;

  @NonNull
  public final LinearLayout engineSection;

  @NonNull
  public final TextView engineSectionHeader;

  @NonNull
  public final RadioGroup engineTypeGroup;

  @NonNull
  public final LinearLayout engineTypeSection;

  @NonNull
  public final SeekBar engineVolumeBar;

  @NonNull
  public final TextView engineVolumeLabel;

  @NonNull
  public final TextView engineVolumeText;

  @NonNull
  public final SeekBar hornVolumeBar;

  @NonNull
  public final TextView hornVolumeLabel;

  @NonNull
  public final TextView hornVolumeText;

  /**
   * Unlike the other SeekBar fields, which end in Bar, this one carries only the id's own name.
   * The id R.id.labor_bias is what bind searches for.
   */
  @NonNull
  public final SeekBar laborBias;

  @NonNull
  public final LinearLayout laborBiasRow;

  @NonNull
  public final TextView laborBiasText;

  @NonNull
  public final RadioButton legacyMode;

  @NonNull
  public final LinearLayout legacySoftkeyRow;

  @NonNull
  public final LinearLayout lionelSection;

  @NonNull
  public final SeekBar maxSpeedBar;

  @NonNull
  public final TextView maxSpeedHeader;

  @NonNull
  public final TextView maxSpeedText;

  @NonNull
  public final RadioGroup momentumGroup;

  @NonNull
  public final RadioButton momentumHigh;

  @NonNull
  public final RadioButton momentumLow;

  @NonNull
  public final RadioButton momentumMedium;

  @NonNull
  public final EditText nameEditText;

  /**
   * Refers to the same ScrollView as rootView, not to a descendant. bind takes it by casting the
   * root rather than by searching for it.
   */
  @NonNull
  public final ScrollView parent;

  @NonNull
  public final SwitchCompat playableWhistleBox;

  @NonNull
  public final SwitchCompat protochuff;

  @NonNull
  public final Button saveAddress;

  @NonNull
  public final TextView settingsDopplerStatus;

  @NonNull
  public final TextView settingsSpeedHeader;

  @NonNull
  public final LinearLayout settingsSpeedSection;

  /**
   * Plain View, as with allEnginesCover, so the layout may use any view type for this id.
   */
  @NonNull
  public final View settingsUpgradeCover;

  @NonNull
  public final RadioGroup smokeGroup;

  @NonNull
  public final RadioButton smokeHigh;

  @NonNull
  public final RadioButton smokeLow;

  @NonNull
  public final RadioButton smokeMedium;

  @NonNull
  public final LinearLayout smokeSection;

  @NonNull
  public final LinearLayout soundsSection;

  /**
   * Declared as FrameLayout, so the view with R.id.speed_bar_cover must be a FrameLayout or a
   * subclass of it. Any other type makes bind fail with ClassCastException at the assignment, not
   * with the missing-view exception.
   */
  @NonNull
  public final FrameLayout speedBarCover;

  @NonNull
  public final RadioButton speedControl32;

  @NonNull
  public final RadioButton speedControlDefault;

  @NonNull
  public final RadioButton speedControlR100;

  @NonNull
  public final RadioButton speedControlTas;

  @NonNull
  public final RadioGroup speedStepGroup;

  @NonNull
  public final RadioButton steam;

  @NonNull
  public final RadioButton steamTurbine;

  @NonNull
  public final LinearLayout tmccSpeedControlSection;

  @NonNull
  public final TextView whistleHeader;

  @NonNull
  public final LinearLayout whistleSection;

  @NonNull
  public final SwitchCompat whistleSteamBox;

  @NonNull
  public final TextView whistleVolumeLabel;

  /**
   * Private so that bind is the only way to build an instance, which is what lets the fields be
   * marked non-null. Many parameters share a type, so the argument order in bind must match this
   * list exactly. Two swapped TextView arguments would still compile but would bind each field to
   * the wrong view.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull SeekBar accelBar,
      @NonNull TextView accelText, @NonNull LinearLayout accelerationSection,
      @NonNull SeekBar accentVolumeBar, @NonNull TextView accentVolumeLabel,
      @NonNull TextView accentVolumeText, @NonNull LinearLayout addressChangeRow,
      @NonNull TextView addressHeader, @NonNull NumberPicker addressPicker,
      @NonNull View allEnginesCover, @NonNull SwitchCompat autoCouplerBox,
      @NonNull SeekBar bellVolumeBar, @NonNull TextView bellVolumeLabel,
      @NonNull TextView bellVolumeText, @NonNull SwitchCompat brakeBox,
      @NonNull Button buttonCancelAddress, @NonNull Button buttonCancelName,
      @NonNull TextView buttonDopplerMneu, @NonNull Button buttonEditName,
      @NonNull SwitchCompat chatterBox, @NonNull SeekBar chuffBar, @NonNull TextView chuffHeader,
      @NonNull LinearLayout chuffRateLayout, @NonNull TextView chuffText,
      @NonNull SwitchCompat clickBox, @NonNull RadioButton commandMode,
      @NonNull RadioGroup controlGroup, @NonNull LinearLayout controlModeSection,
      @NonNull RadioButton conventionalMode, @NonNull SeekBar decelBar,
      @NonNull TextView decelText, @NonNull RadioButton diesel,
      @NonNull RadioButton directionForward, @NonNull LinearLayout directionLockSection,
      @NonNull RadioButton directionReverse, @NonNull RadioButton directionUnlocked,
      @NonNull RadioGroup directonLockGroup, @NonNull TextView editLegacySoftkeys,
      @NonNull TextView editNameHeader, @NonNull TextView editSoftkeyNames,
      @NonNull Button engineFactoryReset, @NonNull Button engineFeaturesReset,
      @NonNull TextView engineResetHeader, @NonNull LinearLayout engineSection,
      @NonNull TextView engineSectionHeader, @NonNull RadioGroup engineTypeGroup,
      @NonNull LinearLayout engineTypeSection, @NonNull SeekBar engineVolumeBar,
      @NonNull TextView engineVolumeLabel, @NonNull TextView engineVolumeText,
      @NonNull SeekBar hornVolumeBar, @NonNull TextView hornVolumeLabel,
      @NonNull TextView hornVolumeText, @NonNull SeekBar laborBias,
      @NonNull LinearLayout laborBiasRow, @NonNull TextView laborBiasText,
      @NonNull RadioButton legacyMode, @NonNull LinearLayout legacySoftkeyRow,
      @NonNull LinearLayout lionelSection, @NonNull SeekBar maxSpeedBar,
      @NonNull TextView maxSpeedHeader, @NonNull TextView maxSpeedText,
      @NonNull RadioGroup momentumGroup, @NonNull RadioButton momentumHigh,
      @NonNull RadioButton momentumLow, @NonNull RadioButton momentumMedium,
      @NonNull EditText nameEditText, @NonNull ScrollView parent,
      @NonNull SwitchCompat playableWhistleBox, @NonNull SwitchCompat protochuff,
      @NonNull Button saveAddress, @NonNull TextView settingsDopplerStatus,
      @NonNull TextView settingsSpeedHeader, @NonNull LinearLayout settingsSpeedSection,
      @NonNull View settingsUpgradeCover, @NonNull RadioGroup smokeGroup,
      @NonNull RadioButton smokeHigh, @NonNull RadioButton smokeLow,
      @NonNull RadioButton smokeMedium, @NonNull LinearLayout smokeSection,
      @NonNull LinearLayout soundsSection, @NonNull FrameLayout speedBarCover,
      @NonNull RadioButton speedControl32, @NonNull RadioButton speedControlDefault,
      @NonNull RadioButton speedControlR100, @NonNull RadioButton speedControlTas,
      @NonNull RadioGroup speedStepGroup, @NonNull RadioButton steam,
      @NonNull RadioButton steamTurbine, @NonNull LinearLayout tmccSpeedControlSection,
      @NonNull TextView whistleHeader, @NonNull LinearLayout whistleSection,
      @NonNull SwitchCompat whistleSteamBox, @NonNull TextView whistleVolumeLabel) {
    // Only copies references, with no null checks of its own. It relies on bind having rejected
    // any missing view before calling it.
    this.rootView = rootView;
    this.accelBar = accelBar;
    this.accelText = accelText;
    this.accelerationSection = accelerationSection;
    this.accentVolumeBar = accentVolumeBar;
    this.accentVolumeLabel = accentVolumeLabel;
    this.accentVolumeText = accentVolumeText;
    this.addressChangeRow = addressChangeRow;
    this.addressHeader = addressHeader;
    this.addressPicker = addressPicker;
    this.allEnginesCover = allEnginesCover;
    this.autoCouplerBox = autoCouplerBox;
    this.bellVolumeBar = bellVolumeBar;
    this.bellVolumeLabel = bellVolumeLabel;
    this.bellVolumeText = bellVolumeText;
    this.brakeBox = brakeBox;
    this.buttonCancelAddress = buttonCancelAddress;
    this.buttonCancelName = buttonCancelName;
    this.buttonDopplerMneu = buttonDopplerMneu;
    this.buttonEditName = buttonEditName;
    this.chatterBox = chatterBox;
    this.chuffBar = chuffBar;
    this.chuffHeader = chuffHeader;
    this.chuffRateLayout = chuffRateLayout;
    this.chuffText = chuffText;
    this.clickBox = clickBox;
    this.commandMode = commandMode;
    this.controlGroup = controlGroup;
    this.controlModeSection = controlModeSection;
    this.conventionalMode = conventionalMode;
    this.decelBar = decelBar;
    this.decelText = decelText;
    this.diesel = diesel;
    this.directionForward = directionForward;
    this.directionLockSection = directionLockSection;
    this.directionReverse = directionReverse;
    this.directionUnlocked = directionUnlocked;
    this.directonLockGroup = directonLockGroup;
    this.editLegacySoftkeys = editLegacySoftkeys;
    this.editNameHeader = editNameHeader;
    this.editSoftkeyNames = editSoftkeyNames;
    this.engineFactoryReset = engineFactoryReset;
    this.engineFeaturesReset = engineFeaturesReset;
    this.engineResetHeader = engineResetHeader;
    this.engineSection = engineSection;
    this.engineSectionHeader = engineSectionHeader;
    this.engineTypeGroup = engineTypeGroup;
    this.engineTypeSection = engineTypeSection;
    this.engineVolumeBar = engineVolumeBar;
    this.engineVolumeLabel = engineVolumeLabel;
    this.engineVolumeText = engineVolumeText;
    this.hornVolumeBar = hornVolumeBar;
    this.hornVolumeLabel = hornVolumeLabel;
    this.hornVolumeText = hornVolumeText;
    this.laborBias = laborBias;
    this.laborBiasRow = laborBiasRow;
    this.laborBiasText = laborBiasText;
    this.legacyMode = legacyMode;
    this.legacySoftkeyRow = legacySoftkeyRow;
    this.lionelSection = lionelSection;
    this.maxSpeedBar = maxSpeedBar;
    this.maxSpeedHeader = maxSpeedHeader;
    this.maxSpeedText = maxSpeedText;
    this.momentumGroup = momentumGroup;
    this.momentumHigh = momentumHigh;
    this.momentumLow = momentumLow;
    this.momentumMedium = momentumMedium;
    this.nameEditText = nameEditText;
    // Receives the same object as rootView. Both constructor arguments come from casting bind's
    // root view.
    this.parent = parent;
    this.playableWhistleBox = playableWhistleBox;
    this.protochuff = protochuff;
    this.saveAddress = saveAddress;
    this.settingsDopplerStatus = settingsDopplerStatus;
    this.settingsSpeedHeader = settingsSpeedHeader;
    this.settingsSpeedSection = settingsSpeedSection;
    this.settingsUpgradeCover = settingsUpgradeCover;
    this.smokeGroup = smokeGroup;
    this.smokeHigh = smokeHigh;
    this.smokeLow = smokeLow;
    this.smokeMedium = smokeMedium;
    this.smokeSection = smokeSection;
    this.soundsSection = soundsSection;
    this.speedBarCover = speedBarCover;
    this.speedControl32 = speedControl32;
    this.speedControlDefault = speedControlDefault;
    this.speedControlR100 = speedControlR100;
    this.speedControlTas = speedControlTas;
    this.speedStepGroup = speedStepGroup;
    this.steam = steam;
    this.steamTurbine = steamTurbine;
    this.tmccSpeedControlSection = tmccSpeedControlSection;
    this.whistleHeader = whistleHeader;
    this.whistleSection = whistleSection;
    this.whistleSteamBox = whistleSteamBox;
    this.whistleVolumeLabel = whistleVolumeLabel;
  }

  /**
   * Returns the top of the inflated tree. A fragment or activity hands this view to the framework
   * as its content, while the other fields address views inside it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. LayoutInflater drops the root element's layout_
   * attributes when no parent is given, so the caller must supply layout params when it adds the
   * root somewhere.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. When parent is given it is used to build the
   * root's layout params even if attachToParent is false. When attachToParent is true, parent must
   * be non-null, because the code calls addView on it directly.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment. LayoutInflater returns the parent instead of the new
    // view when asked to attach, and bind needs the layout's own root. Attaching is therefore done
    // by hand on the next lines.
    final View view = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Adds the inflated root as the parent's last child. This runs before bind, so a bind
      // failure still leaves the view attached to the parent.
      parent.addView(view);
    }
    // Every required id is checked here. A layout missing any of them fails before the caller
    // receives a binding.
    return bind(view);
  }

  /**
   * Turns an already-inflated settings tree into a binding. The root must be a ScrollView and must
   * contain every required id beneath it. Lookups run in the same order as the fields, and the
   * first failure is reported. If rootView is not a ViewGroup, ViewBindings.findChildViewById
   * returns null on the first lookup, so the error names accel_bar.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break. After the block,
    // it tells which lookup failed.
    int id;
    // A labeled block used as a single exit. Any failed lookup breaks out, skipping the
    // constructor call and falling through to the exception. The label and the String variable
    // after the block share the name missingId, which Java allows because labels and variables use
    // separate namespaces.
    missingId: {
      // id is set before each lookup so that it always holds the id currently being searched for.
      // This is what makes the error message name the right view.
      id = R.id.accel_bar;
      // findChildViewById searches beneath rootView and returns the first match of a depth-first
      // search. If two views share this id, the first one found is bound. The result is cast to
      // the declared type, so a view of another type with this id throws ClassCastException.
      SeekBar accelBar = ViewBindings.findChildViewById(rootView, id);
      // A null here means no view with this id exists under the root. The pattern repeats for
      // every later lookup.
      if (accelBar == null) {
        break missingId;
      }

      id = R.id.accel_text;
      TextView accelText = ViewBindings.findChildViewById(rootView, id);
      if (accelText == null) {
        break missingId;
      }

      id = R.id.acceleration_section;
      LinearLayout accelerationSection = ViewBindings.findChildViewById(rootView, id);
      if (accelerationSection == null) {
        break missingId;
      }

      id = R.id.accent_volume_bar;
      SeekBar accentVolumeBar = ViewBindings.findChildViewById(rootView, id);
      if (accentVolumeBar == null) {
        break missingId;
      }

      id = R.id.accent_volume_label;
      TextView accentVolumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (accentVolumeLabel == null) {
        break missingId;
      }

      id = R.id.accent_volume_text;
      TextView accentVolumeText = ViewBindings.findChildViewById(rootView, id);
      if (accentVolumeText == null) {
        break missingId;
      }

      id = R.id.address_change_row;
      LinearLayout addressChangeRow = ViewBindings.findChildViewById(rootView, id);
      if (addressChangeRow == null) {
        break missingId;
      }

      id = R.id.address_header;
      TextView addressHeader = ViewBindings.findChildViewById(rootView, id);
      if (addressHeader == null) {
        break missingId;
      }

      id = R.id.address_picker;
      NumberPicker addressPicker = ViewBindings.findChildViewById(rootView, id);
      if (addressPicker == null) {
        break missingId;
      }

      // This lookup and the one for settings_upgrade_cover only need a View, so they cannot fail
      // on type, only on absence.
      id = R.id.all_engines_cover;
      View allEnginesCover = ViewBindings.findChildViewById(rootView, id);
      if (allEnginesCover == null) {
        break missingId;
      }

      id = R.id.auto_coupler_box;
      SwitchCompat autoCouplerBox = ViewBindings.findChildViewById(rootView, id);
      if (autoCouplerBox == null) {
        break missingId;
      }

      id = R.id.bell_volume_bar;
      SeekBar bellVolumeBar = ViewBindings.findChildViewById(rootView, id);
      if (bellVolumeBar == null) {
        break missingId;
      }

      id = R.id.bell_volume_label;
      TextView bellVolumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (bellVolumeLabel == null) {
        break missingId;
      }

      id = R.id.bell_volume_text;
      TextView bellVolumeText = ViewBindings.findChildViewById(rootView, id);
      if (bellVolumeText == null) {
        break missingId;
      }

      id = R.id.brake_box;
      SwitchCompat brakeBox = ViewBindings.findChildViewById(rootView, id);
      if (brakeBox == null) {
        break missingId;
      }

      id = R.id.button_cancel_address;
      Button buttonCancelAddress = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelAddress == null) {
        break missingId;
      }

      id = R.id.button_cancel_name;
      Button buttonCancelName = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelName == null) {
        break missingId;
      }

      // Found as a TextView, so a Button in the layout with this id also satisfies it. The same
      // holds for every other TextView lookup.
      id = R.id.button_doppler_mneu;
      TextView buttonDopplerMneu = ViewBindings.findChildViewById(rootView, id);
      if (buttonDopplerMneu == null) {
        break missingId;
      }

      id = R.id.button_edit_name;
      Button buttonEditName = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditName == null) {
        break missingId;
      }

      id = R.id.chatter_box;
      SwitchCompat chatterBox = ViewBindings.findChildViewById(rootView, id);
      if (chatterBox == null) {
        break missingId;
      }

      id = R.id.chuff_bar;
      SeekBar chuffBar = ViewBindings.findChildViewById(rootView, id);
      if (chuffBar == null) {
        break missingId;
      }

      id = R.id.chuff_header;
      TextView chuffHeader = ViewBindings.findChildViewById(rootView, id);
      if (chuffHeader == null) {
        break missingId;
      }

      id = R.id.chuff_rate_layout;
      LinearLayout chuffRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (chuffRateLayout == null) {
        break missingId;
      }

      id = R.id.chuff_text;
      TextView chuffText = ViewBindings.findChildViewById(rootView, id);
      if (chuffText == null) {
        break missingId;
      }

      id = R.id.click_box;
      SwitchCompat clickBox = ViewBindings.findChildViewById(rootView, id);
      if (clickBox == null) {
        break missingId;
      }

      id = R.id.command_mode;
      RadioButton commandMode = ViewBindings.findChildViewById(rootView, id);
      if (commandMode == null) {
        break missingId;
      }

      // The RadioGroup and its RadioButtons are each looked up by their own id. Nothing here
      // checks that those buttons are actually children of this group.
      id = R.id.control_group;
      RadioGroup controlGroup = ViewBindings.findChildViewById(rootView, id);
      if (controlGroup == null) {
        break missingId;
      }

      id = R.id.control_mode_section;
      LinearLayout controlModeSection = ViewBindings.findChildViewById(rootView, id);
      if (controlModeSection == null) {
        break missingId;
      }

      id = R.id.conventional_mode;
      RadioButton conventionalMode = ViewBindings.findChildViewById(rootView, id);
      if (conventionalMode == null) {
        break missingId;
      }

      id = R.id.decel_bar;
      SeekBar decelBar = ViewBindings.findChildViewById(rootView, id);
      if (decelBar == null) {
        break missingId;
      }

      id = R.id.decel_text;
      TextView decelText = ViewBindings.findChildViewById(rootView, id);
      if (decelText == null) {
        break missingId;
      }

      id = R.id.diesel;
      RadioButton diesel = ViewBindings.findChildViewById(rootView, id);
      if (diesel == null) {
        break missingId;
      }

      id = R.id.direction_forward;
      RadioButton directionForward = ViewBindings.findChildViewById(rootView, id);
      if (directionForward == null) {
        break missingId;
      }

      id = R.id.direction_lock_section;
      LinearLayout directionLockSection = ViewBindings.findChildViewById(rootView, id);
      if (directionLockSection == null) {
        break missingId;
      }

      id = R.id.direction_reverse;
      RadioButton directionReverse = ViewBindings.findChildViewById(rootView, id);
      if (directionReverse == null) {
        break missingId;
      }

      id = R.id.direction_unlocked;
      RadioButton directionUnlocked = ViewBindings.findChildViewById(rootView, id);
      if (directionUnlocked == null) {
        break missingId;
      }

      // Looks up the id directon_lock_group exactly as named. Correcting its spelling only in bind
      // or only in the layout would leave this lookup returning null.
      id = R.id.directon_lock_group;
      RadioGroup directonLockGroup = ViewBindings.findChildViewById(rootView, id);
      if (directonLockGroup == null) {
        break missingId;
      }

      id = R.id.edit_legacy_softkeys;
      TextView editLegacySoftkeys = ViewBindings.findChildViewById(rootView, id);
      if (editLegacySoftkeys == null) {
        break missingId;
      }

      id = R.id.edit_name_header;
      TextView editNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (editNameHeader == null) {
        break missingId;
      }

      id = R.id.edit_softkey_names;
      TextView editSoftkeyNames = ViewBindings.findChildViewById(rootView, id);
      if (editSoftkeyNames == null) {
        break missingId;
      }

      id = R.id.engine_factory_reset;
      Button engineFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (engineFactoryReset == null) {
        break missingId;
      }

      id = R.id.engine_features_reset;
      Button engineFeaturesReset = ViewBindings.findChildViewById(rootView, id);
      if (engineFeaturesReset == null) {
        break missingId;
      }

      id = R.id.engine_reset_header;
      TextView engineResetHeader = ViewBindings.findChildViewById(rootView, id);
      if (engineResetHeader == null) {
        break missingId;
      }

      id = R.id.engine_section;
      LinearLayout engineSection = ViewBindings.findChildViewById(rootView, id);
      if (engineSection == null) {
        break missingId;
      }

      id = R.id.engine_section_header;
      TextView engineSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (engineSectionHeader == null) {
        break missingId;
      }

      id = R.id.engine_type_group;
      RadioGroup engineTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (engineTypeGroup == null) {
        break missingId;
      }

      id = R.id.engine_type_section;
      LinearLayout engineTypeSection = ViewBindings.findChildViewById(rootView, id);
      if (engineTypeSection == null) {
        break missingId;
      }

      id = R.id.engine_volume_bar;
      SeekBar engineVolumeBar = ViewBindings.findChildViewById(rootView, id);
      if (engineVolumeBar == null) {
        break missingId;
      }

      id = R.id.engine_volume_label;
      TextView engineVolumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (engineVolumeLabel == null) {
        break missingId;
      }

      id = R.id.engine_volume_text;
      TextView engineVolumeText = ViewBindings.findChildViewById(rootView, id);
      if (engineVolumeText == null) {
        break missingId;
      }

      id = R.id.horn_volume_bar;
      SeekBar hornVolumeBar = ViewBindings.findChildViewById(rootView, id);
      if (hornVolumeBar == null) {
        break missingId;
      }

      id = R.id.horn_volume_label;
      TextView hornVolumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (hornVolumeLabel == null) {
        break missingId;
      }

      id = R.id.horn_volume_text;
      TextView hornVolumeText = ViewBindings.findChildViewById(rootView, id);
      if (hornVolumeText == null) {
        break missingId;
      }

      id = R.id.labor_bias;
      SeekBar laborBias = ViewBindings.findChildViewById(rootView, id);
      if (laborBias == null) {
        break missingId;
      }

      id = R.id.labor_bias_row;
      LinearLayout laborBiasRow = ViewBindings.findChildViewById(rootView, id);
      if (laborBiasRow == null) {
        break missingId;
      }

      id = R.id.labor_bias_text;
      TextView laborBiasText = ViewBindings.findChildViewById(rootView, id);
      if (laborBiasText == null) {
        break missingId;
      }

      id = R.id.legacy_mode;
      RadioButton legacyMode = ViewBindings.findChildViewById(rootView, id);
      if (legacyMode == null) {
        break missingId;
      }

      id = R.id.legacy_softkey_row;
      LinearLayout legacySoftkeyRow = ViewBindings.findChildViewById(rootView, id);
      if (legacySoftkeyRow == null) {
        break missingId;
      }

      id = R.id.lionel_section;
      LinearLayout lionelSection = ViewBindings.findChildViewById(rootView, id);
      if (lionelSection == null) {
        break missingId;
      }

      id = R.id.max_speed_bar;
      SeekBar maxSpeedBar = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedBar == null) {
        break missingId;
      }

      id = R.id.max_speed_header;
      TextView maxSpeedHeader = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedHeader == null) {
        break missingId;
      }

      id = R.id.max_speed_text;
      TextView maxSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedText == null) {
        break missingId;
      }

      id = R.id.momentum_group;
      RadioGroup momentumGroup = ViewBindings.findChildViewById(rootView, id);
      if (momentumGroup == null) {
        break missingId;
      }

      id = R.id.momentum_high;
      RadioButton momentumHigh = ViewBindings.findChildViewById(rootView, id);
      if (momentumHigh == null) {
        break missingId;
      }

      id = R.id.momentum_low;
      RadioButton momentumLow = ViewBindings.findChildViewById(rootView, id);
      if (momentumLow == null) {
        break missingId;
      }

      id = R.id.momentum_medium;
      RadioButton momentumMedium = ViewBindings.findChildViewById(rootView, id);
      if (momentumMedium == null) {
        break missingId;
      }

      // Last search before the root cast. If any lookup up to this point fails, the cast below
      // never runs, so a missing view is reported before a wrong root type would be.
      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      // Takes the root itself instead of searching for it, because findChildViewById looks only
      // beneath the root and could not return the root view. If the root is not a ScrollView, this
      // cast throws ClassCastException and no missing-id message is produced.
      ScrollView parent = (ScrollView) rootView;

      // Lookups resume after the root cast and follow the same break-on-null rule.
      id = R.id.playable_whistle_box;
      SwitchCompat playableWhistleBox = ViewBindings.findChildViewById(rootView, id);
      if (playableWhistleBox == null) {
        break missingId;
      }

      id = R.id.protochuff;
      SwitchCompat protochuff = ViewBindings.findChildViewById(rootView, id);
      if (protochuff == null) {
        break missingId;
      }

      id = R.id.save_address;
      Button saveAddress = ViewBindings.findChildViewById(rootView, id);
      if (saveAddress == null) {
        break missingId;
      }

      id = R.id.settings_doppler_status;
      TextView settingsDopplerStatus = ViewBindings.findChildViewById(rootView, id);
      if (settingsDopplerStatus == null) {
        break missingId;
      }

      id = R.id.settings_speed_header;
      TextView settingsSpeedHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsSpeedHeader == null) {
        break missingId;
      }

      id = R.id.settings_speed_section;
      LinearLayout settingsSpeedSection = ViewBindings.findChildViewById(rootView, id);
      if (settingsSpeedSection == null) {
        break missingId;
      }

      id = R.id.settings_upgrade_cover;
      View settingsUpgradeCover = ViewBindings.findChildViewById(rootView, id);
      if (settingsUpgradeCover == null) {
        break missingId;
      }

      id = R.id.smoke_group;
      RadioGroup smokeGroup = ViewBindings.findChildViewById(rootView, id);
      if (smokeGroup == null) {
        break missingId;
      }

      id = R.id.smoke_high;
      RadioButton smokeHigh = ViewBindings.findChildViewById(rootView, id);
      if (smokeHigh == null) {
        break missingId;
      }

      id = R.id.smoke_low;
      RadioButton smokeLow = ViewBindings.findChildViewById(rootView, id);
      if (smokeLow == null) {
        break missingId;
      }

      id = R.id.smoke_medium;
      RadioButton smokeMedium = ViewBindings.findChildViewById(rootView, id);
      if (smokeMedium == null) {
        break missingId;
      }

      id = R.id.smoke_section;
      LinearLayout smokeSection = ViewBindings.findChildViewById(rootView, id);
      if (smokeSection == null) {
        break missingId;
      }

      id = R.id.sounds_section;
      LinearLayout soundsSection = ViewBindings.findChildViewById(rootView, id);
      if (soundsSection == null) {
        break missingId;
      }

      // Must resolve to a FrameLayout or a subclass. Any other type throws ClassCastException
      // instead of breaking out of the block.
      id = R.id.speed_bar_cover;
      FrameLayout speedBarCover = ViewBindings.findChildViewById(rootView, id);
      if (speedBarCover == null) {
        break missingId;
      }

      // The four speed_control_ buttons are found independently of speed_step_group, so a layout
      // could move them into a different group without this method noticing.
      id = R.id.speed_control_32;
      RadioButton speedControl32 = ViewBindings.findChildViewById(rootView, id);
      if (speedControl32 == null) {
        break missingId;
      }

      id = R.id.speed_control_default;
      RadioButton speedControlDefault = ViewBindings.findChildViewById(rootView, id);
      if (speedControlDefault == null) {
        break missingId;
      }

      id = R.id.speed_control_r100;
      RadioButton speedControlR100 = ViewBindings.findChildViewById(rootView, id);
      if (speedControlR100 == null) {
        break missingId;
      }

      id = R.id.speed_control_tas;
      RadioButton speedControlTas = ViewBindings.findChildViewById(rootView, id);
      if (speedControlTas == null) {
        break missingId;
      }

      id = R.id.speed_step_group;
      RadioGroup speedStepGroup = ViewBindings.findChildViewById(rootView, id);
      if (speedStepGroup == null) {
        break missingId;
      }

      id = R.id.steam;
      RadioButton steam = ViewBindings.findChildViewById(rootView, id);
      if (steam == null) {
        break missingId;
      }

      id = R.id.steam_turbine;
      RadioButton steamTurbine = ViewBindings.findChildViewById(rootView, id);
      if (steamTurbine == null) {
        break missingId;
      }

      id = R.id.tmcc_speed_control_section;
      LinearLayout tmccSpeedControlSection = ViewBindings.findChildViewById(rootView, id);
      if (tmccSpeedControlSection == null) {
        break missingId;
      }

      id = R.id.whistle_header;
      TextView whistleHeader = ViewBindings.findChildViewById(rootView, id);
      if (whistleHeader == null) {
        break missingId;
      }

      id = R.id.whistle_section;
      LinearLayout whistleSection = ViewBindings.findChildViewById(rootView, id);
      if (whistleSection == null) {
        break missingId;
      }

      id = R.id.whistle_steam_box;
      SwitchCompat whistleSteamBox = ViewBindings.findChildViewById(rootView, id);
      if (whistleSteamBox == null) {
        break missingId;
      }

      // Final lookup. Reaching the constructor call means every earlier lookup returned a non-null
      // view.
      id = R.id.whistle_volume_label;
      TextView whistleVolumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (whistleVolumeLabel == null) {
        break missingId;
      }

      // Casts the root a second time for the rootView argument and passes the earlier cast result
      // as parent, so both fields hold the same object. The argument order must match the
      // constructor parameter list.
      return new FragmentSettingsBinding((ScrollView) rootView, accelBar, accelText,
          accelerationSection, accentVolumeBar, accentVolumeLabel, accentVolumeText,
          addressChangeRow, addressHeader, addressPicker, allEnginesCover, autoCouplerBox,
          bellVolumeBar, bellVolumeLabel, bellVolumeText, brakeBox, buttonCancelAddress,
          buttonCancelName, buttonDopplerMneu, buttonEditName, chatterBox, chuffBar, chuffHeader,
          chuffRateLayout, chuffText, clickBox, commandMode, controlGroup, controlModeSection,
          conventionalMode, decelBar, decelText, diesel, directionForward, directionLockSection,
          directionReverse, directionUnlocked, directonLockGroup, editLegacySoftkeys, editNameHeader,
          editSoftkeyNames, engineFactoryReset, engineFeaturesReset, engineResetHeader, engineSection,
          engineSectionHeader, engineTypeGroup, engineTypeSection, engineVolumeBar, engineVolumeLabel,
          engineVolumeText, hornVolumeBar, hornVolumeLabel, hornVolumeText, laborBias, laborBiasRow,
          laborBiasText, legacyMode, legacySoftkeyRow, lionelSection, maxSpeedBar, maxSpeedHeader,
          maxSpeedText, momentumGroup, momentumHigh, momentumLow, momentumMedium, nameEditText,
          parent, playableWhistleBox, protochuff, saveAddress, settingsDopplerStatus,
          settingsSpeedHeader, settingsSpeedSection, settingsUpgradeCover, smokeGroup, smokeHigh,
          smokeLow, smokeMedium, smokeSection, soundsSection, speedBarCover, speedControl32,
          speedControlDefault, speedControlR100, speedControlTas, speedStepGroup, steam,
          steamTurbine, tmccSpeedControlSection, whistleHeader, whistleSection, whistleSteamBox,
          whistleVolumeLabel);
    }
    // Reached only by a break, with id holding the failed lookup's id. getResourceName returns the
    // package:type/entry form. For example, if accel_bar and accel_text are present but
    // acceleration_section is missing, id was last set to R.id.acceleration_section and the name
    // ends in id/acceleration_section. Later ids are never checked, so only the first missing one
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException so a missing view fails as soon as the binding is made, with the
    // view's resource name in the message, rather than as a bare null dereference later. Callers
    // of inflate see this same exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
