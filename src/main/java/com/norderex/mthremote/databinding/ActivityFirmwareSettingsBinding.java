/*
 * Binds the views of the activity_firmware_settings layout to typed fields. A caller either
 * inflates the layout through inflate or hands an existing root view to bind. bind finds each
 * required view by id under a ScrollView root, wraps the included toolbar in its own
 * ToolbarBinding, and returns an immutable holder. If any required id is absent, it fails at once
 * with a NullPointerException.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityFirmwareSettingsBinding implements ViewBinding {
  /**
   * The layout root. bind casts the incoming view to ScrollView, so a layout with any other root
   * type fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button browseFilesButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout firmwareFile;

  @NonNull
  public final TextView selectedFileLabel;

  @NonNull
  public final View tiuSettingsUpgradeCover;

  /**
   * Holds a nested ToolbarBinding over the included toolbar layout rather than a raw View, so the
   * toolbar's child views are reached through toolbar's own fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final Button updateFirmwareButton;

  @NonNull
  public final LinearLayout wifiEncryption;

  private ActivityFirmwareSettingsBinding(@NonNull ScrollView rootView,
      @NonNull Button browseFilesButton, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout firmwareFile, @NonNull TextView selectedFileLabel,
      @NonNull View tiuSettingsUpgradeCover, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout toolbarLayout, @NonNull Button updateFirmwareButton,
      @NonNull LinearLayout wifiEncryption) {
    this.rootView = rootView;
    this.browseFilesButton = browseFilesButton;
    this.contentLayout = contentLayout;
    this.firmwareFile = firmwareFile;
    this.selectedFileLabel = selectedFileLabel;
    this.tiuSettingsUpgradeCover = tiuSettingsUpgradeCover;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.updateFirmwareButton = updateFirmwareButton;
    this.wifiEncryption = wifiEncryption;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation gets no layout params from a container, and the caller attaches
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that parent only supplies layout params and the returned
    // view is the layout root, which bind needs; attaching is done by the addView below. parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_firmware_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareSettingsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first absent id. If browse_files_button and
      // content_layout were both missing, the message would name only browse_files_button.
      id = R.id.browse_files_button;
      Button browseFilesButton = ViewBindings.findChildViewById(rootView, id);
      if (browseFilesButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.firmware_file;
      LinearLayout firmwareFile = ViewBindings.findChildViewById(rootView, id);
      if (firmwareFile == null) {
        break missingId;
      }

      id = R.id.selected_file_label;
      TextView selectedFileLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectedFileLabel == null) {
        break missingId;
      }

      id = R.id.tiu_settings_upgrade_cover;
      View tiuSettingsUpgradeCover = ViewBindings.findChildViewById(rootView, id);
      if (tiuSettingsUpgradeCover == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found toolbar view is passed to ToolbarBinding.bind before the remaining lookups, and
      // that nested binding is what the toolbar field stores.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.toolbar_layout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.update_firmware_button;
      Button updateFirmwareButton = ViewBindings.findChildViewById(rootView, id);
      if (updateFirmwareButton == null) {
        break missingId;
      }

      id = R.id.wifi_encryption;
      LinearLayout wifiEncryption = ViewBindings.findChildViewById(rootView, id);
      if (wifiEncryption == null) {
        break missingId;
      }

      // Reached only after all nine lookups have returned non-null views.
      return new ActivityFirmwareSettingsBinding((ScrollView) rootView, browseFilesButton,
          contentLayout, firmwareFile, selectedFileLabel, tiuSettingsUpgradeCover, binding_toolbar,
          toolbarLayout, updateFirmwareButton, wifiEncryption);
    }
    // id still holds the value assigned just before the failed lookup. getResourceName turns that
    // int into its readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
