/*
 * Wraps one list_item_with_carrot row, a FrameLayout root with a required ImageView carrot and a
 * CheckedTextView item name. bind looks up carrot and then item_name, throwing on the first
 * absent. The root itself doubles as the listItem field, so listItem and getRoot return the same
 * object.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ListItemWithCarrotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView carrot;

  @NonNull
  public final CheckedTextView itemName;

  /**
   * The same object as rootView. It is exposed a second time under this name, not as a separate
   * child.
   */
  @NonNull
  public final FrameLayout listItem;

  private ListItemWithCarrotBinding(@NonNull FrameLayout rootView, @NonNull ImageView carrot,
      @NonNull CheckedTextView itemName, @NonNull FrameLayout listItem) {
    this.rootView = rootView;
    this.carrot = carrot;
    this.itemName = itemName;
    this.listItem = listItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWithCarrotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWithCarrotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives layout params, and attaching is left to the addView below. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_with_carrot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWithCarrotBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if carrot is found but item_name is not, id holds R.id.item_name at the break and
    // the message ends in :id/item_name.
    missingId: {
      id = R.id.carrot;
      ImageView carrot = ViewBindings.findChildViewById(rootView, id);
      if (carrot == null) {
        break missingId;
      }

      id = R.id.item_name;
      CheckedTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // No lookup is made because this view is the root itself. It cannot be missing once rootView
      // is given.
      FrameLayout listItem = (FrameLayout) rootView;

      return new ListItemWithCarrotBinding((FrameLayout) rootView, carrot, itemName, listItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
