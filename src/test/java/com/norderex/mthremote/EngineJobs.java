package com.norderex.mthremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Pair;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineType;
import com.norderex.tiustub.EngineState;
import com.norderex.tiustub.TiuStandIn;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Base of the engine tests: a stand-in unit under a service name of its own, found by the app's own
 * discovery, with engines saved as the app keeps them after an earlier run.
 */
abstract class EngineJobs {
    TiuStandIn unit;

    /** True when no WorkManager thread is busy with the app's work (discovery, engine queries). */
    private static boolean workIdle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ((t.getName().startsWith("androidx.work-") || t.getName().startsWith("WM.task-"))
                    && t.getState() != Thread.State.WAITING) {
                return false;
            }
        }
        return true;
    }

    /** True when the WorkManager threads have stayed idle for a moment. */
    private static boolean workDone() {
        return workIdle() && !AppRunner.waitFor(() -> !workIdle(), 300);
    }

    /** Lets the work the app started end, in the earlier test too, so that none runs into the next app. */
    @Before
    @After
    public void awaitWork() throws InterruptedException {
        await("the app's background work", EngineJobs::workDone);
        if (unit != null) {
            unit.stop();
        }
    }

    void start(TiuStandIn.Builder builder) throws IOException {
        unit = builder.name("mthdcs-" + (10000 + new Random().nextInt(90000))).start();
    }

    String unitName() {
        return unit.state().getServiceName();
    }

    /** Lets the app run until the condition holds; fails after a minute. */
    static void await(String what, BooleanSupplier condition) {
        Assert.assertTrue("timed out waiting for " + what, AppRunner.waitFor(condition, 60000));
        AppRunner.idle(50);
    }

    /** Waits until the discovery the app started is over and has connected the unit. */
    void awaitDiscovery() {
        await("discovery", () -> {
            TIUConnection c = MainApplication.getConnectionManager().getConnectionWithName(unitName());
            return c != null && c.isConnected() && workDone();
        });
    }

    /** Runs the app's discovery, as the start does. */
    void connect() {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        MainApplication.getConnectionManager().discoverConnections();
        awaitDiscovery();
    }

    /** Saves the unit's engines at these addresses as known to the app and on the track last time. */
    void saveEngines(int... addresses) {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        List<Integer> onTrack = new ArrayList<>();
        for (int address : addresses) {
            EngineState s = unit.state().engine(address);
            int type = s.getTypeByte() & 7;
            Engine e = new Engine(address, s.getName(), type == 5 ? EngineType.DIESEL
                    : type == 3 ? EngineType.STEAM_TURBINE : EngineType.STEAM, s.getDataString());
            e.setTiuName(unitName());
            MainApplication.getEngineManager().saveEngine(e);
            onTrack.add(address);
        }
        MainApplication.getSettingsHelper().updateOnTrackEngineAddresses(onTrack);
    }

    /** Saves a TMCC or Legacy engine (or lash-up) run through the unit, from its stored form. */
    void save(String json) {
        MainApplication.getEngineManager().saveEngine(Engine.createFromJson(json.replace("}", ", tiu_name: '" + unitName() + "'}")));
    }

    /** Picks the unit from the app's unit chooser dialog, by the id in its name. */
    void pickUnit() {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = chooser.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).toString().endsWith(" - " + unitName().substring(7))) {
                shadowOf(chooser).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("unit not offered");
    }

    /** The message of the latest dialog, or its title when it has no message. */
    static String dialogText() {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        return dialog.getMessage() != null && dialog.getMessage().length() > 0 ? dialog.getMessage().toString()
                : dialog.getTitle().toString();
    }

    /** Row of the engine list holding the named engine, or the row of the given type when name is null. */
    static int row(ListView rows, String name, int type) {
        for (int i = 0; i < rows.getCount(); i++) {
            Pair<?, ?> item = (Pair<?, ?>) rows.getItemAtPosition(i);
            if (name == null ? item.first == null && item.second.equals(type)
                    : item.first != null && name.equals(((Engine) item.first).getName())) {
                return i;
            }
        }
        return -1;
    }
}
