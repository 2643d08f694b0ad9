package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/**
 * Binding for fragment_add_accessory_scene_choice: a LinearLayout root holding the two choice
 * buttons.
 */
public final class FragmentAddAccessorySceneChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addAccessory;

  @NonNull
  public final Button addScene;

  private FragmentAddAccessorySceneChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull Button addAccessory, @NonNull Button addScene) {
    this.rootView = rootView;
    this.addAccessory = addAccessory;
    this.addScene = addScene;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAccessorySceneChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAccessorySceneChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_accessory_scene_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAccessorySceneChoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.add_accessory;
      Button addAccessory = ViewBindings.findChildViewById(rootView, id);
      if (addAccessory == null) {
        break missingId;
      }

      id = R.id.add_scene;
      Button addScene = ViewBindings.findChildViewById(rootView, id);
      if (addScene == null) {
        break missingId;
      }

      // Both fields are Buttons, so the argument order must follow the constructor.
      return new FragmentAddAccessorySceneChoiceBinding((LinearLayout) rootView, addAccessory,
          addScene);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
