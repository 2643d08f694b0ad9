/*
 * Wraps one list_item_tracks_by_tiu layout, a LinearLayout holding a tiu name text, a no-tracks
 * text and two track rows. Each row is wrapped in its own TrackListItemBinding, so callers reach
 * row children through nested fields. The inflate overloads create the tree and call bind. Bind
 * resolves the children in order no_tracks_text, tiu_name, track_listing_1, track_listing_2 and
 * throws on the first absent one.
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

public final class ListItemTracksByTiuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noTracksText;

  @NonNull
  public final TextView tiuName;

  /**
   * Nested binding made by TrackListItemBinding.bind from the track_listing_1 sub-view. The
   * track_listing_2 sub-view is wrapped the same way in the next field.
   */
  @NonNull
  public final TrackListItemBinding trackListing1;

  @NonNull
  public final TrackListItemBinding trackListing2;

  private ListItemTracksByTiuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noTracksText, @NonNull TextView tiuName,
      @NonNull TrackListItemBinding trackListing1, @NonNull TrackListItemBinding trackListing2) {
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
  public static ListItemTracksByTiuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTracksByTiuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives correct layout params while keeping the
    // returned view as this layout's root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_tracks_by_tiu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTracksByTiuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored before its lookup, so after a break, id still names the missing view, e.g.
    // com.norderex.mthremote:id/track_listing_2.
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
      // The first row is wrapped before the second lookup, so its nested bind runs even if
      // track_listing_2 is then found missing.
      TrackListItemBinding binding_trackListing1 = TrackListItemBinding.bind(trackListing1);

      id = R.id.track_listing_2;
      View trackListing2 = ViewBindings.findChildViewById(rootView, id);
      if (trackListing2 == null) {
        break missingId;
      }
      TrackListItemBinding binding_trackListing2 = TrackListItemBinding.bind(trackListing2);

      // The cast requires a LinearLayout root. Each field points into the same tree that getRoot
      // returns.
      return new ListItemTracksByTiuBinding((LinearLayout) rootView, noTracksText, tiuName,
          binding_trackListing1, binding_trackListing2);
    }
    // id holds the first ID whose lookup returned null, and getResourceName gives its full name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
