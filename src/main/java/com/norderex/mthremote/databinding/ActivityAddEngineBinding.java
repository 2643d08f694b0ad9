/*
 * Binds the add-engine screen: a FrameLayout root holding a swipe-to-refresh area, a list of new
 * engines with its header and empty-state text, a cover ViewStub, and embedded toolbar and
 * bottom-up sections. bind finds each child by ID in field order and wraps the two embedded
 * sections in their own bindings. It also reuses the root as the parent field. The inflate
 * overloads always finish in bind, so callers get every field set or an exception.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityAddEngineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomUpBinding bottomUp;

  @NonNull
  public final ViewStub coverStub;

  @NonNull
  public final LinearLayout headers;

  @NonNull
  public final TextView newEnginesHeader;

  @NonNull
  public final ListView newEnginesList;

  @NonNull
  public final TextView noNewEnginesText;

  /**
   * The root FrameLayout itself, the same object getRoot returns. It is unrelated to the inflate
   * parameter that is also named parent.
   */
  @NonNull
  public final FrameLayout parent;

  /**
   * A SwipeRefreshLayout is the pull-to-refresh container; the binding only exposes it, and any
   * refresh listener must be set by the caller.
   */
  @NonNull
  public final SwipeRefreshLayout pullDown;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityAddEngineBinding(@NonNull FrameLayout rootView, @NonNull BottomUpBinding bottomUp,
      @NonNull ViewStub coverStub, @NonNull LinearLayout headers,
      @NonNull TextView newEnginesHeader, @NonNull ListView newEnginesList,
      @NonNull TextView noNewEnginesText, @NonNull FrameLayout parent,
      @NonNull SwipeRefreshLayout pullDown, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomUp = bottomUp;
    this.coverStub = coverStub;
    this.headers = headers;
    this.newEnginesHeader = newEnginesHeader;
    this.newEnginesList = newEnginesList;
    this.noNewEnginesText = noNewEnginesText;
    this.parent = parent;
    this.pullDown = pullDown;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddEngineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns this screen's root with layout params from
   * parent. Attaching then happens through addView, which needs parent to be non-null.
   */
  @NonNull
  public static ActivityAddEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_engine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddEngineBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its ID.
    int id;
    // Lookups start with bottom_up and end with toolbar. If several IDs are absent, only the
    // earliest in this order appears in the error.
    missingId: {
      id = R.id.bottom_up;
      View bottomUp = ViewBindings.findChildViewById(rootView, id);
      if (bottomUp == null) {
        break missingId;
      }
      // The found view is wrapped in BottomUpBinding so its children are reachable through the
      // bottomUp field. An exception from that bind propagates directly instead of reaching the
      // message below.
      BottomUpBinding bindingBottomUp = BottomUpBinding.bind(bottomUp);

      id = R.id.cover_stub;
      ViewStub coverStub = ViewBindings.findChildViewById(rootView, id);
      if (coverStub == null) {
        break missingId;
      }

      id = R.id.headers;
      LinearLayout headers = ViewBindings.findChildViewById(rootView, id);
      if (headers == null) {
        break missingId;
      }

      id = R.id.new_engines_header;
      TextView newEnginesHeader = ViewBindings.findChildViewById(rootView, id);
      if (newEnginesHeader == null) {
        break missingId;
      }

      id = R.id.new_engines_list;
      ListView newEnginesList = ViewBindings.findChildViewById(rootView, id);
      if (newEnginesList == null) {
        break missingId;
      }

      id = R.id.no_new_engines_text;
      TextView noNewEnginesText = ViewBindings.findChildViewById(rootView, id);
      if (noNewEnginesText == null) {
        break missingId;
      }

      // No lookup: the root itself fills parent, so this step never fails and id keeps
      // new_engines_list's neighbour value, no_new_engines_text.
      FrameLayout parent = (FrameLayout) rootView;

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
      // Same pattern as bottom_up: the toolbar view must exist before ToolbarBinding.bind is
      // called on it.
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      return new ActivityAddEngineBinding((FrameLayout) rootView, bindingBottomUp, coverStub,
          headers, newEnginesHeader, newEnginesList, noNewEnginesText, parent, pullDown,
          bindingToolbar);
    }
    // getResourceName gives the package:type/name of the ID that failed, for example the toolbar
    // ID when only the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
