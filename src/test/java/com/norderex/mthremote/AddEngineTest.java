/*
 * Tests adding engines from the engine list, through the engine-type chooser, to the two add
 * screens it leads to. One path lists the engines a connected unit reports, adds them one at a
 * time, checks the free-tier limit and runs the last one. The other path is the manual add screen:
 * each field is checked in turn through the Done menu before an engine is stored. The unit, dialog
 * reading and row lookups come from EngineJobs; the helpers here open the screens and read their
 * lists.
 */
package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norderex.mthremote.adapters.EngineListAdapter;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Adding DCS engines the unit reports, and TMCC/Legacy engines, from the engine list. */
@RunWith(RobolectricTestRunner.class)
public class AddEngineTest extends EngineJobs {
    /** Engine list, "Add engine", the type chooser. */
    private static SelectEngineTypeActivity chooseType() {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        ListView rows = AppRunner.start(EngineListActivity.class).binding.enginesList;
        // Clicks the add-engine row of the engine list and returns the chooser it opens.
        rows.performItemClick(null, row(rows, null, EngineListAdapter.ITEM_ADD_ENGINE), 0);
        return (SelectEngineTypeActivity) AppRunner.followNext();
    }

    private static AddEngineActivity addDcs() {
        chooseType().binding.addMth.performClick();
        AddEngineActivity add = (AddEngineActivity) AppRunner.followNext();
        // Discovery is done once the cover view hides; the list of new engines is only filled
        // after that.
        await("discovery", () -> add.findViewById(R.id.cover).getVisibility() == View.GONE);
        return add;
    }

    private static List<String> listed(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(((Engine) rows.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private static AlertDialog tap(AddEngineActivity add, String name) {
        // Clicks the row whose engine has this name; the dialog read back is the latest one shown.
        add.newEnginesList.performItemClick(null, listed(add.newEnginesList).indexOf(name), 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void addsNewEnginesUpToTheFreeLimitThenRunsOne() throws Exception {
        // Four engines at addresses 1, 4, 6 and 8.
        start(TiuStandIn.builder().engine(1, "diesel", "Switcher").engine(4, "steam", "Mikado")
                .engine(6, "steam_turbine", "Turbine").engine(8, "steam", "Pacific"));
        AddEngineActivity add = addDcs();
        assertEquals("[Switcher, Mikado, Turbine, Pacific]", listed(add.newEnginesList).toString());
        // The engine at the default address 1 was moved to the next free address.
        assertEquals("Switcher", unit.state().engine(2).getName());
        assertNull(unit.state().engine(1));

        AlertDialog added = tap(add, "Switcher");
        assertEquals("Added Diesel engine: Switcher", ((TextView) added.findViewById(R.id.name_text)).getText().toString());
        assertEquals("Address: 1", ((TextView) added.findViewById(R.id.address_text)).getText().toString());
        // Add another keeps this screen open, so three engines are added one after another.
        added.findViewById(R.id.add_another).performClick();
        tap(add, "Mikado").findViewById(R.id.add_another).performClick();
        tap(add, "Turbine").findViewById(R.id.add_another).performClick();
        // A fourth engine needs the standard tier.
        tap(add, "Pacific");
        assertEquals(add.getString(R.string.upgrade_dialog_message), dialogText());
        // The three added engines leave the list; the refused one stays.
        assertEquals("[Pacific]", listed(add.newEnginesList).toString());

        MainApplication.getTierManager().setTier(ProductTier.STANDARD);
        added = tap(add, "Pacific");
        // The dialog for Pacific has no add-another button, and its run button selects the engine
        // on the unit.
        assertEquals(View.GONE, added.findViewById(R.id.add_another).getVisibility());
        added.findViewById(R.id.run_engine).performClick();
        await("select", () -> unit.state().getSelectedAddress() == 8);
        // 1 is Activity.RESULT_FIRST_USER.
        assertEquals(1, shadowOf(add).getResultCode());
        assertEquals("Pacific", MainApplication.getEngineManager().getCurrentEngine().getName());
        assertEquals(8, MainApplication.getSettingsHelper().getLastSelectedAddress());
        List<String> saved = new ArrayList<>();
        for (Engine e : MainApplication.getDatabase().getAllEngines()) {
            saved.add(e.getAddress() + " " + e.getName() + " " + e.getEngineType().name());
        }
        // Sorting keeps the check independent of database order; single-digit addresses sort by
        // number.
        saved.sort(null);
        assertEquals("[2 Switcher DIESEL, 4 Mikado STEAM, 6 Turbine STEAM_TURBINE, 8 Pacific STEAM]", saved.toString());
    }

    @Test
    public void withoutAUnitSaysNoneWasFound() {
        // No unit is started in this test, so discovery finds nothing.
        AddEngineActivity add = addDcs();
        assertEquals(com.norderex.mthremote.helpers.CommonUtils.tiuNetworkConnectionPrompt(add), dialogText());
        assertEquals(0, add.newEnginesList.getCount());
    }

    private static String done(AddLegacyEngineActivity add) {
        shadowOf(add).clickMenuItem(R.id.done);
        // A screen that is finishing has saved the engine, so there is no warning to report; the
        // dismiss clears the way for the next check.
        String text = add.isFinishing() ? null : dialogText();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return text;
    }

    @Test
    public void addsATmccLegacyEngineBehindThePremiumTierAfterEachFieldCheck() throws Exception {
        SelectEngineTypeActivity type = chooseType();
        type.binding.addTmcc.performClick();
        assertEquals(type.getString(R.string.upgrade_premium_dialog_message), dialogText());
        // The dialog's positive button leads to the upgrade screen, which is started once the
        // looper runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(10);
        assertEquals(UpgradeActivity.class, AppRunner.followNext().getClass());

        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        type.binding.addTmcc.performClick();
        AddLegacyEngineActivity add = (AddLegacyEngineActivity) AppRunner.followNext();
        // With no unit known, the screen warns on opening, and Done refuses until a unit is
        // chosen.
        assertEquals(add.getString(R.string.tiu_settings_no_tius_message), dialogText());
        assertEquals(add.getString(R.string.tiu_required), done(add));
        start(TiuStandIn.builder());
        connect();
        add.binding.editTiu.performClick();
        pickUnit();
        assertTrue(add.mTiuName.getText().toString().endsWith(unitName().substring(7)));
        add.mEngineName.setText("   ");
        assertEquals(add.getString(R.string.legacy_engine_name_required), done(add));
        add.mEngineName.setText(" Berkshire ");
        // An empty address, a non-numeric one, 0 and 100 are each refused; 12 is accepted.
        for (String address : new String[] {"", "1a", "0", "100"}) {
            add.mEngineAddress.setText(address);
            assertEquals(add.getString(R.string.legacy_engine_invalid_address_msg), done(add));
        }
        add.mEngineAddress.setText("12");
        add.mTmccLegacyGroup.check(R.id.type_legacy);
        add.mSteamDieselGroup.check(R.id.type_diesel);
        assertNull(done(add));

        LionelEngine engine = (LionelEngine) MainApplication.getDatabase().getAllEngines().get(0);
        assertEquals("Berkshire 12 LEGACY DIESEL " + unitName(), engine.getName() + " " + engine.getLionelAddress()
                + " " + engine.getLionelEngineType() + " " + engine.getEngineType().name() + " " + engine.getTiuName());
        // The last selected address is the engine's app address, which is separate from the
        // address 12 entered.
        assertEquals(engine.getAddress(), MainApplication.getSettingsHelper().getLastSelectedAddress());
        ListView rows = AppRunner.start(EngineListActivity.class).binding.enginesList;
        int row = row(rows, "Berkshire", 0);
        // The engine is listed above the inactive header, so it counts as active.
        assertTrue(row >= 0 && row < row(rows, null, EngineListAdapter.HEADER_INACTIVE));
    }
}
