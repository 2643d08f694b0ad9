/*
 * Shows the app settings screen: support and information links, the privacy policy, a choice
 * between the WIU and Explorer DCS system types, and a full reset. The web rows each open a
 * browser intent built by CommonUtils.getWebIntent. Both the checkboxes and their text rows call
 * handleSystemSelection, which stores the type and then redraws both checkboxes from the stored
 * value. Reset, once confirmed, wipes the stored data and in-memory managers, then forces a new
 * system type choice through a dialog that cannot be cancelled.
 */
package com.norderex.mthremote;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.DcsSystemType;

public class AppSettingsActivity extends BaseToolbarActivity {

    protected EngineManager mEngineManager;
    protected TIUConnectionManager mConnectionManager;
    protected TextView mTitleView;
    protected TextView mAppVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngineManager = MainApplication.getEngineManager();
        mConnectionManager = MainApplication.getConnectionManager();
        mAppVersion = findViewById(R.id.app_version);
        mTitleView = findViewById(R.id.toolbar_title);

        findViewById(R.id.service_repair).setOnClickListener(view -> serviceRepair());
        findViewById(R.id.app_support).setOnClickListener(view -> appSupport());
        findViewById(R.id.general_info).setOnClickListener(view -> generalInfo());
        findViewById(R.id.privacy_policy).setOnClickListener(view -> privacyPolicy());
        // Tapping a checkbox toggles it on its own before this handler runs. handleSystemSelection
        // then redraws both boxes from the stored type, so a tap on the already selected box
        // leaves it checked.
        findViewById(R.id.dcs_wiu_checkbox).setOnClickListener(view -> dcsWiuCheckboxSelected());
        findViewById(R.id.dcs_explorer_checkbox).setOnClickListener(view -> dcsExplorerCheckboxSelected());
        findViewById(R.id.dcs_wiu_textview).setOnClickListener(view -> dcsWiuRowSelected());
        findViewById(R.id.dcs_explorer_textview).setOnClickListener(view -> dcsExplorerRowSelected());
        findViewById(R.id.app_reset).setOnClickListener(view -> resetApp());

        mTitleView.setText(R.string.title_activity_app_settings);
        mAppVersion.setText(getString(R.string.app_version_line1, "4.0.1", 78));

        updateSystemSelectionCheckboxes();
    }

    @Override
    protected int getContentViewId() { return R.layout.activity_app_settings; }

    void serviceRepair() {
        Intent webIntent = CommonUtils.getWebIntent("http://localhost/customer-service-contact-form");
        startActivity(webIntent);
    }

    void appSupport() {
        Intent webIntent = CommonUtils.getWebIntent("http://localhost/dcs-app-contact-form");
        startActivity(webIntent);
    }

    void generalInfo() {
        Intent webIntent = CommonUtils.getWebIntent("http://localhost/main-contact-form");
        startActivity(webIntent);
    }

    void privacyPolicy() {
        String privacyUrl = getString(R.string.url_privacy_policy);
        Intent webIntent = CommonUtils.getWebIntent(privacyUrl);
        startActivity(webIntent);
    }

    void resetApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.settings_app_reset)
                .setMessage(getString(R.string.settings_app_reset_message))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // The database is wiped first, then the engine and connection managers'
                    // in-memory state, then the shared preferences. A system type has to be chosen
                    // again afterwards.
                    MainApplication.getDatabase().deleteAllData();
                    mEngineManager.clearAll();
                    mConnectionManager.clearAll();
                    MainApplication.getSettingsHelper().clearSharedPrefs();
                    // Redrawn right after the preferences are cleared, so the checkboxes show the
                    // cleared state while the dialog is open.
                    updateSystemSelectionCheckboxes();
                    presentSystemSelectionDialog();
                })
                .setNegativeButton(R.string.no, null);
        builder.show();
    }

    void dcsWiuCheckboxSelected() {
        handleSystemSelection(DcsSystemType.WIU_TIU);
    }

    void dcsExplorerCheckboxSelected() {
        handleSystemSelection(DcsSystemType.EXPLORER_TIU);
    }

    void dcsWiuRowSelected() {
        handleSystemSelection(DcsSystemType.WIU_TIU);
    }

    void dcsExplorerRowSelected() {
        handleSystemSelection(DcsSystemType.EXPLORER_TIU);
    }

    private void handleSystemSelection(DcsSystemType type) {
        DcsSystemType.setSelectedType(type);
        updateSystemSelectionCheckboxes();
    }

    private void updateSystemSelectionCheckboxes() {
        DcsSystemType currentSystemType = DcsSystemType.getSelectedType();
        CheckBox wiuCheckBox = findViewById(R.id.dcs_wiu_checkbox);
        CheckBox explorerCheckBox = findViewById(R.id.dcs_explorer_checkbox);

        // Each box is checked only when the stored type matches it. A stored type that matches
        // neither, for example right after a reset, clears both.
        wiuCheckBox.setChecked(currentSystemType == DcsSystemType.WIU_TIU);
        explorerCheckBox.setChecked(currentSystemType == DcsSystemType.EXPLORER_TIU);
    }

    private void presentSystemSelectionDialog() {
        String[] systemList = {
                getString(R.string.dcs_system_type_explorer),
                getString(R.string.dcs_system_type_wiu_tiu)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_a_system_type);
        // Not cancellable, so after a reset the dialog can only be closed by choosing a system
        // type.
        builder.setCancelable(false);
        builder.setItems(systemList, (dialog, which) -> handleSystemSelectionDialog(which));

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void handleSystemSelectionDialog(int which) {
        // The indexes follow the order of systemList: 0 is Explorer and 1 is WIU. Reordering that
        // array without updating these cases would store the wrong type.
        switch (which) {
            case 0:
                handleSystemSelection(DcsSystemType.EXPLORER_TIU);
                break;
            case 1:
                handleSystemSelection(DcsSystemType.WIU_TIU);
                break;
        }
    }
}
