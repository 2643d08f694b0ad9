package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norderex.mthremote.fragments.TrackControlFragment;
import com.norderex.mthremote.fragments.TrackSettingsFragment;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.model.Track;
import com.norderex.tiustub.TiuStandIn;
import com.norderex.tiustub.UnitState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Arrays;

/** J25 track settings: rename, voltage limits (and their effect on control), lock, speed control, reset. */
@RunWith(RobolectricTestRunner.class)
public class TrackSettingsTest {
    private static TiuStandIn unit;

    @BeforeClass
    public static void startUnit() throws IOException {
        unit = Units.start(TiuStandIn.builder());
    }

    @AfterClass
    public static void stopUnit() {
        unit.stop();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void pick(View page, int edit, int picker, String volts, int save) {
        page.findViewById(edit).performClick();
        NumberPicker values = page.findViewById(picker);
        values.setValue(Arrays.asList(values.getDisplayedValues()).indexOf(volts));
        page.findViewById(save).performClick();
        AppRunner.idle(0);
    }

    @Test
    public void settingsAreSentAndKept() {
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        ActivityController<? extends Activity> control = Units.trackScreen(unit);
        Units.selectTrack(control, unit, R.id.track_listing_1);
        control.get().findViewById(R.id.settings_tab).performClick();
        View page = Units.page(control, TrackSettingsFragment.class).getView();

        // An empty name is ignored.
        page.findViewById(R.id.button_edit_name).performClick();
        page.findViewById(R.id.button_save_name).performClick();
        assertEquals("Name 'Track 1'", text(page, R.id.edit_name_header));
        page.findViewById(R.id.button_edit_name).performClick();
        ((TextView) page.findViewById(R.id.name_edit_text)).setText("Main line");
        page.findViewById(R.id.button_save_name).performClick();
        assertEquals("Main line", text(control.get().getWindow().getDecorView(), R.id.toolbar_title));

        pick(page, R.id.button_edit_min_voltage, R.id.min_voltage_picker, "7.5", R.id.button_save_min_voltage);
        pick(page, R.id.button_edit_max_voltage, R.id.max_voltage_picker, "18.0", R.id.button_save_max_voltage);
        Track stored = Units.stored(unit).getTracks().get(0);
        assertEquals("Main line", stored.getName());
        assertEquals(7.5, stored.getMinVoltage(), 0);
        assertEquals(18.0, stored.getMaxVoltage(), 0);

        UnitState.TrackState track = unit.state().track(0);
        page.findViewById(R.id.direction_lock).performClick();
        page.findViewById(R.id.speed_control).performClick();
        AppRunner.waitFor(() -> track.isDirectionLock() && track.isSpeedControl());

        // Control keeps the voltage within the limits; the minimum button sends the minimum.
        control.get().findViewById(R.id.control_tab).performClick();
        View controls = Units.page(control, TrackControlFragment.class).getView();
        ((SeekBar) controls.findViewById(R.id.voltage_seek_bar)).setProgress(44);
        AppRunner.waitFor(() -> track.getVoltage() == 18.0);
        ((SeekBar) controls.findViewById(R.id.voltage_seek_bar)).setProgress(12);
        AppRunner.waitFor(() -> track.getVoltage() == 7.5);
        controls.findViewById(R.id.tzv_button).performClick();
        AppRunner.waitFor(() -> track.getVoltage() == 0);
        controls.findViewById(R.id.button_min_voltage).performClick();
        AppRunner.waitFor(() -> track.getVoltage() == 7.5);

        control.get().findViewById(R.id.settings_tab).performClick();
        Units.page(control, TrackSettingsFragment.class).getView().findViewById(R.id.factory_reset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> track.getCount("reset") == 1 && !track.isDirectionLock());

        control.recreate();
        page = Units.page(control, TrackSettingsFragment.class).getView();
        assertEquals("Name 'Main line'", text(page, R.id.edit_name_header));
        assertEquals("Minimum Voltage: 7.5", text(page, R.id.min_voltage_header));
        assertEquals("Maximum Voltage: 18.0", text(page, R.id.max_voltage_header));
    }
}
