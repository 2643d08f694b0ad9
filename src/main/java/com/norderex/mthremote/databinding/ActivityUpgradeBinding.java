/*
 * Gives typed access to the upgrade screen layout, whose root is a LinearLayout. inflate builds
 * R.layout.activity_upgrade and passes the root to bind. bind resolves six children in a fixed
 * order, wraps the toolbar include in a ToolbarBinding, and only then builds the instance through
 * the private constructor. The two debug buttons and their section are as required as every other
 * view here, so a layout that omits them makes bind throw a NullPointerException naming the first
 * missing ID.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/** Layout binding for the upgrade activity. */
public final class ActivityUpgradeBinding implements ViewBinding {
  /**
   * Returned by getRoot with its narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button debugUpgrade;

  @NonNull
  public final Button debugUpgradePremium;

  /**
   * A container view in its own right; debugUpgrade and debugUpgradePremium are looked up from the
   * root, not through this field.
   */
  @NonNull
  public final LinearLayout debugUpgradeSection;

  @NonNull
  public final LinearLayout loadingIndicator;

  /**
   * A ToolbarBinding wrapping the included toolbar, not the toolbar View itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ListView upgradeList;

  /**
   * Reachable only from bind, after every lookup has returned non-null.
   */
  private ActivityUpgradeBinding(@NonNull LinearLayout rootView, @NonNull Button debugUpgrade,
      @NonNull Button debugUpgradePremium, @NonNull LinearLayout debugUpgradeSection,
      @NonNull LinearLayout loadingIndicator, @NonNull ToolbarBinding toolbar,
      @NonNull ListView upgradeList) {
    this.rootView = rootView;
    this.debugUpgrade = debugUpgrade;
    this.debugUpgradePremium = debugUpgradePremium;
    this.debugUpgradeSection = debugUpgradeSection;
    this.loadingIndicator = loadingIndicator;
    this.toolbar = toolbar;
    this.upgradeList = upgradeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it shapes the root's layout parameters, even though attaching waits
    // for the next step.
    View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
    // Needs a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Each break targets this label; afterwards id holds the ID whose lookup returned null.
    missingId: {
      id = R.id.debug_upgrade;
      Button debugUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (debugUpgrade == null) {
        break missingId;
      }

      id = R.id.debug_upgrade_premium;
      Button debugUpgradePremium = ViewBindings.findChildViewById(rootView, id);
      if (debugUpgradePremium == null) {
        break missingId;
      }

      id = R.id.debug_upgrade_section;
      LinearLayout debugUpgradeSection = ViewBindings.findChildViewById(rootView, id);
      if (debugUpgradeSection == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      LinearLayout loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If the toolbar include lacks one of its own views, ToolbarBinding.bind throws before
      // upgrade_list is checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.upgrade_list;
      ListView upgradeList = ViewBindings.findChildViewById(rootView, id);
      if (upgradeList == null) {
        break missingId;
      }

      // rootView must be a LinearLayout to match getRoot's type, or this cast throws
      // ClassCastException.
      return new ActivityUpgradeBinding((LinearLayout) rootView, debugUpgrade, debugUpgradePremium,
          debugUpgradeSection, loadingIndicator, binding_toolbar, upgradeList);
    }
    // Runs only after a break, since a full pass returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
