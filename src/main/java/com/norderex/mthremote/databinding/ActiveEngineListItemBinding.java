/*
 * Holds typed references to the four views of one active-engine list row, all found by ID under a
 * LinearLayout root. A caller either inflates the row layout through inflate, which passes the new
 * root to bind, or hands an existing row straight to bind. Either way the caller gets an object
 * with every field filled, or an exception. The object returned by getRoot is the same
 * LinearLayout that bind was given.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/**
 * Instances come only from bind, because the constructor is private, so no public field can hold
 * null.
 */
public final class ActiveEngineListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final FrameLayout engineStatusOverride;

  @NonNull
  public final ImageView moveEngineInactive;

  @NonNull
  public final CheckedTextView text;

  private ActiveEngineListItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button deleteButton, @NonNull FrameLayout engineStatusOverride,
      @NonNull ImageView moveEngineInactive, @NonNull CheckedTextView text) {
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

  /**
   * Inflates with no parent, so the row gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static ActiveEngineListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while asking the inflater not to attach makes it return the row root itself,
   * with layout params taken from parent. The row is then added by hand. When attachToParent is
   * true, parent must not be null or addView throws.
   */
  @NonNull
  public static ActiveEngineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.active_engine_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveEngineListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its ID.
    int id;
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
      CheckedTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ActiveEngineListItemBinding((LinearLayout) rootView, deleteButton,
          engineStatusOverride, moveEngineInactive, text);
    }
    // getResourceName turns the int ID into its readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
