package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.norderex.mthremote.adapters.EngineListAdapter;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The engine list opened from engine control: choosing, cycling and editing engines. */
@RunWith(RobolectricTestRunner.class)
public class EngineListTest extends EngineJobs {
    private ActivityController<EngineControlActivity> control;
    private EngineListActivity list;

    /** Starts engine control, which connects the unit and selects an engine. */
    private EngineControlActivity startControl() {
        // setup() runs create, start and resume, so the screen is live before discovery is
        // awaited.
        control = Robolectric.buildActivity(EngineControlActivity.class).setup();
        awaitDiscovery();
        return control.get();
    }

    /** Engine control's expand arrow: the list comes up over it. */
    private ListView openList() {
        control.get().binding.expand.performClick();
        // Engine control is paused before the started list is followed and stopped only after it,
        // the lifecycle order a device uses when one screen opens over another.
        control.pause();
        list = (EngineListActivity) AppRunner.followNext();
        control.stop();
        return list.binding.enginesList;
    }

    /** The list closes and engine control comes back. */
    private void back() {
        // A choice must make the list finish itself; restarting and resuming engine control
        // afterwards lets it act on the list's result.
        assertTrue(list.isFinishing());
        control.restart().resume();
    }

    private int row(String name) {
        return row(list.binding.enginesList, name, EngineListAdapter.HEADER_INACTIVE);
    }

    private boolean active(String name) {
        // row(null) is used as the position of the inactive header, so an engine counts as active
        // only when it is listed and sits above that header; a missing engine gives -1 and fails
        // the first check.
        return row(name) >= 0 && row(name) < row(null);
    }

    @Test
    public void choosesFromTheListAndCyclesFromTheTitleWithThreeActiveOnTheFreeTier() throws Exception {
        // Four engines at addresses 3 to 6 are on the track; with three active on the free tier,
        // Doodlebug at 6 falls below the inactive header.
        start(TiuStandIn.builder().engine(3, "steam", "Atlantic").engine(4, "diesel", "Budd")
                .engine(5, "steam", "Consolidation").engine(6, "diesel", "Doodlebug"));
        saveEngines(3, 4, 5, 6);
        EngineControlActivity eca = startControl();
        await("first engine selected", () -> unit.state().getSelectedAddress() == 3);
        assertEquals("Atlantic", eca.title.getText().toString());

        ListView rows = openList();
        // On the free tier the fourth on-track engine is listed among the inactive ones.
        assertTrue(active("Budd"));
        assertFalse(active("Doodlebug"));
        rows.performItemClick(null, row("Consolidation"), 0);
        assertEquals(EngineListActivity.RESULT_CODE_ENGINE_CHANGE, shadowOf(list).getResultCode());
        back();
        await("chosen engine selected", () -> unit.state().getSelectedAddress() == 5);
        assertEquals("Consolidation", eca.title.getText().toString());
        // The selected-address list keeps the newest choice first: choosing 5 while 3 was selected
        // gives [5, 3], and the title switcher's cycle back to 3 turns it into [3, 5].
        assertEquals(Arrays.asList(5, 3), MainApplication.getSettingsHelper().getSelectedAddresses());

        eca.binding.toolbarTitleSwitcher.performClick();
        await("cycled engine selected", () -> unit.state().getSelectedAddress() == 3);
        assertEquals("Atlantic", eca.title.getText().toString());
        assertEquals(Arrays.asList(3, 5), MainApplication.getSettingsHelper().getSelectedAddresses());

        // The engine beyond the free limit can be chosen but does not run.
        openList().performItemClick(null, row("Doodlebug"), 0);
        back();
        // The title is the engine's name with the inactive string appended directly after it.
        assertEquals("Doodlebug" + eca.getString(R.string.inactive), eca.title.getText().toString());
        assertEquals(View.VISIBLE, eca.findViewById(R.id.controls_cover).getVisibility());
    }

    private void clickInRow(String name, int button) {
        ListView rows = list.binding.enginesList;
        // The row's view is built afresh from the adapter rather than taken from the laid-out
        // children, so its button can be clicked whether or not the row is on screen.
        rows.getAdapter().getView(row(name), null, rows).findViewById(button).performClick();
    }

    @Test
    public void deletesForcesInactiveAndBackAndRunsAllEngines() throws Exception {
        start(TiuStandIn.builder().engine(3, "steam", "Alco").engine(4, "diesel", "Baldwin").engine(5, "steam", "Climax"));
        saveEngines(3, 4, 5);
        // The lash-up at address 6 is made of engines 3 and 4, so deleting Alco at 3 must take it
        // away too.
        save("{address: 6, name: 'Pair', components: [{engine_address: 3, position: 1}, {engine_address: 4, position: 3}]}");
        // Address 6 is listed on the track with the others, and the premium tier below lifts the
        // active limit so all four start active.
        MainApplication.getSettingsHelper().updateOnTrackEngineAddresses(Arrays.asList(3, 4, 5, 6));
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        startControl();

        ListView rows = openList();
        assertTrue(active("Pair"));
        shadowOf(list).clickMenuItem(R.id.edit);
        clickInRow("Alco", R.id.delete_button);
        // Deleting an engine also deletes the lash-ups that hold it.
        assertEquals(-1, row("Alco"));
        assertEquals(-1, row("Pair"));
        assertNull(MainApplication.getDatabase().getEngineWithInetAddress(3));
        assertNull(MainApplication.getDatabase().getEngineWithInetAddress(6));

        // The status override button toggles: the first click forces Baldwin inactive, leaving
        // Climax the only active engine, and the second click clears it.
        clickInRow("Baldwin", R.id.engine_status_override);
        assertFalse(active("Baldwin"));
        assertTrue(MainApplication.getDatabase().getEngineWithInetAddress(4).isForcedInactive());
        // With one active engine left there is no all-engines row.
        assertEquals(-1, row(rows, null, EngineListAdapter.HEADER_ALL_ENGINES));
        clickInRow("Baldwin", R.id.engine_status_override);
        await("interrogated again", () -> active("Baldwin"));
        // Clearing the override makes the app query the engine at 4 again, seen as "I4" among the
        // unit's received lines.
        assertTrue(unit.state().getReceived().contains("I4"));
        assertFalse(MainApplication.getDatabase().getEngineWithInetAddress(4).isForcedInactive());
        shadowOf(list).clickMenuItem(R.id.done);
        // Leaving edit mode with Done hides each row's delete button, checked here on a fresh row
        // view.
        assertEquals(View.GONE, rows.getAdapter().getView(row("Climax"), null, rows)
                .findViewById(R.id.delete_button).getVisibility());

        rows.performItemClick(null, row(rows, null, EngineListAdapter.HEADER_ALL_ENGINES), 0);
        assertTrue(MainApplication.getSettingsHelper().isAllEnginesMode());
        back();
        assertEquals(list.getString(R.string.all_engines), control.get().title.getText().toString());
        control.get().findViewById(R.id.startup_toggle).performClick();
        // In all-engines mode one startup toggle starts both active engines, 4 and 5, and the
        // unit's all-engines list holds exactly those.
        await("both engines started", () -> unit.state().engine(4).isStarted() && unit.state().engine(5).isStarted());
        assertEquals(Arrays.asList(4, 5), unit.state().getAllEnginesList());

        // The softkeys hide in all-engines mode and show again for one engine.
        control.get().findViewById(R.id.softkeys_tab).performClick();
        assertEquals(View.GONE, control.get().findViewById(R.id.softkey_list).getVisibility());
        openList().performItemClick(null, row("Climax"), 0);
        back();
        assertEquals(View.VISIBLE, control.get().findViewById(R.id.softkey_list).getVisibility());
    }
}
