/*
 * Binds the controls cover layout, whose root RelativeLayout is also exposed as the cover field.
 * Building the binding needs no id lookup, so bind can fail only on a null root or a root of
 * another type.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norderex.mthremote.R;

public final class ControlsCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same view as getRoot, not to a child.
   */
  @NonNull
  public final RelativeLayout cover;

  private ControlsCoverBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout cover) {
    this.rootView = rootView;
    this.cover = cover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlsCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlsCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controls_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlsCoverBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // cover is the root view itself; the cast throws ClassCastException when the inflated root is
    // not a RelativeLayout.
    RelativeLayout cover = (RelativeLayout) rootView;

    return new ControlsCoverBinding((RelativeLayout) rootView, cover);
  }
}
