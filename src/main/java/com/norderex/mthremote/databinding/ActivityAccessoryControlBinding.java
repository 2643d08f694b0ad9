/*
 * Binds the accessory-control screen: a RelativeLayout root holding a toolbar, tab bar, pager,
 * refresh icon, add button, three ViewStub covers and an embedded bottom bar. bind looks up each
 * child by ID in a fixed order. It wraps the bottom bar view in its own BottomBarBinding and
 * reuses the root itself as trackControlRoot. Both inflate overloads route through bind, so each
 * entry point yields the same fully populated object or an exception naming the first absent ID.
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

/**
 * The constructor is private and bind passes only non-null views, so every public field is set
 * once and is never null.
 */
public final class ActivityAccessoryControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button add;

  /**
   * Holds a nested binding built from the view found under bottom_bar rather than the raw view, so
   * callers reach the bar's own children through it.
   */
  @NonNull
  public final BottomBarBinding bottomBar;

  @NonNull
  public final ImageButton controlTab;

  /**
   * The three cover fields are ViewStubs; once a stub is inflated it leaves the tree, so its field
   * no longer refers to an attached view.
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

  /**
   * The same object as rootView and getRoot(), not a separate child; the layout's root carries
   * this ID.
   */
  @NonNull
  public final RelativeLayout trackControlRoot;

  private ActivityAccessoryControlBinding(@NonNull RelativeLayout rootView, @NonNull Button add,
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
  public static ActivityAccessoryControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Asks the inflater not to attach, so it returns the screen root with layout params from parent,
   * then attaches manually. attachToParent true with a null parent throws in addView.
   */
  @NonNull
  public static ActivityAccessoryControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_accessory_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessoryControlBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its ID.
    int id;
    // Fifteen fields are filled from twelve lookups plus the root. The checks run in field order,
    // so if both add and toolbar_title are absent, the message names add.
    missingId: {
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bind runs only after bottom_bar is found, so a missing bottom_bar is reported
      // here. Anything BottomBarBinding.bind throws propagates directly, not through the message
      // below.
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

      // No lookup here: the root doubles as trackControlRoot, so this step cannot fail and leaves
      // id unchanged.
      RelativeLayout trackControlRoot = (RelativeLayout) rootView;

      return new ActivityAccessoryControlBinding((RelativeLayout) rootView, add, bindingBottomBar,
          controlTab, controlsCover, coverStub, explorerCoverStub, pager, refresh, settingsTab,
          tabBar, toolbar, toolbarTitle, trackControlRoot);
    }
    // By this point id holds the ID whose lookup returned null, and getResourceName turns it into
    // readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
