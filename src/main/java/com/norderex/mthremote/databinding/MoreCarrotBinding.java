/*
 * Wraps the more_carrot layout, a RelativeLayout with no child views exposed. bind only checks and
 * casts the root, and inflate builds the tree and passes it to bind.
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

public final class MoreCarrotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private MoreCarrotBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreCarrotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreCarrotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching is done by the addView below when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.more_carrot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreCarrotBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else here touches rootView before the cast. Casting null
    // succeeds in Java, so without this check a binding with a null root could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a RelativeLayout root, or ClassCastException is thrown.
    return new MoreCarrotBinding((RelativeLayout) rootView);
  }
}
