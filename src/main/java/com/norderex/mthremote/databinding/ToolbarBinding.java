/*
 * Gives typed access to the toolbar layout and its TextView toolbarTitle. The root is an androidx
 * Toolbar, exposed as both rootView and toolbar. inflate builds the tree and delegates to bind,
 * which finds the title by ID before building an instance.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ToolbarBinding implements ViewBinding {
  private final Toolbar rootView;

  /**
   * Same object as the root, since bind passes the root view for both.
   */
  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  private ToolbarBinding(Toolbar rootView, Toolbar toolbar, TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  public static ToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarBinding bind(View rootView) {
    // The cast comes before the lookup, so a root that is not this Toolbar class fails with
    // ClassCastException even if the title exists.
    Toolbar toolbar = (Toolbar) rootView;

    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarBinding((Toolbar) rootView, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
