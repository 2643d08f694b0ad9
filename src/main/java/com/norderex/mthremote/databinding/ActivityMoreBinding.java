/*
 * Binds the activity_more layout, rooted at a LinearLayout, to typed fields. These are eleven
 * LinearLayout rows plus an included bottom bar wrapped in its own BottomBarBinding. A caller
 * either inflates the layout through inflate or hands an existing root to bind. bind looks up all
 * twelve ids in a fixed order and binds the bottom bar as soon as it is found. It returns an
 * immutable holder only when every view exists, and otherwise throws a NullPointerException naming
 * the first missing id.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityMoreBinding implements ViewBinding {
  /**
   * The layout root. bind casts it to LinearLayout, so a different root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout advancedFeatures;

  /**
   * A nested BottomBarBinding over the included bottom_bar layout, so the bar's own views are
   * reached through its fields.
   */
  @NonNull
  public final BottomBarBinding bottomBar;

  /**
   * catalog, news and search use the same R.id values that ActivityHomeBinding resolves as
   * ImageButtons. Each bind searches only its own root, so here they resolve to LinearLayout rows.
   */
  @NonNull
  public final LinearLayout catalog;

  @NonNull
  public final LinearLayout emptyRow;

  @NonNull
  public final LinearLayout mthNewsletter;

  @NonNull
  public final LinearLayout news;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final LinearLayout settings;

  @NonNull
  public final LinearLayout shop;

  @NonNull
  public final LinearLayout upgrade;

  @NonNull
  public final LinearLayout userManuals;

  @NonNull
  public final LinearLayout videos;

  private ActivityMoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout advancedFeatures,
      @NonNull BottomBarBinding bottomBar, @NonNull LinearLayout catalog,
      @NonNull LinearLayout emptyRow, @NonNull LinearLayout mthNewsletter,
      @NonNull LinearLayout news, @NonNull LinearLayout search, @NonNull LinearLayout settings,
      @NonNull LinearLayout shop, @NonNull LinearLayout upgrade, @NonNull LinearLayout userManuals,
      @NonNull LinearLayout videos) {
    this.rootView = rootView;
    this.advancedFeatures = advancedFeatures;
    this.bottomBar = bottomBar;
    this.catalog = catalog;
    this.emptyRow = emptyRow;
    this.mthNewsletter = mthNewsletter;
    this.news = news;
    this.search = search;
    this.settings = settings;
    this.shop = shop;
    this.upgrade = upgrade;
    this.userManuals = userManuals;
    this.videos = videos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller then attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, bind receives the layout root and parent only supplies layout
    // params. parent must be non-null whenever attachToParent is true, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      // Lookups stop at the first absent id. For example, if bottom_bar and videos are both
      // missing, the exception names bottom_bar and videos is never checked.
      id = R.id.advanced_features;
      LinearLayout advancedFeatures = ViewBindings.findChildViewById(rootView, id);
      if (advancedFeatures == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The bottom bar is bound right after it is found, before the catalog lookup. The nested
      // binding, not the raw view, goes into the bottomBar field.
      BottomBarBinding binding_bottomBar = BottomBarBinding.bind(bottomBar);

      id = R.id.catalog;
      LinearLayout catalog = ViewBindings.findChildViewById(rootView, id);
      if (catalog == null) {
        break missingId;
      }

      id = R.id.empty_row;
      LinearLayout emptyRow = ViewBindings.findChildViewById(rootView, id);
      if (emptyRow == null) {
        break missingId;
      }

      id = R.id.mth_newsletter;
      LinearLayout mthNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (mthNewsletter == null) {
        break missingId;
      }

      id = R.id.news;
      LinearLayout news = ViewBindings.findChildViewById(rootView, id);
      if (news == null) {
        break missingId;
      }

      id = R.id.search;
      LinearLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.settings;
      LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.shop;
      LinearLayout shop = ViewBindings.findChildViewById(rootView, id);
      if (shop == null) {
        break missingId;
      }

      id = R.id.upgrade;
      LinearLayout upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      id = R.id.user_manuals;
      LinearLayout userManuals = ViewBindings.findChildViewById(rootView, id);
      if (userManuals == null) {
        break missingId;
      }

      id = R.id.videos;
      LinearLayout videos = ViewBindings.findChildViewById(rootView, id);
      if (videos == null) {
        break missingId;
      }

      // Reached only after all twelve lookups have succeeded; rootView is cast to LinearLayout
      // here.
      return new ActivityMoreBinding((LinearLayout) rootView, advancedFeatures, binding_bottomBar,
          catalog, emptyRow, mthNewsletter, news, search, settings, shop, upgrade, userManuals,
          videos);
    }
    // id still holds the value assigned just before the failed lookup, and getResourceName turns
    // it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
