package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norderex.mthremote.fragments.TrackControlFragment;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;
import com.norderex.tiustub.UnitState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

/** Track control: each control reaches the stand-in's track 2; the cover once the unit is offline. */
@RunWith(RobolectricTestRunner.class)
public class TrackControlTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    /**
     * Shared by every test in the class and stopped only after the last one.
     */
    private static TiuStandIn unit;

    @BeforeClass
    public static void startUnit() throws IOException {
        unit = Units.start(TiuStandIn.builder());
    }

    @AfterClass
    public static void stopUnit() {
        unit.stop();
    }

    /** Drags the voltage bar to the step (half volts), letting go when release is true, then awaits the volts. */
    private static void drag(SeekBar bar, int step, boolean release, double volts) {
        // Each step is half a volt, so step 30 means 15.0 V. The release callback runs only when
        // release is true, which lets a drag be checked without letting go.
        Units.slide(bar, step);
        if (release) {
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }
        awaitVolts(volts);
    }

    private static void awaitVolts(double volts) {
        AppRunner.waitFor(() -> unit.state().track(1).getVoltage() == volts);
    }

    @Test
    public void controlsReachTheTrackAndTheCoverShowsOffline() {
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        var control = Units.trackScreen(unit);
        Units.selectTrack(control, unit, R.id.track_listing_2);
        View page = Units.page(control, TrackControlFragment.class);
        SeekBar bar = page.findViewById(R.id.voltage_seek_bar);
        // Index 1 is the selected track 2.
        UnitState.TrackState track = unit.state().track(1);

        drag(bar, 30, false, 15.0);
        assertEquals("15.0", ((TextView) page.findViewById(R.id.voltage_text)).getText().toString());
        // Only 0 and 5 to 22 V: a drag below 5 V is not sent, and its release snaps to 0 or 5 V.
        drag(bar, 7, true, 0.0);
        assertFalse(unit.state().getReceived().contains("tv1035"));
        // Step 9 is 4.5 V, below the 5 V floor, so on release it snaps up to 5.0 V.
        drag(bar, 9, true, 5.0);
        // From 5.0 V, down skips the gap to 0. From 0, up goes straight to 5.0, and the next up
        // moves by a single 0.5 V step to 5.5.
        page.findViewById(R.id.voltage_down).performClick();
        awaitVolts(0.0);
        page.findViewById(R.id.voltage_up).performClick();
        awaitVolts(5.0);
        page.findViewById(R.id.voltage_up).performClick();
        awaitVolts(5.5);
        // Returns the track to 0 V in one press.
        page.findViewById(R.id.tzv_button).performClick();
        awaitVolts(0.0);

        // Bell and horn stay on only while touched: both are seen on after touch down, and both
        // are off by the check that follows the touch up.
        Units.touch(page.findViewById(R.id.toggle_bell), MotionEvent.ACTION_DOWN);
        Units.touch(page.findViewById(R.id.horn), MotionEvent.ACTION_DOWN);
        AppRunner.waitFor(() -> track.isBell() && track.isWhistle());
        Units.touch(page.findViewById(R.id.toggle_bell), MotionEvent.ACTION_UP);
        Units.touch(page.findViewById(R.id.horn), MotionEvent.ACTION_UP);
        // A tap of the direction button is a touch down followed by a touch up. The received log
        // is later expected to hold both "td10" and "td11".
        Units.touch(page.findViewById(R.id.dir_button), MotionEvent.ACTION_DOWN);
        Units.touch(page.findViewById(R.id.dir_button), MotionEvent.ACTION_UP);
        page.findViewById(R.id.button_rear_coupler).performClick();
        page.findViewById(R.id.button_front_coupler).performClick();
        page.findViewById(R.id.button_pfa).performClick();
        // Waits on the PFA count. The bell, horn, direction and coupler checks after it are plain
        // asserts.
        AppRunner.waitFor(() -> track.getCount("pfa") == 1);
        assertFalse(track.isBell() || track.isWhistle());
        assertTrue(unit.state().getReceived().containsAll(Arrays.asList("td10", "td11")));
        assertEquals(1, track.getCount("rearCoupler"));
        assertEquals(1, track.getCount("frontCoupler"));
        page.findViewById(R.id.button_emergency_brake).performClick();
        // E-stop on the track page cuts track power on the unit.
        AppRunner.waitFor(() -> !unit.state().isTrackPower());

        // The unit goes away: back on the screen, the track shows offline under the cover.
        unit.stop();
        AppRunner.waitFor(() -> !Units.connection(unit).isConnected());
        // After the disconnect, the screen is rebuilt. Its title names track 2 as offline, and the
        // cover is visible over the controls.
        control = AppRunner.reopen(control);
        assertEquals("Track 2 - Offline", ((TextView) control.get().findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, control.get().findViewById(R.id.controls_cover).getVisibility());
    }
}
