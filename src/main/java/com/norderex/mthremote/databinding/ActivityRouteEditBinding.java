/*
 * Ties the route editing screen's layout (R.layout.activity_route_edit) to typed fields. inflate
 * builds the view tree and passes its root to bind. bind finds nine children in alphabetical ID
 * order, from aiu_extension_list to toolbar, and wraps bottom_up and toolbar in nested bindings.
 * The list, header texts, name field, favorite check box and delete button are stored as found.
 * The first ID that is not found stops the lookup and is reported in the exception.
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
 * All fields are final and public; the binding holds references for the screen's lifetime and
 * changes no view itself.
 */
public final class ActivityRouteEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The ListView is stored with no adapter; the caller must set one before anything appears.
   */
  @NonNull
  public final ListView aiuExtensionList;

  @NonNull
  public final BottomUpBinding bottomUp;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final CheckBox favorite;

  @NonNull
  public final TextView listHeader;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView nameHeader;

  /**
   * This is a separate TextView next to the list; the binding does not tie its visibility to the
   * list's contents.
   */
  @NonNull
  public final TextView noActiveItems;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * The constructor is private, so a half-filled instance cannot be created outside bind.
   */
  private ActivityRouteEditBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityRouteEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the returned binding
    // rooted at the layout, not at parent.
    View root = inflater.inflate(R.layout.activity_route_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup fixes which name is reported. If aiu_extension_list is missing, nothing
      // else is checked and its ID is thrown.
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
      // The bottom_up view is wrapped right away, so its own required children are checked before
      // delete_button is looked up.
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

      // name is an EditText; the binding reads no text from it, and the current value is read
      // through this field when needed.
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      // Casting to RelativeLayout requires that root type in the layout; getRoot returns the same
      // typed reference.
      return new ActivityRouteEditBinding((RelativeLayout) rootView, aiuExtensionList,
          bindingBottomUp, deleteButton, favorite, listHeader, name, nameHeader, noActiveItems,
          bindingToolbar);
    }
    // This is reached only through a break out of missingId, so id holds the ID of the view that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
