/*
 * Binds one row of the add-track list to three typed views, addTrackRow, noTiusFound and tiuName,
 * under a LinearLayout root. Both inflate overloads inflate the row and call bind. bind looks the
 * views up in that order and throws NullPointerException with the resource name of the first one
 * missing; on success the private constructor stores them.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ListItemAddTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addTrackRow;

  @NonNull
  public final TextView noTiusFound;

  @NonNull
  public final TextView tiuName;

  private ListItemAddTrackBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addTrackRow, @NonNull TextView noTiusFound, @NonNull TextView tiuName) {
    this.rootView = rootView;
    this.addTrackRow = addTrackRow;
    this.noTiusFound = noTiusFound;
    this.tiuName = tiuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the root is added by hand below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_add_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddTrackBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path below when its view is missing.
    int id;
    // id keeps the last attempted id, so the throw below names exactly the view that failed, for
    // example id/tiu_name when only that one is absent.
    missingId: {
      id = R.id.add_track_row;
      FrameLayout addTrackRow = ViewBindings.findChildViewById(rootView, id);
      if (addTrackRow == null) {
        break missingId;
      }

      id = R.id.no_tius_found;
      TextView noTiusFound = ViewBindings.findChildViewById(rootView, id);
      if (noTiusFound == null) {
        break missingId;
      }

      id = R.id.tiu_name;
      TextView tiuName = ViewBindings.findChildViewById(rootView, id);
      if (tiuName == null) {
        break missingId;
      }

      return new ListItemAddTrackBinding((LinearLayout) rootView, addTrackRow, noTiusFound,
          tiuName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
