/*
 * Binds one accessory inclusion row: a checkbox, a name text view, on and off radio buttons inside
 * a radio group, and a plain View, all under a RelativeLayout root. Callers inflate through either
 * inflate overload or pass an existing root to bind. bind resolves the six children in a fixed
 * order and throws NullPointerException naming the first one missing. The binding only holds
 * references; which radio button is checked and whether the checkbox is ticked are left to the
 * code that uses the fields.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ListItemAccessoryInclusionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any widget with this id is accepted without a cast failure.
   */
  @NonNull
  public final View centerStrut;

  @NonNull
  public final TextView extensionName;

  @NonNull
  public final RadioButton extensionOff;

  @NonNull
  public final RadioButton extensionOn;

  @NonNull
  public final CheckBox isIncluded;

  @NonNull
  public final RadioGroup onoffGroup;

  private ListItemAccessoryInclusionBinding(@NonNull RelativeLayout rootView,
      @NonNull View centerStrut, @NonNull TextView extensionName, @NonNull RadioButton extensionOff,
      @NonNull RadioButton extensionOn, @NonNull CheckBox isIncluded,
      @NonNull RadioGroup onoffGroup) {
    this.rootView = rootView;
    this.centerStrut = centerStrut;
    this.extensionName = extensionName;
    this.extensionOff = extensionOff;
    this.extensionOn = extensionOn;
    this.isIncluded = isIncluded;
    this.onoffGroup = onoffGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccessoryInclusionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccessoryInclusionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attaching is done by hand below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_accessory_inclusion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccessoryInclusionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path below when its view is missing.
    int id;
    // Lookup order decides which view is reported: with both extension_on and onoff_group absent,
    // the message names extension_on, the earlier one.
    missingId: {
      id = R.id.center_strut;
      View centerStrut = ViewBindings.findChildViewById(rootView, id);
      if (centerStrut == null) {
        break missingId;
      }

      id = R.id.extension_name;
      TextView extensionName = ViewBindings.findChildViewById(rootView, id);
      if (extensionName == null) {
        break missingId;
      }

      id = R.id.extension_off;
      RadioButton extensionOff = ViewBindings.findChildViewById(rootView, id);
      if (extensionOff == null) {
        break missingId;
      }

      id = R.id.extension_on;
      RadioButton extensionOn = ViewBindings.findChildViewById(rootView, id);
      if (extensionOn == null) {
        break missingId;
      }

      id = R.id.is_included;
      CheckBox isIncluded = ViewBindings.findChildViewById(rootView, id);
      if (isIncluded == null) {
        break missingId;
      }

      id = R.id.onoff_group;
      RadioGroup onoffGroup = ViewBindings.findChildViewById(rootView, id);
      if (onoffGroup == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a RelativeLayout for this
      // cast.
      return new ListItemAccessoryInclusionBinding((RelativeLayout) rootView, centerStrut,
          extensionName, extensionOff, extensionOn, isIncluded, onoffGroup);
    }
    // getResourceName yields the full package:id/name form for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
