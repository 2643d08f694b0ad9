/*
 * Binds the separator row layout, exposing a ViewStub named divider and two text views under a
 * LinearLayout root. Both inflate overloads end in bind, which looks up the three children in a
 * fixed order and throws NullPointerException with the resource name of the first one missing.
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

public final class InactiveSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub itself; once a ViewStub is inflated it is removed from the hierarchy, and this
   * field still refers to the stub.
   */
  @NonNull
  public final ViewStub divider;

  @NonNull
  public final TextView noKnownEnginesText;

  @NonNull
  public final TextView text;

  private InactiveSeparatorBinding(@NonNull LinearLayout rootView, @NonNull ViewStub divider,
      @NonNull TextView noKnownEnginesText, @NonNull TextView text) {
    this.rootView = rootView;
    this.divider = divider;
    this.noKnownEnginesText = noKnownEnginesText;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InactiveSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InactiveSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is added to parent below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.inactive_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InactiveSeparatorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path below when its view is missing.
    int id;
    missingId: {
      id = R.id.divider;
      // The stub must still be in the hierarchy when bind runs, since it is looked up by id like
      // the other views.
      ViewStub divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.no_known_engines_text;
      TextView noKnownEnginesText = ViewBindings.findChildViewById(rootView, id);
      if (noKnownEnginesText == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // All three lookups passed; the root cast requires a LinearLayout.
      return new InactiveSeparatorBinding((LinearLayout) rootView, divider, noKnownEnginesText,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
