/*
 * Binds the first-launch alert layout, a LinearLayout holding three text views: change selected
 * system, proceed to app and search again. The inflate overloads inflate the layout unattached and
 * pass its root to bind, which resolves the three views by id and builds the binding only when all
 * of them are present.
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

public final class FirstLaunchAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeSelectedSystem;

  @NonNull
  public final TextView proceedToApp;

  @NonNull
  public final TextView searchAgain;

  private FirstLaunchAlertBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeSelectedSystem, @NonNull TextView proceedToApp,
      @NonNull TextView searchAgain) {
    this.rootView = rootView;
    this.changeSelectedSystem = changeSelectedSystem;
    this.proceedToApp = proceedToApp;
    this.searchAgain = searchAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstLaunchAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstLaunchAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns this layout's root instead of the
    // parent; addView attaches it afterwards when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.first_launch_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstLaunchAlertBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, and each one first stores its id; if proceed_to_app is missing,
    // id still holds R.id.proceed_to_app at the break and search_again is never looked up.
    missingId: {
      id = R.id.change_selected_system;
      TextView changeSelectedSystem = ViewBindings.findChildViewById(rootView, id);
      if (changeSelectedSystem == null) {
        break missingId;
      }

      id = R.id.proceed_to_app;
      TextView proceedToApp = ViewBindings.findChildViewById(rootView, id);
      if (proceedToApp == null) {
        break missingId;
      }

      id = R.id.search_again;
      TextView searchAgain = ViewBindings.findChildViewById(rootView, id);
      if (searchAgain == null) {
        break missingId;
      }

      return new FirstLaunchAlertBinding((LinearLayout) rootView, changeSelectedSystem,
          proceedToApp, searchAgain);
    }
    // Only a break reaches here; the numeric id is turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
