package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norderex.mthremote.fragments.TrackControlFragment;
import com.norderex.mthremote.fragments.TrackSettingsFragment;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.model.Track;
import com.norderex.tiustub.TiuStandIn;
import com.norderex.tiustub.UnitState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** Adding and naming tracks; selecting, cycling, All tracks and deleting; track settings; against the unit stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TracksTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    /**
     * Static and shared by every test in the class; startUnit sets it before any test runs.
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

    /** A view in one of the unit's two track rows; the row itself for View.NO_ID. */
    private static View slot(Activity list, int listing, int id) {
        // Units.row returns null when no row carries the unit's display name, so the findViewById
        // call here then fails with a NullPointerException.
        View row = Units.row(list, unit).findViewById(listing);
        // View.NO_ID gives the whole listing, which the tests use to check whether a slot is
        // shown.
        return id == View.NO_ID ? row : row.findViewById(id);
    }

    private static String title(ActivityController<? extends Activity> control) {
        // Reads whatever the toolbar title shows at the moment of the call.
        return ((TextView) control.get().findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void addAndNameTracksInEachFreeSlot() {
        // Needed before the expand click, because on the free tier that click brings the upgrade
        // dialog instead of the list.
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        var control = Units.trackScreen(unit);
        control.get().findViewById(R.id.expand).performClick();
        var list = AppRunner.open(control);
        // A new unit comes with both default tracks, so it offers no free slot.
        Units.row(list.get(), "Add Track").findViewById(R.id.add_track_row).performClick();
        var add = AppRunner.open(list);
        assertEquals(View.GONE, slot(add.get(), R.id.track_listing_1, View.NO_ID).getVisibility());
        assertEquals(View.GONE, slot(add.get(), R.id.track_listing_2, View.NO_ID).getVisibility());
        assertEquals(View.VISIBLE, Units.row(add.get(), unit).findViewById(R.id.no_tracks_text).getVisibility());
        AppRunner.back(add, list);

        // Edit mode exposes each listing's delete button; removing both tracks empties the stored
        // list so both slots become free to add.
        shadowOf(list.get()).clickMenuItem(R.id.edit);
        slot(list.get(), R.id.track_listing_2, R.id.delete_button).performClick();
        slot(list.get(), R.id.track_listing_1, R.id.delete_button).performClick();
        assertEquals(0, Units.stored(unit).getTracks().size());

        // Slot 2 with a blank name takes the default name; "add another" returns to the slots.
        Units.row(list.get(), "Add Track").findViewById(R.id.add_track_row).performClick();
        add = AppRunner.open(list);
        slot(add.get(), R.id.track_listing_2, R.id.text).performClick();
        var name = AppRunner.open(add);
        // The name field is left untouched, so the save takes the default name "Track 2" asserted
        // at the end.
        name.get().findViewById(R.id.button_save_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_another).performClick();
        AppRunner.back(name, add);
        // A slot that now holds a track is hidden from the add list.
        assertEquals(View.GONE, slot(add.get(), R.id.track_listing_2, View.NO_ID).getVisibility());

        // Slot 1 named "Yard"; Run makes it current and goes back to track control.
        slot(add.get(), R.id.track_listing_1, R.id.text).performClick();
        name = AppRunner.open(add);
        ((TextView) name.get().findViewById(R.id.new_track_name)).setText("Yard");
        name.get().findViewById(R.id.button_save_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.run_track).performClick();
        AppRunner.back(name, add);
        AppRunner.back(add, list);
        // Run has already ended the track list as well, so backing out of it returns straight to
        // track control.
        assertTrue(list.get().isFinishing());
        AppRunner.back(list, control);

        List<Track> tracks = Units.stored(unit).getTracks();
        assertEquals("Yard", tracks.get(0).getName());
        assertEquals(0, tracks.get(0).getTrackIndex());
        assertEquals("Track 2", tracks.get(1).getName());
        // The stored key is the unit address, a hyphen and the track index; "Yard" sits at index
        // 0, so it ends in "-0".
        assertEquals(unit.state().getUnitAddress() + "-0", MainApplication.getSettingsHelper().getLastSelectedTrackKey());
        assertEquals("Yard", title(control));
    }

    @Test
    public void selectCycleAllAndDeleteTracks() {
        var control = Units.trackScreen(unit);
        assertEquals("Choose or add a track", title(control));
        // With no track chosen, the cover hides the controls until a track is selected.
        assertEquals(View.VISIBLE, control.get().findViewById(R.id.controls_cover).getVisibility());
        // The track list is premium: on the free tier the arrow brings the upgrade dialog.
        control.get().findViewById(R.id.expand).performClick();
        assertEquals(control.get().getString(R.string.upgrade_premium_dialog_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No activity was started, so the list stayed closed on the free tier.
        assertNull(shadowOf(control.get()).getNextStartedActivity());
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);

        Units.selectTrack(control, unit, R.id.track_listing_1);
        assertEquals("Track 1", title(control));
        assertEquals(View.GONE, control.get().findViewById(R.id.controls_cover).getVisibility());
        // The title cycles to the next track.
        control.get().findViewById(R.id.toolbar_title_switcher).performClick();
        assertEquals("Track 2", title(control));
        // Cycling moved from index 0 to index 1, so the key now ends in "-1".
        assertEquals(unit.state().getUnitAddress() + "-1", MainApplication.getSettingsHelper().getLastSelectedTrackKey());

        control.get().findViewById(R.id.expand).performClick();
        var list = AppRunner.open(control);
        // The list shows the current track, here the second one, as checked.
        assertTrue(((CheckedTextView) slot(list.get(), R.id.track_listing_2, R.id.text)).isChecked());
        Units.row(list.get(), "ALL").findViewById(R.id.text).performClick();
        AppRunner.back(list, control);
        assertEquals("All Tracks", title(control));
        assertTrue(MainApplication.getSettingsHelper().isAllTracksSelected());
        // Choosing all tracks leaves no single current track on the connection.
        assertNull(MainApplication.getConnectionManager().getCurrentTrack());

        // Deleting the current track leaves none selected.
        Units.selectTrack(control, unit, R.id.track_listing_2);
        control.get().findViewById(R.id.expand).performClick();
        list = AppRunner.open(control);
        shadowOf(list.get()).clickMenuItem(R.id.edit);
        slot(list.get(), R.id.track_listing_2, R.id.delete_button).performClick();
        assertEquals(View.GONE, slot(list.get(), R.id.track_listing_2, View.NO_ID).getVisibility());
        AppRunner.back(list, control);
        assertEquals("Choose or add a track", title(control));
        // Deleting the selected track clears the remembered key to an empty string.
        assertEquals("", MainApplication.getSettingsHelper().getLastSelectedTrackKey());
        assertEquals("Track 1", Units.stored(unit).getTracks().get(0).getName());
        assertEquals(1, Units.stored(unit).getTracks().size());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void pick(View page, int edit, int picker, String volts, int save) {
        page.findViewById(edit).performClick();
        NumberPicker values = page.findViewById(picker);
        // The picker's value is an index into its displayed labels, so the label string is turned
        // into its position; a missing label would give -1.
        values.setValue(Arrays.asList(values.getDisplayedValues()).indexOf(volts));
        page.findViewById(save).performClick();
        AppRunner.idle(0);
    }

    @Test
    public void settingsAreSentAndKept() {
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        var control = Units.trackScreen(unit);
        Units.selectTrack(control, unit, R.id.track_listing_1);
        control.get().findViewById(R.id.settings_tab).performClick();
        View page = Units.page(control, TrackSettingsFragment.class);

        // An empty name is ignored.
        page.findViewById(R.id.button_edit_name).performClick();
        // With the field left empty, the header keeps the old name.
        page.findViewById(R.id.button_save_name).performClick();
        assertEquals("Name 'Track 1'", text(page, R.id.edit_name_header));
        page.findViewById(R.id.button_edit_name).performClick();
        ((TextView) page.findViewById(R.id.name_edit_text)).setText("Main line");
        page.findViewById(R.id.button_save_name).performClick();
        // The new name reaches the track control toolbar as well as the settings page.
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
        View controls = Units.page(control, TrackControlFragment.class);
        // Units.slide sets the progress as if a user had moved the bar, so the fragment's listener
        // sends a voltage. The test expects 44 to ask for more than the 18.0 maximum and 12 for
        // less than the 7.5 minimum.
        Units.slide(controls.findViewById(R.id.voltage_seek_bar), 44);
        AppRunner.waitFor(() -> track.getVoltage() == 18.0);
        Units.slide(controls.findViewById(R.id.voltage_seek_bar), 12);
        AppRunner.waitFor(() -> track.getVoltage() == 7.5);
        controls.findViewById(R.id.tzv_button).performClick();
        // The tzv button sends zero volts, below the minimum; the next click shows the minimum
        // button restoring 7.5.
        AppRunner.waitFor(() -> track.getVoltage() == 0);
        controls.findViewById(R.id.button_min_voltage).performClick();
        AppRunner.waitFor(() -> track.getVoltage() == 7.5);

        control.get().findViewById(R.id.settings_tab).performClick();
        Units.page(control, TrackSettingsFragment.class).findViewById(R.id.factory_reset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> track.getCount("reset") == 1 && !track.isDirectionLock());

        // The screen is recreated and the page looked up again, so the headers come from kept
        // values, not from the views the test edited.
        page = Units.page(AppRunner.reopen(control), TrackSettingsFragment.class);
        assertEquals("Name 'Main line'", text(page, R.id.edit_name_header));
        assertEquals("Minimum Voltage: 7.5", text(page, R.id.min_voltage_header));
        assertEquals("Maximum Voltage: 18.0", text(page, R.id.max_voltage_header));
    }
}
