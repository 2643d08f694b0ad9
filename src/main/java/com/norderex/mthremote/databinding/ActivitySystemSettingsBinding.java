/*
 * Binds the activity_system_settings layout, whose root is a ScrollView, to typed fields for each
 * settings row and cover stub. inflate builds the tree and hands the root to bind. bind looks up
 * eleven ids in a fixed order inside a labeled block and throws NullPointerException naming the
 * first missing one. The toolbar comes from an included layout and is wrapped in its own
 * ToolbarBinding before the private constructor stores everything.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivitySystemSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The field keeps the stub object; after the stub is inflated it is no longer in the hierarchy,
   * so later code must work with the inflated view instead.
   */
  @NonNull
  public final ViewStub explorerTiuSettingsCoverStub;

  @NonNull
  public final FrameLayout firmwareUpdates;

  @NonNull
  public final ViewStub firmwareUpdatesCoverStub;

  /**
   * The switch, its group and its text are three distinct required views, each with its own id and
   * field; binding one says nothing about the others.
   */
  @NonNull
  public final SwitchCompat hideEstopBox;

  @NonNull
  public final FrameLayout hideEstopGroup;

  @NonNull
  public final TextView hideEstopText;

  @NonNull
  public final SwitchCompat maxEngineSpeedLockBox;

  @NonNull
  public final FrameLayout maxEngineSpeedLockGroup;

  @NonNull
  public final TextView maxEngineSpeedLockText;

  @NonNull
  public final FrameLayout tiuSettings;

  /**
   * A nested binding, not a view: the toolbar's children are reached through this object's own
   * fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private so that only bind, after every lookup has succeeded, can create an instance.
   */
  private ActivitySystemSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ViewStub explorerTiuSettingsCoverStub, @NonNull FrameLayout firmwareUpdates,
      @NonNull ViewStub firmwareUpdatesCoverStub, @NonNull SwitchCompat hideEstopBox,
      @NonNull FrameLayout hideEstopGroup, @NonNull TextView hideEstopText,
      @NonNull SwitchCompat maxEngineSpeedLockBox, @NonNull FrameLayout maxEngineSpeedLockGroup,
      @NonNull TextView maxEngineSpeedLockText, @NonNull FrameLayout tiuSettings,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.explorerTiuSettingsCoverStub = explorerTiuSettingsCoverStub;
    this.firmwareUpdates = firmwareUpdates;
    this.firmwareUpdatesCoverStub = firmwareUpdatesCoverStub;
    this.hideEstopBox = hideEstopBox;
    this.hideEstopGroup = hideEstopGroup;
    this.hideEstopText = hideEstopText;
    this.maxEngineSpeedLockBox = maxEngineSpeedLockBox;
    this.maxEngineSpeedLockGroup = maxEngineSpeedLockGroup;
    this.maxEngineSpeedLockText = maxEngineSpeedLockText;
    this.tiuSettings = tiuSettings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the root receives layout params that fit parent; it is added
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_system_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that, after a break, it still identifies the missing view.
    // Each typed local casts implicitly, so a view with the right id but the wrong class throws
    // ClassCastException rather than breaking out.
    missingId: {
      id = R.id.explorer_tiu_settings_cover_stub;
      ViewStub explorerTiuSettingsCoverStub = ViewBindings.findChildViewById(rootView, id);
      if (explorerTiuSettingsCoverStub == null) {
        break missingId;
      }

      id = R.id.firmware_updates;
      FrameLayout firmwareUpdates = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdates == null) {
        break missingId;
      }

      id = R.id.firmware_updates_cover_stub;
      ViewStub firmwareUpdatesCoverStub = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdatesCoverStub == null) {
        break missingId;
      }

      id = R.id.hide_estop_box;
      SwitchCompat hideEstopBox = ViewBindings.findChildViewById(rootView, id);
      if (hideEstopBox == null) {
        break missingId;
      }

      id = R.id.hide_estop_group;
      FrameLayout hideEstopGroup = ViewBindings.findChildViewById(rootView, id);
      if (hideEstopGroup == null) {
        break missingId;
      }

      id = R.id.hide_estop_text;
      TextView hideEstopText = ViewBindings.findChildViewById(rootView, id);
      if (hideEstopText == null) {
        break missingId;
      }

      id = R.id.max_engine_speed_lock_box;
      SwitchCompat maxEngineSpeedLockBox = ViewBindings.findChildViewById(rootView, id);
      if (maxEngineSpeedLockBox == null) {
        break missingId;
      }

      id = R.id.max_engine_speed_lock_group;
      FrameLayout maxEngineSpeedLockGroup = ViewBindings.findChildViewById(rootView, id);
      if (maxEngineSpeedLockGroup == null) {
        break missingId;
      }

      id = R.id.max_engine_speed_lock_text;
      TextView maxEngineSpeedLockText = ViewBindings.findChildViewById(rootView, id);
      if (maxEngineSpeedLockText == null) {
        break missingId;
      }

      id = R.id.tiu_settings;
      FrameLayout tiuSettings = ViewBindings.findChildViewById(rootView, id);
      if (tiuSettings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Taken as a plain View because it roots an included layout; ToolbarBinding.bind resolves
      // that layout's own children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      // Reached only when all eleven lookups succeed. A root that is not a ScrollView throws
      // ClassCastException here.
      return new ActivitySystemSettingsBinding((ScrollView) rootView, explorerTiuSettingsCoverStub,
          firmwareUpdates, firmwareUpdatesCoverStub, hideEstopBox, hideEstopGroup, hideEstopText,
          maxEngineSpeedLockBox, maxEngineSpeedLockGroup, maxEngineSpeedLockText, tiuSettings,
          bindingToolbar);
    }
    // The resource name has the form package:type/entry. Example: if hide_estop_box and
    // tiu_settings are both absent, the hide_estop_box check runs first and breaks out, so only
    // hide_estop_box is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
