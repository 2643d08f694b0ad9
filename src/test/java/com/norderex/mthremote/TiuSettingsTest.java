package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;
import com.norderex.tiustub.UnitState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Unit settings: More, Advanced, System settings, the unit picker, then each setting. */
@RunWith(RobolectricTestRunner.class)
public class TiuSettingsTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();

    /** More, Advanced, System settings from engine control. */
    private static ActivityController<? extends Activity> systemSettings(ActivityController<? extends Activity> engines) {
        // Starts from an engine control controller and returns the System settings controller.
        // Each step opens the screen started by the previous click.
        engines.get().findViewById(R.id.more).performClick();
        var more = AppRunner.open(engines);
        more.get().findViewById(R.id.advanced_features).performClick();
        var advanced = AppRunner.open(more);
        advanced.get().findViewById(R.id.system_settings).performClick();
        return AppRunner.open(advanced);
    }

    /** The unit picker's row for the unit, then that unit's settings. */
    private static ActivityController<? extends Activity> unitSettings(ActivityController<? extends Activity> system, TiuStandIn unit) {
        // The unit picker is an AlertDialog list whose rows are the display strings for connected
        // units.
        system.get().findViewById(R.id.tiu_settings).performClick();
        ListAdapter rows = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        String wanted = CommonUtils.getDisplayStringForTiu(system.get(), Units.connection(unit));
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by equals against the app's display string for the unit. If no row
            // matches, nothing is clicked.
            if (wanted.equals(rows.getItem(i))) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            }
        }
        return AppRunner.open(system);
    }

    /**
     * The latest dialog must be an androidx AlertDialog, otherwise the cast throws. The idle lets
     * the confirmed action start before the caller waits on it.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(0);
    }

    private static String message() {
        // Reads the text in the latest dialog's standard message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean checked(Activity settings, int id) {
        return ((CompoundButton) settings.findViewById(id)).isChecked();
    }

    @Test
    public void settingsReachTheUnitAndAreKept() throws Exception {
        // The wired unit is built with address 1. The wireless unit keeps the builder default.
        TiuStandIn plain = Units.start(TiuStandIn.builder().model("tiu").address(1));
        TiuStandIn wireless = Units.start(TiuStandIn.builder().model("wtiu"));
        try {
            MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
            // Engine control opens connected to the wired unit, and then the navigation reaches
            // System settings.
            var system = systemSettings(AppRunner.startConnectedAndRun(plain.state().getServiceName()));
            // Both units must be connected so their addresses are taken before the picker builds
            // its list.
            AppRunner.waitFor(() -> Units.connection(wireless) != null && Units.connection(wireless).isConnected());
            var settings = unitSettings(system, plain);
            Activity screen = settings.get();

            // The picker offers only addresses no unit holds: neither this unit's 2 nor the other's 1.
            screen.findViewById(R.id.tiu_address_edit).performClick();
            NumberPicker picker = screen.findViewById(R.id.address_picker);
            List<String> offered = Arrays.asList(picker.getDisplayedValues());
            assertFalse(offered.contains("1") || offered.contains("2"));
            // Picks the last offered value. The picker shows addresses one higher than the stored
            // value: the builder's address 1 shows as "2". A pick of "16" must therefore arrive as
            // 15 in both the stored record and the unit.
            picker.setValue(offered.size() - 1);
            String picked = offered.get(offered.size() - 1);
            screen.findViewById(R.id.tiu_address_save).performClick();
            AppRunner.waitFor(() -> Units.stored(plain).getTiuAddress() == Integer.parseInt(picked) - 1);
            assertEquals(Integer.parseInt(picked) - 1, plain.state().getUnitAddress());
            // Once saved, the picked value is held by this unit, so the picker no longer offers
            // it.
            assertFalse(Arrays.asList(picker.getDisplayedValues()).contains(picked));

            screen.findViewById(R.id.firmware_version).performClick();
            // The firmware reply comes back asynchronously, so the test waits for a showing
            // AlertDialog before reading its message.
            AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(TiuStandIn.DEFAULT_FIRMWARE, message());

            UnitState unit = plain.state();
            // Each click flips one setting: both outputs to fixed, 50 Hz, all four DCS signalling
            // switches off, and super mode on.
            for (int id : new int[] {R.id.set_voltage_1_fixed, R.id.set_voltage_2_fixed, R.id.ac_frequency_50,
                    R.id.variable_1_dcs_signaling, R.id.fixed_1_dcs_signaling, R.id.fixed_2_dcs_signaling,
                    R.id.variable_2_dcs_signaling, R.id.super_mode}) {
                screen.findViewById(id).performClick();
            }
            AppRunner.waitFor(() -> !unit.isVoltageVariable(0) && !unit.isVoltageVariable(1) && unit.isAcFrequency50()
                    && !unit.isDcsSignal(0) && !unit.isDcsSignal(1) && !unit.isDcsSignal(2) && !unit.isDcsSignal(3)
                    && unit.isSuperMode() && Units.stored(plain).isSuperMode());
            // For the wired unit, super mode sends "B1" followed by the unit's current address.
            assertTrue(unit.getReceived().contains("B1" + unit.getUnitAddress()));
            TIUConnection stored = Units.stored(plain);
            assertTrue(stored.isVoltage1Fixed() && stored.isVoltage2Fixed() && !stored.getFixed2DcsSignal());
            assertEquals(TIUConnection.AC_FREQUENCY_50, stored.getFrequencyInput());

            // reopen rebuilds the activity, so the switch states below come from stored values.
            // The frequency is shown by which button is activated, not by a checked state.
            settings = AppRunner.reopen(settings);
            screen = settings.get();
            assertTrue(checked(screen, R.id.set_voltage_1_fixed) && checked(screen, R.id.super_mode));
            assertFalse(checked(screen, R.id.variable_2_dcs_signaling));
            assertTrue(screen.findViewById(R.id.ac_frequency_50).isActivated());

            // A wireless unit is told its address alone for super mode.
            AppRunner.back(settings, system);
            // The wireless unit's settings are reached from the same System settings screen after
            // going back.
            var other = unitSettings(system, wireless);
            other.get().findViewById(R.id.super_mode).performClick();
            AppRunner.waitFor(() -> Units.stored(wireless).isSuperMode());
            assertTrue(wireless.state().getReceived().contains("B0"));

            // A reset needs the unit on line.
            wireless.stop();
            // The connection object stays known while disconnected, which is why isConnected can
            // still be read on it.
            AppRunner.waitFor(() -> !Units.connection(wireless).isConnected());
            other.get().findViewById(R.id.tiu_features_reset).performClick();
            confirm();
            // Confirming a reset while the unit is offline shows the reset command error message
            // instead of sending anything.
            assertEquals(other.get().getString(R.string.tiu_reset_command_error), message());
        } finally {
            plain.stop();
            wireless.stop();
        }
    }

    @Test
    public void resetsRestoreTheUnitOrForgetIt() throws Exception {
        TiuStandIn unit = Units.start(TiuStandIn.builder());
        try {
            MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
            // Straight to the settings while discovery still searches: no unit yet.
            DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
            // Starts from the splash screen and idles 750 ms so it moves on to home. Run then
            // leads to System settings before any unit has been found.
            var splash = Robolectric.buildActivity(SplashScreen.class).setup();
            AppRunner.idle(750);
            var home = AppRunner.open(splash);
            home.get().findViewById(R.id.run).performClick();
            var system = systemSettings(AppRunner.open(home));
            // No connections exist yet, so the unit settings button shows the no-units message
            // instead of a picker.
            assertTrue(MainApplication.getConnectionManager().getConnections().isEmpty());
            system.get().findViewById(R.id.tiu_settings).performClick();
            assertEquals(system.get().getString(R.string.tiu_settings_no_tius_message),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // Waits for the unit's connection and for discovery to finish, so later discoveries do
            // not change the state the test checks.
            AppRunner.waitFor(() -> Units.connection(unit) != null && Units.connection(unit).isConnected()
                    && AppRunner.discoveriesDone());
            // Saves engine 3 against this unit, so the factory reset can be shown to remove it
            // from both the manager and the database.
            Engine engine = new Engine(3, "Switcher", EngineType.DIESEL, null);
            engine.setTIUConnection(Units.connection(unit));
            MainApplication.getEngineManager().saveEngine(engine);
            var settings = unitSettings(system, unit);

            settings.get().findViewById(R.id.ac_frequency_50).performClick();
            // 50 Hz must reach both the unit and the stored record before the reset, so the reset
            // is seen to change both.
            AppRunner.waitFor(() -> unit.state().isAcFrequency50()
                    && Units.stored(unit).getFrequencyInput() == TIUConnection.AC_FREQUENCY_50);
            settings.get().findViewById(R.id.tiu_features_reset).performClick();
            confirm();
            AppRunner.waitFor(() -> !unit.state().isAcFrequency50());
            // After the feature reset, the 60 Hz button is active and the stored record holds 60
            // Hz, not only the unit.
            assertTrue(settings.get().findViewById(R.id.ac_frequency_60).isActivated());
            assertEquals(TIUConnection.AC_FREQUENCY_60, Units.stored(unit).getFrequencyInput()); // and so after the next discovery

            // A factory reset forgets the unit and its engines.
            settings.get().findViewById(R.id.tiu_factory_reset).performClick();
            confirm();
            AppRunner.waitFor(() -> unit.state().getReceived().contains("F3"));
            // The factory reset closes the settings screen and drops the connection, the stored
            // record, the saved engine and every engine in the database.
            assertTrue(settings.get().isFinishing());
            assertNull(Units.connection(unit));
            assertNull(Units.stored(unit));
            assertFalse(MainApplication.getEngineManager().getSavedEngines().contains(engine));
            assertTrue(MainApplication.getDatabase().getAllEngines().isEmpty());
        } finally {
            unit.stop();
        }
    }
}
