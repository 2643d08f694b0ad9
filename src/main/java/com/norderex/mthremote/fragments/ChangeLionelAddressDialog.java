/*
 * Dialog for entering a new Lionel address for a saved engine; it reports the outcome to its
 * target fragment through onActivityResult. It expects an int argument under KEY_ENGINE_ADDRESS,
 * looks up the saved engine with that inet address, and shows its current Lionel address in the
 * info text. Save sends RESULT_OK with the typed number under KEY_RESULT_ADDRESS, and cancel sends
 * RESULT_CANCELED with no data.
 */
package com.norderex.mthremote.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.model.LionelEngine;

public class ChangeLionelAddressDialog extends DialogFragment {

    public static final String KEY_RESULT_ADDRESS = "ChangeLionelAddressDialog.resultAddress";
    public static final String KEY_ENGINE_ADDRESS = "ChangeLionelAddressDialog.address";

    private EditText mAddress;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_change_lionel_address, null);
        builder.setView(dialogView);

        mAddress = (EditText) dialogView.findViewById(R.id.address);
        TextView text = (TextView) dialogView.findViewById(R.id.lionel_address_info_3);

        int inetAddr = getArguments().getInt(KEY_ENGINE_ADDRESS);
        // The cast requires the saved engine with this inet address to be a LionelEngine.
        LionelEngine engine = (LionelEngine) MainApplication.getEngineManager().getSavedEngineWithInetAddress(inetAddr);
        text.setText(getString(R.string.lionel_change_address_info_3, engine.getLionelAddress()));

        builder.setNegativeButton(R.string.cancel, (dialog, id) -> cancelPressed(dialog));
        builder.setPositiveButton(R.string.save, (dialog, id) -> savePressed(dialog));

        return builder.create();
    }

    private void cancelPressed(DialogInterface dialog) {
        // Without a target fragment the dialog just closes and no result is delivered.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
        dialog.dismiss();
    }

    private void savePressed(DialogInterface dialog) {
        dialog.dismiss();

        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            try {
                // If the text is not an integer, for example when it is empty, the exception is
                // printed and the intent goes out without the address extra, still as RESULT_OK.
                intent.putExtra(KEY_RESULT_ADDRESS, Integer.parseInt(mAddress.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }
}
