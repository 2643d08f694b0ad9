/*
 * Wraps one inflated list_item_add_tracks_by_tiu layout and exposes its child views as typed
 * fields, so callers reach the tiu name text, the no-tracks text and two nested track rows without
 * doing their own lookups. Both inflate overloads build the view tree and hand it to bind. Bind
 * looks up each required child in a fixed order and either builds the object or throws on the
 * first one absent. The two track rows are wrapped in TrackListAddItemBinding objects bound from
 * their own sub-views, so this binding holds a small tree of bindings.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ListItemAddTracksByTiuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noTracksText;

  @NonNull
  public final TextView tiuName;

  /**
   * Nested binding made from the track_listing_1 sub-view, so that row's children are reached
   * through this field rather than through the row view itself.
   */
  @NonNull
  public final TrackListAddItemBinding trackListing1;

  @NonNull
  public final TrackListAddItemBinding trackListing2;

  private ListItemAddTracksByTiuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noTracksText, @NonNull TextView tiuName,
      @NonNull TrackListAddItemBinding trackListing1,
      @NonNull TrackListAddItemBinding trackListing2) {
    this.rootView = rootView;
    this.noTracksText = noTracksText;
    this.tiuName = tiuName;
    this.trackListing1 = trackListing1;
    this.trackListing2 = trackListing2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddTracksByTiuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddTracksByTiuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching is done by
    // hand below, so the returned binding wraps the inflated layout and not the parent. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_add_tracks_by_tiu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddTracksByTiuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break reports the first missing view, e.g. "Missing
    // required view with ID: com.norderex.mthremote:id/tiu_name".
    missingId: {
      id = R.id.no_tracks_text;
      TextView noTracksText = ViewBindings.findChildViewById(rootView, id);
      if (noTracksText == null) {
        break missingId;
      }

      id = R.id.tiu_name;
      TextView tiuName = ViewBindings.findChildViewById(rootView, id);
      if (tiuName == null) {
        break missingId;
      }

      id = R.id.track_listing_1;
      View trackListing1 = ViewBindings.findChildViewById(rootView, id);
      if (trackListing1 == null) {
        break missingId;
      }
      // The first row is wrapped before track_listing_2 is looked up, so
      // TrackListAddItemBinding.bind runs for it even when the second row turns out to be missing.
      TrackListAddItemBinding binding_trackListing1 = TrackListAddItemBinding.bind(trackListing1);

      id = R.id.track_listing_2;
      View trackListing2 = ViewBindings.findChildViewById(rootView, id);
      if (trackListing2 == null) {
        break missingId;
      }
      TrackListAddItemBinding binding_trackListing2 = TrackListAddItemBinding.bind(trackListing2);

      return new ListItemAddTracksByTiuBinding((LinearLayout) rootView, noTracksText, tiuName,
          binding_trackListing1, binding_trackListing2);
    }
    // getResourceName turns the numeric ID left in id into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
