/*
 * Ties the scene editing screen's layout (R.layout.activity_scene_edit) to typed fields. inflate
 * builds the view tree from that resource and hands its root to bind. bind resolves nine children
 * in a fixed order, wrapping bottom_up and toolbar in nested bindings and storing the remaining
 * views directly. Any lookup that finds nothing breaks out of the labeled block to one throw that
 * reports the missing ID's resource name.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/**
 * The field set and lookup order mirror those of ActivityRouteEditBinding; only the layout
 * resource differs, so the two classes stay independent types.
 */
public final class ActivitySceneEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This ListView starts without an adapter; whoever uses the binding must supply one.
   */
  @NonNull
  public final ListView aiuExtensionList;

  @NonNull
  public final BottomUpBinding bottomUp;

  @NonNull
  public final Button deleteButton;

  /**
   * The CheckBox is returned in whatever checked state the layout declares; bind does not change
   * it.
   */
  @NonNull
  public final CheckBox favorite;

  @NonNull
  public final TextView listHeader;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView nameHeader;

  @NonNull
  public final TextView noActiveItems;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
   * ever null.
   */
  private ActivitySceneEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView aiuExtensionList, @NonNull BottomUpBinding bottomUp,
      @NonNull Button deleteButton, @NonNull CheckBox favorite, @NonNull TextView listHeader,
      @NonNull EditText name, @NonNull TextView nameHeader, @NonNull TextView noActiveItems,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aiuExtensionList = aiuExtensionList;
    this.bottomUp = bottomUp;
    this.deleteButton = deleteButton;
    this.favorite = favorite;
    this.listHeader = listHeader;
    this.name = name;
    this.nameHeader = nameHeader;
    this.noActiveItems = noActiveItems;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySceneEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching afterwards means bind always gets the inflated root rather than
    // parent.
    View root = inflater.inflate(R.layout.activity_scene_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceneEditBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the block so the failure path after it can still read the last ID
    // that was tried.
    missingId: {
      id = R.id.aiu_extension_list;
      ListView aiuExtensionList = ViewBindings.findChildViewById(rootView, id);
      if (aiuExtensionList == null) {
        break missingId;
      }

      id = R.id.bottom_up;
      View bottomUp = ViewBindings.findChildViewById(rootView, id);
      if (bottomUp == null) {
        break missingId;
      }
      // If bottom_up's own required children are missing, the nested bind throws first, before
      // delete_button or any later ID is checked.
      BottomUpBinding bindingBottomUp = BottomUpBinding.bind(bottomUp);

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.favorite;
      CheckBox favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.list_header;
      TextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_header;
      TextView nameHeader = ViewBindings.findChildViewById(rootView, id);
      if (nameHeader == null) {
        break missingId;
      }

      id = R.id.no_active_items;
      TextView noActiveItems = ViewBindings.findChildViewById(rootView, id);
      if (noActiveItems == null) {
        break missingId;
      }

      // toolbar is checked last; reaching it means the other eight views were all found.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      return new ActivitySceneEditBinding((RelativeLayout) rootView, aiuExtensionList,
          bindingBottomUp, deleteButton, favorite, listHeader, name, nameHeader, noActiveItems,
          bindingToolbar);
    }
    // For example, if no_active_items is absent, the message ends with a name like
    // package:id/no_active_items, and toolbar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
