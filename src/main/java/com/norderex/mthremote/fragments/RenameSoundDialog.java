/*
 * Lets the user type a new name for a custom sound and returns it to a target fragment through
 * onActivityResult. The caller passes an optional message and the sound's bit in the arguments.
 * Save sends RESULT_OK with the typed name and that bit echoed back, while Cancel sends
 * RESULT_CANCELED with no data.
 */
package com.norderex.mthremote.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norderex.mthremote.R;

/**
 * Fragment to rename a custom sound
 * 
 */
public class RenameSoundDialog extends DialogFragment {

	
	private EditText mName;
	public static final String KEY_RESULT_NAME = "RenameSoundDialog.resultName";
	public static final String KEY_SOUND_BIT = "RenameSoundDialog.soundBit";
	public static final String KEY_MESSAGE = "RenameSoundDialog.message";
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	 
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.fragment_rename_custom_sound, null);
		builder.setView(view);
		mName = (EditText)view.findViewById(R.id.sound_name);
		TextView tv = (TextView) view.findViewById(R.id.rename_sound_message);
		// The arguments must be set; a null or empty message keeps the layout's own text.
		String message = getArguments().getString(KEY_MESSAGE);
		if(!TextUtils.isEmpty(message)){
			tv.setText(message);
		}
		
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> cancelPressed(dialog));
        
        builder.setPositiveButton(R.string.save, (dialog, which) -> savePressed(dialog));

        // Create the AlertDialog object and return it
		return builder.create();
	}	
	
	
	private void cancelPressed(DialogInterface dialog) {
		if(getTargetFragment() != null){
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
		}
		dialog.dismiss();
	}
	
	/**
	 * The dialog is dismissed before the result is delivered, and with no target fragment the
	 * entered name is dropped. A missing sound bit comes back as 0.
	 */
	private void savePressed(DialogInterface dialog) {
		dialog.dismiss();
		if(getTargetFragment() != null){
			Intent data = new Intent();
			data.putExtra(KEY_RESULT_NAME, mName.getText().toString());
			data.putExtra(KEY_SOUND_BIT, getArguments().getInt(KEY_SOUND_BIT));
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
		}
	} 
}
