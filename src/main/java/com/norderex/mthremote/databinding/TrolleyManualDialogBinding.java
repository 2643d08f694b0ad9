/*
 * Binds the trolley manual dialog layout, a LinearLayout holding two required buttons, arm and
 * next stop. Both inflate overloads lead into bind, which finds each button by id and throws an
 * exception naming the first one that is missing.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class TrolleyManualDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button trolleyArm;

  @NonNull
  public final Button trolleyNextStop;

  private TrolleyManualDialogBinding(@NonNull LinearLayout rootView, @NonNull Button trolleyArm,
      @NonNull Button trolleyNextStop) {
    this.rootView = rootView;
    this.trolleyArm = trolleyArm;
    this.trolleyNextStop = trolleyNextStop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrolleyManualDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrolleyManualDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, the view is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.trolley_manual_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrolleyManualDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.trolley_arm;
      // Checked before the next-stop button, so if both are absent the message names trolley_arm.
      Button trolleyArm = ViewBindings.findChildViewById(rootView, id);
      if (trolleyArm == null) {
        break missingId;
      }

      id = R.id.trolley_next_stop;
      Button trolleyNextStop = ViewBindings.findChildViewById(rootView, id);
      if (trolleyNextStop == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root view is not a LinearLayout.
      return new TrolleyManualDialogBinding((LinearLayout) rootView, trolleyArm, trolleyNextStop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
