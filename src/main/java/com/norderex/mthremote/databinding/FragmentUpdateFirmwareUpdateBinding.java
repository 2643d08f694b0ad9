/*
 * Declares typed fields for the four views of the firmware update layout, plus static factories
 * that create a data binding for it or attach one to an existing view. Every factory ends in one
 * of two ViewDataBinding helpers: inflateInternal to inflate the layout, or the static bind to
 * attach to a view already inflated. The data binding library picks the concrete subclass for this
 * layout id. Overloads without a component argument pass DataBindingUtil.getDefaultComponent(),
 * and the overloads that take a component are marked deprecated.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.norderex.mthremote.R;

public abstract class FragmentUpdateFirmwareUpdateBinding extends ViewDataBinding {
  @NonNull
  public final Button dismissButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView statusLabel;

  /**
   * Subclasses supply the views they have already found in the layout; _localFieldCount is the
   * number of observable fields the subclass watches.
   */
  protected FragmentUpdateFirmwareUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button dismissButton, LinearLayout linearLayout,
      ProgressBar progressBar, MaterialTextView statusLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dismissButton = dismissButton;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.statusLabel = statusLabel;
  }

  @NonNull
  public static FragmentUpdateFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUpdateFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_update_firmware_update, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUpdateFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUpdateFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_update_firmware_update, null, false, component);
  }

  public static FragmentUpdateFirmwareUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateFirmwareUpdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library mapping this layout id to a subtype of this class.
    return (FragmentUpdateFirmwareUpdateBinding)bind(component, view, R.layout.fragment_update_firmware_update);
  }
}
