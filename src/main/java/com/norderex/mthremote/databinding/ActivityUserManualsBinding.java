/*
 * Wraps the user manuals layout, which has a ScrollView root, so its three manual entries and the
 * toolbar are reachable as fields. bind finds the children in the order aiu_manual, dcs_manual,
 * toolbar, wifi_manual and binds the toolbar through ToolbarBinding. It throws a
 * NullPointerException naming the first ID it cannot find. inflate just builds
 * R.layout.activity_user_manuals and defers to bind.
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

/** Layout binding for the user manuals activity. */
public final class ActivityUserManualsBinding implements ViewBinding {
  /**
   * Typed ScrollView so getRoot can return it without a cast at call sites.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout aiuManual;

  @NonNull
  public final LinearLayout dcsManual;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout wifiManual;

  /**
   * Private: instances exist only after bind has confirmed all four children.
   */
  private ActivityUserManualsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout aiuManual,
      @NonNull LinearLayout dcsManual, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout wifiManual) {
    this.rootView = rootView;
    this.aiuManual = aiuManual;
    this.dcsManual = dcsManual;
    this.toolbar = toolbar;
    this.wifiManual = wifiManual;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserManualsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserManualsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false here in every case; the optional addView below does it instead.
    View root = inflater.inflate(R.layout.activity_user_manuals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserManualsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Order matters for error reporting: if both dcs_manual and wifi_manual were absent, only
    // dcs_manual would be named.
    missingId: {
      id = R.id.aiu_manual;
      LinearLayout aiuManual = ViewBindings.findChildViewById(rootView, id);
      if (aiuManual == null) {
        break missingId;
      }

      id = R.id.dcs_manual;
      LinearLayout dcsManual = ViewBindings.findChildViewById(rootView, id);
      if (dcsManual == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind checks the include's own views and throws on its own if one is absent.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.wifi_manual;
      LinearLayout wifiManual = ViewBindings.findChildViewById(rootView, id);
      if (wifiManual == null) {
        break missingId;
      }

      // The ScrollView cast fails with ClassCastException if the root has a different type.
      return new ActivityUserManualsBinding((ScrollView) rootView, aiuManual, dcsManual,
          binding_toolbar, wifiManual);
    }
    // getResourceName can itself throw Resources.NotFoundException if the ID is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
