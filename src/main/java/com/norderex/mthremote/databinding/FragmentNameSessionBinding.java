/*
 * Binds the fragment_name_session layout to a message text view and a session name edit field.
 * inflate produces the view tree, bind locates both views by id below the root, and the private
 * constructor stores them with the root in final fields.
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

public final class FragmentNameSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView renameSoundMessage;

  @NonNull
  public final EditText sessionName;

  private FragmentNameSessionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView renameSoundMessage, @NonNull EditText sessionName) {
    this.rootView = rootView;
    this.renameSoundMessage = renameSoundMessage;
    this.sessionName = sessionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNameSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNameSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_name_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNameSessionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id before searching, so the error path below can name whichever view was
      // missing. If rename_sound_message is absent, the search stops there and session_name is
      // never looked up.
      id = R.id.rename_sound_message;
      TextView renameSoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (renameSoundMessage == null) {
        break missingId;
      }

      id = R.id.session_name;
      EditText sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      return new FragmentNameSessionBinding((LinearLayout) rootView, renameSoundMessage,
          sessionName);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and it
    // throws its own exception if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
