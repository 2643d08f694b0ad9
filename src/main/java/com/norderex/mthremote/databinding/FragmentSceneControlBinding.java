/*
 * Binds the fragment_scene_control layout to an accessory name text, the activate, edit, toggle_on
 * and toggle_off buttons, and a scene list, all looked up by id in bind after inflate has built
 * the tree. accessoryControlParent is taken as the root LinearLayout itself rather than searched
 * for, so it and getRoot hold the same object. Any lookup that finds nothing aborts construction
 * with a NullPointerException naming that id.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentSceneControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout accessoryControlParent;

  @NonNull
  public final TextView accessoryName;

  @NonNull
  public final Button activate;

  @NonNull
  public final Button edit;

  @NonNull
  public final ListView sceneList;

  @NonNull
  public final Button toggleOff;

  @NonNull
  public final Button toggleOn;

  private FragmentSceneControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accessoryControlParent, @NonNull TextView accessoryName,
      @NonNull Button activate, @NonNull Button edit, @NonNull ListView sceneList,
      @NonNull Button toggleOff, @NonNull Button toggleOn) {
    this.rootView = rootView;
    this.accessoryControlParent = accessoryControlParent;
    this.accessoryName = accessoryName;
    this.activate = activate;
    this.edit = edit;
    this.sceneList = sceneList;
    this.toggleOff = toggleOff;
    this.toggleOn = toggleOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceneControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attachment so that this method, not the inflater, decides
    // whether to call addView. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scene_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSceneControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root first means a root that is not a LinearLayout throws ClassCastException
      // before any child is searched.
      LinearLayout accessoryControlParent = (LinearLayout) rootView;

      id = R.id.accessory_name;
      TextView accessoryName = ViewBindings.findChildViewById(rootView, id);
      if (accessoryName == null) {
        break missingId;
      }

      id = R.id.activate;
      Button activate = ViewBindings.findChildViewById(rootView, id);
      if (activate == null) {
        break missingId;
      }

      id = R.id.edit;
      Button edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.scene_list;
      ListView sceneList = ViewBindings.findChildViewById(rootView, id);
      if (sceneList == null) {
        break missingId;
      }

      // toggle_off is checked before toggle_on, so if both are absent the message names
      // toggle_off.
      id = R.id.toggle_off;
      Button toggleOff = ViewBindings.findChildViewById(rootView, id);
      if (toggleOff == null) {
        break missingId;
      }

      id = R.id.toggle_on;
      Button toggleOn = ViewBindings.findChildViewById(rootView, id);
      if (toggleOn == null) {
        break missingId;
      }

      // rootView is cast a second time here. Both casts yield the same reference, which is stored
      // in both rootView and accessoryControlParent.
      return new FragmentSceneControlBinding((LinearLayout) rootView, accessoryControlParent,
          accessoryName, activate, edit, sceneList, toggleOff, toggleOn);
    }
    // Turns the int id into its resource name, for example a string ending in id/scene_list when
    // the scene list was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
