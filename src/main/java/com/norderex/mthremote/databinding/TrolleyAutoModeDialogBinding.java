/*
 * Wraps the trolley auto-mode dialog layout, whose root is a LinearLayout, and exposes its four
 * radio buttons, two radio groups and toggle button as non-null fields. Callers either inflate the
 * layout through an inflate overload or pass an already inflated view to bind. Both routes end in
 * bind, which looks up each child by id and either builds the binding or throws. Once built, the
 * binding cannot change, so its fields always point at views inside the same root.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class TrolleyAutoModeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton allStops;

  @NonNull
  public final RadioButton loop;

  @NonNull
  public final RadioButton outback;

  @NonNull
  public final RadioButton randomStops;

  @NonNull
  public final RadioGroup trolleyLoopGroup;

  @NonNull
  public final RadioGroup trolleyStopGroup;

  @NonNull
  public final ToggleButton trolleyToggleAuto;

  private TrolleyAutoModeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton allStops, @NonNull RadioButton loop, @NonNull RadioButton outback,
      @NonNull RadioButton randomStops, @NonNull RadioGroup trolleyLoopGroup,
      @NonNull RadioGroup trolleyStopGroup, @NonNull ToggleButton trolleyToggleAuto) {
    this.rootView = rootView;
    this.allStops = allStops;
    this.loop = loop;
    this.outback = outback;
    this.randomStops = randomStops;
    this.trolleyLoopGroup = trolleyLoopGroup;
    this.trolleyStopGroup = trolleyStopGroup;
    this.trolleyToggleAuto = trolleyToggleAuto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrolleyAutoModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrolleyAutoModeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built from it, and attaching is
    // done separately below. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.trolley_auto_mode_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrolleyAutoModeDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent view. For example, if outback is
      // missing, id still holds R.id.outback at the break, and the exception names that id.
      id = R.id.all_stops;
      RadioButton allStops = ViewBindings.findChildViewById(rootView, id);
      if (allStops == null) {
        break missingId;
      }

      id = R.id.loop;
      RadioButton loop = ViewBindings.findChildViewById(rootView, id);
      if (loop == null) {
        break missingId;
      }

      id = R.id.outback;
      RadioButton outback = ViewBindings.findChildViewById(rootView, id);
      if (outback == null) {
        break missingId;
      }

      id = R.id.random_stops;
      RadioButton randomStops = ViewBindings.findChildViewById(rootView, id);
      if (randomStops == null) {
        break missingId;
      }

      id = R.id.trolley_loop_group;
      RadioGroup trolleyLoopGroup = ViewBindings.findChildViewById(rootView, id);
      if (trolleyLoopGroup == null) {
        break missingId;
      }

      id = R.id.trolley_stop_group;
      RadioGroup trolleyStopGroup = ViewBindings.findChildViewById(rootView, id);
      if (trolleyStopGroup == null) {
        break missingId;
      }

      id = R.id.trolley_toggle_auto;
      ToggleButton trolleyToggleAuto = ViewBindings.findChildViewById(rootView, id);
      if (trolleyToggleAuto == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new TrolleyAutoModeDialogBinding((LinearLayout) rootView, allStops, loop, outback,
          randomStops, trolleyLoopGroup, trolleyStopGroup, trolleyToggleAuto);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
