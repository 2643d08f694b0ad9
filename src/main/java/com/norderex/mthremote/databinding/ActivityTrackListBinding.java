/*
 * Binds the track list layout: inflate builds it from R.layout.activity_track_list, and bind
 * collects the three required children into a binding with a RelativeLayout root. The bottom-up
 * and toolbar includes are each found as a plain View and passed to their own binding's bind, so
 * those fields expose nested bindings rather than views. If any lookup fails, bind throws a
 * NullPointerException naming the missing ID.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/** Layout binding for the track list activity. */
public final class ActivityTrackListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomUpBinding bottomUp;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ListView tracksList;

  private ActivityTrackListBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomUpBinding bottomUp, @NonNull ToolbarBinding toolbar,
      @NonNull ListView tracksList) {
    this.rootView = rootView;
    this.bottomUp = bottomUp;
    this.toolbar = toolbar;
    this.tracksList = tracksList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivityTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflating, so bind receives the inflated root. With
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The three lookups run in declaration order; the first null breaks out with id set to that
    // lookup's ID.
    missingId: {
      id = R.id.bottom_up;
      View bottomUp = ViewBindings.findChildViewById(rootView, id);
      if (bottomUp == null) {
        break missingId;
      }
      // If a view inside the include is missing, BottomUpBinding.bind fails there, before toolbar
      // or tracks_list are checked.
      BottomUpBinding binding_bottomUp = BottomUpBinding.bind(bottomUp);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tracks_list;
      ListView tracksList = ViewBindings.findChildViewById(rootView, id);
      if (tracksList == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type raises
      // ClassCastException.
      return new ActivityTrackListBinding((RelativeLayout) rootView, binding_bottomUp,
          binding_toolbar, tracksList);
    }
    // getResourceName maps the failing ID to a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
