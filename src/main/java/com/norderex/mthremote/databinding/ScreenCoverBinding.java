/*
 * Gives typed access to the screen_cover layout: the root RelativeLayout, exposed twice as
 * rootView and cover, plus a ProgressBar and a TextView found by ID. inflate builds the tree and
 * delegates to bind. bind must find both children before an instance is made, and otherwise throws
 * NullPointerException naming the first absent ID.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ScreenCoverBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Always the same object as rootView, since bind passes the one root view for both.
   */
  public final RelativeLayout cover;

  public final ProgressBar loadingSpinner;

  public final TextView loadingText;

  private ScreenCoverBinding(RelativeLayout rootView, RelativeLayout cover, ProgressBar loadingSpinner,
      TextView loadingText) {
    this.rootView = rootView;
    this.cover = cover;
    this.loadingSpinner = loadingSpinner;
    this.loadingText = loadingText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ScreenCoverBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScreenCoverBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScreenCoverBinding bind(View rootView) {
    // The cast happens before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException even if the children exist.
    RelativeLayout cover = (RelativeLayout) rootView;

    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // The spinner is checked first, so when both are missing the message names loading_spinner.
      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      return new ScreenCoverBinding((RelativeLayout) rootView, cover, loadingSpinner, loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
