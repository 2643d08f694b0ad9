/*
 * Ties the engine-list screen's layout (R.layout.activity_new_engine) to typed fields. inflate
 * creates the tree, and bind looks up seven children in a fixed order. bottom_up and toolbar are
 * wrapped in their own bindings, while the list, the refresh container, the title and two
 * ViewStubs are stored as found. The first missing ID ends the lookup with an exception naming
 * that ID, so a returned binding never has an empty field.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityNewEngineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomUpBinding bottomUp;

  /**
   * This holds the ViewStub itself. Once the stub is inflated it removes itself from the view
   * tree, so this field keeps pointing at the stub and not at the content it produced.
   */
  @NonNull
  public final ViewStub coverStub;

  @NonNull
  public final ListView enginesList;

  /**
   * This is a ViewStub, not a TextView. Any error text lives in whatever layout the stub later
   * inflates, and it is not reachable through this field.
   */
  @NonNull
  public final ViewStub errorMessage;

  @NonNull
  public final TextView errorTitle;

  /**
   * The SwipeRefreshLayout is stored directly, so callers attach the refresh listener and toggle
   * the spinner through this field.
   */
  @NonNull
  public final SwipeRefreshLayout pullDown;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityNewEngineBinding(@NonNull LinearLayout rootView,
      @NonNull BottomUpBinding bottomUp, @NonNull ViewStub coverStub,
      @NonNull ListView enginesList, @NonNull ViewStub errorMessage,
      @NonNull TextView errorTitle, @NonNull SwipeRefreshLayout pullDown,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomUp = bottomUp;
    this.coverStub = coverStub;
    this.enginesList = enginesList;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
    this.pullDown = pullDown;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewEngineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Attaching is done separately so the returned
    // binding always wraps the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_new_engine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewEngineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_up;
      View bottomUp = ViewBindings.findChildViewById(rootView, id);
      if (bottomUp == null) {
        break missingId;
      }
      // BottomUpBinding.bind runs before the remaining six lookups. Any exception it throws
      // surfaces before cover_stub is even checked.
      BottomUpBinding bindingBottomUp = BottomUpBinding.bind(bottomUp);

      id = R.id.cover_stub;
      ViewStub coverStub = ViewBindings.findChildViewById(rootView, id);
      if (coverStub == null) {
        break missingId;
      }

      id = R.id.engines_list;
      ListView enginesList = ViewBindings.findChildViewById(rootView, id);
      if (enginesList == null) {
        break missingId;
      }

      id = R.id.error_message;
      ViewStub errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.pull_down;
      SwipeRefreshLayout pullDown = ViewBindings.findChildViewById(rootView, id);
      if (pullDown == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityNewEngineBinding((LinearLayout) rootView, bindingBottomUp, coverStub,
          enginesList, errorMessage, errorTitle, pullDown, bindingToolbar);
    }
    // The ID named here is the first missing one in lookup order. For example, if both error_title
    // and toolbar were absent, only error_title would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
