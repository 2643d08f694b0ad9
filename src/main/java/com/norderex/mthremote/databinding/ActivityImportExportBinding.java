/*
 * Binds the activity_import_export layout, rooted at a FrameLayout, to typed fields. These are two
 * FrameLayout items, the export item's text view, and the included toolbar wrapped in its own
 * ToolbarBinding. A caller either inflates the layout through inflate or hands an existing root to
 * bind. bind looks the four ids up in order and builds the holder only if all are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityImportExportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemExport;

  @NonNull
  public final TextView itemExportText;

  @NonNull
  public final FrameLayout itemImport;

  /**
   * A nested ToolbarBinding over the included toolbar layout, rather than the raw toolbar view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityImportExportBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemExport, @NonNull TextView itemExportText,
      @NonNull FrameLayout itemImport, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.itemExport = itemExport;
    this.itemExportText = itemExportText;
    this.itemImport = itemImport;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that bind receives the layout root. addView then
    // attaches it only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_import_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportExportBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      // Order matters for error reporting: if item_export and item_import are both missing, only
      // item_export is named.
      id = R.id.item_export;
      FrameLayout itemExport = ViewBindings.findChildViewById(rootView, id);
      if (itemExport == null) {
        break missingId;
      }

      id = R.id.item_export_text;
      TextView itemExportText = ViewBindings.findChildViewById(rootView, id);
      if (itemExportText == null) {
        break missingId;
      }

      id = R.id.item_import;
      FrameLayout itemImport = ViewBindings.findChildViewById(rootView, id);
      if (itemImport == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found view is passed to ToolbarBinding.bind, and the resulting nested binding is what
      // gets stored.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityImportExportBinding((FrameLayout) rootView, itemExport, itemExportText,
          itemImport, binding_toolbar);
    }
    // Converts the failing id, the last one assigned, into its readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
