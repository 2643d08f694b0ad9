/*
 * Binds the three widgets of the fragment_engine_max_speed_password layout, two EditText fields
 * and one TextView, to final fields, with a LinearLayout as root. It follows the same
 * inflate-then-bind path as the engine-control binding: bind resolves each id in turn and throws
 * NullPointerException naming the first one it cannot find.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentEngineMaxSpeedPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText lockSpeedPassword;

  @NonNull
  public final EditText lockSpeedPasswordConfirm;

  @NonNull
  public final TextView passwordProtectionMessage;

  private FragmentEngineMaxSpeedPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText lockSpeedPassword, @NonNull EditText lockSpeedPasswordConfirm,
      @NonNull TextView passwordProtectionMessage) {
    this.rootView = rootView;
    this.lockSpeedPassword = lockSpeedPassword;
    this.lockSpeedPasswordConfirm = lockSpeedPasswordConfirm;
    this.passwordProtectionMessage = passwordProtectionMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEngineMaxSpeedPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEngineMaxSpeedPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches with addView instead of attachToRoot so that root stays the layout's own
    // LinearLayout, which bind needs; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_engine_max_speed_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEngineMaxSpeedPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.lock_speed_password;
      EditText lockSpeedPassword = ViewBindings.findChildViewById(rootView, id);
      if (lockSpeedPassword == null) {
        break missingId;
      }

      id = R.id.lock_speed_password_confirm;
      EditText lockSpeedPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (lockSpeedPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.password_protection_message;
      TextView passwordProtectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (passwordProtectionMessage == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three ids resolved, so a root of another class
      // raises ClassCastException rather than the missing-view exception.
      return new FragmentEngineMaxSpeedPasswordBinding((LinearLayout) rootView, lockSpeedPassword,
          lockSpeedPasswordConfirm, passwordProtectionMessage);
    }
    // Reached only through a break; getResourceName turns the failing id back into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
