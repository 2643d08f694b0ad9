/*
 * Binds one inactive engine list row to typed references: a delete button, a status frame, an
 * image view and a text view under a LinearLayout root. The inflate overloads inflate the row
 * layout and pass the root to bind. bind looks up the four children in a fixed order and throws
 * NullPointerException naming the first one not found. The binding keeps only these final
 * references and returns the root from getRoot.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class InactiveEngineListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final FrameLayout engineStatusOverride;

  @NonNull
  public final ImageView moveEngineInactive;

  @NonNull
  public final TextView text;

  private InactiveEngineListItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button deleteButton, @NonNull FrameLayout engineStatusOverride,
      @NonNull ImageView moveEngineInactive, @NonNull TextView text) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.engineStatusOverride = engineStatusOverride;
    this.moveEngineInactive = moveEngineInactive;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InactiveEngineListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InactiveEngineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attaching is done by hand below, and when attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.inactive_engine_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InactiveEngineListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path below when its view is missing.
    int id;
    // A failed lookup breaks to the throw with id still set to the missing view's id; for example,
    // a row lacking text reports the resource name ending in id/text.
    missingId: {
      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.engine_status_override;
      FrameLayout engineStatusOverride = ViewBindings.findChildViewById(rootView, id);
      if (engineStatusOverride == null) {
        break missingId;
      }

      id = R.id.move_engine_inactive;
      ImageView moveEngineInactive = ViewBindings.findChildViewById(rootView, id);
      if (moveEngineInactive == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise a ClassCastException is
      // thrown here instead of the missing-view error.
      return new InactiveEngineListItemBinding((LinearLayout) rootView, deleteButton,
          engineStatusOverride, moveEngineInactive, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
