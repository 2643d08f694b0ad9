/*
 * Holds typed references to the four text views of the add-track alert layout, whose root is a
 * LinearLayout. Callers either inflate the layout through one of the inflate overloads, all of
 * which end in bind, or pass an already inflated root straight to bind. bind looks up each view by
 * id and throws on the first one it cannot find, so a returned instance has every field set, and
 * the fields are final.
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

public final class AddTrackAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addAnother;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView returnToList;

  @NonNull
  public final TextView runTrack;

  private AddTrackAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView addAnother,
      @NonNull TextView nameText, @NonNull TextView returnToList, @NonNull TextView runTrack) {
    this.rootView = rootView;
    this.addAnother = addAnother;
    this.nameText = nameText;
    this.returnToList = returnToList;
    this.runTrack = runTrack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTrackAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTrackAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it; inflating with attach
    // set to true would return the parent instead of the inflated root, which bind needs. When
    // attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.add_track_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTrackAlertBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Worked case: if add_another is found but name_text is not, the break leaves id equal to
    // R.id.name_text, return_to_list and run_track are never searched, and the exception names
    // name_text.
    missingId: {
      id = R.id.add_another;
      TextView addAnother = ViewBindings.findChildViewById(rootView, id);
      if (addAnother == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.return_to_list;
      TextView returnToList = ViewBindings.findChildViewById(rootView, id);
      if (returnToList == null) {
        break missingId;
      }

      id = R.id.run_track;
      TextView runTrack = ViewBindings.findChildViewById(rootView, id);
      if (runTrack == null) {
        break missingId;
      }

      return new AddTrackAlertBinding((LinearLayout) rootView, addAnother, nameText, returnToList,
          runTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
