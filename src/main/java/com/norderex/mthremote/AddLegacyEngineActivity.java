/*
 * Screen for adding a TMCC or Legacy engine by hand: the user picks a connected TIU from a dialog,
 * enters a name and a 1–99 address, and chooses TMCC or Legacy and steam or diesel. The done menu
 * item runs validateFields and, if it passes, createNewEngine builds a LionelEngine, saves it,
 * puts it on track, forces it active and makes it the current engine before finishing with
 * RESULT_OK. The bottom bar finishes with RESULT_CANCELED instead. The TIU dialog opens on each
 * start until a TIU has been chosen.
 */
package com.norderex.mthremote;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norderex.mthremote.databinding.ActivityAddLegacyBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.LionelEngine;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collection;

public class AddLegacyEngineActivity extends AppCompatActivity {

    Toolbar toolbar;
    protected TextView mTitleView;

    protected RadioGroup mTmccLegacyGroup;
    protected RadioGroup mSteamDieselGroup;
    protected EditText mEngineName;
    protected EditText mEngineAddress;

    protected TextView mTiuNone;
    protected TextView mTiuName;

    /**
     * Null until the user picks from the TIU dialog; validateFields refuses to save without it.
     */
    private TIUConnection mSelectedTiu;

    private EngineManager mEngineManager;

    protected ActivityAddLegacyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityAddLegacyBinding.inflate(LayoutInflater.from(this));

        this.toolbar = binding.toolbar.toolbar;
        this.mTitleView = binding.toolbar.toolbarTitle;
        this.mTmccLegacyGroup = binding.tmccLegacyGroup;
        this.mSteamDieselGroup = binding.steamDieselGroup;
        this.mEngineName = binding.legacyEngineName;
        this.mEngineAddress = binding.legacyEngineAddress;
        this.mTiuNone = binding.legacyTiuNone;
        this.mTiuName = binding.legacyTiuName;

        binding.bottomUp.getRoot().setOnClickListener(v -> AddLegacyEngineActivity.this.expandLess());

        binding.editTiu.setOnClickListener(v -> AddLegacyEngineActivity.this.editTiuClick());

        mEngineManager = MainApplication.getEngineManager();
        setContentView(binding.getRoot());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mTitleView.setText(R.string.add_legacy_title);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // -1 means no button is checked, so the first start defaults to TMCC and steam while later
        // starts keep the user's choice.
        if (mTmccLegacyGroup.getCheckedRadioButtonId() == -1) {
            mTmccLegacyGroup.check(R.id.type_tmcc);
        }
        if (mSteamDieselGroup.getCheckedRadioButtonId() == -1) {
            mSteamDieselGroup.check(R.id.type_steam);
        }
        // Reopens the picker on every start, including a return to this screen, until a TIU is
        // chosen.
        if (mSelectedTiu == null) {
            showTiuSelectionDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // The engine is only created when every check passes; a failed check shows its own
            // dialog and the screen stays open.
            if (validateFields()) {
                createNewEngine();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {

        CommonUtils.hideKeyboardIfClickedOutsideEditText(paramMotionEvent, getCurrentFocus());

        return super.dispatchTouchEvent(paramMotionEvent);
    }

    void expandLess() {
        cancelAdd();
    }

    void editTiuClick() {
        showTiuSelectionDialog();
    }

    private boolean validateFields() {
        // Make sure we have a TIU selected
        if (mSelectedTiu == null) {
            showErrorMessage(getString(R.string.tiu_required), null);
            return false;
        }

        // Make sure the user entered a name
        if (TextUtils.isEmpty(mEngineName.getText().toString().trim())) {
            showErrorMessage(getString(R.string.legacy_engine_name_required), null);
            return false;
        }

        // Make sure the address is a valid value.
        try {
            // Any parse failure, such as empty or non-numeric text, lands in the catch below with
            // the same error as an out-of-range value; e.g. 0 and 100 are rejected, 42 is
            // accepted.
            int address = Integer.parseInt(mEngineAddress.getText().toString());
            if (address < 1 || address > 99) {
                showErrorMessage(getString(R.string.legacy_engine_invalid_address_title),
                        getString(R.string.legacy_engine_invalid_address_msg));
                return false;
            }
        } catch (Exception e) {
            showErrorMessage(getString(R.string.legacy_engine_invalid_address_title),
                    getString(R.string.legacy_engine_invalid_address_msg));
            return false;
        }

        return true;
    }

    private void showErrorMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddLegacyEngineActivity.this);
        // A null title or message is left off the dialog; the TIU and name errors pass only a
        // title.
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setNeutralButton(getString(R.string.ok), (di,i) -> di.dismiss());
        builder.create().show();
    }

    private void createNewEngine() {

        LionelEngine newEngine = new LionelEngine();

        // The app-side address comes from the manager and is separate from the 1–99 Lionel address
        // typed by the user, which is stored next.
        newEngine.setAddress(mEngineManager.nextAvailableEngineAddress());
        newEngine.setName(mEngineName.getText().toString().trim());
        newEngine.setTIUConnection(mSelectedTiu);
        // Parsing again here can't fail, because validateFields accepted the same text just
        // before.
        newEngine.setLionelAddress(Integer.parseInt(mEngineAddress.getText().toString()));

        if (mSteamDieselGroup.getCheckedRadioButtonId() == R.id.type_steam) {
            newEngine.setType(EngineType.STEAM);
        } else {
            newEngine.setType(EngineType.DIESEL);
        }

        // The type is set before this call, so the softkey names follow the chosen steam or diesel
        // type.
        CommonUtils.initLionelSoftkeyNames(AddLegacyEngineActivity.this,
                newEngine, newEngine.getEngineType());

        if (mTmccLegacyGroup.getCheckedRadioButtonId() == R.id.type_tmcc) {
            newEngine.setLionelEngineType(LionelEngine.LionelType.TMCC);
        } else {
            newEngine.setLionelEngineType(LionelEngine.LionelType.LEGACY);
        }

        // Save and activate the engine
        mEngineManager.saveEngine(newEngine);
        // Besides saving, the engine is added to the on-track set and forced active before it
        // becomes the current engine.
        mEngineManager.addOnTrackEngine(newEngine);
        mEngineManager.setEngineForceActiveState(newEngine, true);

        // Set the newly added engine as the active engine
        mEngineManager.setCurrentEngine(newEngine);

        // Turn off AllEngines mode, if it is on
        mEngineManager.setAllEnginesMode(false);

        // Add it to the list of most-recently selected engines.
        MainApplication.getSettingsHelper().updateSelectedAddressesList(newEngine);

        // RESULT_OK tells the caller an engine was added; cancelAdd reports RESULT_CANCELED with
        // the same slide-up exit.
        setResult(RESULT_OK);
        finish();

        overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
    }

    private void cancelAdd() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
    }

    private void showTiuSelectionDialog() {
        // Check if we have any connected TIUs
        Collection<TIUConnection> tius = MainApplication.getConnectionManager().getConnections();
        // With no connections only an info dialog appears and mSelectedTiu stays unchanged, so on
        // a first visit done keeps failing the TIU check.
        if (tius == null || tius.size() == 0) {
            // No TIUs connected.
            AlertDialog.Builder builder = new AlertDialog.Builder(AddLegacyEngineActivity.this);
            builder.setMessage(R.string.tiu_settings_no_tius_message);
            builder.setPositiveButton(R.string.ok, (di,i) -> di.dismiss());
            builder.create().show();
        } else {
            // Present the list of TIUs
            AlertDialog.Builder builder = new AlertDialog.Builder(AddLegacyEngineActivity.this);
            builder.setTitle(R.string.tiu_selection_dialog_title);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(AddLegacyEngineActivity.this,
                    android.R.layout.simple_list_item_1);
            // Rows follow the connections' iteration order; selectTiu relies on that order to map
            // the tapped row back to a TIU.
            for (TIUConnection tiu : MainApplication.getConnectionManager().getConnections()) {
                adapter.add(CommonUtils.getDisplayStringForTiu(AddLegacyEngineActivity.this, tiu));
            }
            builder.setAdapter(adapter, (di,i) -> selectTiu(i));
            builder.setNegativeButton(R.string.cancel, (di,i) -> di.dismiss());
            builder.create().show();
        }
    }

    private void selectTiu (int position) {
        // The tapped position indexes a fresh copy of the connections, so it picks the right TIU
        // only while that collection keeps the order it had when the dialog was built.
        mSelectedTiu = new ArrayList<>(MainApplication.getConnectionManager().getConnections()).get(position);

        // Swaps the none label for the chosen TIU's display name.
        mTiuName.setVisibility(View.VISIBLE);
        mTiuNone.setVisibility(View.GONE);
        mTiuName.setText(CommonUtils.getDisplayStringForTiu(AddLegacyEngineActivity.this,
                mSelectedTiu));
    }
}
