/*
 * Gives typed access to the screen_cover_searching layout: its root RelativeLayout, held as both
 * rootView and cover, and a ProgressBar and TextView located by ID. inflate creates the tree and
 * hands it to bind. bind either returns a fully populated instance or throws, naming the first
 * child ID it could not find.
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

public final class ScreenCoverSearchingBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout cover;

  public final ProgressBar loadingSpinner;

  public final TextView loadingText;

  private ScreenCoverSearchingBinding(RelativeLayout rootView, RelativeLayout cover,
      ProgressBar loadingSpinner, TextView loadingText) {
    this.rootView = rootView;
    this.cover = cover;
    this.loadingSpinner = loadingSpinner;
    this.loadingText = loadingText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ScreenCoverSearchingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScreenCoverSearchingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is given for layout parameters only. Attachment happens below, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.screen_cover_searching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScreenCoverSearchingBinding bind(View rootView) {
    // The cast comes before the lookups, so a root of another type fails with ClassCastException
    // first.
    RelativeLayout cover = (RelativeLayout) rootView;

    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // If loading_spinner is missing this is skipped, so only one missing ID is ever reported.
      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      return new ScreenCoverSearchingBinding((RelativeLayout) rootView, cover, loadingSpinner,
          loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
