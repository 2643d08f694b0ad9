/*
 * Asks for a session name in a text field and hands it back on Save. Save calls sessionNameEntered
 * on the hosting RecordPlaybackActivity with the typed name plus the session index and TIU-write
 * flag taken from the fragment arguments. Cancel instead reports RESULT_CANCELED to a target
 * fragment, if one was set.
 */
package com.norderex.mthremote.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.norderex.mthremote.R;
import com.norderex.mthremote.RecordPlaybackActivity;

/**
 * Fragment to enter session names
 *
 */
public class NameSessionDialog extends DialogFragment {

	private EditText mName;
	public static final String KEY_RESULT_NAME = "NameSessionDialog.resultName";
	public static final String KEY_SESSION_IDX = "NameSessionDialog.idx";
	public static final String KEY_WRITE_TO_TIU = "NameSessionDialog.writeFlag";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.fragment_name_session, null);
		builder.setView(view);
		mName = (EditText) view.findViewById(R.id.session_name);

		builder.setNegativeButton(R.string.cancel, (dialog, which) -> cancelPressed(dialog));

		builder.setPositiveButton(R.string.save, (dialog, which) -> savePressed(dialog));

		// Create the AlertDialog object and return it
		return builder.create();
	}

	/**
	 * Cancel notifies a target fragment rather than the activity, and reports nothing when no
	 * target was set.
	 */
	private void cancelPressed(DialogInterface dialog) {
		if (getTargetFragment() != null) {
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
		}
		dialog.dismiss();
	}

	/**
	 * The host must be a RecordPlaybackActivity and the arguments must be set; a missing index
	 * arrives as -1 and a missing write flag as false.
	 */
	private void savePressed(DialogInterface dialog) {
		((RecordPlaybackActivity) getActivity())
				.sessionNameEntered(mName.getText().toString(), getArguments().getInt(KEY_SESSION_IDX, -1),
						getArguments().getBoolean(KEY_WRITE_TO_TIU, false));
		dialog.dismiss();
	}

}
