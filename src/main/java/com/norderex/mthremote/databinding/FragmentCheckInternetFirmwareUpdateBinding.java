/*
 * Declares the typed binding for fragment_check_internet_firmware_update and its factory methods.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * ones that take one, which hand the layout id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. Either path asks DataBindingUtil's mapper for the concrete binding, whose
 * constructor passes in the button it found.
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
 * Binding for the fragment_check_internet_firmware_update layout. Its only exposed view is
 * refreshButton, which the constructor sets once.
 */
public abstract class FragmentCheckInternetFirmwareUpdateBinding extends ViewDataBinding {
  @NonNull
  public final Button refreshButton;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * FragmentCheckInternetFirmwareUpdateBindingImpl passes 0.
   */
  protected FragmentCheckInternetFirmwareUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button refreshButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshButton = refreshButton;
  }

  @NonNull
  public static FragmentCheckInternetFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckInternetFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCheckInternetFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_check_internet_firmware_update, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCheckInternetFirmwareUpdateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckInternetFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the root gets no LayoutParams from a parent until a caller
    // adds it to one.
    return ViewDataBinding.<FragmentCheckInternetFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_check_internet_firmware_update, null, false, component);
  }

  /**
   * The view must be the root of fragment_check_internet_firmware_update, or the lookup fails.
   */
  public static FragmentCheckInternetFirmwareUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckInternetFirmwareUpdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic ViewDataBinding.bind result is cast here, which relies on the mapper answering
    // this layout id with a binding of this class.
    return (FragmentCheckInternetFirmwareUpdateBinding)bind(component, view, R.layout.fragment_check_internet_firmware_update);
  }
}
