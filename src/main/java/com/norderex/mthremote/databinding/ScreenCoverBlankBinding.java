/*
 * Wraps the screen_cover_blank layout, whose only bound view is its root RelativeLayout. There are
 * no children to look up, so bind needs only a non-null root of the right type; inflate builds the
 * tree and delegates to it.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.norderex.mthremote.R;

public final class ScreenCoverBlankBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  public final RelativeLayout cover;

  private ScreenCoverBlankBinding(RelativeLayout rootView, RelativeLayout cover) {
    this.rootView = rootView;
    this.cover = cover;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ScreenCoverBlankBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScreenCoverBlankBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_cover_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScreenCoverBlankBinding bind(View rootView) {
    // Without this check a null root would pass the cast and yield an instance with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout cover = (RelativeLayout) rootView;

    return new ScreenCoverBlankBinding((RelativeLayout) rootView, cover);
  }
}
