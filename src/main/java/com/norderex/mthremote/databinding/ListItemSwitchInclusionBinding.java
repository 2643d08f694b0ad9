/*
 * Wraps one list_item_switch_inclusion row, a RelativeLayout root. Its children are a name text,
 * an inclusion check box, a RadioGroup holding on and off radio buttons, and a plain View named
 * center_strut. All six children are required: bind looks each one up under the root in
 * declaration order and throws naming the first one missing. inflate feeds a freshly built tree
 * into bind. The radio buttons and their group are separate fields, so callers can reach a single
 * button or the group as a whole.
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

public final class ListItemSwitchInclusionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain View. Its lookup still makes it a required child, so a layout without
   * center_strut fails to bind.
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

  private ListItemSwitchInclusionBinding(@NonNull RelativeLayout rootView,
      @NonNull View centerStrut, @NonNull TextView extensionName,
      @NonNull RadioButton extensionOff, @NonNull RadioButton extensionOn,
      @NonNull CheckBox isIncluded, @NonNull RadioGroup onoffGroup) {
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
  public static ListItemSwitchInclusionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSwitchInclusionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The row is attached by hand when asked, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_switch_inclusion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSwitchInclusionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in turn. For example, if the first five succeed and onoff_group is absent,
    // id equals R.id.onoff_group when the block exits, and the message ends in :id/onoff_group.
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

      // Reached only when all six lookups returned non-null. The root cast requires a
      // RelativeLayout.
      return new ListItemSwitchInclusionBinding((RelativeLayout) rootView, centerStrut,
          extensionName, extensionOff, extensionOn, isIncluded, onoffGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
