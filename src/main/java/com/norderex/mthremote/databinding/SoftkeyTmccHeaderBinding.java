/*
 * Gives typed access to the softkey_tmcc_header layout: its root LinearLayout, two ToggleButtons
 * tmccAux1 and tmccAux2, and a TextView tmccSelectAux. inflate builds the tree and delegates to
 * bind. bind looks up the three children in order and constructs an instance only when all are
 * present.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class SoftkeyTmccHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ToggleButton tmccAux1;

  public final ToggleButton tmccAux2;

  public final TextView tmccSelectAux;

  private SoftkeyTmccHeaderBinding(LinearLayout rootView, ToggleButton tmccAux1,
      ToggleButton tmccAux2, TextView tmccSelectAux) {
    this.rootView = rootView;
    this.tmccAux1 = tmccAux1;
    this.tmccAux2 = tmccAux2;
    this.tmccSelectAux = tmccSelectAux;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SoftkeyTmccHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SoftkeyTmccHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters only. Attachment is done by addView below when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.softkey_tmcc_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SoftkeyTmccHeaderBinding bind(View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // Lookup order is tmcc_aux1, tmcc_aux2, tmcc_select_aux. For example, if the last two are
      // both missing, id ends as tmcc_aux2 and that name is reported.
      id = R.id.tmcc_aux1;
      ToggleButton tmccAux1 = ViewBindings.findChildViewById(rootView, id);
      if (tmccAux1 == null) {
        break missingId;
      }

      id = R.id.tmcc_aux2;
      ToggleButton tmccAux2 = ViewBindings.findChildViewById(rootView, id);
      if (tmccAux2 == null) {
        break missingId;
      }

      id = R.id.tmcc_select_aux;
      TextView tmccSelectAux = ViewBindings.findChildViewById(rootView, id);
      if (tmccSelectAux == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after the children
      // were found.
      return new SoftkeyTmccHeaderBinding((LinearLayout) rootView, tmccAux1, tmccAux2,
          tmccSelectAux);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
