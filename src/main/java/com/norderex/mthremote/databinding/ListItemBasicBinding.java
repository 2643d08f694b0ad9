/*
 * Wraps one list_item_basic layout and exposes its two children as fields: a checkable name view
 * and a plain inactive-name view, both under a ViewSwitcher root. The inflate overloads create the
 * tree and pass it to bind, which finds the two children in order and throws if either is absent.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ListItemBasicBinding implements ViewBinding {
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final CheckedTextView itemName;

  @NonNull
  public final TextView itemNameInactive;

  private ListItemBasicBinding(@NonNull ViewSwitcher rootView, @NonNull CheckedTextView itemName,
      @NonNull TextView itemNameInactive) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.itemNameInactive = itemNameInactive;
  }

  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives root layout params from parent, and the manual
    // addView keeps the result wrapping the inflated ViewSwitcher.
    View root = inflater.inflate(R.layout.list_item_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBasicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If item_name is found but item_name_inactive is not, id still holds the second ID when the
    // break leaves the block. The message then ends in :id/item_name_inactive.
    missingId: {
      id = R.id.item_name;
      CheckedTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_name_inactive;
      TextView itemNameInactive = ViewBindings.findChildViewById(rootView, id);
      if (itemNameInactive == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ViewSwitcher. Any other root type throws
      // ClassCastException here, after both children were found.
      return new ListItemBasicBinding((ViewSwitcher) rootView, itemName, itemNameInactive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
