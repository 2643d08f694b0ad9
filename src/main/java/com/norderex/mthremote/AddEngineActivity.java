/*
 * Lists engines found on the track whose addresses match no saved engine, and lets the user
 * activate one. onCreate builds the list and starts TIU and engine discovery behind a cover view.
 * Discovery results arrive through engineStatusChange, which re-filters the list after the engine
 * query and after each interrogated engine, then removes the cover when interrogation finishes or
 * discovery fails. Tapping an engine makes it active, drops it from the list and opens a dialog
 * that can return to the caller, pick another, or run it at once. The canUpdateUI flag, set by the
 * lifecycle callbacks, decides whether these events may show dialogs or start interrogation.
 */
package com.norderex.mthremote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norderex.mthremote.adapters.NewEngineListAdapter;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.databinding.ActivityAddEngineBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.EngineInterrogationTask;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.managers.ProductTierManager;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineStatusEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Presents a list of on-track engines that are new to the app.
 * The user can select new engines as active using this UI.
 */
public class AddEngineActivity extends AppCompatActivity implements EngineStatusListener {
    /**
     * Toggled by the lifecycle: true from onStart and onResume, false again in onPause and onStop. Event
     * callbacks check it before touching dialogs or the list.
     */
    private static final String TAG = AddEngineActivity.class.getSimpleName();

    ListView newEnginesList;
    TextView noNewEnginesText;
    Toolbar toolbar;
    protected TextView mTitleView;

    protected TIUConnectionManager mConnectionManager;
    protected EngineManager mEngineManager;
    protected ProductTierManager mProductTierManager;

    SwipeRefreshLayout pullDown;

    NewEngineListAdapter adapter;

    /**
     * Read by enginesLoaded and tiuDiscoveryFailed; when false, a finished engine query empties
     * the list and drops the cover instead of starting interrogation.
     */
    private boolean canUpdateUI;

    /**
     * The last dialog from createAddEngineDialog; its button listeners dismiss it through this
     * field, and onStop dismisses it if it is still showing.
     */
    private AlertDialog dialog;
    /**
     * Mirrors whether the discovery cover is visible, so onStop only ends refreshing while a
     * discovery is under way.
     */
    private boolean covered;
    private ViewStub coverStub;

    /**
     * Backing list handed to the adapter; getNewEngines refills it on each discovery event.
     */
    private ArrayList<Engine> newEngines;

    protected ActivityAddEngineBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEngineManager = MainApplication.getEngineManager();
        mProductTierManager = MainApplication.getTierManager();
        mConnectionManager = MainApplication.getConnectionManager();

        this.binding = ActivityAddEngineBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        this.newEnginesList = binding.newEnginesList;
        this.noNewEnginesText = binding.noNewEnginesText;
        this.pullDown = binding.pullDown;
        this.toolbar = binding.toolbar.toolbar;
        this.mTitleView = binding.toolbar.toolbarTitle;

        // The bottom bar closes the screen with RESULT_CANCELED through expandLess.
        binding.bottomUp.getRoot().setOnClickListener(v -> AddEngineActivity.this.expandLess());

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        this.mTitleView.setText(R.string.title_activity_add_engine);
        this.coverStub = findViewById(R.id.cover_stub);

        newEngines = new ArrayList<>();

        // The adapter must exist before updateListView, since checkNoEngineTextVisibility reads
        // it; this first pass shows the on-track engines already known, before refresh starts a
        // new discovery.
        setupListView();
        updateListView();
        refresh();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared first so discovery events arriving after this point don't show dialogs on a
        // stopped screen.
        canUpdateUI = false;

        if (covered) {
            endRefreshing();
        }

        // The add dialog is not cancelable, so it is dismissed here rather than left attached to a
        // window that is going away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_engine, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so selections other than home are consumed without action.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        canUpdateUI = true;
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller receives RESULT_OK; returnResult reports other codes for
        // the bottom bar and the run button.
        setResult(RESULT_OK);

        super.onBackPressed();
        overridePendingTransition(R.anim.no_translation, R.anim.slide_right);
    }

    protected void refresh() {
        // The cover shown next stays up until interrogationComplete, tiuDiscoveryFailed, or an
        // enginesLoaded that can't update the UI takes it down.
        mConnectionManager.discoverConnectionsAndEngines();
        toggleScreenCover(true);
    }

    public void updateListView() {
        // Get the list of engines we haven't seen before
        getNewEngines();
        checkNoEngineTextVisibility();

    }

    private void checkNoEngineTextVisibility() {
        // Checked after filtering, so the placeholder appears both when no engines were found and
        // when every on-track engine matches a saved address.
        if (adapter.isEmpty()) {
            noNewEnginesText.setVisibility(View.VISIBLE);
        } else {
            noNewEnginesText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canUpdateUI = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        canUpdateUI = true;
    }

    @Override
    public void engineStatusChange(EngineStatusEvent event, Serializable obj) {
        // Only these four events are handled; any other event is ignored.
        if (event == EngineStatusEvent.TIU_DISCOVERY_FAILED) {
            tiuDiscoveryFailed();
        } else if (event == EngineStatusEvent.AVAILABLE_ENGINES_QUERY_COMPLETE) {
            enginesLoaded();
        } else if (event == EngineStatusEvent.ENGINE_INTERROGATED) {
            engineInterrogated();
        } else if (event == EngineStatusEvent.ENGINE_INTERROGATION_COMPLETE) {
            interrogationComplete();
        }

    }

    private void setupListView() {
        adapter = new NewEngineListAdapter(this, newEngines);
        newEnginesList.setAdapter(adapter);
        newEnginesList.setOnItemClickListener((parent, view, position, id) -> {

            // If we've reached our limit, don't let the user select an engine
            if (!CommonUtils.verifyCanAddMoreEnginesOrShowModal(this)) {
                return;
            }

            // Tapping an engine that has no TIU connection, or a null item, does nothing.
            Engine newEngine = adapter.getItem(position);
            if (newEngine != null && newEngine.getTIUConnection() != null) {
                // Add the selected engine as an active engine.
                mEngineManager.addActiveEngine(newEngine);

                // Remove the engine from the list of new engines.
                adapter.remove(newEngine);
                // Done before createAddEngineDialog, so its getCount check sees the list without
                // this engine.
                adapter.notifyDataSetChanged();

                // Show confirmation dialog
                createAddEngineDialog(newEngine);
            }
        });
        pullDown.setColorSchemeResources(R.color.orange, R.color.green,
                R.color.blue);
        // Pull-down only rediscovers connections and shows no cover; the spinner is stopped by
        // endRefreshing or by the failure and hidden-screen paths.
        pullDown.setOnRefreshListener(() -> {
            pullDown.setRefreshing(true);
            mConnectionManager.discoverConnections();
        });
    }

    public void createAddEngineDialog(Engine engine) {
        if (engine == null) {
            return;
        }
        View promptsView = getLayoutInflater().inflate(R.layout.add_engine_alert, null);
        // Counts the list after the chosen engine was removed: with none left, the add-another
        // button is hidden; otherwise it just dismisses the dialog to go back to the list.
        if (adapter.getCount() == 0) {
            promptsView.findViewById(R.id.add_another).setVisibility(View.GONE);
        } else {
            promptsView.findViewById(R.id.add_another).setOnClickListener(v -> {
                dialog.dismiss();
            });
        }

        // Indexed by the engine type's ordinal, so the array's order must match the EngineType
        // constants.
        final String[] engineTypes = getResources().getStringArray(R.array.engine_types_display);

        TextView nameSelected = promptsView.findViewById(R.id.name_text);
        nameSelected.setText(getString(R.string.added_engine, engineTypes[engine.getEngineType().ordinal()], engine.getName()));

        TextView addressSelected = promptsView.findViewById(R.id.address_text);
        // Shown one lower than the stored address, e.g. an engine stored at address 5 is displayed
        // as 4.
        addressSelected.setText(getString(R.string.added_address, engine.getAddress() - 1));

        promptsView.findViewById(R.id.return_to_list).setOnClickListener(v -> {
            dialog.dismiss();
            onBackPressed();
        });

        promptsView.findViewById(R.id.run_engine).setOnClickListener(v -> {
            // User wants to run it - set the newly added engine as the active engine
            mEngineManager.setCurrentEngine(engine);

            // Turn off AllEngines mode, if it is on
            mEngineManager.setAllEnginesMode(false);

            // Send the select command to the engine
            engine.getCommandHandler().sendCommand(CommandHandler.CommandType.SELECT);
            // Result code 1 equals RESULT_FIRST_USER, telling the caller an engine was started
            // rather than just added (RESULT_OK) or cancelled. finish() doesn't end this lambda,
            // so the recent-list update below still runs.
            AddEngineActivity.this.returnResult(1);


            // Since we have activated an engine, update the most-recently selected list.
            MainApplication.getSettingsHelper().updateSelectedAddressesList(engine);
        });

        // Closes only through its buttons or onStop; the listeners above reach it through the
        // dialog field, which is assigned here before any button can be tapped.
        dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.success))
                .setView(promptsView)
                .setCancelable(false)
                .show();

    }

    /**
     * The stub inflates its layout the first time it is made visible, which is what makes
     * loading_text findable in enginesLoaded.
     */
    public void toggleScreenCover(boolean on) {
        if (on) {
            covered = true;
            coverStub.setVisibility(View.VISIBLE);
        } else {
            covered = false;
            coverStub.setVisibility(View.GONE);
        }
    }

    protected void enginesLoaded() {
        if (canUpdateUI) {
            updateListView();
            // Update the cover text while the engines are interrogated
            ((TextView) findViewById(R.id.loading_text)).setText(R.string.interrogating_engines);
            // The cover is left showing here; only interrogationComplete, tiuDiscoveryFailed or
            // the branch below hide it.
            EngineInterrogationTask.interrogateEngines(this);
        } else {
            // While the screen can't update, the results are dropped and both refresh indicators
            // cleared instead of starting interrogation.
            adapter.clear();
            toggleScreenCover(false);
            pullDown.setRefreshing(false);
        }

    }

    private void showUpgradeActivity() {
        Intent intent = new Intent(this, UpgradeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
    }


    /**
     * Goes through the list of on-track engines and puts those whose address
     * is not among the saved engines into the list of new engines
     */
    private void getNewEngines() {
        // Cleared and notified up front, so when no engines are on track the list ends up empty
        // rather than showing the previous results.
        newEngines.clear();
        adapter.notifyDataSetChanged();
        Collection<Engine> engines = mEngineManager.getOnTrackEngines();
        if (engines != null && !engines.isEmpty()) {

            ArrayList<Engine> onTrackEngines = new ArrayList<>(engines);
            Set<Integer> addresses = new HashSet<>();
            // Addresses of saved engines; an on-track engine with any of these addresses counts as
            // known. Example: on-track addresses 3, 5 and 7 with saved addresses 3 and 9 leave 5
            // and 7 as new.
            for (Engine e : mEngineManager.getSavedEngines()) {
                addresses.add(e.getAddress());
            }

            // Removal goes through the iterator so the copy can be filtered while walking it
            // without a ConcurrentModificationException.
            Iterator<Engine> it = onTrackEngines.iterator();
            while (it.hasNext()) {
                if (addresses.contains(it.next().getAddress())) {
                    it.remove();
                }
            }

            newEngines.clear();
            newEngines.addAll(onTrackEngines);
            adapter.notifyDataSetChanged();

        }
    }

    private void endRefreshing() {
        toggleScreenCover(false);
        pullDown.setRefreshing(false);
    }

    void expandLess() {
        returnResult(RESULT_CANCELED);
    }

    /**
     * finish doesn't return at once, so the upward slide transition set next applies as the
     * activity closes.
     */
    void returnResult(int resultCode) {
        setResult(resultCode);
        finish();
        overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
    }

    private void engineInterrogated() {
        // Runs after each interrogated engine so the list grows as engines are identified, while
        // the cover stays up.
        getNewEngines();
        checkNoEngineTextVisibility();

    }

    private void interrogationComplete() {
        endRefreshing();
    }

    /**
     * The cover and spinner are cleared even while the screen is hidden; only the explanatory
     * dialog depends on canUpdateUI.
     */
    private void tiuDiscoveryFailed() {
        Log.e(TAG, "Socket Connection Error");
        toggleScreenCover(false);
        pullDown.setRefreshing(false);
        if (canUpdateUI) {
            // Show Dialog

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(CommonUtils.noTiusFoundTitle(this))
                    .setMessage(CommonUtils.tiuNetworkConnectionPrompt(this))
                    .setNeutralButton(getString(R.string.ok), (di, i) -> di.dismiss())
                    .show();
        }
    }
}
