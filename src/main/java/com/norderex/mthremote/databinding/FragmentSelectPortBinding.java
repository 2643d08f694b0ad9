/*
 * Binds the fragment_select_port layout to a header text, a no_ports_message text and a port list.
 * inflate builds the view tree and defers to bind, which resolves the three views by id and throws
 * a NullPointerException naming the first one absent.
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

/**
 * Holds views found under one LinearLayout root. Every field is final and is set only from a
 * non-null lookup.
 */
public final class FragmentSelectPortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listHeader;

  @NonNull
  public final TextView noPortsMessage;

  @NonNull
  public final ListView portList;

  private FragmentSelectPortBinding(@NonNull LinearLayout rootView, @NonNull TextView listHeader,
      @NonNull TextView noPortsMessage, @NonNull ListView portList) {
    this.rootView = rootView;
    this.listHeader = listHeader;
    this.noPortsMessage = noPortsMessage;
    this.portList = portList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflation and only when attachToParent is true; in
    // that case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_select_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // list_header is checked first. If it is missing, the other two are never searched, and the
      // message names list_header even if they are missing too.
      id = R.id.list_header;
      TextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.no_ports_message;
      TextView noPortsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noPortsMessage == null) {
        break missingId;
      }

      id = R.id.port_list;
      ListView portList = ViewBindings.findChildViewById(rootView, id);
      if (portList == null) {
        break missingId;
      }

      return new FragmentSelectPortBinding((LinearLayout) rootView, listHeader, noPortsMessage,
          portList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
