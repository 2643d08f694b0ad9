/*
 * Holds typed references to the views of the track control screen, so callers reach each view
 * through a field rather than repeated ID lookups. inflate builds R.layout.activity_track_control
 * and hands the root to bind. bind looks up every required child by ID and wraps the bottom bar
 * include in its own BottomBarBinding. It calls the private constructor only after all lookups
 * succeed. A missing view ends bind with a NullPointerException naming the resource ID, so a
 * half-filled binding is never returned.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;
import com.norderex.mthremote.views.BlockableViewPager;

/** Layout binding for the track control activity. */
public final class ActivityTrackControlBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the bottom bar include rather than a View; the views inside the bar are
   * reached through its own fields.
   */
  @NonNull
  public final BottomBarBinding bottomBar;

  @NonNull
  public final ImageButton controlTab;

  @NonNull
  public final View controlsCover;

  /**
   * Refers to the stub itself. Once a ViewStub is inflated it removes itself from the hierarchy,
   * so from then on this field no longer points at a view on screen.
   */
  @NonNull
  public final ViewStub coverStub;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final ViewStub explorerCoverStub;

  /**
   * Typed as the project's BlockableViewPager, so the layout must declare that class, or a
   * subclass, for the pager ID, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BlockableViewPager pager;

  @NonNull
  public final TextView recordingStatus;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final ImageButton settingsTab;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView toolbarTitleSmall;

  @NonNull
  public final ViewSwitcher toolbarTitleSwitcher;

  /**
   * The same object as rootView; bind casts it from the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout trackControlRoot;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityTrackControlBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomBarBinding bottomBar, @NonNull ImageButton controlTab,
      @NonNull View controlsCover, @NonNull ViewStub coverStub, @NonNull ImageView expand,
      @NonNull ViewStub explorerCoverStub, @NonNull BlockableViewPager pager,
      @NonNull TextView recordingStatus, @NonNull ImageView refresh,
      @NonNull ImageButton settingsTab, @NonNull LinearLayout tabBar, @NonNull LinearLayout toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView toolbarTitleSmall,
      @NonNull ViewSwitcher toolbarTitleSwitcher, @NonNull RelativeLayout trackControlRoot) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.controlTab = controlTab;
    this.controlsCover = controlsCover;
    this.coverStub = coverStub;
    this.expand = expand;
    this.explorerCoverStub = explorerCoverStub;
    this.pager = pager;
    this.recordingStatus = recordingStatus;
    this.refresh = refresh;
    this.settingsTab = settingsTab;
    this.tabBar = tabBar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleSmall = toolbarTitleSmall;
    this.toolbarTitleSwitcher = toolbarTitleSwitcher;
    this.trackControlRoot = trackControlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no container-specific layout parameters and is
   * left detached.
   */
  @NonNull
  public static ActivityTrackControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false at this step, so bind runs on the inflated root itself. The parent
    // is still passed so the root's layout attributes become parameters suited to that parent.
    View root = inflater.inflate(R.layout.activity_track_control, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackControlBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A break leaves this labeled block with id still holding the ID that failed, and the code
    // after the block reports it. The lookups run in the order below, so only the first missing
    // view is named.
    missingId: {
      id = R.id.bottom_bar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bind runs straight after its view is found and may throw its own error for a
      // view missing inside the bottom bar, before control_tab is checked.
      BottomBarBinding binding_bottomBar = BottomBarBinding.bind(bottomBar);

      id = R.id.control_tab;
      ImageButton controlTab = ViewBindings.findChildViewById(rootView, id);
      if (controlTab == null) {
        break missingId;
      }

      id = R.id.controls_cover;
      View controlsCover = ViewBindings.findChildViewById(rootView, id);
      if (controlsCover == null) {
        break missingId;
      }

      id = R.id.cover_stub;
      ViewStub coverStub = ViewBindings.findChildViewById(rootView, id);
      if (coverStub == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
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

      id = R.id.recording_status;
      TextView recordingStatus = ViewBindings.findChildViewById(rootView, id);
      if (recordingStatus == null) {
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
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title_small;
      TextView toolbarTitleSmall = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleSmall == null) {
        break missingId;
      }

      id = R.id.toolbar_title_switcher;
      ViewSwitcher toolbarTitleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleSwitcher == null) {
        break missingId;
      }

      // No lookup here: the root itself is used, so this entry can never be the missing one,
      // though the cast needs a RelativeLayout root.
      RelativeLayout trackControlRoot = (RelativeLayout) rootView;

      return new ActivityTrackControlBinding((RelativeLayout) rootView, binding_bottomBar,
          controlTab, controlsCover, coverStub, expand, explorerCoverStub, pager, recordingStatus,
          refresh, settingsTab, tabBar, toolbar, toolbarTitle, toolbarTitleSmall,
          toolbarTitleSwitcher, trackControlRoot);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
