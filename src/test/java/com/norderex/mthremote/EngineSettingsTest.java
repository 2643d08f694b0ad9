package com.norderex.mthremote;

import static com.norderex.mthremote.EngineRig.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;
import com.norderex.mthremote.model.EngineConstants;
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

import java.util.Arrays;

/**
 * The engine settings tab sends each setting to the unit stand-in and keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineSettingsTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    private EngineRig rig;
    private EngineControlActivity a;

    @After
    public void stopUnit() {
        rig.stop();
    }

    /**
     * The engine's capability bytes are built from the given bit numbers, so each test chooses
     * which settings the engine offers; the standard tier keeps the settings tab open.
     */
    private ActivityController<EngineControlActivity> dcs(int... capabilityBits) throws Exception {
        MainApplication.getTierManager().setTier(ProductTier.STANDARD);
        rig = EngineRig.connect(TiuStandIn.builder().engine(3, "steam", "Hudson", EngineState.capabilityBytesFromBits(capabilityBits)));
        rig.addDcs(3);
        return open();
    }

    /**
     * Each call builds a new screen and points the field at it, so the helpers below always act on
     * the newest one.
     */
    private ActivityController<EngineControlActivity> open() {
        ActivityController<EngineControlActivity> screen = Robolectric.buildActivity(EngineControlActivity.class).setup();
        a = screen.get();
        a.findViewById(R.id.settings_tab).performClick();
        return screen;
    }

    /**
     * The edit button toggles: the first click opens the name field and the second submits the
     * typed text.
     */
    private void rename(String name) {
        a.findViewById(R.id.button_edit_name).performClick();
        ((EditText) a.findViewById(R.id.name_edit_text)).setText(name);
        a.findViewById(R.id.button_edit_name).performClick();
    }

    private boolean checked(int id) {
        return ((Checkable) a.findViewById(id)).isChecked();
    }

    @Test
    public void everySettingSendsItsCommandAndIsKept() throws Exception {
        ActivityController<EngineControlActivity> screen = dcs(0, 99, 100);
        EngineState e = rig.state.engine(3);
        rename("Big Boy");
        int[] bars = {R.id.engine_volume_bar, R.id.horn_volume_bar, R.id.bell_volume_bar, R.id.accent_volume_bar,
                R.id.chuff_bar, R.id.accel_bar, R.id.decel_bar, R.id.max_speed_bar};
        int[] values = {50, 51, 52, 53, 3, 7, 6, 90};
        for (int i = 0; i < bars.length; i++) {
            drag(a.findViewById(bars[i]), values[i]);
        }
        int[] toggles = {R.id.protochuff, R.id.brake_box, R.id.chatter_box, R.id.click_box, R.id.auto_coupler_box,
                R.id.playable_whistle_box, R.id.whistle_steam_box, R.id.conventional_mode, R.id.direction_reverse,
                R.id.smoke_medium, R.id.diesel};
        // Each toggle's state before its click is recorded, so the reopened screen must show every
        // one flipped.
        boolean[] before = new boolean[toggles.length];
        for (int i = 0; i < toggles.length; i++) {
            before[i] = checked(toggles[i]);
            a.findViewById(toggles[i]).performClick();
        }
        a.findViewById(R.id.button_doppler_mneu).performClick();
        // The third item of the doppler menu turns doppler repeat on, as the status text then
        // shows.
        pick(2);
        assertEquals(a.getString(R.string.doppler_repeat_on), text(a.findViewById(R.id.settings_doppler_status)));
        until(() -> e.getSounds().contains("r14") && e.isReverse());
        assertEquals("{brakeSounds=off, cabChatter=off, chuffMode=manual, clicketyClack=on, couplerSlack=1, lastCommand=r14, "
                + "playableWhistle=on, smokeLevel=medium, whistleSteam=on}", e.getSettings().toString());
        assertEquals("Big Boy 50 53 51 52 3 7 6 conventional", e.getName() + " " + e.getVolume(1) + " " + e.getVolume(2) + " "
                + e.getVolume(3) + " " + e.getVolume(4) + " " + e.getRev() + " " + e.getAccel() + " " + e.getDecel() + " " + e.getMode());

        // The old screen is paused, a new one opened and only then the old one stopped; assertKept
        // then requires the single database row to equal the current engine.
        screen.pause();
        open(); // the screen anew, before the old one stops as on a device
        screen.stop();
        assertKept();
        assertEquals("Name 'Big Boy'", text(a.findViewById(R.id.edit_name_header)));
        for (int i = 0; i < bars.length; i++) {
            assertEquals(values[i], ((SeekBar) a.findViewById(bars[i])).getProgress());
        }
        for (int i = 0; i < toggles.length; i++) {
            assertNotEquals(before[i], checked(toggles[i]));
        }
    }

    @Test
    public void changesTheAddressAndFindsTheEngineThereOnTheNextStart() throws Exception {
        dcs(0);
        a.findViewById(R.id.save_address).performClick();
        NumberPicker picker = a.findViewById(R.id.address_picker);
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf("9"));
        a.findViewById(R.id.save_address).performClick();
        until(() -> rig.state.engine(10) != null);
        assertNotNull(MainApplication.getEngineManager().getSavedEngineWithInetAddress(10)); // listed there at once
        // Reloading clears the engine manager and reattaches the engines from the database, so the
        // new address must have been saved.
        rig.reload();
        open();
        Engine engine = MainApplication.getEngineManager().getCurrentEngine();
        assertEquals(10, engine.getAddress());
        assertTrue(MainApplication.getEngineManager().isEngineActive(engine));
    }

    @Test
    public void renamesASoftkeyInOneRowAndResetsTheEngine() throws Exception {
        // Capability bit 50 gives the engine a custom sound, which the rename list shows first as
        // "Custom Sound 1".
        dcs(50);
        a.findViewById(R.id.edit_softkey_names).performClick();
        assertEquals("Custom Sound 1", alert().getListView().getAdapter().getItem(0));
        pick(0);
        AlertDialog rename = alert();
        ((EditText) rename.findViewById(R.id.sound_name)).setText("Moo");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(10);
        assertEquals("Moo", alert().getListView().getAdapter().getItem(0)); // the list again
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, rows());
        // The new name is stored keyed by the capability bit, 50, and the softkey list shows it in
        // its second row.
        assertEquals("{50=Moo}", MainApplication.getDatabase().getAllEngines().get(0).getCustomSoundNames().toString());
        a.findViewById(R.id.softkeys_tab).performClick();
        ListView list = a.findViewById(R.id.softkey_list);
        assertEquals("Moo", text(list.getAdapter().getView(1, null, list).findViewById(R.id.softkey_text)));

        a.findViewById(R.id.settings_tab).performClick();
        drag(a.findViewById(R.id.engine_volume_bar), 20);
        // Features reset, once confirmed, sends F0 and returns the engine volume to 100 after it
        // was dragged to 20; factory reset then sends F1, deletes the engine's row and opens the
        // engine list.
        a.findViewById(R.id.engine_features_reset).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        until(() -> rig.got("F0"));
        assertEquals("100", text(a.findViewById(R.id.engine_volume_text)));
        a.findViewById(R.id.engine_factory_reset).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        until(() -> rig.got("F1"));
        assertEquals(0, rows());
        assertEquals(EngineListActivity.class, AppRunner.followNext().getClass());
    }

    @Test
    public void setsTheLionelAddressMomentumStepsLaborAndLegacySoftkeys() throws Exception {
        MainApplication.getTierManager().setTier(ProductTier.STANDARD);
        rig = EngineRig.connect(TiuStandIn.builder());
        LionelEngine tmcc = rig.addLionel(12, LionelEngine.LionelType.TMCC, EngineType.DIESEL);
        ActivityController<EngineControlActivity> screen = open();
        a.findViewById(R.id.save_address).performClick();
        AlertDialog address = alert();
        ((EditText) address.findViewById(R.id.address)).setText("15");
        address.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new Lionel address 15 must reach the unit as a TMCC command to 15 and be kept on the
        // engine.
        until(() -> rig.t().contains("15:T1D"));
        assertEquals(a.getString(R.string.lionel_change_address_success), title());
        assertEquals(15, tmcc.getLionelAddress());
        a.findViewById(R.id.momentum_medium).performClick();
        a.findViewById(R.id.speed_control_32).performClick();
        // Medium momentum and 32-step speed control are both sent to address 15; the test waits
        // for the later command and checks the 32-step mode on the engine.
        until(() -> rig.t().contains("15:T1B"));
        assertEquals(EngineConstants.TmccSpeedControlMode.TMCC32, tmcc.getSpeedControlMode());

        // A Legacy engine at Lionel address 20 is added and the screen reopened in device order;
        // the labor bias command that follows goes to address 20.
        rig.addLionel(20, LionelEngine.LionelType.LEGACY, EngineType.STEAM);
        screen.pause();
        open();
        screen.stop();
        ((SeekBar) a.findViewById(R.id.labor_bias)).setProgress(5);
        until(() -> rig.t().contains("20:TF829C5"));
        a.findViewById(R.id.edit_legacy_softkeys).performClick();
        // Picking the first item of the Legacy softkey list and closing the dialog must leave
        // LegacyExtendedStartup hidden on the engine at Lionel address 20, even after a reload
        // from the database.
        pick(0);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, rows());
        rig.reload();
        assertTrue(((LionelEngine) MainApplication.getEngineManager().getSavedEngineWithLionelAddress(20)).getHiddenSoftkeys()
                .contains(EngineCapabilityEnumeration.LegacyExtendedStartup));
    }

    @Test
    public void refusesTheFreeTierAnEmptyNameAndALockedMaxSpeed() throws Exception {
        dcs(0);
        // The tier is lowered after the screen opened, so the test leaves the settings tab and
        // comes back for the screen to apply it.
        MainApplication.getTierManager().setTier(ProductTier.FREE);
        a.findViewById(R.id.control_tab).performClick();
        a.findViewById(R.id.settings_tab).performClick();
        View cover = a.findViewById(R.id.settings_upgrade_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // A touch down and up on the cover, rather than a click, brings up the upgrade dialog.
        touch(cover, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(a.getString(R.string.upgrade_dialog_message), message());

        MainApplication.getTierManager().setTier(ProductTier.STANDARD);
        MainApplication.getSettingsHelper().setMaxEngineSpeedLocked(true);
        a.findViewById(R.id.control_tab).performClick();
        a.findViewById(R.id.settings_tab).performClick();
        // An empty name is refused: the header keeps "Hudson" and the unit's received lines never
        // include Ns.
        rename("");
        assertEquals("Name 'Hudson'", text(a.findViewById(R.id.edit_name_header)));
        assertFalse(rig.state.getReceived().toString().contains("Ns"));
        // With max speed locked the bar is disabled, and a click on the cover over it explains the
        // lock in a dialog.
        assertFalse(a.findViewById(R.id.max_speed_bar).isEnabled());
        a.findViewById(R.id.speed_bar_cover).performClick();
        assertEquals(a.getString(R.string.speed_locked_title), title());
    }
}
