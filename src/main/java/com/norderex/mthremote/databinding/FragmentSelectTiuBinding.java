/*
 * Binds the fragment_select_tiu layout to a no_tius_message text and a tiu list. inflate builds
 * the tree, and bind finds the two views by id and wraps them with the LinearLayout root, throwing
 * a NullPointerException that names the first missing id.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentSelectTiuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noTiusMessage;

  @NonNull
  public final ListView tiuList;

  private FragmentSelectTiuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noTiusMessage, @NonNull ListView tiuList) {
    this.rootView = rootView;
    this.noTiusMessage = noTiusMessage;
    this.tiuList = tiuList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectTiuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and unparented, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectTiuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_tiu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectTiuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With no_tius_message present but tiu_list absent, id is R.id.tiu_list when the break runs,
      // so the exception message names tiu_list.
      id = R.id.no_tius_message;
      TextView noTiusMessage = ViewBindings.findChildViewById(rootView, id);
      if (noTiusMessage == null) {
        break missingId;
      }

      id = R.id.tiu_list;
      ListView tiuList = ViewBindings.findChildViewById(rootView, id);
      if (tiuList == null) {
        break missingId;
      }

      return new FragmentSelectTiuBinding((LinearLayout) rootView, noTiusMessage, tiuList);
    }
    // If the id is not in these resources, getResourceName throws its own exception instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
