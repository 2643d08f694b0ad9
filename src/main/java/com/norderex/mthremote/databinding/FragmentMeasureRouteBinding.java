/*
 * Binds the fragment_measure_route layout, whose root is a RelativeLayout, to a distance text view
 * and a route button. inflate creates the views and delegates to bind, which looks each one up by
 * id and builds the binding only when both exist.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentMeasureRouteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView distanceDisplay;

  @NonNull
  public final Button routeButton;

  private FragmentMeasureRouteBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView distanceDisplay, @NonNull Button routeButton) {
    this.rootView = rootView;
    this.distanceDisplay = distanceDisplay;
    this.routeButton = routeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeasureRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeasureRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added to parent only if asked, so the returned
    // binding always wraps the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_measure_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeasureRouteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.distance_display;
      // findChildViewById infers its return type from the assignment, so a view with this id that
      // is not a TextView fails here with a ClassCastException rather than being skipped.
      TextView distanceDisplay = ViewBindings.findChildViewById(rootView, id);
      if (distanceDisplay == null) {
        break missingId;
      }

      id = R.id.route_button;
      Button routeButton = ViewBindings.findChildViewById(rootView, id);
      if (routeButton == null) {
        break missingId;
      }

      return new FragmentMeasureRouteBinding((RelativeLayout) rootView, distanceDisplay,
          routeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
