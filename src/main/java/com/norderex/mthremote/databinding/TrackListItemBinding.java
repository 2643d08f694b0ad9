/*
 * Gives typed access to the track_list_item layout: its root LinearLayout, a Button deleteButton
 * and a CheckedTextView text. inflate builds the tree and delegates to bind. bind finds
 * delete_button, then text, and constructs an instance only when both exist, throwing otherwise.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class TrackListItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button deleteButton;

  public final CheckedTextView text;

  private TrackListItemBinding(LinearLayout rootView, Button deleteButton, CheckedTextView text) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.text = text;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TrackListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TrackListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only informs layout parameters here; the root is attached below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.track_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TrackListItemBinding bind(View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // Skipped when delete_button is missing, so with both absent the message names
      // delete_button.
      id = R.id.text;
      CheckedTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new TrackListItemBinding((LinearLayout) rootView, deleteButton, text);
    }
    // The label and this local are both called missingId. Java keeps labels and variables in
    // separate namespaces, so they do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
