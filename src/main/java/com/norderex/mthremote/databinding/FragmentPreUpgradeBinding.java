/*
 * Binds the fragment_pre_upgrade layout: two buttons, continue_button and shop_mth, and three text
 * views for title, content and more info. inflate builds the tree and calls bind, which looks up
 * all five ids in a fixed order and constructs the binding only when every lookup succeeds, so
 * none of the public fields is ever null.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentPreUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTextview;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView moreInfoTextview;

  @NonNull
  public final Button shopMth;

  @NonNull
  public final TextView titleTextview;

  /**
   * Fields are assigned once here and are final, so holders of the binding see the same view
   * objects for its whole life.
   */
  private FragmentPreUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentTextview, @NonNull Button continueButton,
      @NonNull TextView moreInfoTextview, @NonNull Button shopMth,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.contentTextview = contentTextview;
    this.continueButton = continueButton;
    this.moreInfoTextview = moreInfoTextview;
    this.shopMth = shopMth;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the flag below. A true flag needs a non-null parent, since addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.fragment_pre_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go content_textview, continue_button, more_info_textview, shop_mth, title_textview
    // and stop at the first null. If both more_info_textview and title_textview are absent, only
    // more_info_textview is reported.
    missingId: {
      id = R.id.content_textview;
      TextView contentTextview = ViewBindings.findChildViewById(rootView, id);
      if (contentTextview == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.more_info_textview;
      TextView moreInfoTextview = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoTextview == null) {
        break missingId;
      }

      id = R.id.shop_mth;
      Button shopMth = ViewBindings.findChildViewById(rootView, id);
      if (shopMth == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentPreUpgradeBinding((LinearLayout) rootView, contentTextview, continueButton,
          moreInfoTextview, shopMth, titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
