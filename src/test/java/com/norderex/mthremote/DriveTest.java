package com.norderex.mthremote;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.norderex.mthremote.EngineRig.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.Checkable;

import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.EngineState;
import com.norderex.tiustub.TiuStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The engine control page drives the engine on the unit stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    private EngineRig rig;
    /**
     * The most recently opened screen; open() replaces it, and click() and the view lookups always
     * use it.
     */
    private EngineControlActivity a;

    @After
    public void stopUnit() {
        rig.stop();
    }

    /**
     * Builds a new screen through setup, stores it in a and waits for AppRunner.awaitReconnect
     * before returning the controller, so the test can drive its lifecycle.
     */
    private ActivityController<EngineControlActivity> open() {
        ActivityController<EngineControlActivity> screen = Robolectric.buildActivity(EngineControlActivity.class).setup();
        a = screen.get();
        AppRunner.awaitReconnect();
        return screen;
    }

    /**
     * Clicks the views on the current screen in the order given.
     */
    private void click(int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
    }

    /** The app goes to the back (its units sleep) and comes to the front: they reconnect. */
    @Test
    public void comingBackReconnectsAndTheEngineIsActiveAgain() throws Exception {
        rig = EngineRig.connect(TiuStandIn.builder().engine(3, "diesel", "Geep"));
        rig.addDcs(3);
        ActivityController<EngineControlActivity> screen = open();
        assertEquals("Geep", text(a.findViewById(R.id.toolbar_title)));
        // Pausing and stopping the screen drops the unit's connection; restarting and resuming
        // must bring back both the connection and the engine name.
        screen.pause().stop();
        until(() -> !rig.tiu.isConnected());
        screen.restart().resume();
        until(() -> rig.tiu.isConnected() && "Geep".equals(text(a.findViewById(R.id.toolbar_title))));
    }

    @Test
    public void drivesADcsEngineAndKeepsItsStateWhenTheScreenStops() throws Exception {
        // The tier is set before the rig connects and the screen opens, so the screen is built
        // under STANDARD.
        MainApplication.getTierManager().setTier(ProductTier.STANDARD);
        rig = EngineRig.connect(TiuStandIn.builder().engine(3, "diesel", "Geep"));
        rig.addDcs(3);
        EngineState e = rig.state.engine(3);
        ActivityController<EngineControlActivity> screen = open();
        click(R.id.startup_toggle);
        until(() -> e.isStarted() && rig.got("m4") && rig.got("d0"));
        touch(a.findViewById(R.id.speedometer), ACTION_DOWN, ACTION_UP); // the top of the dial: 60 of 120
        until(() -> e.getSpeed() == 60);
        // Speed up adds one, 60 to 61; holding the brake brings speed down to 59 and releasing it
        // returns to 61.
        click(R.id.speed_up);
        until(() -> e.getSpeed() == 61);
        touch(a.findViewById(R.id.button_brake), ACTION_DOWN);
        until(() -> e.getSpeed() == 59);
        touch(a.findViewById(R.id.button_brake), ACTION_UP);
        until(() -> e.getSpeed() == 61);
        click(R.id.reverse_button, R.id.toggle_sound, R.id.toggle_bell);
        drag(a.findViewById(R.id.volume_control), 40);
        touch(a.findViewById(R.id.horn), ACTION_DOWN);
        until(() -> e.isReverse() && e.getVolume(0) == 40 && e.getVolume(1) == 0 && e.getVolume(2) == 0 && e.getFlags() == 6);
        touch(a.findViewById(R.id.horn), ACTION_UP);
        click(R.id.toggle_headlights, R.id.toggle_smoke, R.id.button_front_coupler, R.id.button_rear_coupler,
                R.id.button_doppler, R.id.rev_up);
        touch(a.findViewById(R.id.button_labor), ACTION_DOWN);
        until(() -> "labor".equals(e.getSetting("chuff")) && e.getRev() == 1 && e.getFlags() == 4);
        touch(a.findViewById(R.id.button_labor), ACTION_UP);
        touch(a.findViewById(R.id.button_boost), ACTION_DOWN);
        // While boost is held the speed reads 4; after release it must return to 0 with chuffMode
        // set to speedDetect.
        until(() -> e.getSpeed() == 4);
        touch(a.findViewById(R.id.button_boost), ACTION_UP);
        until(() -> e.getSpeed() == 0 && "speedDetect".equals(e.getSetting("chuffMode")));
        // The whole settings map is compared as one string, so any added, missing or changed key
        // fails the test.
        assertEquals("{chuff=normal, chuffMode=speedDetect, doppler=on, frontCoupler=1, headlight=off, "
                + "lastCommand=s0, rearCoupler=1, smoke=off, startUp=normal}", e.getSettings().toString());

        click(R.id.button_pfa);
        alert().findViewById(R.id.pfa_dialog_button).performClick();
        alert().findViewById(R.id.pfa_dialog_button).performClick();
        until(() -> "1".equals(e.getSetting("pfaAdvance")));
        alert().findViewById(R.id.pfa_dialog_close).performClick();
        click(R.id.button_protocast);
        // Turning protocast on leaves pfa off.
        until(() -> "off".equals(e.getSetting("pfa")) && "on".equals(e.getSetting("protocast")));
        click(R.id.toggle_headlights); // refused while protocast plays
        assertEquals(a.getString(R.string.protocast_message), message());
        // Besides the protocast message, the refused headlight toggle must stay unchecked.
        assertFalse(((Checkable) a.findViewById(R.id.toggle_headlights)).isChecked());
        click(R.id.button_protocast, R.id.startup_toggle);
        until(() -> !e.isStarted() && "normal".equals(e.getSetting("shutDown")));
        touch(a.findViewById(R.id.button_emergency_brake), ACTION_DOWN);
        AppRunner.idle(250);
        // Holding the emergency brake turns track power off and protocast off.
        until(() -> !rig.state.isTrackPower() && "off".equals(e.getSetting("protocast")));

        // The old screen is paused before the new one opens and stopped after, so the new screen
        // must rebuild its state from what the first left behind.
        screen.pause();
        open(); // the screen anew, before the old one stops as on a device
        screen.stop();
        assertKept();
        assertEquals("Geep", text(a.findViewById(R.id.toolbar_title)));
        // The new screen shows reverse active and headlights and sound off, as the first screen
        // left them.
        assertTrue(a.findViewById(R.id.reverse_button).isActivated());
        assertFalse(((Checkable) a.findViewById(R.id.toggle_headlights)).isChecked());
        assertFalse(((Checkable) a.findViewById(R.id.toggle_sound)).isChecked());
    }

    @Test
    public void drivesTmccAndLegacyEngines() throws Exception {
        // The rig is built with no DCS engine; a TMCC engine at address 12 is added instead.
        rig = EngineRig.connect(TiuStandIn.builder());
        rig.addLionel(12, LionelEngine.LionelType.TMCC, EngineType.DIESEL);
        ActivityController<EngineControlActivity> screen = open();
        click(R.id.startup_toggle, R.id.speed_up, R.id.reverse_button, R.id.toggle_bell);
        until(() -> rig.t().contains("12:T14"));
        // The whole command log is compared in click order once its last expected entry has
        // arrived.
        assertEquals("[12:T0D, 12:T46, 12:T02, 12:T03, 12:T14]", rig.t());
        // A Legacy engine is added and a new screen opened, and the commands after that are
        // checked for address 20.
        rig.addLionel(20, LionelEngine.LionelType.LEGACY, EngineType.STEAM);
        screen.pause();
        open();
        screen.stop();
        click(R.id.startup_toggle);
        touch(a.findViewById(R.id.legacy_bell), ACTION_DOWN, ACTION_UP);
        touch(a.findViewById(R.id.playable_whistle), ACTION_DOWN, ACTION_UP);
        until(() -> rig.t().contains("20:TF829E0"));
        // Passing the log as the assertion message shows all of it if its tail differs.
        assertTrue(rig.t(), rig.t().endsWith(", 20:TF829FC, 20:TF829F3, 20:TF829E0]"));
    }

    @Test
    public void startUpResetsAnEngineLeftByALashUpAndGivesExplorerTrackPowerFirst() throws Exception {
        // The rig is connected with the Explorer system type selected.
        rig = EngineRig.connect(TiuStandIn.builder().engine(3, "steam", "Mikado"), DcsSystemType.EXPLORER_TIU);
        rig.addDcs(3).setRequiresPostLashupReset(true);
        open();
        click(R.id.startup_toggle);
        AppRunner.idle(500);
        until(() -> rig.state.engine(3).isStarted());
        // The received log must end with these five commands in exactly this order after start-up.
        assertTrue(rig.state.getReceived().toString().endsWith("o1, m4, F0, d0, u4]"));
        touch(a.findViewById(R.id.playable_whistle), ACTION_DOWN, ACTION_MOVE, ACTION_UP); // a pull sounds the whistle
        until(() -> rig.got("bFFFD"));
        assertTrue(rig.state.getReceived().toString().endsWith("u4, w2, bFFFD]"));
        assertEquals(1, rows());
        // Once the engine has started, its stored record no longer asks for the post-lash-up
        // reset.
        assertFalse(MainApplication.getDatabase().getAllEngines().get(0).requiresPostLashupReset());
    }

    @Test
    public void coversTheControlsWithoutAnEngineAndOffersARefreshWhenTheUnitIsDown() throws Exception {
        rig = EngineRig.connect(TiuStandIn.builder().engine(3, "steam", "Mikado"));
        open();
        // With no engine added, the cover hides the controls and the title asks the user to choose
        // an engine.
        assertEquals(View.VISIBLE, a.findViewById(R.id.controls_cover).getVisibility());
        assertEquals(a.getString(R.string.choose_an_engine), text(a.findViewById(R.id.toolbar_title)));

        rig.addDcs(3);
        // A new screen is opened to pick up the added engine, and the cover is gone.
        open();
        assertEquals(View.GONE, a.findViewById(R.id.controls_cover).getVisibility());
        rig.unit.stop();
        until(() -> !rig.tiu.isConnected());
        click(R.id.startup_toggle);
        assertEquals(a.getString(R.string.error_on_start), message());
    }
}
