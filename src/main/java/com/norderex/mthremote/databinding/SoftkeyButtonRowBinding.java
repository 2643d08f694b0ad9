/*
 * Gives typed access to the softkey_button_row layout: its root FrameLayout plus an ImageView and
 * a TextView found by ID. inflate builds the tree and passes it to bind. bind checks
 * softkey_image, then softkey_text, and constructs an instance only once both exist, so callers
 * never see a null field.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class SoftkeyButtonRowBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView softkeyImage;

  public final TextView softkeyText;

  private SoftkeyButtonRowBinding(FrameLayout rootView, ImageView softkeyImage,
      TextView softkeyText) {
    this.rootView = rootView;
    this.softkeyImage = softkeyImage;
    this.softkeyText = softkeyText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static SoftkeyButtonRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SoftkeyButtonRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by the addView below instead of by the inflater, so bind runs on
    // the same tree in both cases.
    View root = inflater.inflate(R.layout.softkey_button_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SoftkeyButtonRowBinding bind(View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.softkey_image;
      ImageView softkeyImage = ViewBindings.findChildViewById(rootView, id);
      if (softkeyImage == null) {
        break missingId;
      }

      id = R.id.softkey_text;
      TextView softkeyText = ViewBindings.findChildViewById(rootView, id);
      if (softkeyText == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after both lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new SoftkeyButtonRowBinding((FrameLayout) rootView, softkeyImage, softkeyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
