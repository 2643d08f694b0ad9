/*
 * Binds the fragment_lashup_components layout to typed fields. inflate builds the view tree, then
 * bind finds the engine list and the no_current_engines text by id and passes them with the root
 * to the private constructor, so a binding exists only when every view was found.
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

public final class FragmentLashupComponentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView engineList;

  @NonNull
  public final TextView noCurrentEngines;

  private FragmentLashupComponentsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView engineList, @NonNull TextView noCurrentEngines) {
    this.rootView = rootView;
    this.engineList = engineList;
    this.noCurrentEngines = noCurrentEngines;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLashupComponentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLashupComponentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the root is added to parent at most once, below. parent still
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lashup_components, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLashupComponentsBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break leaves it at the first missing view. For example, if
    // engine_list is found but no_current_engines is not, the exception names no_current_engines.
    missingId: {
      id = R.id.engine_list;
      ListView engineList = ViewBindings.findChildViewById(rootView, id);
      if (engineList == null) {
        break missingId;
      }

      id = R.id.no_current_engines;
      TextView noCurrentEngines = ViewBindings.findChildViewById(rootView, id);
      if (noCurrentEngines == null) {
        break missingId;
      }

      return new FragmentLashupComponentsBinding((LinearLayout) rootView, engineList,
          noCurrentEngines);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
