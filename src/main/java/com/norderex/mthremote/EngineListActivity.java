/*
 * Lists the saved engines as an active group and an inactive group, each framed by fixed rows for
 * removing engines, adding an engine and adding a lash-up, and lets the user pick the current
 * engine. updateListViews rebuilds the whole adapter from EngineManager; it runs on every onResume
 * and again after discovery or interrogation events reach engineStatusChange. A pull-down refresh
 * shows a cover and starts discovery, and the cover stays up until updateListViews or
 * tiuDiscoveryFailed hides it. canUpdateUI is true only between onResume and onPause, and the
 * event handlers check it before touching views. Child screens return through startActivityResult,
 * whose result code decides whether this screen refreshes, goes back, or finishes and passes the
 * change on.
 */
package com.norderex.mthremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norderex.mthremote.adapters.EngineListAdapter;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.database.EngineDBHelper;
import com.norderex.mthremote.databinding.ActivityNewEngineBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.EngineInterrogationTask;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.LionelLashUp;
import com.norderex.mthremote.model.ProductTier;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EngineListActivity extends AppCompatActivity implements EngineStatusListener {
    private static final int ADD_ENGINE_REQUEST = 1;

    private static final int ADD_LASHUP_REQUEST = 2;

    /**
     * Has the same value as Activity.RESULT_FIRST_USER (1). It is set as this screen's result when
     * the chosen engine changes, and it is passed on when a child screen returns it.
     */
    public static final int RESULT_CODE_ENGINE_CHANGE = 1;

    /**
     * Row-type codes held in the second field of each adapter entry. The click listener compares
     * against them, and updateListViews adds them as rows.
     */
    private static final int LIST_ENTRY_REMOVE = 1;
    private static final int LIST_ENTRY_SEPARATOR = 2;
    private static final int LIST_ENTRY_ADD_ENGINE = 5;
    private static final int LIST_ENTRY_ADD_LASHUP = 6;

    ListView engineList;
    SwipeRefreshLayout pullDown;
    Toolbar toolbar;
    TextView errorTitle;
    ViewStub errorMessage;

    private EngineListAdapter adapter;

    private EngineManager mEngineManager;

    private ViewStub coverStub;

    private final EngineDBHelper db = MainApplication.getDatabase();
    /**
     * Both the edit and the done menu items call adapter.edit(). This flag only decides which of
     * the two is visible when invalidateOptionsMenu rebuilds the menu.
     */
    private boolean mIsInEditMode = false;

    protected TextView mTitleView;

    protected ActivityResultLauncher<Intent> startActivityResult =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

                // Cancel (0) also leaves this screen. The engine-change code (1) finishes with
                // that same code, and any other code, such as RESULT_OK (-1), rebuilds the list
                // through a new discovery.
                if (result.getResultCode() == RESULT_CANCELED) {
                    onBackPressed();
                } else if (result.getResultCode() == EngineListActivity.RESULT_CODE_ENGINE_CHANGE) {
                    setResult(result.getResultCode());
                    finish();
                } else {
                    refreshLists();
                }
            });

    protected ActivityNewEngineBinding binding;
    /**
     * The engine whose interrogation is in progress. engineStatusChange matches it by address to
     * know when to hide the cover.
     */
    private Engine mMoveToActivePending;
    private boolean canUpdateUI;
    private TIUConnectionManager mConnectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewEngineBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        engineList = binding.enginesList;
        pullDown = binding.pullDown;
        toolbar = binding.toolbar.toolbar;
        errorTitle = binding.errorTitle;
        errorMessage = binding.errorMessage;
        mTitleView = binding.toolbar.toolbarTitle;

        // The bottom bar acts as a back button.
        binding.bottomUp.getRoot().setOnClickListener(v -> expandLess());
        coverStub = findViewById(R.id.cover_stub);

        mTitleView.setText(R.string.title_activity_new_engine);

        mEngineManager = MainApplication.getEngineManager();
        mConnectionManager = MainApplication.getConnectionManager();

        setSupportActionBar(toolbar);

        setUpListViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the cover so the screen is not left covered when it comes back after being
        // stopped.
        toggleScreenCover(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so that its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_engine, menu);

        MenuItem edit = menu.findItem(R.id.edit);
        MenuItem done = menu.findItem(R.id.done);

        if (mIsInEditMode) {
            edit.setVisible(false);
            done.setVisible(true);
        } else {
            edit.setVisible(true);
            done.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit:
                adapter.edit();
                mIsInEditMode = true;
                invalidateOptionsMenu();
                return true;
            case R.id.done:
                adapter.edit();
                mIsInEditMode = false;
                invalidateOptionsMenu();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        canUpdateUI = true;

        updateListViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canUpdateUI = false;
    }

    /**
     * Rows are added in this order: the remove row, only when more than one MTH engine is active;
     * a separator; the active engines, sorted by last selection; row type 3; the inactive engines;
     * row type 4; then the add-engine and add-lash-up rows. It also makes sure the current engine
     * is one of the listed active engines, and it hides the cover.
     */
    public void updateListViews() {
        mEngineManager.getOnTrackEngines();
        List<Engine> enabledEngines = mEngineManager.getActiveEngines();
        Collection<Engine> allEngines = mEngineManager.getSavedEngines();
        List<Engine> disabledEngines = new ArrayList<>();

        // Engines are matched by address rather than by object. A saved engine whose address
        // equals that of an active engine is therefore never listed as inactive, even when it is a
        // different object.
        Set<Integer> enabledAddresses = new HashSet<>();
        for (Engine enabledEngine : enabledEngines) {
            enabledAddresses.add(enabledEngine.getAddress());
        }

        // Determine locomotives which are disabled
        for (Engine current : allEngines) {
            if (!enabledAddresses.contains(current.getAddress())) {
                disabledEngines.add(current);
            }
        }

        adapter.clear();
        if (mEngineManager.getActiveMTHEngines().size() > 1) {
            adapter.addItem(LIST_ENTRY_REMOVE);
        }
        adapter.addItem(LIST_ENTRY_SEPARATOR);
        List<Engine> onTrackEngines = MainApplication.getEngineManager().sortEnginesByLastSelected(enabledEngines);
        if (!CommonUtils.canAccessNonFreeFeature(ProductTier.STANDARD)) {
            // Without the standard tier only the first three engines stay active
            List<Engine> copyOnTrackEngines = new ArrayList<>(onTrackEngines);
            for (int i = 3; i < onTrackEngines.size(); i++) {
                Engine engine = onTrackEngines.get(i);
                engine.setForcedInactive(true);
                copyOnTrackEngines.remove(engine);
                disabledEngines.add(engine);
            }
            mEngineManager.clearActiveEngines();
            onTrackEngines = copyOnTrackEngines;
        }
        for (Engine activeEngine : onTrackEngines) {
            adapter.addEngine(activeEngine);
        }
        adapter.addItem(3);
        for (Engine disabledEngine : disabledEngines) {
            adapter.addEngine(disabledEngine);
        }
        adapter.addItem(4);
        adapter.addItem(LIST_ENTRY_ADD_ENGINE);
        adapter.addItem(LIST_ENTRY_ADD_LASHUP);

        adapter.notifyDataSetChanged();

        // Checks if current engine is valid. If not, sets a new engine if possible.
        Engine currentEngine = mEngineManager.getCurrentEngine();
        Engine newCurrentEngine = null;
        // A current engine that is no longer in the active list is dropped.
        if (currentEngine != null && !onTrackEngines.contains(currentEngine)) {
            currentEngine = null;
        }

        // With no valid current engine, the first active engine is selected by sending it SELECT,
        // but only if it has a TIU connection. Without one the current engine stays null.
        if (currentEngine == null && !onTrackEngines.isEmpty()) {
            Engine firstEngine = onTrackEngines.get(0);

            if (firstEngine.getTIUConnection() != null) {
                firstEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.SELECT);
                newCurrentEngine = firstEngine;
            }
        } else {
            newCurrentEngine = currentEngine;
        }
        mEngineManager.setCurrentEngine(newCurrentEngine);
        // In all-engines mode, no single row is checked and the saved selection list is left
        // unchanged.
        if (newCurrentEngine != null && !mEngineManager.isAllEnginesMode()) {
            MainApplication.getSettingsHelper().updateSelectedAddressesList(newCurrentEngine);
            engineList.setItemChecked(adapter.findPosition(newCurrentEngine), true);
        }

        this.toggleScreenCover(false);
    }

    @Override
    public void engineStatusChange(EngineStatusEvent event, Serializable extra) {
        if (event == EngineStatusEvent.TIU_DISCOVERY_FAILED) {
            tiuDiscoveryFailed();
        } else if (event == EngineStatusEvent.AVAILABLE_ENGINES_QUERY_COMPLETE) {
            enginesLoaded();
        } else if (event == EngineStatusEvent.ENGINE_INTERROGATED && extra != null && mMoveToActivePending != null) {
            HashMap<String, Integer> results = (HashMap<String, Integer>) extra;
            if (results.containsKey("EngineInterrogationTask.ResultAddress")) {
                int addrResult = results.get("EngineInterrogationTask.ResultAddress");
                if (addrResult == mMoveToActivePending.getAddress()) {
                    this.toggleScreenCover(false);
                    updateListViews();
                }
            }
        }
    }

    private void setUpListViews() {
        adapter = new EngineListAdapter(this, R.layout.active_engine_list_item, new ArrayList<>());

        engineList.setAdapter(adapter);
        engineList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The fixed action rows are handled first and each returns early. Other rows go through
        // getEngineAt, and when that returns null the click does nothing.
        engineList.setOnItemClickListener((parent, itemClicked, position, id) -> {

            if (adapter.getItem(position).second == LIST_ENTRY_ADD_LASHUP) {
                createLashUp();
                return;
            }

            if (adapter.getItem(position).second == LIST_ENTRY_ADD_ENGINE) {
                addNewEngine();
                return;
            }

            if (adapter.getItem(position).second == LIST_ENTRY_REMOVE) {
                // Switching all-engines mode needs the premium tier. Without it, the modal is
                // shown and nothing changes.
                if (CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM, EngineListActivity.this)) {
                    toggleAllEnginesMode();
                }
                return;
            }

            Engine clickedEngine = adapter.getEngineAt(position);

            if (clickedEngine != null) {
                // The change result is set only when a different engine is picked, so tapping the
                // current engine again leaves the result untouched.
                if (clickedEngine != mEngineManager.getCurrentEngine()) {
                    setResult(EngineListActivity.RESULT_CODE_ENGINE_CHANGE);
                }

                mEngineManager.setCurrentEngine(clickedEngine);
                mEngineManager.setAllEnginesMode(false);
                (MainApplication.getSettingsHelper()).updateSelectedAddressesList(clickedEngine);

                finish();
                overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
            }
        });

        pullDown.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        pullDown.setOnRefreshListener(this::refreshLists);
    }

    private void createLashUp() {
        // Lash-ups need the premium tier. The wizard's result goes back through
        // startActivityResult.
        if (CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM, EngineListActivity.this)) {
            startActivityResult.launch(new Intent(EngineListActivity.this, LashUpWizardActivity.class));
        }
    }

    /**
     * Flips all-engines mode. When the mode turns on, active engines of the LionelEngine and
     * LionelLashUp types are forced inactive. The screen closes in both directions.
     */
    public void toggleAllEnginesMode() {
        mEngineManager.setAllEnginesMode(!mEngineManager.isAllEnginesMode());
        if (mEngineManager.isAllEnginesMode()) {
            // Lionel engines and lash-ups are excluded from all engines mode
            List<Engine> engines = mEngineManager.getActiveEngines();
            for (Engine engine : engines) {
                if (engine instanceof LionelEngine || engine instanceof LionelLashUp) {
                    mEngineManager.setEngineForceActiveState(engine, false);
                }
            }
        }
        this.finish();
    }

    private void addNewEngine() {
        // Leaves adapter edit mode before switching to the engine type picker.
        this.adapter.setEdit(false);
        startActivityResult.launch(new Intent(EngineListActivity.this, SelectEngineTypeActivity.class));
        overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
    }

    /**
     * Does nothing unless the engine has a TIU connection and that connection is connected.
     * Otherwise it puts the engine on track and forces it active, then keeps the cover up until
     * engineStatusChange sees an interrogation result for this engine's address.
     */
    public void requestMoveToActive(Engine engine) {
        if (engine.getTIUConnection() != null && engine.getTIUConnection().isConnected()) {
            mMoveToActivePending = engine;
            mEngineManager.addOnTrackEngine(engine);
            mEngineManager.setEngineForceActiveState(engine, true);
            this.toggleScreenCover(true);
            EngineInterrogationTask.interrogateEngine(this, engine);
        }
    }

    void expandLess() {
        onBackPressed();
    }

    /**
     * Clearing the current engine and disconnecting always happen. The error texts and the list
     * rebuild happen only while the screen is resumed. The title reports missing Wi-Fi first and
     * otherwise reports that no TIUs were found.
     */
    public void communicationErrorOccurred() {
        mEngineManager.setCurrentEngine(null);
        mConnectionManager.disconnect();
        if (canUpdateUI) {
            if (!(new CommonUtils(this).isWifiConnected())) {
                this.errorTitle.setText(getString(R.string.no_wifi));
            } else {
                this.errorTitle.setText(CommonUtils.noTiusFoundTitle(this));
            }
            this.errorTitle.setVisibility(View.VISIBLE);
            this.errorMessage.setVisibility(View.VISIBLE);
            updateListViews();
        }
    }

    /**
     * The cover and the pull-down spinner are always shown or hidden together.
     */
    public void toggleScreenCover(boolean show) {
        if (show) {
            this.coverStub.setVisibility(View.VISIBLE);
            this.pullDown.setRefreshing(true);
        } else {
            this.coverStub.setVisibility(View.GONE);
            this.pullDown.setRefreshing(false);
        }
    }

    /**
     * While the screen is paused only the cover is removed. The list is rebuilt by the
     * updateListViews call in the next onResume.
     */
    protected void enginesLoaded() {
        if (canUpdateUI) {
            updateListViews();

            if (errorTitle.getVisibility() == View.VISIBLE) {
                errorTitle.setVisibility(View.GONE);
            }
            if (errorMessage.getVisibility() == View.VISIBLE) {
                errorMessage.setVisibility(View.GONE);
            }
        } else {
            toggleScreenCover(false);
        }
    }

    /**
     * The cover set here is removed by updateListViews or by tiuDiscoveryFailed.
     */
    private void refreshLists() {
        this.toggleScreenCover(true);
        mConnectionManager.discoverConnectionsAndEngines();
    }

    /**
     * Removes the cover even when the screen is paused, which communicationErrorOccurred does not
     * do in that case.
     */
    private void tiuDiscoveryFailed() {
        this.communicationErrorOccurred();
        this.toggleScreenCover(false);
    }
}
