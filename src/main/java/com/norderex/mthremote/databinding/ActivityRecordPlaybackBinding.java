/*
 * Ties the record-and-playback screen's layout (R.layout.activity_record_playback) to typed
 * fields. inflate builds the view tree and forwards its root to bind. bind resolves nine children
 * in declaration order, wraps only the toolbar in a nested binding, and stores the buttons and
 * text views as found. A labeled block lets any failed lookup jump to a single throw that reports
 * the missing ID by resource name.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

/**
 * Unlike the screens with a bottom_up section, this binding holds only one nested binding, the
 * toolbar.
 */
public final class ActivityRecordPlaybackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button editSessionNames;

  /**
   * play, playLoop, record and stop are ImageButtons, not Buttons, so their typed fields differ
   * from editSessionNames and saveLastSession.
   */
  @NonNull
  public final ImageButton play;

  @NonNull
  public final ImageButton playLoop;

  @NonNull
  public final ImageButton record;

  @NonNull
  public final Button saveLastSession;

  @NonNull
  public final TextView selectTiu;

  @NonNull
  public final ImageButton stop;

  /**
   * selectTiu and tiuName are two separate TextViews, and each is looked up and checked on its
   * own.
   */
  @NonNull
  public final TextView tiuName;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * The parameter order matches the order of the lookups in bind, so adding a view means editing
   * the field, this signature and the return statement together.
   */
  private ActivityRecordPlaybackBinding(@NonNull LinearLayout rootView,
      @NonNull Button editSessionNames, @NonNull ImageButton play, @NonNull ImageButton playLoop,
      @NonNull ImageButton record, @NonNull Button saveLastSession, @NonNull TextView selectTiu,
      @NonNull ImageButton stop, @NonNull TextView tiuName, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.editSessionNames = editSessionNames;
    this.play = play;
    this.playLoop = playLoop;
    this.record = record;
    this.saveLastSession = saveLastSession;
    this.selectTiu = selectTiu;
    this.stop = stop;
    this.tiuName = tiuName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would make inflate return the parent. Passing false and
    // calling addView keeps the root for bind.
    View root = inflater.inflate(R.layout.activity_record_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordPlaybackBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id before searching, so when a break leaves this block, id names the
    // view that was not found.
    missingId: {
      id = R.id.edit_session_names;
      Button editSessionNames = ViewBindings.findChildViewById(rootView, id);
      if (editSessionNames == null) {
        break missingId;
      }

      // If play is missing, edit_session_names has already been resolved and then dropped; id is
      // R.id.play, so the exception names play.
      id = R.id.play;
      ImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.play_loop;
      ImageButton playLoop = ViewBindings.findChildViewById(rootView, id);
      if (playLoop == null) {
        break missingId;
      }

      id = R.id.record;
      ImageButton record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.save_last_session;
      Button saveLastSession = ViewBindings.findChildViewById(rootView, id);
      if (saveLastSession == null) {
        break missingId;
      }

      id = R.id.select_tiu;
      TextView selectTiu = ViewBindings.findChildViewById(rootView, id);
      if (selectTiu == null) {
        break missingId;
      }

      id = R.id.stop;
      ImageButton stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.tiu_name;
      TextView tiuName = ViewBindings.findChildViewById(rootView, id);
      if (tiuName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the last lookup, so its nested bind runs only after all eight plain views
      // have been confirmed present.
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      return new ActivityRecordPlaybackBinding((LinearLayout) rootView, editSessionNames, play,
          playLoop, record, saveLastSession, selectTiu, stop, tiuName, bindingToolbar);
    }
    // getResourceName turns the integer ID into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
