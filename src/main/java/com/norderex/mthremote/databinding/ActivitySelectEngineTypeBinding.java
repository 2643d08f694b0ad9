/*
 * Ties the engine-type selection screen's layout (R.layout.activity_select_engine_type) to typed
 * fields. inflate builds the tree and forwards its root to bind. bind looks up two FrameLayouts,
 * then bottom_up and toolbar, wrapping the last two in nested bindings. The first ID not found
 * stops the lookup and is reported in a NullPointerException.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivitySelectEngineTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * addMth and addTmcc are containers typed as FrameLayout, so click handling is set on the frame
   * rather than on any inner view.
   */
  @NonNull
  public final FrameLayout addMth;

  @NonNull
  public final FrameLayout addTmcc;

  @NonNull
  public final BottomUpBinding bottomUp;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivitySelectEngineTypeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addMth, @NonNull FrameLayout addTmcc, @NonNull BottomUpBinding bottomUp,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addMth = addMth;
    this.addTmcc = addTmcc;
    this.bottomUp = bottomUp;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectEngineTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectEngineTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here. When attachToParent is true the root is
    // added afterwards, so bind still receives the layout root.
    View root = inflater.inflate(R.layout.activity_select_engine_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectEngineTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // add_mth is checked first, so a layout missing both frames reports add_mth.
      id = R.id.add_mth;
      FrameLayout addMth = ViewBindings.findChildViewById(rootView, id);
      if (addMth == null) {
        break missingId;
      }

      id = R.id.add_tmcc;
      FrameLayout addTmcc = ViewBindings.findChildViewById(rootView, id);
      if (addTmcc == null) {
        break missingId;
      }

      id = R.id.bottom_up;
      View bottomUp = ViewBindings.findChildViewById(rootView, id);
      if (bottomUp == null) {
        break missingId;
      }
      // This nested bind runs before the toolbar lookup, so a failure inside bottom_up surfaces
      // first.
      BottomUpBinding bindingBottomUp = BottomUpBinding.bind(bottomUp);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      // The cast requires a LinearLayout root in the layout; getRoot relies on this typed
      // reference.
      return new ActivitySelectEngineTypeBinding((LinearLayout) rootView, addMth, addTmcc,
          bindingBottomUp, bindingToolbar);
    }
    // id still holds the failed lookup's ID because the assignment always comes before the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
