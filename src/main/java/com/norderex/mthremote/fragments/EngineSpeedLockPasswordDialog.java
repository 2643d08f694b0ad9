/*
 * Guards the toggling of one of two settings with a single shared speed-lock password: the
 * max-engine-speed lock or the hidden e-stop. The caller picks which setting through the
 * KEY_LOCK_TYPE argument. When no password is stored yet, the dialog asks for it twice and saves
 * it. Otherwise it accepts either the stored password or a default one from resources. On success
 * it flips the chosen setting, refreshes SystemSettingsActivity if that is the host, and
 * dismisses.
 */
package com.norderex.mthremote.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.SystemSettingsActivity;
import com.norderex.mthremote.helpers.SettingsHelper;

public class EngineSpeedLockPasswordDialog extends DialogFragment {

    /**
     * Values for the KEY_LOCK_TYPE argument. Any value other than LOCK_ENGINE_SPEED is handled as
     * the e-stop lock.
     */
    public static final int LOCK_ENGINE_SPEED = 1;
    public static final int LOCK_ESTOP = 2;
    public static final String KEY_LOCK_TYPE = "EngineSpeedLockPasswordDialog.lockType";

    private EditText mPassword;
    private EditText mPasswordConfirm;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialog = getActivity().getLayoutInflater().inflate(R.layout.fragment_engine_max_speed_password, null);
        builder.setView(dialog);

        mPassword = (EditText) dialog.findViewById(R.id.lock_speed_password);
        mPasswordConfirm = (EditText) dialog.findViewById(R.id.lock_speed_password_confirm);

        TextView message = (TextView) dialog.findViewById(R.id.password_protection_message);

        // getArguments() must be set by the caller. A missing key falls back to LOCK_ENGINE_SPEED.
        int lockType = getArguments().getInt(KEY_LOCK_TYPE, LOCK_ENGINE_SPEED);

        if(lockType == LOCK_ENGINE_SPEED) {
            message.setText(R.string.engine_lock_pw_create_message);
        } else { //estop
            message.setText(R.string.estop_lock_pw_create_message);
        }

        message.setVisibility(View.VISIBLE);

        // A null password means none has been created yet. The confirm field is shown only in that
        // case, and enterPressed compares against it.
        String currentPassword = MainApplication.getSettingsHelper().getSpeedLockPassword();
        if(currentPassword == null) {
            mPasswordConfirm.setVisibility(View.VISIBLE);
            builder.setTitle(R.string.create_password);
        } else {
            mPasswordConfirm.setVisibility(View.GONE);
            builder.setTitle(R.string.enter_password);
        }

        builder.setNegativeButton(R.string.engine_lock_pw_cancel, (dialog1, which) -> dialog1.dismiss());
        builder.setPositiveButton(R.string.engine_lock_pw_enter, (dialog1, which) -> enterPressed(dialog1));

        return builder.create();
    }

    private void enterPressed(DialogInterface which) {
        SettingsHelper settings = MainApplication.getSettingsHelper();

        String currentPassword = settings.getSpeedLockPassword();
        String password = mPassword.getText().toString();
        String passwordConfirm = mPasswordConfirm.getText().toString();


        // Creation path: only equality of the two fields is checked before the entry is stored as
        // the password.
        if(currentPassword == null) {

            if(!password.equals(passwordConfirm)) {
                Toast.makeText(getActivity(), getActivity().getText(R.string.engine_lock_pw_mismatch), Toast.LENGTH_SHORT ).show();
                return;
            }

            settings.setSpeedLockPassword(password);

        } else {

            // Either the stored password or the default resource password unlocks, so the default
            // always works as well.
            String defaultPw = getString(R.string.default_speed_lock_pw);
            if(!password.equals(currentPassword) && !password.equals(defaultPw)) {
                Toast.makeText(getActivity(), getActivity().getText(R.string.engine_lock_pw_wrong), Toast.LENGTH_SHORT ).show();
                return;
            }

        }


        // The setting is toggled, so the same dialog both locks and unlocks, depending on the
        // current value.
        int lockType = getArguments().getInt(KEY_LOCK_TYPE, LOCK_ENGINE_SPEED);
        if(lockType == LOCK_ENGINE_SPEED) {
            settings.setMaxEngineSpeedLocked(!settings.isMaxEngineSpeedLocked());
        } else { //estop
            settings.setEstopHidden(!settings.isEstopHidden());
        }

        // The settings screen is redrawn only when it hosts this dialog, so it shows the new lock
        // state.
        if(getActivity() instanceof SystemSettingsActivity) {
            ((SystemSettingsActivity) getActivity()).displayCurrentSettings();
        }

        which.dismiss();
    }



}
