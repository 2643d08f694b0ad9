/*
 * Holds typed references to the parts of a separator row: a ViewStub divider and two TextViews
 * under a LinearLayout root. Both inflate overloads end in bind, which finds each child by ID and
 * returns a fully populated object, or throws if any child is absent.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActiveSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a ViewStub, so inflating it replaces the stub in the tree; after that, this field no
   * longer refers to an attached view.
   */
  @NonNull
  public final ViewStub divider;

  @NonNull
  public final TextView noCurrentEnginesText;

  @NonNull
  public final TextView text;

  private ActiveSeparatorBinding(@NonNull LinearLayout rootView, @NonNull ViewStub divider,
      @NonNull TextView noCurrentEnginesText, @NonNull TextView text) {
    this.rootView = rootView;
    this.divider = divider;
    this.noCurrentEnginesText = noCurrentEnginesText;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the separator root rather than parent, because attachToRoot is false.
    // Attaching is done separately, which needs a non-null parent.
    View root = inflater.inflate(R.layout.active_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks divider, then no_current_engines_text, then text, and the first one that is missing
   * names the error. The root must be a LinearLayout for the final cast.
   */
  @NonNull
  public static ActiveSeparatorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.divider;
      ViewStub divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.no_current_engines_text;
      TextView noCurrentEnginesText = ViewBindings.findChildViewById(rootView, id);
      if (noCurrentEnginesText == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ActiveSeparatorBinding((LinearLayout) rootView, divider, noCurrentEnginesText,
          text);
    }
    // The int ID left in id is turned into its resource name so the message shows which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
