/*
 * Wraps one list_item_upgrade row, a RelativeLayout root with four required TextViews for an
 * upgrade's title, description, price and purchase label. The inflate overloads build the tree and
 * pass it to bind. Bind looks the four texts up in the order description, price, purchase, title
 * and throws on the first one absent. The caller fills and reads the rows through the public
 * fields.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ListItemUpgradeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView upgradeDescription;

  @NonNull
  public final TextView upgradePrice;

  /**
   * Held as a TextView. Anything a caller attaches for purchasing is set on this text view.
   */
  @NonNull
  public final TextView upgradePurchase;

  @NonNull
  public final TextView upgradeTitle;

  private ListItemUpgradeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView upgradeDescription, @NonNull TextView upgradePrice,
      @NonNull TextView upgradePurchase, @NonNull TextView upgradeTitle) {
    this.rootView = rootView;
    this.upgradeDescription = upgradeDescription;
    this.upgradePrice = upgradePrice;
    this.upgradePurchase = upgradePurchase;
    this.upgradeTitle = upgradeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and attaching happens below by addView. So with
    // attachToParent false the row stays detached, which a list adapter needs before handing it
    // out.
    View root = inflater.inflate(R.layout.list_item_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUpgradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if only upgrade_title is absent, the first three lookups succeed, id is last set to
    // R.id.upgrade_title, and the message ends in :id/upgrade_title.
    missingId: {
      id = R.id.upgrade_description;
      TextView upgradeDescription = ViewBindings.findChildViewById(rootView, id);
      if (upgradeDescription == null) {
        break missingId;
      }

      id = R.id.upgrade_price;
      TextView upgradePrice = ViewBindings.findChildViewById(rootView, id);
      if (upgradePrice == null) {
        break missingId;
      }

      id = R.id.upgrade_purchase;
      TextView upgradePurchase = ViewBindings.findChildViewById(rootView, id);
      if (upgradePurchase == null) {
        break missingId;
      }

      id = R.id.upgrade_title;
      TextView upgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null. The root cast requires a
      // RelativeLayout.
      return new ListItemUpgradeBinding((RelativeLayout) rootView, upgradeDescription, upgradePrice,
          upgradePurchase, upgradeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
