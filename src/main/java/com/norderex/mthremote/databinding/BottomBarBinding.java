/*
 * Binds the bottom bar layout, a LinearLayout holding five buttons: accessories, engines, more,
 * switches and track. bind searches for the buttons one by one in that order and throws on the
 * first one it cannot find, naming its id. The layout root is not searched for but cast, and is
 * exposed both through getRoot and as the bottomBar field.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class BottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button accessories;

  /**
   * Same object as the root returned by getRoot, not a child view.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button engines;

  @NonNull
  public final Button more;

  @NonNull
  public final Button switches;

  @NonNull
  public final Button track;

  private BottomBarBinding(@NonNull LinearLayout rootView, @NonNull Button accessories,
      @NonNull LinearLayout bottomBar, @NonNull Button engines, @NonNull Button more,
      @NonNull Button switches, @NonNull Button track) {
    this.rootView = rootView;
    this.accessories = accessories;
    this.bottomBar = bottomBar;
    this.engines = engines;
    this.more = more;
    this.switches = switches;
    this.track = track;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the bar itself; with attachToParent true, a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.accessories;
      Button accessories = ViewBindings.findChildViewById(rootView, id);
      if (accessories == null) {
        break missingId;
      }

      // No lookup is needed because bottomBar is the root itself; a root that is not a
      // LinearLayout throws ClassCastException here, after accessories has been found but before
      // the other buttons are searched.
      LinearLayout bottomBar = (LinearLayout) rootView;

      id = R.id.engines;
      Button engines = ViewBindings.findChildViewById(rootView, id);
      if (engines == null) {
        break missingId;
      }

      id = R.id.more;
      Button more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.switches;
      Button switches = ViewBindings.findChildViewById(rootView, id);
      if (switches == null) {
        break missingId;
      }

      id = R.id.track;
      Button track = ViewBindings.findChildViewById(rootView, id);
      if (track == null) {
        break missingId;
      }

      return new BottomBarBinding((LinearLayout) rootView, accessories, bottomBar, engines, more,
          switches, track);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
