/*
 * Wraps one list_item_engine_lashup row: a LinearLayout root holding a details text, an engine
 * name text and an isIncluded check box. All three are exposed as public fields for the caller to
 * fill and read. The inflate overloads build the tree. bind checks the children in the order
 * details, engine_name, is_included and throws on the first one absent, so the binding never
 * exists with a missing view.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ListItemEngineLashupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView engineName;

  /**
   * Found by R.id.is_included, the same int that ListItemSwitchInclusionBinding uses. Each binding
   * searches only under its own root, so the two never return each other's check box.
   */
  @NonNull
  public final CheckBox isIncluded;

  private ListItemEngineLashupBinding(@NonNull LinearLayout rootView, @NonNull TextView details,
      @NonNull TextView engineName, @NonNull CheckBox isIncluded) {
    this.rootView = rootView;
    this.details = details;
    this.engineName = engineName;
    this.isIncluded = isIncluded;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEngineLashupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEngineLashupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added with addView, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_engine_lashup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEngineLashupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.engine_name;
      TextView engineName = ViewBindings.findChildViewById(rootView, id);
      if (engineName == null) {
        break missingId;
      }

      id = R.id.is_included;
      CheckBox isIncluded = ViewBindings.findChildViewById(rootView, id);
      if (isIncluded == null) {
        break missingId;
      }

      // The fields refer to the views in the tree itself, so text or check state set through them
      // shows in this row.
      return new ListItemEngineLashupBinding((LinearLayout) rootView, details, engineName,
          isIncluded);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
