/*
 * Binds the fragment_lashup_tiu_choice layout. inflate builds the view tree under an optional
 * parent, and bind resolves lashup_name, no_tius_message and tiu_list by id, failing on the first
 * one that is absent. The root must be a LinearLayout, since bind casts it.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentLashupTiuChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText lashupName;

  @NonNull
  public final TextView noTiusMessage;

  @NonNull
  public final ListView tiuList;

  private FragmentLashupTiuChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull EditText lashupName, @NonNull TextView noTiusMessage, @NonNull ListView tiuList) {
    this.rootView = rootView;
    this.lashupName = lashupName;
    this.noTiusMessage = noTiusMessage;
    this.tiuList = tiuList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLashupTiuChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated with no container to take layout params from, and it
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLashupTiuChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than passed to the inflater, so
    // bind always receives the layout's own root. A true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_lashup_tiu_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLashupTiuChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lashup_name;
      EditText lashupName = ViewBindings.findChildViewById(rootView, id);
      if (lashupName == null) {
        break missingId;
      }

      id = R.id.no_tius_message;
      TextView noTiusMessage = ViewBindings.findChildViewById(rootView, id);
      if (noTiusMessage == null) {
        break missingId;
      }

      // Lookups run in the order lashup_name, no_tius_message, tiu_list. With the first two
      // present and tiu_list absent, id still holds R.id.tiu_list at the break, and the message
      // reports that name.
      id = R.id.tiu_list;
      ListView tiuList = ViewBindings.findChildViewById(rootView, id);
      if (tiuList == null) {
        break missingId;
      }

      return new FragmentLashupTiuChoiceBinding((LinearLayout) rootView, lashupName, noTiusMessage,
          tiuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
