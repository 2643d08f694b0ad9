package com.norderex.mthremote;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.Engine;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity implements the user interface functionality that allows the user to recover
 * engines through a selected TIU.
 */
public class RecoveryEnginesActivity extends BaseToolbarActivity {

    // UI fields
    protected TextView mTitleView;
    protected TextView mTiuName;
    private ProgressDialog mProgessDialog;

    // data fields
    private TIUConnection mSelectedTiu;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recover_engines;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleView   = findViewById(R.id.toolbar_title);
        mTiuName     = findViewById(R.id.tiu_name);

        // register for events
        findViewById(R.id.select_tiu).setOnClickListener(view -> selectTiuClick());

        mTitleView.setText(R.string.recover_engines);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the recovery progress dialog if the activity stops mid-chain.
        hideBusy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recover_engines, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.recover) {
            if (validateFields()) {
                recoverEngines();
            }
            // The recover item is consumed even when validation fails and nothing is sent.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void selectTiuClick() {
        showTiuSelectionDialog();
    }

    //--------------------------------------------------------------------------
    // private functions
    //--------------------------------------------------------------------------
    /**
     * Let the user choose a TIU, or tell them that no TIUs have been set up
     */
    private void showTiuSelectionDialog() {
        // get a list of all connections
        List<TIUConnection> list = MainApplication.getConnectionManager().getAddressSortedConnections();

        // if there are no tius, then instruct the user to go set something up
        if ((list == null) || (list.size() == 0)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.tiu_settings_no_tius_message);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // otherwise, bring up a dialog to choose from the list of TIUs
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.tiu_selection_dialog_title);

            // create an adapter to present the choices in the dialog
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

            // fill the dialog from the list of existing TIUs
            for (TIUConnection tiu : list) {
                adapter.add(CommonUtils.getDisplayStringForTiu(this, tiu));
            }
            builder.setAdapter(adapter, (dialog, which) -> selectTiu(which));
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.create().show();
        }
    }

    private void selectTiu(int index) {
        // same ordering as the list shown in the selection dialog
        ArrayList<TIUConnection> list = new ArrayList<>(
                MainApplication.getConnectionManager().getAddressSortedConnections());
        mSelectedTiu = list.get(index);
        mTiuName.setVisibility(View.VISIBLE);
        mTiuName.setText(CommonUtils.getDisplayStringForTiu(this, mSelectedTiu));
    }

    /**
     * Recovery is a chain of four steps. Each command is sent only after the previous one replies
     * OK, and any failed reply aborts the chain through showFailure, which also closes the busy
     * dialog.
     */
    private void recoverEngines() {
        showBusy();
        mSelectedTiu.sendCommand("IR", result -> {
            if (Command.isCommandResponseOkay(result)) {
                recoverEnginesStep2();
            } else {
                showFailure();
            }
        });
    }

    private void recoverEnginesStep2() {
        // Step 2 sets the engine address to 1 before the next command is sent.
        mSelectedTiu.sendCommand(Command.engineAddressCommand(1), result -> {
            if (Command.isCommandResponseOkay(result)) {
                recoverEnginesStep3();
            } else {
                showFailure();
            }
        });
    }

    private void recoverEnginesStep3() {
        mSelectedTiu.sendCommand("u5", result -> {
            if (Command.isCommandResponseOkay(result)) {
                recoverEnginesStep4();
            } else {
                showFailure();
            }
        });
    }

    /**
     * Final step, reached only after all three commands succeeded. With no current engine, nothing
     * is reselected and success is still reported.
     */
    private void recoverEnginesStep4() {
        // re-select the current engine
        Engine engine = MainApplication.getEngineManager().getCurrentEngine();
        if (engine != null) {
            engine.getCommandHandler().sendCommand(CommandHandler.CommandType.SELECT);
        }

        hideBusy();

        String message = getString(R.string.engine_recovered);
        CommonUtils.showMessage(this, message, null);
    }

    private void showBusy() {
        // The null check keeps repeated recover taps from stacking a second progress dialog. The
        // dialog is indeterminate.
        if (mProgessDialog == null) {
            mProgessDialog = ProgressDialog.show(this, "", getString(R.string.recovering_engines), true);
        }
    }

    private void hideBusy() {
        if (mProgessDialog != null) {
            mProgessDialog.dismiss();
        }
        // Cleared so that the next showBusy creates a fresh dialog.
        mProgessDialog = null;
    }

    private boolean validateFields() {
        // check that TIU has been selected
        if (mSelectedTiu == null) {
            String msg = getString(R.string.tiu_required);
            CommonUtils.showMessage(this, msg, null);
            return false;
        }
        return true;
    }

    /**
     * Indicate to the user that the engine recovery procedure failed and aborted
     */
    private void showFailure() {
        String msg = getString(R.string.no_engines_recovered);
        CommonUtils.showMessage(this, msg, null);
        hideBusy();
    }

}
