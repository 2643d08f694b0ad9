/*
 * Binds the accessory control fragment layout: a LinearLayout root holding an accessory list, a
 * name label, a recording status label, activate and edit buttons, toggle on and off buttons and a
 * toggle-all ToggleButton. bind casts the root first and then looks up the eight child views in a
 * fixed order. It stops at the first absent view and throws with its resource name, so a returned
 * binding always has all nine public fields set. The inflate overloads create the view tree
 * without attaching it, optionally add it to a parent, and then run the same bind.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentAccessoryControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, cast rather than found by id, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout accessoryControlParent;

  @NonNull
  public final ListView accessoryList;

  @NonNull
  public final TextView accessoryName;

  @NonNull
  public final Button activate;

  @NonNull
  public final Button edit;

  @NonNull
  public final TextView recordingStatus;

  @NonNull
  public final ToggleButton toggleAll;

  @NonNull
  public final Button toggleOff;

  @NonNull
  public final Button toggleOn;

  private FragmentAccessoryControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accessoryControlParent, @NonNull ListView accessoryList,
      @NonNull TextView accessoryName, @NonNull Button activate, @NonNull Button edit,
      @NonNull TextView recordingStatus, @NonNull ToggleButton toggleAll,
      @NonNull Button toggleOff, @NonNull Button toggleOn) {
    this.rootView = rootView;
    this.accessoryControlParent = accessoryControlParent;
    this.accessoryList = accessoryList;
    this.accessoryName = accessoryName;
    this.activate = activate;
    this.edit = edit;
    this.recordingStatus = recordingStatus;
    this.toggleAll = toggleAll;
    this.toggleOff = toggleOff;
    this.toggleOn = toggleOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessoryControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessoryControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return the parent; inflating unattached and
    // then calling addView keeps root as the fragment layout's own view. A null parent with
    // attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.fragment_accessory_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessoryControlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      LinearLayout accessoryControlParent = (LinearLayout) rootView;

      id = R.id.accessory_list;
      ListView accessoryList = ViewBindings.findChildViewById(rootView, id);
      if (accessoryList == null) {
        break missingId;
      }

      id = R.id.accessory_name;
      TextView accessoryName = ViewBindings.findChildViewById(rootView, id);
      if (accessoryName == null) {
        break missingId;
      }

      id = R.id.activate;
      Button activate = ViewBindings.findChildViewById(rootView, id);
      if (activate == null) {
        break missingId;
      }

      id = R.id.edit;
      Button edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.recording_status;
      TextView recordingStatus = ViewBindings.findChildViewById(rootView, id);
      if (recordingStatus == null) {
        break missingId;
      }

      // The generic lookup is cast to ToggleButton on assignment, so a view with this id of
      // another class throws ClassCastException instead of breaking out.
      id = R.id.toggle_all;
      ToggleButton toggleAll = ViewBindings.findChildViewById(rootView, id);
      if (toggleAll == null) {
        break missingId;
      }

      id = R.id.toggle_off;
      Button toggleOff = ViewBindings.findChildViewById(rootView, id);
      if (toggleOff == null) {
        break missingId;
      }

      id = R.id.toggle_on;
      Button toggleOn = ViewBindings.findChildViewById(rootView, id);
      if (toggleOn == null) {
        break missingId;
      }

      return new FragmentAccessoryControlBinding((LinearLayout) rootView, accessoryControlParent,
          accessoryList, accessoryName, activate, edit, recordingStatus, toggleAll, toggleOff,
          toggleOn);
    }
    // For example, if every view up to edit is found but recording_status is not, id equals
    // R.id.recording_status here and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
