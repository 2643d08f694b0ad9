/*
 * Binds the activity_tiu_settings layout, rooted in a ScrollView, to typed fields for its buttons,
 * switches, number picker, view switcher and cover view. inflate creates the tree and passes the
 * root to bind. bind resolves twenty-three ids one at a time inside a labeled block; the first
 * absent id stops the walk, and its resource name is thrown in a NullPointerException. The
 * included toolbar is wrapped in a ToolbarBinding, and the private constructor then stores every
 * reference, so a returned binding never holds a null field.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityTiuSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button acFrequency50;

  @NonNull
  public final Button acFrequency60;

  @NonNull
  public final TextView acFrequencyText;

  /**
   * Typed as the framework NumberPicker, so the view with this id must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final NumberPicker addressPicker;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout firmwareVersion;

  /**
   * The numbered 1 and 2 switches for fixed, variable and set-voltage are separate required views
   * with separate ids; nothing in this class links the members of a pair.
   */
  @NonNull
  public final SwitchCompat fixed1DcsSignaling;

  @NonNull
  public final SwitchCompat fixed2DcsSignaling;

  @NonNull
  public final SwitchCompat setVoltage1Fixed;

  @NonNull
  public final SwitchCompat setVoltage2Fixed;

  @NonNull
  public final SwitchCompat superMode;

  @NonNull
  public final FrameLayout tiuAddress;

  /**
   * Bound alongside tiuAddressCancel, tiuAddressEdit and tiuAddressSave; each button is found by
   * its own id wherever it sits under the root.
   */
  @NonNull
  public final ViewSwitcher tiuAddressButtonSwitcher;

  @NonNull
  public final Button tiuAddressCancel;

  @NonNull
  public final Button tiuAddressEdit;

  @NonNull
  public final Button tiuAddressSave;

  @NonNull
  public final FrameLayout tiuFactoryReset;

  @NonNull
  public final TextView tiuFeaturesReset;

  /**
   * Declared as a plain View, so any view class with this id is accepted without a cast failure.
   */
  @NonNull
  public final View tiuSettingsUpgradeCover;

  /**
   * A nested binding rather than a view; the toolbar's children are reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Separate from toolbar: this is a LinearLayout in this layout, found by its own id, not part of
   * the included binding.
   */
  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final SwitchCompat variable1DcsSignaling;

  @NonNull
  public final SwitchCompat variable2DcsSignaling;

  /**
   * Private so that only bind, after every lookup has succeeded, can create an instance; arguments
   * are stored without further checks.
   */
  private ActivityTiuSettingsBinding(@NonNull ScrollView rootView, @NonNull Button acFrequency50,
      @NonNull Button acFrequency60, @NonNull TextView acFrequencyText,
      @NonNull NumberPicker addressPicker, @NonNull LinearLayout contentLayout,
      @NonNull FrameLayout firmwareVersion, @NonNull SwitchCompat fixed1DcsSignaling,
      @NonNull SwitchCompat fixed2DcsSignaling, @NonNull SwitchCompat setVoltage1Fixed,
      @NonNull SwitchCompat setVoltage2Fixed, @NonNull SwitchCompat superMode,
      @NonNull FrameLayout tiuAddress, @NonNull ViewSwitcher tiuAddressButtonSwitcher,
      @NonNull Button tiuAddressCancel, @NonNull Button tiuAddressEdit,
      @NonNull Button tiuAddressSave, @NonNull FrameLayout tiuFactoryReset,
      @NonNull TextView tiuFeaturesReset, @NonNull View tiuSettingsUpgradeCover,
      @NonNull ToolbarBinding toolbar, @NonNull LinearLayout toolbarLayout,
      @NonNull SwitchCompat variable1DcsSignaling, @NonNull SwitchCompat variable2DcsSignaling) {
    this.rootView = rootView;
    this.acFrequency50 = acFrequency50;
    this.acFrequency60 = acFrequency60;
    this.acFrequencyText = acFrequencyText;
    this.addressPicker = addressPicker;
    this.contentLayout = contentLayout;
    this.firmwareVersion = firmwareVersion;
    this.fixed1DcsSignaling = fixed1DcsSignaling;
    this.fixed2DcsSignaling = fixed2DcsSignaling;
    this.setVoltage1Fixed = setVoltage1Fixed;
    this.setVoltage2Fixed = setVoltage2Fixed;
    this.superMode = superMode;
    this.tiuAddress = tiuAddress;
    this.tiuAddressButtonSwitcher = tiuAddressButtonSwitcher;
    this.tiuAddressCancel = tiuAddressCancel;
    this.tiuAddressEdit = tiuAddressEdit;
    this.tiuAddressSave = tiuAddressSave;
    this.tiuFactoryReset = tiuFactoryReset;
    this.tiuFeaturesReset = tiuFeaturesReset;
    this.tiuSettingsUpgradeCover = tiuSettingsUpgradeCover;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.variable1DcsSignaling = variable1DcsSignaling;
    this.variable2DcsSignaling = variable2DcsSignaling;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTiuSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTiuSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the root gets layout params that fit parent, then added by
    // hand only when attachToParent is true. That path requires a non-null parent, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_tiu_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTiuSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so a break leaves it holding the id that failed, which
    // the code after this block reports. Each typed local casts implicitly, so a view found under
    // the right id but of another class throws ClassCastException instead of breaking out.
    missingId: {
      id = R.id.ac_frequency_50;
      Button acFrequency50 = ViewBindings.findChildViewById(rootView, id);
      if (acFrequency50 == null) {
        break missingId;
      }

      id = R.id.ac_frequency_60;
      Button acFrequency60 = ViewBindings.findChildViewById(rootView, id);
      if (acFrequency60 == null) {
        break missingId;
      }

      id = R.id.ac_frequency_text;
      TextView acFrequencyText = ViewBindings.findChildViewById(rootView, id);
      if (acFrequencyText == null) {
        break missingId;
      }

      id = R.id.address_picker;
      // Found anywhere in the subtree under rootView, not only among its direct children, which is
      // how views nested inside rows and switchers resolve.
      NumberPicker addressPicker = ViewBindings.findChildViewById(rootView, id);
      if (addressPicker == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.firmware_version;
      FrameLayout firmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersion == null) {
        break missingId;
      }

      id = R.id.fixed_1_dcs_signaling;
      SwitchCompat fixed1DcsSignaling = ViewBindings.findChildViewById(rootView, id);
      if (fixed1DcsSignaling == null) {
        break missingId;
      }

      id = R.id.fixed_2_dcs_signaling;
      SwitchCompat fixed2DcsSignaling = ViewBindings.findChildViewById(rootView, id);
      if (fixed2DcsSignaling == null) {
        break missingId;
      }

      id = R.id.set_voltage_1_fixed;
      SwitchCompat setVoltage1Fixed = ViewBindings.findChildViewById(rootView, id);
      if (setVoltage1Fixed == null) {
        break missingId;
      }

      id = R.id.set_voltage_2_fixed;
      SwitchCompat setVoltage2Fixed = ViewBindings.findChildViewById(rootView, id);
      if (setVoltage2Fixed == null) {
        break missingId;
      }

      id = R.id.super_mode;
      SwitchCompat superMode = ViewBindings.findChildViewById(rootView, id);
      if (superMode == null) {
        break missingId;
      }

      id = R.id.tiu_address;
      FrameLayout tiuAddress = ViewBindings.findChildViewById(rootView, id);
      if (tiuAddress == null) {
        break missingId;
      }

      id = R.id.tiu_address_button_switcher;
      ViewSwitcher tiuAddressButtonSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (tiuAddressButtonSwitcher == null) {
        break missingId;
      }

      id = R.id.tiu_address_cancel;
      Button tiuAddressCancel = ViewBindings.findChildViewById(rootView, id);
      if (tiuAddressCancel == null) {
        break missingId;
      }

      id = R.id.tiu_address_edit;
      Button tiuAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (tiuAddressEdit == null) {
        break missingId;
      }

      id = R.id.tiu_address_save;
      Button tiuAddressSave = ViewBindings.findChildViewById(rootView, id);
      if (tiuAddressSave == null) {
        break missingId;
      }

      id = R.id.tiu_factory_reset;
      FrameLayout tiuFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (tiuFactoryReset == null) {
        break missingId;
      }

      id = R.id.tiu_features_reset;
      TextView tiuFeaturesReset = ViewBindings.findChildViewById(rootView, id);
      if (tiuFeaturesReset == null) {
        break missingId;
      }

      id = R.id.tiu_settings_upgrade_cover;
      View tiuSettingsUpgradeCover = ViewBindings.findChildViewById(rootView, id);
      if (tiuSettingsUpgradeCover == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it roots an included layout; ToolbarBinding.bind resolves
      // that layout's children, and its result is what gets stored.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      id = R.id.toolbar_layout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.variable_1_dcs_signaling;
      SwitchCompat variable1DcsSignaling = ViewBindings.findChildViewById(rootView, id);
      if (variable1DcsSignaling == null) {
        break missingId;
      }

      id = R.id.variable_2_dcs_signaling;
      SwitchCompat variable2DcsSignaling = ViewBindings.findChildViewById(rootView, id);
      if (variable2DcsSignaling == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed. A root that is not a ScrollView
      // throws ClassCastException at this cast.
      return new ActivityTiuSettingsBinding((ScrollView) rootView, acFrequency50, acFrequency60,
          acFrequencyText, addressPicker, contentLayout, firmwareVersion, fixed1DcsSignaling,
          fixed2DcsSignaling, setVoltage1Fixed, setVoltage2Fixed, superMode, tiuAddress,
          tiuAddressButtonSwitcher, tiuAddressCancel, tiuAddressEdit, tiuAddressSave,
          tiuFactoryReset, tiuFeaturesReset, tiuSettingsUpgradeCover, bindingToolbar, toolbarLayout,
          variable1DcsSignaling, variable2DcsSignaling);
    }
    // The message carries the package:type/entry name. Example: if super_mode and toolbar_layout
    // are both absent, super_mode is checked first and breaks out, so the exception names
    // super_mode only; toolbar_layout surfaces only once super_mode is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
