package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norderex.mthremote.helpers.CapabilityLoaderService;
import com.norderex.mthremote.helpers.EngineInterrogationTaskWorkersKt;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.helpers.TIUDiscoveryTaskWorkersKt;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.tiustub.TiuStandIn;
import com.norderex.tiustub.UnitState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * A unit stand-in joined to the app as discovery joins a found unit (connect, handshake,
 * setConnections) once the splash screen has loaded the capabilities, engines added as the
 * add-engine screens add them, and the user's touches on views and dialogs.
 */
final class EngineRig {
    final TiuStandIn unit;
    final UnitState state;
    final TIUConnection tiu;

    private EngineRig(TiuStandIn unit, TIUConnection tiu) {
        this.unit = unit;
        this.state = unit.state();
        this.tiu = tiu;
    }

    static EngineRig connect(TiuStandIn.Builder builder, DcsSystemType type) throws IOException {
        CapabilityLoaderService.loadCapabilities(RuntimeEnvironment.getApplication());
        AppRunner.runStartedServices();
        DcsSystemType.setSelectedType(type);
        TiuStandIn unit = builder.model(type.stringRepresentation()).announce(false).start();
        TIUConnection tiu = new TIUConnection(new Socket("127.0.0.1", unit.getPort()), unit.state().getServiceName());
        tiu.mSystemTypeString = type.stringRepresentation();
        tiu.setSystemType(type);
        assertTrue(tiu.authenticate());
        MainApplication.getConnectionManager().setConnections(Collections.singletonList(tiu));
        return new EngineRig(unit, tiu);
    }

    static EngineRig connect(TiuStandIn.Builder builder) throws IOException {
        return connect(builder, DcsSystemType.WIU_TIU);
    }

    /** Interrogates the engine at the address and adds it as a tap in the new-engine list does. */
    Engine addDcs(int address) {
        Engine engine = new Engine(address);
        engine.setTIUConnection(tiu);
        EngineManager manager = MainApplication.getEngineManager();
        manager.addOnTrackEngine(engine);
        EngineInterrogationTaskWorkersKt.interrogateEngine(engine, Collections.emptyMap(), RuntimeEnvironment.getApplication());
        manager.addActiveEngine(engine);
        MainApplication.getSettingsHelper().updateSelectedAddressesList(engine);
        return engine;
    }

    /** Adds a TMCC or Legacy engine as AddLegacyEngineActivity does. */
    LionelEngine addLionel(int lionelAddress, LionelEngine.LionelType type, EngineType engineType) {
        EngineManager manager = MainApplication.getEngineManager();
        LionelEngine engine = new LionelEngine();
        engine.setAddress(manager.nextAvailableEngineAddress());
        engine.setName("Lionel " + lionelAddress);
        engine.setTIUConnection(tiu);
        engine.setLionelAddress(lionelAddress);
        engine.setType(engineType);
        engine.setLionelEngineType(type);
        manager.saveEngine(engine);
        manager.addOnTrackEngine(engine);
        manager.setEngineForceActiveState(engine, true);
        MainApplication.getSettingsHelper().updateSelectedAddressesList(engine);
        return engine;
    }

    /** The app comes back: discovery reattaches the engines saved in the database. */
    void reload() {
        MainApplication.getEngineManager().clearAll();
        TIUDiscoveryTaskWorkersKt.loadEnginesFromDatabase(Collections.singletonList(tiu));
    }

    static int rows() {
        return MainApplication.getDatabase().getAllEngines().size();
    }

    /** The current engine is the database's one row, as it is now. */
    static void assertKept() {
        assertEquals(1, rows());
        assertEquals(MainApplication.getEngineManager().getCurrentEngine().toJson(),
                MainApplication.getDatabase().getAllEngines().get(0).toJson());
    }

    boolean got(String line) {
        return state.getReceived().contains(line);
    }

    String t() {
        return state.getTCommands().toString();
    }

    /** Lets the main looper run until the condition holds (the unit answers on its own threads). */
    static void until(BooleanSupplier condition) {
        AppRunner.waitFor(condition);
    }

    /**
     * Lets the unit's answers reach the app, as between a user's taps: a command sent without
     * waiting leaves its answer to be taken by the next command that waits for one.
     */
    static void settle() {
        AppRunner.waitFor(() -> false, 100);
    }

    static void touch(View view, int... actions) {
        for (int action : actions) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 4f, 0));
        }
    }

    static void drag(SeekBar bar, int value) {
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The alert dialog shown last, a dialog fragment's too. */
    static AlertDialog alert() {
        AppRunner.idle(10);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return String.valueOf(shadowOf(alert()).getMessage());
    }

    static String title() {
        return String.valueOf(shadowOf(alert()).getTitle());
    }

    static void pick(int item) {
        AppRunner.idle(100); // lays the list out, which marks its checked items
        shadowOf(alert()).clickOnItem(item);
        AppRunner.idle(10);
    }

    static void press(int button) {
        alert().getButton(button).performClick();
        AppRunner.idle(10);
    }

    void stop() {
        MainApplication.getConnectionManager().disconnect();
        unit.stop();
    }
}
