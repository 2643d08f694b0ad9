/*
 * Binds the all-engines header layout, a FrameLayout root holding a single CheckBox. The inflate
 * overloads build the view tree and pass its root to bind, which finds the check box by id; the
 * resulting instance keeps the root and the check box.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class AllEnginesHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox allEngines;

  private AllEnginesHeaderBinding(@NonNull FrameLayout rootView, @NonNull CheckBox allEngines) {
    this.rootView = rootView;
    this.allEngines = allEngines;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllEnginesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllEnginesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's own root, which
    // bind needs; the parent still supplies layout parameters, and addView does the attaching when
    // asked.
    View root = inflater.inflate(R.layout.all_engines_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllEnginesHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With only one required view, a failed lookup here always produces a message naming
    // all_engines; the FrameLayout cast runs only after the check box is found.
    missingId: {
      id = R.id.all_engines;
      CheckBox allEngines = ViewBindings.findChildViewById(rootView, id);
      if (allEngines == null) {
        break missingId;
      }

      return new AllEnginesHeaderBinding((FrameLayout) rootView, allEngines);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
