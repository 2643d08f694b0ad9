package com.norderex.mthremote;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.helpers.TIUDiscoveryTask;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineType;
import com.norderex.tiustub.TiuStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in units for the engine tests: each under a service name of its own, found by the app's own
 * discovery, with engines saved as the app keeps them after an earlier run.
 */
final class Units {
    private Units() {
    }

    static TiuStandIn start(TiuStandIn.Builder builder) throws IOException {
        return builder.name("mthdcs-" + (10000 + new Random().nextInt(90000))).start();
    }

    /** Lets the app run until the condition holds; fails after a minute. */
    static void await(String what, java.util.function.BooleanSupplier condition) {
        org.junit.Assert.assertTrue("timed out waiting for " + what, AppRunner.waitFor(condition, 60000));
        AppRunner.idle(50);
    }

    static TIUConnection connection(TiuStandIn unit) {
        TIUConnection c = MainApplication.getConnectionManager().getConnectionWithName(unit.state().getServiceName());
        return c != null && c.isConnected() ? c : null;
    }

    /** Waits until the discovery the app started is over and has connected the unit. */
    static TIUConnection awaitDiscovery(TiuStandIn unit) {
        Units.await("discovery", () -> !TIUDiscoveryTask.isSearchPending() && connection(unit) != null);
        return connection(unit);
    }

    /** Selects the WIU/TIU type and runs the app's discovery, as the start does. */
    static TIUConnection connect(TiuStandIn unit) {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        MainApplication.getConnectionManager().discoverConnections();
        return awaitDiscovery(unit);
    }

    /** Picks the unit from the app's unit chooser dialog, by the id in its name. */
    static void pick(android.app.AlertDialog chooser, TiuStandIn unit) {
        String id = unit.state().getServiceName().substring("mthdcs-".length());
        android.widget.ListAdapter items = chooser.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).toString().endsWith(" - " + id)) {
                org.robolectric.Shadows.shadowOf(chooser).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("unit not offered");
    }

    /** Saves the unit's engines at these addresses as known to the app and on the track last time. */
    static List<Engine> saveEngines(TiuStandIn unit, int... addresses) {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        List<Engine> engines = new ArrayList<>();
        List<Integer> onTrack = new ArrayList<>();
        for (int address : addresses) {
            com.norderex.tiustub.EngineState s = unit.state().engine(address);
            int type = s.getTypeByte() & 7;
            Engine e = new Engine(address, s.getName(), type == 5 ? EngineType.DIESEL
                    : type == 3 ? EngineType.STEAM_TURBINE : EngineType.STEAM, s.getDataString());
            e.setTiuName(unit.state().getServiceName());
            MainApplication.getEngineManager().saveEngine(e);
            engines.add(e);
            onTrack.add(address);
        }
        MainApplication.getSettingsHelper().updateOnTrackEngineAddresses(onTrack);
        return engines;
    }
}
