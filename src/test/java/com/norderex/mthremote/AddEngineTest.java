package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norderex.mthremote.adapters.EngineListAdapter;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** J11: adding DCS engines that the unit reports, through the engine list and the type chooser. */
@RunWith(RobolectricTestRunner.class)
public class AddEngineTest {
    private TiuStandIn unit;

    @After
    public void stopUnit() {
        if (unit != null) {
            unit.stop();
        }
    }

    private static AddEngineActivity openAddEngine() {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        EngineListActivity list = AppRunner.start(EngineListActivity.class);
        ListView rows = list.binding.enginesList;
        for (int i = 0; i < rows.getCount(); i++) {
            if (list.binding.enginesList.getAdapter().getItem(i) instanceof android.util.Pair
                    && ((android.util.Pair<?, ?>) rows.getAdapter().getItem(i)).second.equals(EngineListAdapter.ITEM_ADD_ENGINE)) {
                rows.performItemClick(null, i, i);
            }
        }
        SelectEngineTypeActivity type = (SelectEngineTypeActivity) AppRunner.followNext();
        type.binding.addMth.performClick();
        return (AddEngineActivity) AppRunner.followNext();
    }

    private static void tap(AddEngineActivity add, String name) {
        ListView rows = add.newEnginesList;
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(((Engine) rows.getItemAtPosition(i)).getName())) {
                rows.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(((Engine) rows.getItemAtPosition(i)).getName());
        }
        return names;
    }

    @Test
    public void addsNewEnginesUpToTheFreeLimitThenRunsOne() throws Exception {
        unit = Units.start(TiuStandIn.builder().engine(1, "diesel", "Switcher").engine(4, "steam", "Mikado")
                .engine(6, "steam_turbine", "Turbine").engine(8, "steam", "Pacific"));
        AddEngineActivity add = openAddEngine();
        Units.await("interrogation", () -> add.findViewById(R.id.cover).getVisibility() == View.GONE
                && names(add.newEnginesList).contains("Pacific"));
        // The engine at the default address 1 was moved to the next free address.
        assertEquals("Switcher", unit.state().engine(2).getName());
        assertNull(unit.state().engine(1));

        tap(add, "Switcher");
        AlertDialog added = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Added Diesel engine: Switcher", ((TextView) added.findViewById(R.id.name_text)).getText().toString());
        assertEquals("Address: 1", ((TextView) added.findViewById(R.id.address_text)).getText().toString());
        added.findViewById(R.id.add_another).performClick();
        tap(add, "Mikado");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.add_another).performClick();
        tap(add, "Turbine");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.add_another).performClick();

        // A fourth engine needs the standard tier.
        tap(add, "Pacific");
        assertEquals(add.getString(R.string.upgrade_dialog_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(names(add.newEnginesList).contains("Pacific"));

        MainApplication.getTierManager().setTier(ProductTier.STANDARD);
        tap(add, "Pacific");
        added = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, added.findViewById(R.id.add_another).getVisibility());
        added.findViewById(R.id.run_engine).performClick();
        Units.await("select", () -> unit.state().getSelectedAddress() == 8);
        assertEquals(1, shadowOf(add).getResultCode());
        assertEquals("Pacific", MainApplication.getEngineManager().getCurrentEngine().getName());
        assertEquals(8, (int) MainApplication.getSettingsHelper().getSelectedAddresses().get(0));

        List<String> saved = new ArrayList<>();
        for (Engine e : MainApplication.getDatabase().getAllEngines()) {
            saved.add(e.getAddress() + " " + e.getName() + " " + e.getEngineType().name());
        }
        saved.sort(null);
        assertEquals("[2 Switcher DIESEL, 4 Mikado STEAM, 6 Turbine STEAM_TURBINE, 8 Pacific STEAM]", saved.toString());
    }

    @Test
    public void withoutAUnitSaysNoneWasFound() {
        AddEngineActivity add = openAddEngine();
        Units.await("discovery", () -> add.findViewById(R.id.cover).getVisibility() == View.GONE);
        assertEquals(add.getString(R.string.wiu_not_found_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, add.newEnginesList.getCount());
    }
}
