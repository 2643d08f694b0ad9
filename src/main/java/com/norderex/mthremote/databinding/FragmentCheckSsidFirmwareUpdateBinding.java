/*
 * Declares the typed binding for fragment_check_ssid_firmware_update and its factory methods.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated ones
 * taking one, which give the layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind.
 * Both paths ask DataBindingUtil's mapper for the concrete binding, whose constructor supplies the
 * scan button it found.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norderex.mthremote.R;

/**
 * Binding for the fragment_check_ssid_firmware_update layout. Its only exposed view is
 * scanNetworkButton, which the constructor sets once.
 */
public abstract class FragmentCheckSsidFirmwareUpdateBinding extends ViewDataBinding {
  @NonNull
  public final Button scanNetworkButton;

  /**
   * _localFieldCount counts the observable fields the subclass tracks;
   * FragmentCheckSsidFirmwareUpdateBindingImpl passes 0.
   */
  protected FragmentCheckSsidFirmwareUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button scanNetworkButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scanNetworkButton = scanNetworkButton;
  }

  @NonNull
  public static FragmentCheckSsidFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckSsidFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCheckSsidFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_check_ssid_firmware_update, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCheckSsidFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckSsidFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach leaves the root without parent-made LayoutParams until a caller
    // adds it to a view group.
    return ViewDataBinding.<FragmentCheckSsidFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_check_ssid_firmware_update, null, false, component);
  }

  /**
   * The view must be the root of fragment_check_ssid_firmware_update, or the lookup fails.
   */
  public static FragmentCheckSsidFirmwareUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckSsidFirmwareUpdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the mapper answering this layout id with a binding of this class.
    return (FragmentCheckSsidFirmwareUpdateBinding)bind(component, view, R.layout.fragment_check_ssid_firmware_update);
  }
}
