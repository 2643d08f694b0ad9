/*
 * Binds the track settings screen layout to typed references to its views, so callers reach each
 * button, picker, header, text field and frame by field instead of by id lookup. A caller either
 * inflates the layout through one of the two inflate overloads or hands an already inflated root
 * to bind. Both paths end in bind, which finds every required view and then passes them all to the
 * private constructor. The object holds nothing beyond these final references, and getRoot returns
 * the same ScrollView that bind received. If any required view is missing, bind throws before any
 * object is built.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/**
 * Instances can only come from bind, since the constructor is private; every field is set once and
 * never reassigned.
 */
public final class FragmentTrackSettingsBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; the same object is also exposed publicly as parent.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCancelMaxVoltage;

  @NonNull
  public final Button buttonCancelMinVoltage;

  @NonNull
  public final Button buttonCancelName;

  @NonNull
  public final Button buttonEditMaxVoltage;

  @NonNull
  public final Button buttonEditMinVoltage;

  @NonNull
  public final Button buttonEditName;

  @NonNull
  public final Button buttonSaveMaxVoltage;

  @NonNull
  public final Button buttonSaveMinVoltage;

  @NonNull
  public final Button buttonSaveName;

  @NonNull
  public final FrameLayout directionLock;

  @NonNull
  public final TextView editNameHeader;

  @NonNull
  public final FrameLayout factoryReset;

  @NonNull
  public final TextView maxVoltageHeader;

  @NonNull
  public final NumberPicker maxVoltagePicker;

  @NonNull
  public final TextView minVoltageHeader;

  @NonNull
  public final NumberPicker minVoltagePicker;

  @NonNull
  public final EditText nameEditText;

  /**
   * Not a separate child view: bind fills it with the root cast to ScrollView, so parent and
   * getRoot() refer to the same object.
   */
  @NonNull
  public final ScrollView parent;

  @NonNull
  public final FrameLayout speedControl;

  @NonNull
  public final TextView trackHeader;

  /**
   * Takes the views in the order bind passes them; every argument is non-null because bind checks
   * each lookup before calling this.
   */
  private FragmentTrackSettingsBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonCancelMaxVoltage, @NonNull Button buttonCancelMinVoltage,
      @NonNull Button buttonCancelName, @NonNull Button buttonEditMaxVoltage,
      @NonNull Button buttonEditMinVoltage, @NonNull Button buttonEditName,
      @NonNull Button buttonSaveMaxVoltage, @NonNull Button buttonSaveMinVoltage,
      @NonNull Button buttonSaveName, @NonNull FrameLayout directionLock,
      @NonNull TextView editNameHeader, @NonNull FrameLayout factoryReset,
      @NonNull TextView maxVoltageHeader, @NonNull NumberPicker maxVoltagePicker,
      @NonNull TextView minVoltageHeader, @NonNull NumberPicker minVoltagePicker,
      @NonNull EditText nameEditText, @NonNull ScrollView parent,
      @NonNull FrameLayout speedControl, @NonNull TextView trackHeader) {
    this.rootView = rootView;
    this.buttonCancelMaxVoltage = buttonCancelMaxVoltage;
    this.buttonCancelMinVoltage = buttonCancelMinVoltage;
    this.buttonCancelName = buttonCancelName;
    this.buttonEditMaxVoltage = buttonEditMaxVoltage;
    this.buttonEditMinVoltage = buttonEditMinVoltage;
    this.buttonEditName = buttonEditName;
    this.buttonSaveMaxVoltage = buttonSaveMaxVoltage;
    this.buttonSaveMinVoltage = buttonSaveMinVoltage;
    this.buttonSaveName = buttonSaveName;
    this.directionLock = directionLock;
    this.editNameHeader = editNameHeader;
    this.factoryReset = factoryReset;
    this.maxVoltageHeader = maxVoltageHeader;
    this.maxVoltagePicker = maxVoltagePicker;
    this.minVoltageHeader = minVoltageHeader;
    this.minVoltagePicker = minVoltagePicker;
    this.nameEditText = nameEditText;
    this.parent = parent;
    this.speedControl = speedControl;
    this.trackHeader = trackHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container and without attaching, so the root gets no layout params from a
    // parent until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching is done by hand below; parent is still
    // passed so the root's layout params are generated from it.
    View root = inflater.inflate(R.layout.fragment_track_settings, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind both looks up the children and, on success, builds the binding object.
    return bind(root);
  }

  @NonNull
  public static FragmentTrackSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path below when its view is missing.
    int id;
    // Each failed lookup jumps past the constructor call to the throw at the end, with id still
    // holding the id that failed. Lookups run in this fixed order, so if both edit_name_header and
    // track_header were absent, the message names edit_name_header because it is checked first.
    missingId: {
      id = R.id.button_cancel_max_voltage;
      // findChildViewById searches below the root, so these views may sit at any depth inside the
      // ScrollView; a view of the wrong type would fail at this assignment with a
      // ClassCastException.
      Button buttonCancelMaxVoltage = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelMaxVoltage == null) {
        break missingId;
      }

      id = R.id.button_cancel_min_voltage;
      Button buttonCancelMinVoltage = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelMinVoltage == null) {
        break missingId;
      }

      id = R.id.button_cancel_name;
      Button buttonCancelName = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelName == null) {
        break missingId;
      }

      id = R.id.button_edit_max_voltage;
      Button buttonEditMaxVoltage = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditMaxVoltage == null) {
        break missingId;
      }

      id = R.id.button_edit_min_voltage;
      Button buttonEditMinVoltage = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditMinVoltage == null) {
        break missingId;
      }

      id = R.id.button_edit_name;
      Button buttonEditName = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditName == null) {
        break missingId;
      }

      id = R.id.button_save_max_voltage;
      Button buttonSaveMaxVoltage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveMaxVoltage == null) {
        break missingId;
      }

      id = R.id.button_save_min_voltage;
      Button buttonSaveMinVoltage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveMinVoltage == null) {
        break missingId;
      }

      id = R.id.button_save_name;
      Button buttonSaveName = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveName == null) {
        break missingId;
      }

      id = R.id.direction_lock;
      FrameLayout directionLock = ViewBindings.findChildViewById(rootView, id);
      if (directionLock == null) {
        break missingId;
      }

      id = R.id.edit_name_header;
      TextView editNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (editNameHeader == null) {
        break missingId;
      }

      id = R.id.factory_reset;
      FrameLayout factoryReset = ViewBindings.findChildViewById(rootView, id);
      if (factoryReset == null) {
        break missingId;
      }

      id = R.id.max_voltage_header;
      TextView maxVoltageHeader = ViewBindings.findChildViewById(rootView, id);
      if (maxVoltageHeader == null) {
        break missingId;
      }

      id = R.id.max_voltage_picker;
      NumberPicker maxVoltagePicker = ViewBindings.findChildViewById(rootView, id);
      if (maxVoltagePicker == null) {
        break missingId;
      }

      id = R.id.min_voltage_header;
      TextView minVoltageHeader = ViewBindings.findChildViewById(rootView, id);
      if (minVoltageHeader == null) {
        break missingId;
      }

      id = R.id.min_voltage_picker;
      NumberPicker minVoltagePicker = ViewBindings.findChildViewById(rootView, id);
      if (minVoltagePicker == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as parent, so there is no id to check and no null
      // case; a root that is not a ScrollView throws ClassCastException.
      ScrollView parent = (ScrollView) rootView;

      id = R.id.speed_control;
      FrameLayout speedControl = ViewBindings.findChildViewById(rootView, id);
      if (speedControl == null) {
        break missingId;
      }

      id = R.id.track_header;
      TextView trackHeader = ViewBindings.findChildViewById(rootView, id);
      if (trackHeader == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found their view; the root is passed twice, once as
      // rootView and once as parent.
      return new FragmentTrackSettingsBinding((ScrollView) rootView, buttonCancelMaxVoltage,
          buttonCancelMinVoltage, buttonCancelName, buttonEditMaxVoltage, buttonEditMinVoltage,
          buttonEditName, buttonSaveMaxVoltage, buttonSaveMinVoltage, buttonSaveName, directionLock,
          editNameHeader, factoryReset, maxVoltageHeader, maxVoltagePicker, minVoltageHeader,
          minVoltagePicker, nameEditText, parent, speedControl, trackHeader);
    }
    // Converts the failing id to its full resource name in package:type/entry form, for example
    // ending in id/track_header, so the message names the missing view. The local String may share
    // its name with the block label because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a binding with a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
