/*
 * Ties the track-naming screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_name_track and passes its root to bind. bind finds each required child by ID,
 * wraps the included bottom_up and toolbar sections in their own bindings, and returns one object
 * that holds them all. Lookup stops at the first missing ID and throws, so a caller gets either a
 * fully filled binding or an exception.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/**
 * All fields are final and set only by the private constructor, so instances come only from bind
 * or the inflate methods.
 */
public final class ActivityNameTrackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the nested binding for the included bottom_up section, not a raw View; its children
   * are reached through this field.
   */
  @NonNull
  public final BottomUpBinding bottomUp;

  @NonNull
  public final Button buttonSaveName;

  @NonNull
  public final TextView nameTrackText;

  @NonNull
  public final EditText newTrackName;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityNameTrackBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomUpBinding bottomUp, @NonNull Button buttonSaveName,
      @NonNull TextView nameTrackText, @NonNull EditText newTrackName,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomUp = bottomUp;
    this.buttonSaveName = buttonSaveName;
    this.nameTrackText = nameTrackText;
    this.newTrackName = newTrackName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the same RelativeLayout that bind cast and stored, and it is what callers hand to
    // setContentView or add to a container.
    return rootView;
  }

  @NonNull
  public static ActivityNameTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNameTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means parent only supplies layout parameters. Attaching
    // by hand afterwards means bind always gets the layout's own root; inflating with true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.activity_name_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNameTrackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are checked in a fixed order, and id always holds the one being tried, so the failure
      // path below can name it.
      id = R.id.bottom_up;
      View bottomUp = ViewBindings.findChildViewById(rootView, id);
      if (bottomUp == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found. A later missing ID still throws, and
      // this nested binding is then discarded.
      BottomUpBinding bindingBottomUp = BottomUpBinding.bind(bottomUp);

      id = R.id.button_save_name;
      Button buttonSaveName = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveName == null) {
        break missingId;
      }

      id = R.id.name_track_text;
      TextView nameTrackText = ViewBindings.findChildViewById(rootView, id);
      if (nameTrackText == null) {
        break missingId;
      }

      id = R.id.new_track_name;
      EditText newTrackName = ViewBindings.findChildViewById(rootView, id);
      if (newTrackName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      return new ActivityNameTrackBinding((RelativeLayout) rootView, bindingBottomUp,
          buttonSaveName, nameTrackText, newTrackName, bindingToolbar);
    }
    // This is reached only through a break. If button_save_name were absent, id would still be
    // R.id.button_save_name, and the message would end with a name of the form
    // package:id/button_save_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
