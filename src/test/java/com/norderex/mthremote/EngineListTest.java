package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.norderex.mthremote.adapters.EngineListAdapter;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.LashUpComponent;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** J14: editing the engine list: delete, force inactive and active again, all-engines mode. */
@RunWith(RobolectricTestRunner.class)
public class EngineListTest {
    private TiuStandIn unit;

    @After
    public void stopUnit() {
        if (unit != null) {
            unit.stop();
        }
    }

    private static int row(EngineListActivity list, String name) {
        return EngineChoiceTest.row(list.binding.enginesList, name, EngineListAdapter.HEADER_INACTIVE);
    }

    private static void clickInRow(EngineListActivity list, String name, int button) {
        ListView rows = list.binding.enginesList;
        rows.getAdapter().getView(row(list, name), null, rows).findViewById(button).performClick();
    }

    private static boolean active(EngineListActivity list, String name) {
        return row(list, name) >= 0 && row(list, name) < row(list, null);
    }

    private static LashUpComponent component(int address, int position) {
        LashUpComponent c = new LashUpComponent();
        c.setEngineAddress(address);
        c.setPosition(position);
        c.setDirection(LashUpComponent.DIRECTION_FORWARD);
        return c;
    }

    @Test
    public void deletesForcesInactiveAndBackAndRunsAllEngines() throws Exception {
        unit = Units.start(TiuStandIn.builder().engine(3, "steam", "Alco").engine(4, "diesel", "Baldwin")
                .engine(5, "steam", "Climax"));
        Units.saveEngines(unit, 3, 4, 5);
        LashUp pair = new LashUp();
        pair.setAddress(6);
        pair.setName("Pair");
        pair.setTiuName(unit.state().getServiceName());
        pair.setComponents(Arrays.asList(component(3, 1), component(4, 3)));
        MainApplication.getEngineManager().saveEngine(pair);
        MainApplication.getSettingsHelper().updateOnTrackEngineAddresses(Arrays.asList(3, 4, 5, 6));
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        ActivityController<EngineControlActivity> control = Robolectric.buildActivity(EngineControlActivity.class).setup();
        Units.awaitDiscovery(unit);

        control.get().binding.expand.performClick();
        control.pause();
        EngineListActivity list = (EngineListActivity) AppRunner.followNext();
        control.stop();
        assertTrue(active(list, "Pair"));
        shadowOf(list).clickMenuItem(R.id.edit);
        clickInRow(list, "Alco", R.id.delete_button);
        // Deleting an engine also deletes the lash-ups that hold it.
        assertEquals(-1, row(list, "Alco"));
        assertEquals(-1, row(list, "Pair"));
        assertNull(MainApplication.getDatabase().getEngineWithInetAddress(3));
        assertNull(MainApplication.getDatabase().getEngineWithInetAddress(6));

        clickInRow(list, "Baldwin", R.id.engine_status_override);
        assertFalse(active(list, "Baldwin"));
        assertTrue(MainApplication.getDatabase().getEngineWithInetAddress(4).isForcedInactive());
        // With one active engine left there is no all-engines row.
        assertEquals(-1, EngineChoiceTest.row(list.binding.enginesList, null, EngineListAdapter.HEADER_ALL_ENGINES));

        clickInRow(list, "Baldwin", R.id.engine_status_override);
        Units.await("interrogated again", () -> active(list, "Baldwin"));
        assertTrue(unit.state().getReceived().contains("I4"));
        assertFalse(MainApplication.getDatabase().getEngineWithInetAddress(4).isForcedInactive());
        shadowOf(list).clickMenuItem(R.id.done);
        ListView rows = list.binding.enginesList;
        assertEquals(View.GONE, rows.getAdapter().getView(row(list, "Climax"), null, rows)
                .findViewById(R.id.delete_button).getVisibility());

        rows.performItemClick(null, EngineChoiceTest.row(rows, null, EngineListAdapter.HEADER_ALL_ENGINES), 0);
        assertTrue(list.isFinishing());
        assertTrue(MainApplication.getSettingsHelper().isAllEnginesMode());
        control.restart().resume();
        assertEquals(list.getString(R.string.all_engines), control.get().title.getText().toString());
        control.get().findViewById(R.id.startup_toggle).performClick();
        Units.await("both engines started", () -> unit.state().engine(4).isStarted() && unit.state().engine(5).isStarted());
        assertEquals(Arrays.asList(4, 5), unit.state().getAllEnginesList());
        assertFalse(unit.state().engine(3).isStarted());
    }
}
