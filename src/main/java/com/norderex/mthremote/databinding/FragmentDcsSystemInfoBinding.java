/*
 * Holds the view binding for fragment_dcs_system_info, which uses no data-binding runtime: the
 * inflate overloads inflate the layout, attach it only on request and pass the root to bind. bind
 * looks up the seven child views by id in the constructor's order and builds the binding once all
 * are found; otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/**
 * Binding for fragment_dcs_system_info: a LinearLayout root with the title, item number, a
 * ScrollView holding the image and two descriptions, and a close button.
 */
public final class FragmentDcsSystemInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeDcsInfo;

  @NonNull
  public final ImageView dcsSystemImage;

  @NonNull
  public final TextView itemNumberTextview;

  @NonNull
  public final ScrollView systemInfoScrollview;

  @NonNull
  public final TextView systemInfoTitleview;

  /**
   * The ids textView0 and textView1 are used as written, as in activity_feature_na.
   */
  @NonNull
  public final TextView textView0;

  @NonNull
  public final TextView textView1;

  /**
   * Takes the views bind has already found, in the order bind checks them; being private, it
   * leaves inflate and bind as the only ways to get an instance.
   */
  private FragmentDcsSystemInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button closeDcsInfo, @NonNull ImageView dcsSystemImage,
      @NonNull TextView itemNumberTextview, @NonNull ScrollView systemInfoScrollview,
      @NonNull TextView systemInfoTitleview, @NonNull TextView textView0,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.closeDcsInfo = closeDcsInfo;
    this.dcsSystemImage = dcsSystemImage;
    this.itemNumberTextview = itemNumberTextview;
    this.systemInfoScrollview = systemInfoScrollview;
    this.systemInfoTitleview = systemInfoTitleview;
    this.textView0 = textView0;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDcsSystemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes produce no LayoutParams until a caller adds
    // it to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDcsSystemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dcs_system_info, parent, false);
    if (attachToParent) {
      // Added after inflation rather than through the inflater, so bind always receives the
      // layout's own root and not the parent, which the inflater would return when attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDcsSystemInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // The lookups stop at the first null, so later ids are never searched; for example, with the
    // close button and image found but item_number_textview missing, id ends as
    // R.id.item_number_textview and the message names that id.
    missingId: {
      id = R.id.close_dcs_info;
      Button closeDcsInfo = ViewBindings.findChildViewById(rootView, id);
      if (closeDcsInfo == null) {
        break missingId;
      }

      id = R.id.dcs_system_image;
      ImageView dcsSystemImage = ViewBindings.findChildViewById(rootView, id);
      if (dcsSystemImage == null) {
        break missingId;
      }

      id = R.id.item_number_textview;
      TextView itemNumberTextview = ViewBindings.findChildViewById(rootView, id);
      if (itemNumberTextview == null) {
        break missingId;
      }

      id = R.id.system_info_scrollview;
      ScrollView systemInfoScrollview = ViewBindings.findChildViewById(rootView, id);
      if (systemInfoScrollview == null) {
        break missingId;
      }

      id = R.id.system_info_titleview;
      TextView systemInfoTitleview = ViewBindings.findChildViewById(rootView, id);
      if (systemInfoTitleview == null) {
        break missingId;
      }

      id = R.id.textView0;
      TextView textView0 = ViewBindings.findChildViewById(rootView, id);
      if (textView0 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Four TextViews in a row, so the argument order must follow the constructor.
      return new FragmentDcsSystemInfoBinding((LinearLayout) rootView, closeDcsInfo,
          dcsSystemImage, itemNumberTextview, systemInfoScrollview, systemInfoTitleview, textView0,
          textView1);
    }
    // getResourceName gives the id's full package:type/entry name, so the message shows the
    // layout's own id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, and as an unchecked exception, so callers of bind
    // and inflate declare nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
