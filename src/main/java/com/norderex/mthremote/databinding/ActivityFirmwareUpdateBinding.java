/*
 * Declares the data-binding base type for the activity_firmware_update layout, which exposes its
 * fragment container and toolbar. Every factory funnels into ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, and the data-binding library then creates the concrete subclass registered
 * for this layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The deprecated overloads let a caller supply the
 * component explicitly.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.norderex.mthremote.R;

public abstract class ActivityFirmwareUpdateBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView navHostFragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  protected ActivityFirmwareUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView navHostFragmentContainer, Toolbar toolbar) {
    // _localFieldCount sizes the base class's tracking of observed fields. The concrete subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostFragmentContainer = navHostFragmentContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated four-argument overload with the default component, so inflation
    // goes through one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is handed to the library here, unlike in plain view-binding classes. The
    // returned binding is the concrete subclass.
    return ViewDataBinding.<ActivityFirmwareUpdateBinding>inflateInternal(inflater, R.layout.activity_firmware_update, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFirmwareUpdateBinding>inflateInternal(inflater, R.layout.activity_firmware_update, null, false, component);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFirmwareUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping activity_firmware_update to an
    // ActivityFirmwareUpdateBinding. view must be the root of that layout.
    return (ActivityFirmwareUpdateBinding)bind(component, view, R.layout.activity_firmware_update);
  }
}
