/*
 * Gives typed access to the five text views of the add-engine alert layout, which has a
 * LinearLayout root. inflate builds R.layout.add_engine_alert and defers to bind. bind looks up
 * add_another, address_text, name_text, return_to_list and run_engine in that order and returns a
 * binding only when all five exist. A missing view makes bind throw a NullPointerException naming
 * that view's resource ID.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/** Layout for the alert displayed when adding an engine. */
public final class AddEngineAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of these TextView fields requires the layout to declare its ID as a TextView or subclass,
   * or bind throws ClassCastException on assignment.
   */
  @NonNull
  public final TextView addAnother;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView returnToList;

  @NonNull
  public final TextView runEngine;

  /**
   * Private, so every instance holds five non-null views that bind has checked.
   */
  private AddEngineAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView addAnother,
      @NonNull TextView addressText, @NonNull TextView nameText, @NonNull TextView returnToList,
      @NonNull TextView runEngine) {
    this.rootView = rootView;
    this.addAnother = addAnother;
    this.addressText = addressText;
    this.nameText = nameText;
    this.returnToList = returnToList;
    this.runEngine = runEngine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate with a null parent and no attaching.
   */
  @NonNull
  public static AddEngineAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddEngineAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; when attachToParent is true, the root is added to parent next, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.add_engine_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddEngineAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null: if name_text and run_engine were both absent, the exception
    // would name name_text.
    missingId: {
      id = R.id.add_another;
      TextView addAnother = ViewBindings.findChildViewById(rootView, id);
      if (addAnother == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.return_to_list;
      TextView returnToList = ViewBindings.findChildViewById(rootView, id);
      if (returnToList == null) {
        break missingId;
      }

      id = R.id.run_engine;
      TextView runEngine = ViewBindings.findChildViewById(rootView, id);
      if (runEngine == null) {
        break missingId;
      }

      // The LinearLayout cast matches getRoot's return type and throws ClassCastException for any
      // other root.
      return new AddEngineAlertBinding((LinearLayout) rootView, addAnother, addressText, nameText,
          returnToList, runEngine);
    }
    // Only reached through a break, with id holding the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
