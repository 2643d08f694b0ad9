/*
 * Ties the engine-recovery screen's layout (R.layout.activity_recover_engines) to typed fields.
 * inflate creates the views, and bind checks three required children in a fixed order: two text
 * views and the toolbar, which is wrapped in its own binding. The first missing one aborts with an
 * exception naming its ID.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/**
 * This screen has no bottom_up section, so the constructor takes only three views besides the
 * root.
 */
public final class ActivityRecoverEnginesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectTiu;

  @NonNull
  public final TextView tiuName;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityRecoverEnginesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectTiu, @NonNull TextView tiuName, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.selectTiu = selectTiu;
    this.tiuName = tiuName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecoverEnginesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecoverEnginesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This follows the same attach rule as the other inflate methods: the parent is added to by
    // hand so that bind sees the layout root.
    View root = inflater.inflate(R.layout.activity_recover_engines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecoverEnginesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // select_tiu is checked first; if it is absent, the exception names it even when tiu_name
      // and toolbar are also missing.
      id = R.id.select_tiu;
      TextView selectTiu = ViewBindings.findChildViewById(rootView, id);
      if (selectTiu == null) {
        break missingId;
      }

      id = R.id.tiu_name;
      TextView tiuName = ViewBindings.findChildViewById(rootView, id);
      if (tiuName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      return new ActivityRecoverEnginesBinding((LinearLayout) rootView, selectTiu, tiuName,
          bindingToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This is reached only by a break, so id is never left unset when the message is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
