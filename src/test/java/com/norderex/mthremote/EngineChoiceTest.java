package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import com.norderex.mthremote.adapters.EngineListAdapter;
import com.norderex.mthremote.model.Engine;
import com.norderex.tiustub.TiuStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** J10: choosing the current engine from the engine list and cycling it from the control title. */
@RunWith(RobolectricTestRunner.class)
public class EngineChoiceTest {
    private TiuStandIn unit;

    @After
    public void stopUnit() {
        if (unit != null) {
            unit.stop();
        }
    }

    /** Row of the engine with this name, or of the row type when name is null. */
    static int row(ListView rows, String name, int type) {
        for (int i = 0; i < rows.getCount(); i++) {
            Pair<?, ?> item = (Pair<?, ?>) rows.getItemAtPosition(i);
            if (name == null ? item.first == null && item.second.equals(type)
                    : item.first != null && name.equals(((Engine) item.first).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the engine list from the control screen, taps the engine and comes back. */
    private static EngineListActivity choose(ActivityController<EngineControlActivity> control, String name) {
        control.get().binding.expand.performClick();
        control.pause();
        EngineListActivity list = (EngineListActivity) AppRunner.followNext();
        control.stop();
        ListView rows = list.binding.enginesList;
        rows.performItemClick(null, row(rows, name, 0), 0);
        control.restart().resume();
        return list;
    }

    @Test
    public void choosesFromTheListAndCyclesFromTheTitleWithThreeActiveOnTheFreeTier() throws Exception {
        unit = Units.start(TiuStandIn.builder().engine(3, "steam", "Atlantic").engine(4, "diesel", "Budd")
                .engine(5, "steam", "Consolidation").engine(6, "diesel", "Doodlebug"));
        Units.saveEngines(unit, 3, 4, 5, 6);
        ActivityController<EngineControlActivity> control = Robolectric.buildActivity(EngineControlActivity.class).setup();
        EngineControlActivity eca = control.get();
        Units.awaitDiscovery(unit);
        Units.await("first engine selected", () -> unit.state().getSelectedAddress() == 3);
        assertEquals("Atlantic", eca.title.getText().toString());

        EngineListActivity list = choose(control, "Consolidation");
        ListView rows = list.binding.enginesList;
        // On the free tier the fourth on-track engine is listed among the inactive ones.
        assertTrue(row(rows, "Doodlebug", 0) > row(rows, null, EngineListAdapter.HEADER_INACTIVE));
        assertTrue(row(rows, "Budd", 0) < row(rows, null, EngineListAdapter.HEADER_INACTIVE));
        assertTrue(list.isFinishing());
        assertEquals(EngineListActivity.RESULT_CODE_ENGINE_CHANGE, shadowOf(list).getResultCode());
        Units.await("chosen engine selected", () -> unit.state().getSelectedAddress() == 5);
        assertEquals("Consolidation", eca.title.getText().toString());
        assertEquals(Arrays.asList(5, 3), MainApplication.getSettingsHelper().getSelectedAddresses());

        eca.binding.toolbarTitleSwitcher.performClick();
        Units.await("cycled engine selected", () -> unit.state().getSelectedAddress() == 3);
        assertEquals("Atlantic", eca.title.getText().toString());
        assertEquals(Arrays.asList(3, 5), MainApplication.getSettingsHelper().getSelectedAddresses());

        // The engine beyond the free limit can be chosen but does not run.
        choose(control, "Doodlebug");
        assertEquals("Doodlebug" + eca.getString(R.string.inactive), eca.title.getText().toString());
        assertEquals(View.VISIBLE, eca.findViewById(R.id.controls_cover).getVisibility());
    }
}
