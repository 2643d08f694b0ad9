/*
 * Lets the user name a new track on a TIU connection and save it, then shows a non-cancelable
 * dialog with follow-up actions. Callers build the intent with newIntent, and onCreate reads its
 * TIU name and track index extras back to look up the connection. saveClick adds the track to that
 * connection, writes the connection to the database and shows the dialog. Its buttons finish the
 * screen with RESULT_BACK_TO_LIST, with RESULT_CANCEL, or without setting a result code.
 */
package com.norderex.mthremote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norderex.mthremote.databinding.ActivityNameTrackBinding;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Track;

public class NameTrackActivity extends AppCompatActivity {

  private static final String PROPERTY_TIU_NAME = "tiuName";
  private static final String PROPERTY_TRACK_IDX = "trackIdx";
  /**
   * Custom result codes 1 and 2 differ from the platform's RESULT_CANCELED (0) and RESULT_OK (-1),
   * so callers can tell them apart.
   */
  public static final int RESULT_CANCEL = 1;
  public static final int RESULT_BACK_TO_LIST = 2;
  /**
   * Assigned only when the completion dialog is shown; the dialog's button handlers read it at
   * click time to dismiss it.
   */
  private AlertDialog dialog;
  private TIUConnection mConnection;
  private int mTrackIndex;

  protected TextView mTitleView;
  protected Toolbar mToolbar;
  protected ActivityNameTrackBinding binding;
  protected TextView mTrackText;
  protected EditText mTrackNameEdit;

  public static Intent newIntent(Context context, String tiuName, int trackIndex) {
    Intent intent = new Intent(context, NameTrackActivity.class);
    intent.putExtra(PROPERTY_TIU_NAME, tiuName);
    intent.putExtra(PROPERTY_TRACK_IDX, trackIndex);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityNameTrackBinding.inflate(LayoutInflater.from(this));
    setContentView(binding.getRoot());

    mTitleView = binding.toolbar.toolbarTitle;
    mToolbar = binding.toolbar.toolbar;
    mTrackText = binding.nameTrackText;
    mTrackNameEdit = binding.newTrackName;

    binding.buttonSaveName.setOnClickListener(v -> saveClick());
    binding.bottomUp.getRoot().setOnClickListener(v -> expandLess());

    setSupportActionBar(mToolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
    }


    Intent intent = getIntent();
    // A missing index extra yields -1, which getDefaultTrackName treats like any non-zero index.
    mTrackIndex = intent.getIntExtra(PROPERTY_TRACK_IDX, -1);
    String name = intent.getStringExtra(PROPERTY_TIU_NAME);
    // The connection is resolved once here by TIU name and reused by onStart, saveClick and the
    // dialog.
    mConnection = MainApplication.getConnectionManager().getConnectionWithName(name);

    mTitleView.setText(R.string.name_track_title);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Filled in onStart rather than onCreate, so the text is rebuilt each time the screen becomes
    // visible. It shows the default name for this index and the TIU's display address.
    mTrackText.setText(getString(R.string.name_track_text, getDefaultTrackName(),
        mConnection.getDisplayTiuAddress()));
  }

  void saveClick() {
    String name = mTrackNameEdit.getText().toString();
    // An empty entry falls back to the default name for this index, so the saved track always has
    // a non-empty name.
    if (TextUtils.isEmpty(name)) {
      name = getDefaultTrackName();
    }
    Track track = new Track(name, mTrackIndex);
    mConnection.addTrack(track);
    // The track is added to the in-memory connection first, and then the whole TIU record is
    // written back so that the new track is stored.
    MainApplication.getDatabase().updateTIU(mConnection);
    createAddCompleteDialog(track);
  }

  void expandLess() {
    // Reports RESULT_CANCEL and slides the screen up. The run-track button also ends here, so it
    // reports the same code.
    setResult(NameTrackActivity.RESULT_CANCEL);
    finish();
    overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
  }

  public void createAddCompleteDialog(Track track) {
    LayoutInflater inflater = getLayoutInflater();
    View view = inflater.inflate(R.layout.add_track_alert, null);

    // The add-another option appears only if some TIU, connected or not, still has fewer than two
    // tracks. For example, with one TIU at two tracks and another at one, the second TIU sets this
    // to true and the loop stops early.
    boolean customizable = false;
    for (TIUConnection conn : MainApplication.getConnectionManager().getConnections()) {
      if (conn.getTracks().size() < 2) {
        customizable = true;
        break;
      }
    }
    if (!customizable) {
      for (TIUConnection conn : MainApplication.getConnectionManager().getUnconnectedTius()) {
        if (conn.getTracks().size() < 2) {
          customizable = true;
          break;
        }
      }
    }
    if (!customizable) {
      view.findViewById(R.id.add_another).setVisibility(View.GONE);
    } else {
      // Finishes without setting a result code, unlike the other two buttons.
      view.findViewById(R.id.add_another).setOnClickListener((View v) -> {
        //go back to choose custom track UI
        dialog.dismiss();
        finish();
      });
    }
    ((TextView)view.findViewById(R.id.name_text))
        .setText(getString(R.string.added_track_text, track.getName()));

    view.findViewById(R.id.return_to_list).setOnClickListener(v -> {
      dialog.dismiss();
      setResult(NameTrackActivity.RESULT_BACK_TO_LIST);
      finish();
    });
    // Running the track is offered only while its TIU is connected. Choosing it makes the track
    // current and stores its key in settings before the screen closes.
    if(track.getTiuConnection().isConnected()) {
      view.findViewById(R.id.run_track).setOnClickListener(v -> {
        MainApplication.getConnectionManager().setCurrentTrack(track);
        MainApplication.getSettingsHelper().setLastSelectedTrackKey(track.getKey());
        //go back to controller and your newly selected track
        expandLess();
      });
    } else {
      view.findViewById(R.id.run_track).setVisibility(View.GONE);
    }

    // The dialog is not cancelable, so it closes only through one of its buttons.
    dialog = new AlertDialog.Builder(this)
        .setView(view)
        .setCancelable(false)
        .show();
  }

  private String getDefaultTrackName() {
    // Index 0 gets the first default name; every other index, including -1, gets the second.
    if (mTrackIndex == 0) {
      return getString(R.string.default_track_name1);
    } else {
      return getString(R.string.default_track_name2);
    }
  }

}
