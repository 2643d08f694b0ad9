/*
 * Binds the activity_home layout to typed fields: three image buttons, one button and the
 * FrameLayout root. A caller either inflates the layout through inflate or hands an existing root
 * to bind. bind checks the four child ids in order, and the first missing id throws a
 * NullPointerException naming it. It reuses the root itself for screenLayout.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton catalog;

  @NonNull
  public final ImageButton news;

  @NonNull
  public final Button run;

  /**
   * Always the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final FrameLayout screenLayout;

  @NonNull
  public final ImageButton search;

  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageButton catalog,
      @NonNull ImageButton news, @NonNull Button run, @NonNull FrameLayout screenLayout,
      @NonNull ImageButton search) {
    this.rootView = rootView;
    this.catalog = catalog;
    this.news = news;
    this.run = run;
    this.screenLayout = screenLayout;
    this.search = search;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, and the caller attaches getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching, when requested, is done by addView, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.catalog;
      ImageButton catalog = ViewBindings.findChildViewById(rootView, id);
      if (catalog == null) {
        break missingId;
      }

      id = R.id.news;
      ImageButton news = ViewBindings.findChildViewById(rootView, id);
      if (news == null) {
        break missingId;
      }

      id = R.id.run;
      Button run = ViewBindings.findChildViewById(rootView, id);
      if (run == null) {
        break missingId;
      }

      // No lookup is needed because screen_layout is the root view itself, and findChildViewById
      // searches only the root's children. This step cannot fail, but a root that is not a
      // FrameLayout throws ClassCastException.
      FrameLayout screenLayout = (FrameLayout) rootView;

      id = R.id.search;
      ImageButton search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as screenLayout.
      return new ActivityHomeBinding((FrameLayout) rootView, catalog, news, run, screenLayout,
          search);
    }
    // id holds the last assigned id, the one whose lookup returned null, and getResourceName turns
    // it into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
