/*
 * Binds the activity_switch_control layout to typed fields. inflate builds the view tree, bind
 * resolves each required child by id, and the private constructor stores the results. Lookups run
 * in a fixed order inside a labeled block. The first absent view breaks out, and its resource name
 * goes into a NullPointerException, so a binding either holds every view or is never built. The
 * included bottom bar is resolved through its own binding class, and the root view also serves as
 * trackControlRoot.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;
import com.norderex.mthremote.views.BlockableViewPager;

public final class ActivitySwitchControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button add;

  /**
   * Holds the binding of an included layout rather than a view, so the bottom bar's children are
   * reached through this object.
   */
  @NonNull
  public final BottomBarBinding bottomBar;

  @NonNull
  public final ImageButton controlTab;

  /**
   * Holds the stub object itself; once a ViewStub is inflated it leaves the hierarchy, so later
   * code must use the view that inflate returns rather than this field.
   */
  @NonNull
  public final ViewStub controlsCover;

  @NonNull
  public final ViewStub coverStub;

  @NonNull
  public final ViewStub explorerCoverStub;

  @NonNull
  public final BlockableViewPager pager;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final ImageButton settingsTab;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final RelativeLayout trackControlRoot;

  /**
   * Private so that only bind, after every lookup has succeeded, can create an instance; it stores
   * the references without checking them again.
   */
  private ActivitySwitchControlBinding(@NonNull RelativeLayout rootView, @NonNull Button add,
      @NonNull BottomBarBinding bottomBar, @NonNull ImageButton controlTab,
      @NonNull ViewStub controlsCover, @NonNull ViewStub coverStub,
      @NonNull ViewStub explorerCoverStub, @NonNull BlockableViewPager pager,
      @NonNull ImageView refresh, @NonNull ImageButton settingsTab, @NonNull LinearLayout tabBar,
      @NonNull FrameLayout toolbar, @NonNull TextView toolbarTitle,
      @NonNull RelativeLayout trackControlRoot) {
    this.rootView = rootView;
    this.add = add;
    this.bottomBar = bottomBar;
    this.controlTab = controlTab;
    this.controlsCover = controlsCover;
    this.coverStub = coverStub;
    this.explorerCoverStub = explorerCoverStub;
    this.pager = pager;
    this.refresh = refresh;
    this.settingsTab = settingsTab;
    this.tabBar = tabBar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.trackControlRoot = trackControlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach false and added by hand only when attachToParent is true.
    // In that case parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_switch_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchControlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a check breaks out of this block, id still
    // names the view that was missing. Each typed local casts implicitly, so a view with the right
    // id but the wrong class throws ClassCastException instead of breaking out.
    missingId: {
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      // Looked up as a plain View because it is the root of an included layout;
      // BottomBarBinding.bind then resolves the children inside that subtree.
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      BottomBarBinding bindingBottomBar = BottomBarBinding.bind(bottomBar);

      id = R.id.control_tab;
      ImageButton controlTab = ViewBindings.findChildViewById(rootView, id);
      if (controlTab == null) {
        break missingId;
      }

      id = R.id.controls_cover;
      ViewStub controlsCover = ViewBindings.findChildViewById(rootView, id);
      if (controlsCover == null) {
        break missingId;
      }

      id = R.id.cover_stub;
      ViewStub coverStub = ViewBindings.findChildViewById(rootView, id);
      if (coverStub == null) {
        break missingId;
      }

      id = R.id.explorer_cover_stub;
      ViewStub explorerCoverStub = ViewBindings.findChildViewById(rootView, id);
      if (explorerCoverStub == null) {
        break missingId;
      }

      id = R.id.pager;
      BlockableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.settings_tab;
      ImageButton settingsTab = ViewBindings.findChildViewById(rootView, id);
      if (settingsTab == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is the track control root, so trackControlRoot and
      // rootView refer to the same RelativeLayout.
      RelativeLayout trackControlRoot = (RelativeLayout) rootView;

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivitySwitchControlBinding((RelativeLayout) rootView, add, bindingBottomBar,
          controlTab, controlsCover, coverStub, explorerCoverStub, pager, refresh, settingsTab,
          tabBar, toolbar, toolbarTitle, trackControlRoot);
    }
    // getResourceName turns the numeric id into its package:type/entry name. Example: if pager and
    // toolbar are both absent, the pager check comes first and breaks out, so only pager appears
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
