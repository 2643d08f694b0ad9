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

/**
 * Binding for fragment_add_switch_route_choice: a LinearLayout root holding the two choice
 * buttons.
 */
public final class FragmentAddSwitchRouteChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addRoute;

  @NonNull
  public final Button addSwitch;

  private FragmentAddSwitchRouteChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull Button addRoute, @NonNull Button addSwitch) {
    this.rootView = rootView;
    this.addRoute = addRoute;
    this.addSwitch = addSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddSwitchRouteChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddSwitchRouteChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_switch_route_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddSwitchRouteChoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.add_route;
      Button addRoute = ViewBindings.findChildViewById(rootView, id);
      if (addRoute == null) {
        break missingId;
      }

      id = R.id.add_switch;
      Button addSwitch = ViewBindings.findChildViewById(rootView, id);
      if (addSwitch == null) {
        break missingId;
      }

      // Both fields are Buttons, so the argument order must follow the constructor.
      return new FragmentAddSwitchRouteChoiceBinding((LinearLayout) rootView, addRoute, addSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
