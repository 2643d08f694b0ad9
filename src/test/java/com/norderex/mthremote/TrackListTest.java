package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.model.Track;
import com.norderex.tiustub.TiuStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

/** J22 add and name tracks, J23 select, cycle, delete and All tracks, against the unit stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackListTest {
    private static TiuStandIn unit;

    @BeforeClass
    public static void startUnit() throws IOException {
        unit = Units.start(TiuStandIn.builder());
    }

    @AfterClass
    public static void stopUnit() {
        unit.stop();
    }

    private static void click(View row, int listing, int id) {
        row.findViewById(listing).findViewById(id).performClick();
    }

    private static String title(ActivityController<? extends Activity> control) {
        return ((TextView) control.get().findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void addAndNameTracksInEachFreeSlot() {
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        ActivityController<? extends Activity> control = Units.trackScreen(unit);
        control.get().findViewById(R.id.expand).performClick();
        ActivityController<? extends Activity> list = AppRunner.open(control);
        // A new unit comes with both default tracks, so it offers no free slot.
        Units.row(list.get(), "Add Track").findViewById(R.id.add_track_row).performClick();
        ActivityController<? extends Activity> add = AppRunner.open(list);
        View unitRow = Units.row(add.get(), unit);
        assertEquals(View.GONE, unitRow.findViewById(R.id.track_listing_1).getVisibility());
        assertEquals(View.GONE, unitRow.findViewById(R.id.track_listing_2).getVisibility());
        assertEquals(View.VISIBLE, unitRow.findViewById(R.id.no_tracks_text).getVisibility());
        AppRunner.back(add, list);

        shadowOf(list.get()).clickMenuItem(R.id.edit);
        click(Units.row(list.get(), unit), R.id.track_listing_2, R.id.delete_button);
        click(Units.row(list.get(), unit), R.id.track_listing_1, R.id.delete_button);
        assertEquals(0, Units.stored(unit).getTracks().size());

        // Slot 2 with a blank name takes the default name; "add another" returns to the slots.
        Units.row(list.get(), "Add Track").findViewById(R.id.add_track_row).performClick();
        add = AppRunner.open(list);
        click(Units.row(add.get(), unit), R.id.track_listing_2, R.id.text);
        ActivityController<? extends Activity> name = AppRunner.open(add);
        name.get().findViewById(R.id.button_save_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_another).performClick();
        AppRunner.back(name, add);
        unitRow = Units.row(add.get(), unit);
        assertEquals(View.GONE, unitRow.findViewById(R.id.track_listing_2).getVisibility());

        // Slot 1 named "Yard"; Run makes it current and goes back to track control.
        click(unitRow, R.id.track_listing_1, R.id.text);
        name = AppRunner.open(add);
        ((TextView) name.get().findViewById(R.id.new_track_name)).setText("Yard");
        name.get().findViewById(R.id.button_save_name).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.run_track).performClick();
        AppRunner.back(name, add);
        AppRunner.back(add, list);
        assertTrue(list.get().isFinishing());
        AppRunner.back(list, control);

        List<Track> tracks = Units.stored(unit).getTracks();
        assertEquals("Yard", tracks.get(0).getName());
        assertEquals(0, tracks.get(0).getTrackIndex());
        assertEquals("Track 2", tracks.get(1).getName());
        assertEquals(unit.state().getUnitAddress() + "-0", MainApplication.getSettingsHelper().getLastSelectedTrackKey());
        assertEquals("Yard", title(control));
    }

    @Test
    public void selectCycleAllAndDeleteTracks() {
        ActivityController<? extends Activity> control = Units.trackScreen(unit);
        assertEquals("Choose or add a track", title(control));
        assertEquals(View.VISIBLE, control.get().findViewById(R.id.controls_cover).getVisibility());
        // The track list is premium: on the free tier the arrow brings the upgrade dialog.
        control.get().findViewById(R.id.expand).performClick();
        assertEquals(control.get().getString(R.string.upgrade_premium_dialog_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(control.get()).getNextStartedActivity());
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);

        Units.selectTrack(control, unit, R.id.track_listing_1);
        assertEquals("Track 1", title(control));
        assertEquals(View.GONE, control.get().findViewById(R.id.controls_cover).getVisibility());
        // The title cycles to the next track.
        control.get().findViewById(R.id.toolbar_title_switcher).performClick();
        assertEquals("Track 2", title(control));
        assertEquals(unit.state().getUnitAddress() + "-1", MainApplication.getSettingsHelper().getLastSelectedTrackKey());

        control.get().findViewById(R.id.expand).performClick();
        ActivityController<? extends Activity> list = AppRunner.open(control);
        assertTrue(((CheckedTextView) Units.row(list.get(), unit).findViewById(R.id.track_listing_2)
                .findViewById(R.id.text)).isChecked());
        click(Units.row(list.get(), "ALL"), R.id.track_listing_1, R.id.text);
        AppRunner.back(list, control);
        assertEquals("All Tracks", title(control));
        assertTrue(MainApplication.getSettingsHelper().isAllTracksSelected());
        assertNull(MainApplication.getConnectionManager().getCurrentTrack());

        // Deleting the current track leaves none selected.
        Units.selectTrack(control, unit, R.id.track_listing_2);
        control.get().findViewById(R.id.expand).performClick();
        list = AppRunner.open(control);
        shadowOf(list.get()).clickMenuItem(R.id.edit);
        click(Units.row(list.get(), unit), R.id.track_listing_2, R.id.delete_button);
        assertEquals(View.GONE, Units.row(list.get(), unit).findViewById(R.id.track_listing_2).getVisibility());
        AppRunner.back(list, control);
        assertEquals("Choose or add a track", title(control));
        assertEquals("", MainApplication.getSettingsHelper().getLastSelectedTrackKey());
        assertEquals(1, Units.stored(unit).getTracks().size());
        assertEquals("Track 1", Units.stored(unit).getTracks().get(0).getName());
    }
}
