/*
 * Binds the fragment_switch_control layout: a LinearLayout root, exposed as both getRoot() and
 * switchControlParent, holding an edit Button, two TextViews, a ListView, a ToggleButton and two
 * ImageButtons, all located by id. inflate creates the view tree detached, optionally appends it
 * to parent, then calls bind. bind either returns a fully populated holder or throws before any
 * holder exists. Fields are final, so a holder never changes which views it points to.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentSwitchControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button edit;

  @NonNull
  public final TextView recordingStatus;

  /**
   * Same object as the root view; no separate lookup is made for it.
   */
  @NonNull
  public final LinearLayout switchControlParent;

  @NonNull
  public final ListView switchList;

  @NonNull
  public final TextView switchName;

  @NonNull
  public final ToggleButton toggleAll;

  @NonNull
  public final ImageButton toggleCurved;

  @NonNull
  public final ImageButton toggleStraight;

  /**
   * Arguments are positional, and the two ImageButtons and two TextViews share types, so swapping
   * toggleCurved with toggleStraight, or recordingStatus with switchName, still compiles but wires
   * the wrong views.
   */
  private FragmentSwitchControlBinding(@NonNull LinearLayout rootView, @NonNull Button edit,
      @NonNull TextView recordingStatus, @NonNull LinearLayout switchControlParent,
      @NonNull ListView switchList, @NonNull TextView switchName, @NonNull ToggleButton toggleAll,
      @NonNull ImageButton toggleCurved, @NonNull ImageButton toggleStraight) {
    this.rootView = rootView;
    this.edit = edit;
    this.recordingStatus = recordingStatus;
    this.switchControlParent = switchControlParent;
    this.switchList = switchList;
    this.switchName = switchName;
    this.toggleAll = toggleAll;
    this.toggleCurved = toggleCurved;
    this.toggleStraight = toggleStraight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params here; attaching happens afterward and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_switch_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchControlBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.edit;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment rather than at the null check.
      Button edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.recording_status;
      TextView recordingStatus = ViewBindings.findChildViewById(rootView, id);
      if (recordingStatus == null) {
        break missingId;
      }

      // The cast happens after edit and recording_status are found but before the remaining
      // lookups, so a non-LinearLayout root with both present throws ClassCastException here.
      LinearLayout switchControlParent = (LinearLayout) rootView;

      id = R.id.switch_list;
      ListView switchList = ViewBindings.findChildViewById(rootView, id);
      if (switchList == null) {
        break missingId;
      }

      id = R.id.switch_name;
      TextView switchName = ViewBindings.findChildViewById(rootView, id);
      if (switchName == null) {
        break missingId;
      }

      id = R.id.toggle_all;
      ToggleButton toggleAll = ViewBindings.findChildViewById(rootView, id);
      if (toggleAll == null) {
        break missingId;
      }

      id = R.id.toggle_curved;
      ImageButton toggleCurved = ViewBindings.findChildViewById(rootView, id);
      if (toggleCurved == null) {
        break missingId;
      }

      id = R.id.toggle_straight;
      ImageButton toggleStraight = ViewBindings.findChildViewById(rootView, id);
      if (toggleStraight == null) {
        break missingId;
      }

      return new FragmentSwitchControlBinding((LinearLayout) rootView, edit, recordingStatus,
          switchControlParent, switchList, switchName, toggleAll, toggleCurved, toggleStraight);
    }
    // getResourceName turns the stored int id back into its package:type/entry name, so a missing
    // toggle_straight yields a message ending in id/toggle_straight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
