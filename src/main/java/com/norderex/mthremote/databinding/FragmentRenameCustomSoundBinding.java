/*
 * Binds the fragment_rename_custom_sound layout to a message text view and a sound name edit
 * field. inflate creates the view tree, and bind finds both views by id, throwing a
 * NullPointerException that names the first id it could not find.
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

public final class FragmentRenameCustomSoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView renameSoundMessage;

  @NonNull
  public final EditText soundName;

  private FragmentRenameCustomSoundBinding(@NonNull LinearLayout rootView,
      @NonNull TextView renameSoundMessage, @NonNull EditText soundName) {
    this.rootView = rootView;
    this.renameSoundMessage = renameSoundMessage;
    this.soundName = soundName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRenameCustomSoundBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRenameCustomSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rename_custom_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRenameCustomSoundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rename_sound_message is searched first, so when both views are absent the message names it
      // and sound_name is never searched.
      id = R.id.rename_sound_message;
      TextView renameSoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (renameSoundMessage == null) {
        break missingId;
      }

      id = R.id.sound_name;
      EditText soundName = ViewBindings.findChildViewById(rootView, id);
      if (soundName == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a layout with a missing child reports
      // the missing id even if its root is not a LinearLayout.
      return new FragmentRenameCustomSoundBinding((LinearLayout) rootView, renameSoundMessage,
          soundName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
