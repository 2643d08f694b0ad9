/*
 * Gives typed access to the pfa_dialog layout: its root LinearLayout and two TextViews,
 * pfaDialogButton and pfaDialogClose. inflate creates the tree and delegates to bind, which
 * resolves both children before the private constructor runs, so no instance exists with a null
 * field.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class PfaDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView pfaDialogButton;

  public final TextView pfaDialogClose;

  private PfaDialogBinding(LinearLayout rootView, TextView pfaDialogButton,
      TextView pfaDialogClose) {
    this.rootView = rootView;
    this.pfaDialogButton = pfaDialogButton;
    this.pfaDialogClose = pfaDialogClose;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PfaDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PfaDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent lets the inflater take layout parameters from it without attaching. The
    // addView below then attaches when asked, and fails on a null parent.
    View root = inflater.inflate(R.layout.pfa_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PfaDialogBinding bind(View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.pfa_dialog_button;
      TextView pfaDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (pfaDialogButton == null) {
        break missingId;
      }

      // Reached only when pfaDialogButton was found, so if both are missing the error names
      // pfa_dialog_button.
      id = R.id.pfa_dialog_close;
      TextView pfaDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (pfaDialogClose == null) {
        break missingId;
      }

      return new PfaDialogBinding((LinearLayout) rootView, pfaDialogButton, pfaDialogClose);
    }
    // getResourceName turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
