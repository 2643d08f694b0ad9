/*
 * Gives typed access to the softkey_header layout: its root FrameLayout and one TextView with ID
 * text. inflate builds the tree and delegates to bind, which returns an instance only after
 * finding that child.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class SoftkeyHeaderBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView text;

  private SoftkeyHeaderBinding(FrameLayout rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static SoftkeyHeaderBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from one.
    return inflate(inflater, null, false);
  }

  public static SoftkeyHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.softkey_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SoftkeyHeaderBinding bind(View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SoftkeyHeaderBinding((FrameLayout) rootView, text);
    }
    // Reached only when text is absent. getResourceName converts the ID to its name for the
    // message, and the failure is a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
