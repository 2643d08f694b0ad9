/*
 * Binds the fragment_route_control layout. inflate builds the views, then bind looks up the
 * activate and edit buttons, the route list and the route name text by id and passes them to the
 * private constructor. accessoryControlParent is not looked up; it is the root itself, so it and
 * getRoot return the same LinearLayout.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentRouteControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, exposed under this name.
   */
  @NonNull
  public final LinearLayout accessoryControlParent;

  @NonNull
  public final Button activate;

  @NonNull
  public final Button edit;

  @NonNull
  public final ListView routeList;

  @NonNull
  public final TextView routeName;

  private FragmentRouteControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accessoryControlParent, @NonNull Button activate, @NonNull Button edit,
      @NonNull ListView routeList, @NonNull TextView routeName) {
    this.rootView = rootView;
    this.accessoryControlParent = accessoryControlParent;
    this.activate = activate;
    this.edit = edit;
    this.routeList = routeList;
    this.routeName = routeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_route_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before a missing child could be reported. This cast sets no id.
      LinearLayout accessoryControlParent = (LinearLayout) rootView;

      id = R.id.activate;
      Button activate = ViewBindings.findChildViewById(rootView, id);
      if (activate == null) {
        break missingId;
      }

      id = R.id.edit;
      Button edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.route_list;
      ListView routeList = ViewBindings.findChildViewById(rootView, id);
      if (routeList == null) {
        break missingId;
      }

      // route_name is searched last. If it alone is missing, id holds R.id.route_name when the
      // block is left, and the message names it.
      id = R.id.route_name;
      TextView routeName = ViewBindings.findChildViewById(rootView, id);
      if (routeName == null) {
        break missingId;
      }

      return new FragmentRouteControlBinding((LinearLayout) rootView, accessoryControlParent,
          activate, edit, routeList, routeName);
    }
    // This is reached only by a break, since the block's last statement returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
