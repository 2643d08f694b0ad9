/*
 * Binds the trolley setup dialog layout, a LinearLayout with five required buttons: exit learn,
 * next stop, and save for loop, outback and stop. Inflation goes through bind, which fetches the
 * buttons by id in declaration order. It either returns a binding holding all five or throws a
 * NullPointerException carrying the resource name of the first button not found.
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

public final class TrolleySetupDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button trolleyExitLearn;

  /**
   * Uses the same trolley_next_stop id as the manual dialog binding. Each binding searches only
   * its own root, so the two do not clash.
   */
  @NonNull
  public final Button trolleyNextStop;

  @NonNull
  public final Button trolleySaveLoop;

  @NonNull
  public final Button trolleySaveOutback;

  @NonNull
  public final Button trolleySaveStop;

  private TrolleySetupDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button trolleyExitLearn, @NonNull Button trolleyNextStop,
      @NonNull Button trolleySaveLoop, @NonNull Button trolleySaveOutback,
      @NonNull Button trolleySaveStop) {
    this.rootView = rootView;
    this.trolleyExitLearn = trolleyExitLearn;
    this.trolleyNextStop = trolleyNextStop;
    this.trolleySaveLoop = trolleySaveLoop;
    this.trolleySaveOutback = trolleySaveOutback;
    this.trolleySaveStop = trolleySaveStop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrolleySetupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrolleySetupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.trolley_setup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrolleySetupDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Order matters for the error text. If both the save-loop and save-stop buttons are absent,
      // id is left at R.id.trolley_save_loop and that name is reported.
      id = R.id.trolley_exit_learn;
      Button trolleyExitLearn = ViewBindings.findChildViewById(rootView, id);
      if (trolleyExitLearn == null) {
        break missingId;
      }

      id = R.id.trolley_next_stop;
      Button trolleyNextStop = ViewBindings.findChildViewById(rootView, id);
      if (trolleyNextStop == null) {
        break missingId;
      }

      id = R.id.trolley_save_loop;
      Button trolleySaveLoop = ViewBindings.findChildViewById(rootView, id);
      if (trolleySaveLoop == null) {
        break missingId;
      }

      id = R.id.trolley_save_outback;
      Button trolleySaveOutback = ViewBindings.findChildViewById(rootView, id);
      if (trolleySaveOutback == null) {
        break missingId;
      }

      id = R.id.trolley_save_stop;
      Button trolleySaveStop = ViewBindings.findChildViewById(rootView, id);
      if (trolleySaveStop == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws.
      return new TrolleySetupDialogBinding((LinearLayout) rootView, trolleyExitLearn, trolleyNextStop,
          trolleySaveLoop, trolleySaveOutback, trolleySaveStop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
