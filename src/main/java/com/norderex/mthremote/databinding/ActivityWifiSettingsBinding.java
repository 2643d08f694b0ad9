/*
 * Binds the wi-fi settings layout: a ScrollView root holding a content area, a toolbar container,
 * and the SSID and encryption rows. inflate builds R.layout.activity_wifi_settings and passes it
 * to bind. bind looks up six required children in a fixed order, turns the toolbar include into a
 * ToolbarBinding, and constructs the binding only if none is missing. The first absent view ends
 * bind with a NullPointerException naming its resource ID.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/** Layout binding for the wi-fi settings activity. */
public final class ActivityWifiSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as plain View, so the lookup accepts any view class for this ID without a cast failure.
   */
  @NonNull
  public final View tiuSettingsUpgradeCover;

  /**
   * A nested binding for the toolbar include; toolbarLayout below is a separate LinearLayout field
   * found by a different ID.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final LinearLayout wifiEncryption;

  @NonNull
  public final LinearLayout wifiSsid;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ActivityWifiSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout contentLayout, @NonNull View tiuSettingsUpgradeCover,
      @NonNull ToolbarBinding toolbar, @NonNull LinearLayout toolbarLayout,
      @NonNull LinearLayout wifiEncryption, @NonNull LinearLayout wifiSsid) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tiuSettingsUpgradeCover = tiuSettingsUpgradeCover;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.wifiEncryption = wifiEncryption;
    this.wifiSsid = wifiSsid;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters at this step; attaching waits for the check below.
    View root = inflater.inflate(R.layout.activity_wifi_settings, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Each break skips the remaining lookups and the return, landing at the throw with id naming
    // the view just missed.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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
      // ToolbarBinding.bind checks the include's own children and throws separately if one is
      // missing.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.toolbar_layout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.wifi_encryption;
      LinearLayout wifiEncryption = ViewBindings.findChildViewById(rootView, id);
      if (wifiEncryption == null) {
        break missingId;
      }

      id = R.id.wifi_ssid;
      LinearLayout wifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (wifiSsid == null) {
        break missingId;
      }

      // Cast to ScrollView to match getRoot; any other root type throws ClassCastException.
      return new ActivityWifiSettingsBinding((ScrollView) rootView, contentLayout,
          tiuSettingsUpgradeCover, binding_toolbar, toolbarLayout, wifiEncryption, wifiSsid);
    }
    // Turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
