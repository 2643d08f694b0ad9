/*
 * Binds the wizard layout: a RelativeLayout root with a bottom-up include, a FrameLayout content
 * area and a toolbar include. inflate builds R.layout.activity_wizard and passes its root to bind.
 * bind resolves the three children in order, wraps both includes in their own bindings, and throws
 * a NullPointerException naming the first missing ID.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/** Layout binding for the wizard activity. */
public final class ActivityWizardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomUpBinding bottomUp;

  /**
   * Declared as FrameLayout, so the layout must use that type, or a subclass, for main_content, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private; only bind constructs instances, after all three lookups succeed.
   */
  private ActivityWizardBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomUpBinding bottomUp, @NonNull FrameLayout mainContent,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomUp = bottomUp;
    this.mainContent = mainContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the next step adds the root when asked and needs a
    // non-null parent to do so.
    View root = inflater.inflate(R.layout.activity_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWizardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // If bottom_up is missing, the block exits before main_content or toolbar are looked up, so
    // only bottom_up is reported.
    missingId: {
      id = R.id.bottom_up;
      View bottomUp = ViewBindings.findChildViewById(rootView, id);
      if (bottomUp == null) {
        break missingId;
      }
      BottomUpBinding binding_bottomUp = BottomUpBinding.bind(bottomUp);

      id = R.id.main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Assumes a RelativeLayout root; a different root type throws ClassCastException.
      return new ActivityWizardBinding((RelativeLayout) rootView, binding_bottomUp, mainContent,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
