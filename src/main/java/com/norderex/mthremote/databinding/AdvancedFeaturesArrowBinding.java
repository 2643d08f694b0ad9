/*
 * Wraps the advanced-features arrow layout, whose whole content is one ImageView that is also the
 * root, so the binding has no child fields. Both inflate overloads end in bind, which only checks
 * for null and casts.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norderex.mthremote.R;

public final class AdvancedFeaturesArrowBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private AdvancedFeaturesArrowBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedFeaturesArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedFeaturesArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.advanced_features_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedFeaturesArrowBinding bind(@NonNull View rootView) {
    // The explicit check turns a null root into a NullPointerException named rootView before the
    // cast; a root that is not an ImageView fails the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdvancedFeaturesArrowBinding((ImageView) rootView);
  }
}
