/*
 * Binds the fragment_switch_naming layout, rooted in a ScrollView, to six child views found by id:
 * a delete Button, a FrameLayout named editPathButton, the LinearLayout editSection, an EditText,
 * a CheckBox and a TextView. Unlike the softkey and switch-control bindings, no field aliases the
 * root here, so it is reachable only through getRoot(). bind checks every id before constructing
 * anything and reports the first missing one.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentSwitchNamingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button deleteButton;

  /**
   * Typed as FrameLayout despite its name, so callers get layout methods through it rather than
   * Button ones.
   */
  @NonNull
  public final FrameLayout editPathButton;

  @NonNull
  public final LinearLayout editSection;

  @NonNull
  public final EditText extensionName;

  @NonNull
  public final CheckBox favorite;

  @NonNull
  public final TextView fullExtensionPath;

  private FragmentSwitchNamingBinding(@NonNull ScrollView rootView, @NonNull Button deleteButton,
      @NonNull FrameLayout editPathButton, @NonNull LinearLayout editSection,
      @NonNull EditText extensionName, @NonNull CheckBox favorite,
      @NonNull TextView fullExtensionPath) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editPathButton = editPathButton;
    this.editSection = editSection;
    this.extensionName = extensionName;
    this.favorite = favorite;
    this.fullExtensionPath = fullExtensionPath;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchNamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchNamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; with attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_switch_naming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchNamingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.delete_button;
      // Each lookup searches rootView's descendants; a view of the wrong class under the id throws
      // ClassCastException at the assignment, not the missing-id error.
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_path_button;
      FrameLayout editPathButton = ViewBindings.findChildViewById(rootView, id);
      if (editPathButton == null) {
        break missingId;
      }

      id = R.id.edit_section;
      LinearLayout editSection = ViewBindings.findChildViewById(rootView, id);
      if (editSection == null) {
        break missingId;
      }

      id = R.id.extension_name;
      EditText extensionName = ViewBindings.findChildViewById(rootView, id);
      if (extensionName == null) {
        break missingId;
      }

      id = R.id.favorite;
      CheckBox favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.full_extension_path;
      TextView fullExtensionPath = ViewBindings.findChildViewById(rootView, id);
      if (fullExtensionPath == null) {
        break missingId;
      }

      // The ScrollView cast comes only after all six lookups succeed, so with both a wrong root
      // type and a missing child, the NullPointerException for the child is what surfaces.
      return new FragmentSwitchNamingBinding((ScrollView) rootView, deleteButton, editPathButton,
          editSection, extensionName, favorite, fullExtensionPath);
    }
    // id still holds the value that failed: if favorite is absent, the block exits before
    // full_extension_path is checked and the message names favorite.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
