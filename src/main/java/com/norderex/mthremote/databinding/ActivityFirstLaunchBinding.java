/*
 * Binds the activity_first_launch layout, rooted at a FrameLayout, to typed fields. These cover
 * two ViewStubs, four buttons, title and description text, a fragment container and a
 * ViewSwitcher. A caller either inflates the layout through inflate or hands an existing root to
 * bind. bind finds all ten required views by id in a fixed order and returns an immutable holder.
 * If any one is absent, it throws a NullPointerException naming that id.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityFirstLaunchBinding implements ViewBinding {
  /**
   * The layout root. bind casts the incoming view to FrameLayout, so any other root type fails
   * with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ViewStub leaves the hierarchy once it is inflated, so after that this field refers to a
   * detached stub and not to the inflated content.
   */
  @NonNull
  public final ViewStub coverStub;

  @NonNull
  public final Button dcsExplorerInfo;

  @NonNull
  public final Button dcsExplorerSelected;

  @NonNull
  public final Button dcsWiuInfo;

  @NonNull
  public final Button dcsWiuSelected;

  @NonNull
  public final TextView firstLaunchDescriptionTextView;

  @NonNull
  public final TextView firstLaunchTitleTextView;

  /**
   * Only the container view is held here; the fragment inside it is managed outside this binding.
   */
  @NonNull
  public final FragmentContainerView fragmentDcsSystemInfo;

  /**
   * Same stub lifecycle as coverStub: after inflation, this reference no longer sits in the
   * hierarchy.
   */
  @NonNull
  public final ViewStub systemInfoCoverStub;

  @NonNull
  public final ViewSwitcher systemInfoSwitcher;

  private ActivityFirstLaunchBinding(@NonNull FrameLayout rootView, @NonNull ViewStub coverStub,
      @NonNull Button dcsExplorerInfo, @NonNull Button dcsExplorerSelected,
      @NonNull Button dcsWiuInfo, @NonNull Button dcsWiuSelected,
      @NonNull TextView firstLaunchDescriptionTextView, @NonNull TextView firstLaunchTitleTextView,
      @NonNull FragmentContainerView fragmentDcsSystemInfo, @NonNull ViewStub systemInfoCoverStub,
      @NonNull ViewSwitcher systemInfoSwitcher) {
    this.rootView = rootView;
    this.coverStub = coverStub;
    this.dcsExplorerInfo = dcsExplorerInfo;
    this.dcsExplorerSelected = dcsExplorerSelected;
    this.dcsWiuInfo = dcsWiuInfo;
    this.dcsWiuSelected = dcsWiuSelected;
    this.firstLaunchDescriptionTextView = firstLaunchDescriptionTextView;
    this.firstLaunchTitleTextView = firstLaunchTitleTextView;
    this.fragmentDcsSystemInfo = fragmentDcsSystemInfo;
    this.systemInfoCoverStub = systemInfoCoverStub;
    this.systemInfoSwitcher = systemInfoSwitcher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirstLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params, and the caller attaches getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root, not parent, reaches bind. parent must
    // be non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_first_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstLaunchBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      // The first id that is not found ends the search. If cover_stub is present but
      // dcs_explorer_info is not, the exception names dcs_explorer_info and nothing after it is
      // checked.
      id = R.id.cover_stub;
      ViewStub coverStub = ViewBindings.findChildViewById(rootView, id);
      if (coverStub == null) {
        break missingId;
      }

      id = R.id.dcs_explorer_info;
      Button dcsExplorerInfo = ViewBindings.findChildViewById(rootView, id);
      if (dcsExplorerInfo == null) {
        break missingId;
      }

      id = R.id.dcs_explorer_selected;
      Button dcsExplorerSelected = ViewBindings.findChildViewById(rootView, id);
      if (dcsExplorerSelected == null) {
        break missingId;
      }

      id = R.id.dcs_wiu_info;
      Button dcsWiuInfo = ViewBindings.findChildViewById(rootView, id);
      if (dcsWiuInfo == null) {
        break missingId;
      }

      id = R.id.dcs_wiu_selected;
      Button dcsWiuSelected = ViewBindings.findChildViewById(rootView, id);
      if (dcsWiuSelected == null) {
        break missingId;
      }

      id = R.id.first_launch_description_text_view;
      TextView firstLaunchDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstLaunchDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.first_launch_title_text_view;
      TextView firstLaunchTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstLaunchTitleTextView == null) {
        break missingId;
      }

      id = R.id.fragment_dcs_system_info;
      FragmentContainerView fragmentDcsSystemInfo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDcsSystemInfo == null) {
        break missingId;
      }

      id = R.id.system_info_cover_stub;
      ViewStub systemInfoCoverStub = ViewBindings.findChildViewById(rootView, id);
      if (systemInfoCoverStub == null) {
        break missingId;
      }

      // The last required lookup; bind only reaches the constructor below if it succeeds.
      id = R.id.system_info_switcher;
      ViewSwitcher systemInfoSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (systemInfoSwitcher == null) {
        break missingId;
      }

      // Reached only when all ten views have been found; rootView is cast to FrameLayout here.
      return new ActivityFirstLaunchBinding((FrameLayout) rootView, coverStub, dcsExplorerInfo,
          dcsExplorerSelected, dcsWiuInfo, dcsWiuSelected, firstLaunchDescriptionTextView,
          firstLaunchTitleTextView, fragmentDcsSystemInfo, systemInfoCoverStub, systemInfoSwitcher);
    }
    // id holds the value set just before the failed lookup, and getResourceName converts it to a
    // readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
