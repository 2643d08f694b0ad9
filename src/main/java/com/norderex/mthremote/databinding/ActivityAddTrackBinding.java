/*
 * Binds the add-track screen: a RelativeLayout root holding a list of tracks and embedded toolbar
 * and bottom-up sections. bind finds bottom_up, toolbar and tracks_list in that order, wraps the
 * first two in their own bindings, and throws naming the first missing ID. Both inflate overloads
 * pass their fresh root to bind.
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

public final class ActivityAddTrackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomUpBinding bottomUp;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ListView tracksList;

  private ActivityAddTrackBinding(@NonNull RelativeLayout rootView,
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

  @NonNull
  public static ActivityAddTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the method gets this layout's root back, then attaches it
   * itself. A true attachToParent with a null parent throws in addView.
   */
  @NonNull
  public static ActivityAddTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With both toolbar and tracks_list absent, the error names toolbar, since it is checked first.
   * The root must be a RelativeLayout for the final cast.
   */
  @NonNull
  public static ActivityAddTrackBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.bottom_up;
      View bottomUp = ViewBindings.findChildViewById(rootView, id);
      if (bottomUp == null) {
        break missingId;
      }
      // The bottom-up view is wrapped in its own binding before the toolbar lookup, so an
      // exception from BottomUpBinding.bind surfaces before any later ID is checked.
      BottomUpBinding bindingBottomUp = BottomUpBinding.bind(bottomUp);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tracks_list;
      ListView tracksList = ViewBindings.findChildViewById(rootView, id);
      if (tracksList == null) {
        break missingId;
      }

      // The nested bindings, not the raw views, go into the bottomUp and toolbar fields.
      return new ActivityAddTrackBinding((RelativeLayout) rootView, bindingBottomUp,
          bindingToolbar, tracksList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
