/*
 * Binds the fragment_select_aiu layout to aiu_list, a list_header text and a no_aius_message text.
 * inflate creates the views, bind finds each by id under the root, and the private constructor
 * keeps them in final public fields.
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

public final class FragmentSelectAiuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView aiuList;

  @NonNull
  public final TextView listHeader;

  @NonNull
  public final TextView noAiusMessage;

  private FragmentSelectAiuBinding(@NonNull LinearLayout rootView, @NonNull ListView aiuList,
      @NonNull TextView listHeader, @NonNull TextView noAiusMessage) {
    this.rootView = rootView;
    this.aiuList = aiuList;
    this.listHeader = listHeader;
    this.noAiusMessage = noAiusMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectAiuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectAiuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, which keeps the returned view the layout root
    // that bind expects. Attaching happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_aiu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectAiuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are resolved in the order aiu_list, list_header, no_aius_message. The first one that
      // is missing ends the search with id set to it.
      id = R.id.aiu_list;
      ListView aiuList = ViewBindings.findChildViewById(rootView, id);
      if (aiuList == null) {
        break missingId;
      }

      id = R.id.list_header;
      TextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.no_aius_message;
      TextView noAiusMessage = ViewBindings.findChildViewById(rootView, id);
      if (noAiusMessage == null) {
        break missingId;
      }

      return new FragmentSelectAiuBinding((LinearLayout) rootView, aiuList, listHeader,
          noAiusMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
