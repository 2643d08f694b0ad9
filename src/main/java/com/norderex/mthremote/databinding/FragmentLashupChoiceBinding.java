/*
 * Binds the three FrameLayout containers found under build_dcs, build_legacy and build_tmcc in the
 * fragment_lashup_choice layout to final fields of a binding whose root is a LinearLayout. bind
 * checks the ids in that order and stops at the first absent one, throwing NullPointerException
 * with its resource name; otherwise it wraps the root and the three frames.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentLashupChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout buildDcs;

  @NonNull
  public final FrameLayout buildLegacy;

  @NonNull
  public final FrameLayout buildTmcc;

  private FragmentLashupChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout buildDcs, @NonNull FrameLayout buildLegacy,
      @NonNull FrameLayout buildTmcc) {
    this.rootView = rootView;
    this.buildDcs = buildDcs;
    this.buildLegacy = buildLegacy;
    this.buildTmcc = buildTmcc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLashupChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLashupChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so this returns the LinearLayout root, not parent; parent only provides
    // LayoutParams and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lashup_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLashupChoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.build_dcs;
      // All three ids map to FrameLayout, so only the id tells the frames apart; swapping two ids
      // here compiles and crosses the fields.
      FrameLayout buildDcs = ViewBindings.findChildViewById(rootView, id);
      if (buildDcs == null) {
        break missingId;
      }

      id = R.id.build_legacy;
      FrameLayout buildLegacy = ViewBindings.findChildViewById(rootView, id);
      if (buildLegacy == null) {
        break missingId;
      }

      id = R.id.build_tmcc;
      FrameLayout buildTmcc = ViewBindings.findChildViewById(rootView, id);
      if (buildTmcc == null) {
        break missingId;
      }

      return new FragmentLashupChoiceBinding((LinearLayout) rootView, buildDcs, buildLegacy,
          buildTmcc);
    }
    // id still holds the id whose lookup returned null, since the break leaves before any later
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
