/*
 * Settings screen with two password-guarded switches, for hiding the e-stop and for locking max
 * engine speed, plus entries for TIU settings and firmware updates. displayCurrentSettings runs on
 * every resume and on every tap, so the switches always mirror the settings helper. That undoes
 * any toggle made by the tap itself. Each tap opens EngineSpeedLockPasswordDialog with a lock type
 * of 1 for the speed lock or 2 for the e-stop. TIU settings start from a dialog that lists
 * connections sorted by address. The tapped position is looked up in a freshly fetched sorted list
 * to find which TIU's settings activity to open.
 */
package com.norderex.mthremote;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.norderex.mthremote.firmware.FirmwareUpdateActivity;
import com.norderex.mthremote.fragments.EngineSpeedLockPasswordDialog;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.DcsSystemType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SystemSettingsActivity extends BaseToolbarActivity {
    protected TextView mTitleView;
    SwitchCompat hideEstopBox;
    SwitchCompat maxEngineSpeedLock;
    /**
     * View stubs laid over the TIU settings and firmware update entries.
     */
    protected ViewStub tiuSettingsCover;
    protected ViewStub firmwareUpdatesCover;


    /**
     * Reads both flags from the settings helper; called from onResume and from each tap handler.
     */
    public void displayCurrentSettings() {
        // The switches only show the stored settings; an accepted password changes them.
        hideEstopBox.setChecked(MainApplication.getSettingsHelper().isEstopHidden());
        maxEngineSpeedLock.setChecked(MainApplication.getSettingsHelper().isMaxEngineSpeedLocked());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView = findViewById(R.id.toolbar_title);
        hideEstopBox = findViewById(R.id.hide_estop_box);
        maxEngineSpeedLock = findViewById(R.id.max_engine_speed_lock_box);
        tiuSettingsCover = findViewById(R.id.explorer_tiu_settings_cover_stub);
        firmwareUpdatesCover = findViewById(R.id.firmware_updates_cover_stub);

        findViewById(R.id.tiu_settings).setOnClickListener((v) -> tiuSettingsClick());
        findViewById(R.id.firmware_updates).setOnClickListener((v) -> firmwareUpdatesClick());
        // Tapping a switch or its label opens the password dialog.
        maxEngineSpeedLock.setOnClickListener((v) -> maxSpeedGroupClicked());
        findViewById(R.id.max_engine_speed_lock_text).setOnClickListener((v) -> maxSpeedGroupClicked());
        hideEstopBox.setOnClickListener((v) -> estopGroupClicked());
        // The group, the switch and the label all share one handler, so a tap anywhere on the
        // e-stop row opens the dialog.
        findViewById(R.id.hide_estop_group).setOnClickListener((v) -> estopGroupClicked());
        findViewById(R.id.hide_estop_text).setOnClickListener((v) -> estopGroupClicked());
        mTitleView.setText(R.string.system_settings);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        displayCurrentSettings();
        // TIU settings are covered only while explorer is the selected system type; the check is
        // repeated on each resume.
        tiuSettingsCover.setVisibility(DcsSystemType.explorerIsSelectedSystemType() ? View.VISIBLE : View.GONE);
    }

    void tiuSettingsClick() {
        showTiuSelectionDialog();
    }
    void firmwareUpdatesClick() {
        Intent intent = new Intent(this, FirmwareUpdateActivity.class);
        startActivity(intent);
    }

    void maxSpeedGroupClicked() {
        // A tap has already toggled the switch; it shows the stored state until a password is accepted.
        displayCurrentSettings();
        DialogFragment dialogFragment = new EngineSpeedLockPasswordDialog();
        Bundle args = new Bundle();
        // A lock type of 1 marks the max engine speed lock, as opposed to 2 for the e-stop.
        args.putInt("EngineSpeedLockPasswordDialog.lockType", 1);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "Password");
    }

    void estopGroupClicked() {
        displayCurrentSettings();
        DialogFragment dialogFragment = new EngineSpeedLockPasswordDialog();
        Bundle args = new Bundle();
        // A lock type of 2 marks the hide-e-stop setting.
        args.putInt("EngineSpeedLockPasswordDialog.lockType", 2);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "Password");
    }

    /**
     * Displays a dialog which allows the user to select one of the available TIUs, and then
     * continue with editing that TIU's settings
     */
    private void showTiuSelectionDialog() {
        Collection<TIUConnection> tius = MainApplication.getConnectionManager().getConnections();
        // With no connections, a message dialog replaces the list and nothing further is opened.
        if (tius == null || tius.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.tiu_settings_no_tius_message);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.create().show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tiu_selection_dialog_title);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item);
        // Rows are added in address-sorted order, so a row's position equals the TIU's index in
        // that sorted list.
        List<TIUConnection> sortedCollection = MainApplication.getConnectionManager().getAddressSortedConnections();
        for (TIUConnection tiu: sortedCollection) {
            adapter.add(CommonUtils.getDisplayStringForTiu(this, tiu));
        }
        // Example: with sorted TIUs [A, B], tapping the second row gives which = 1, and
        // editTiuSettings(1) opens B.
        builder.setAdapter(adapter, (dialog, which) -> editTiuSettings(which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Launches the child activity which allows the user to edit a specific TIU's settings
     *
     * @param tiuIndex position index of the connection in the address-sorted list shown in the dialog
     */
    private void editTiuSettings(int tiuIndex) {
        Collection<TIUConnection> connections = MainApplication.getConnectionManager().getAddressSortedConnections();
        // The sorted collection is copied into an ArrayList so it can be read by position.
        TIUConnection selectedTiu = new ArrayList<>(connections).get(tiuIndex);
        // Only the TIU's name is passed to the settings activity.
        Intent intent = TIUSettingsActivity.createIntent(this, selectedTiu.getName());
        startActivity(intent);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_settings;
    }
}
