/*
 * Wraps the settings_row_cover layout, exposing its root RelativeLayout as both rootView and
 * cover. With no child views to find, bind checks the root for null and casts it; inflate creates
 * the tree and delegates to bind.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.norderex.mthremote.R;

public final class SettingsRowCoverBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout cover;

  private SettingsRowCoverBinding(RelativeLayout rootView, RelativeLayout cover) {
    this.rootView = rootView;
    this.cover = cover;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SettingsRowCoverBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsRowCoverBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching; the root is added to parent afterwards only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.settings_row_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsRowCoverBinding bind(View rootView) {
    // Checked explicitly because a null root would pass the cast unchanged.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout cover = (RelativeLayout) rootView;

    return new SettingsRowCoverBinding((RelativeLayout) rootView, cover);
  }
}
