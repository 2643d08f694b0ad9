/*
 * Gives typed access to the data-binding layout fragment_select_tiu_firmware_update, whose one
 * exposed view is the RecyclerView in recyclerView. The inflate and bind calls without a component
 * fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those
 * overloads hand the layout id to ViewDataBinding for inflation or lookup. The class is abstract,
 * so instances come from a concrete subclass that passes the RecyclerView through the protected
 * constructor.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norderex.mthremote.R;

public abstract class FragmentSelectTiuFirmwareUpdateBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observed local fields;
   * recyclerView is stored as given and, being final, never reassigned.
   */
  protected FragmentSelectTiuFirmwareUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentSelectTiuFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectTiuFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout with root as its parent but attaches it only when attachToRoot is true;
    // root may be null, and then the layout gets no parent layout params.
    return ViewDataBinding.<FragmentSelectTiuFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_select_tiu_firmware_update, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectTiuFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectTiuFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attaching, so the caller must add the
    // returned root view to the hierarchy itself.
    return ViewDataBinding.<FragmentSelectTiuFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_select_tiu_firmware_update, null, false, component);
  }

  public static FragmentSelectTiuFirmwareUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectTiuFirmwareUpdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSelectTiuFirmwareUpdateBinding)bind(component, view, R.layout.fragment_select_tiu_firmware_update);
  }
}
