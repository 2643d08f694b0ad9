/*
 * Declares the data binding type for the default row layout, which exposes one MaterialTextView
 * title label; DefaultRowViewBindingImpl in the same package extends it. The overloads without a
 * component argument fetch the default binding component and forward to the deprecated overloads
 * that take one. Those hand the work to ViewDataBinding's inflateInternal or bind, together with
 * the default_row_view layout id.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.norderex.mthremote.R;

public abstract class DefaultRowViewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView titleLabel;

  /**
   * Subclasses pass in the view already resolved for titleLabel; it is final and set once.
   */
  protected DefaultRowViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLabel = titleLabel;
  }

  @NonNull
  public static DefaultRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates default_row_view and returns the binding typed as this class; with
    // a null root and false, as in the overload below, nothing is attached.
    return ViewDataBinding.<DefaultRowViewBinding>inflateInternal(inflater, R.layout.default_row_view, root, attachToRoot, component);
  }

  @NonNull
  public static DefaultRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DefaultRowViewBinding>inflateInternal(inflater, R.layout.default_row_view, null, false, component);
  }

  @NonNull
  public static DefaultRowViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultRowViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create for the given view.
    return (DefaultRowViewBinding)bind(component, view, R.layout.default_row_view);
  }
}
