package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.norderex.mthremote.adapters.EngineListAdapter;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.LashUpComponent;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Lash-ups of each type, built with the wizard that the engine list opens. */
@RunWith(RobolectricTestRunner.class)
public class LashUpTest extends EngineJobs {
    private LashUpWizardActivity wizard;

    /** The wizard step showing now. */
    private android.view.View step() {
        // Idling first lets the last fragment transaction commit, so the current step's view is
        // returned.
        AppRunner.idle(10);
        return wizard.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
    }

    /** Taps Next or Done; returns the toast that answered, if any. */
    private String menu(int id) {
        AppRunner.idle(10);
        // Toasts are reset so that a null result means this tap raised no toast.
        ShadowToast.reset();
        shadowOf(wizard).clickMenuItem(id);
        AppRunner.idle(10);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the wizard from the engine list and picks the type. */
    private void open(int typeButton) {
        ListView rows = AppRunner.start(EngineListActivity.class).binding.enginesList;
        // row comes from EngineJobs and gives the position of the build lash-up row.
        rows.performItemClick(null, row(rows, null, EngineListAdapter.ITEM_BUILD_LASHUP), 0);
        wizard = (LashUpWizardActivity) AppRunner.followNext();
        step().findViewById(typeButton).performClick();
    }

    /** Picks the unit and goes on to the engines. */
    private void pickUnitAndGoOn() {
        ListView units = step().findViewById(R.id.tiu_list);
        for (int i = 0; i < units.getCount(); i++) {
            if (((TIUConnection) units.getItemAtPosition(i)).getName().equals(unitName())) {
                units.performItemClick(null, i, i);
            }
        }
        menu(R.id.next);
    }

    private void start(int typeButton, String name) {
        open(typeButton);
        step().<EditText>findViewById(R.id.lashup_name).setText(name);
        pickUnitAndGoOn();
    }

    /** Ticks the engine and answers the position (0 head, 1 middle, 2 tail) and direction dialogs. */
    private void include(String name, int position, int direction) {
        ListView engines = step().findViewById(R.id.engine_list);
        for (int i = 0; i < engines.getCount(); i++) {
            if (((Engine) engines.getItemAtPosition(i)).getName().equals(name)) {
                // A fresh row view is built from the adapter and its check box is clicked, which
                // toggles the engine whether or not the list has been laid out.
                engines.getAdapter().getView(i, null, engines).<CheckBox>findViewById(R.id.is_included).performClick();
                // A negative position skips the dialogs; the test uses this to untick an engine
                // that is already included.
                if (position >= 0) {
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, 0);
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, direction, 0);
                }
            }
        }
    }

    /** The saved lash-up's components as address/position/direction. */
    private static String saved(String name) {
        List<String> list = new ArrayList<>();
        for (Engine e : MainApplication.getDatabase().getAllEngines()) {
            if (e.getName().equals(name)) {
                // The class name goes into the list so the result shows the lash-up type; after
                // sorting it comes after the digit entries.
                list.add(e.getClass().getSimpleName());
                for (LashUpComponent c : ((LashUp) e).getComponents()) {
                    list.add(c.getEngineAddress() + "/" + c.getPosition() + "/" + c.getDirection());
                }
                // Saving a lash-up also makes it the current engine.
                assertEquals(e.getAddress(), MainApplication.getEngineManager().getCurrentEngine().getAddress());
            }
        }
        list.sort(null);
        return list.toString();
    }

    @Test
    public void buildsADcsLashUpAfterItsChecks() throws Exception {
        TiuStandIn.Builder b = TiuStandIn.builder();
        int[] addresses = new int[11];
        // Engines 2 to 12, eleven in all, one more than a lash-up may hold.
        for (int a = 2; a <= 12; a++) {
            b.engine(a, "diesel", "E" + a);
            addresses[a - 2] = a;
        }
        start(b);
        saveEngines(addresses);
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        connect();

        open(R.id.build_dcs);
        // The checks come in order: name on Next, unit on Next, then head, tail and the ten-engine
        // limit on Done.
        assertEquals(wizard.getString(R.string.lashup_name_required), menu(R.id.next));
        step().<EditText>findViewById(R.id.lashup_name).setText("Double header");
        assertEquals(wizard.getString(R.string.lashup_tiu_required), menu(R.id.next));
        pickUnitAndGoOn();
        assertEquals(wizard.getString(R.string.lashup_head_required), menu(R.id.done));
        include("E2", 0, 0);
        assertEquals(wizard.getString(R.string.lashup_tail_required), menu(R.id.done));
        for (int a = 3; a <= 11; a++) {
            include("E" + a, 1, 0);
        }
        include("E12", 2, 1);
        // Eleven engines are included here; unticking E11 leaves ten, and Done succeeds.
        assertEquals(wizard.getString(R.string.lashup_ten_max), menu(R.id.done));
        include("E11", -1, 0);
        assertNull(menu(R.id.done));

        String lash = saved("Double header");
        // Dialog positions 0/1/2 are stored as 1/2/3, and directions 0/1 as 1/2. So E2, head and
        // forward, is "2/1/1", and E12, tail and reversed, is "12/3/2".
        assertTrue(lash, lash.startsWith("[10/2/1, 12/3/2, 2/1/1, 3/2/1, 4/2/1"));
        assertEquals(1, shadowOf(wizard).getResultCode());
        // The lash-up reaches the unit asynchronously, so the test waits for it.
        await("lash-up created on the unit", () -> unit.state().getLashUps().size() == 1);
        // The unit lists the members in order, with the reversed tail as a negative address.
        assertEquals("[2, 3, 4, 5, 6, 7, 8, 9, 10, -12]", unit.state().getLashUps().get(0).toString());
    }

    @Test
    public void replacingTheHeadOrTailOfATmccOrLegacyLashUpDropsTheReplacedEngine() throws Exception {
        start(TiuStandIn.builder());
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        List<Integer> onTrack = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Engines 10 to 15 get Lionel addresses 21 to 26: the first three are TMCC, the last
            // three Legacy.
            save("{address: " + (10 + i) + ", name: '" + (i < 3 ? "T" : "L") + i + "', lionel_address: " + (21 + i)
                    + ", lionel_engine_type: " + (i < 3 ? "TMCC" : "LEGACY") + "}");
            onTrack.add(10 + i);
        }
        // All six are marked on track so that the wizard offers them.
        MainApplication.getSettingsHelper().updateOnTrackEngineAddresses(onTrack);
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        connect();

        // T0 is picked as head, T1 as tail, and then T2 as reversed head replaces T0. Only Lionel
        // addresses 22 and 23 remain.
        start(R.id.build_tmcc, "Twins");
        include("T0", 0, 0);
        include("T1", 2, 0);
        include("T2", 0, 1);
        assertNull(menu(R.id.done));
        assertEquals("[22/3/1, 23/1/2, LionelLashUp]", saved("Twins"));
        // The test waits until the unit has received the "1:T50" command.
        await("lash-up created on the unit", () -> unit.state().getTCommands().contains("1:T50"));
        for (String command : unit.state().getTCommands()) {
            // No command goes to address 21, the replaced head.
            assertFalse(command, command.startsWith("21:"));
        }

        start(R.id.build_legacy, "Triplets");
        // L3 is tail, L4 is head, and then L5 as reversed tail replaces L3, leaving 25 as head and
        // 26 as tail.
        include("L3", 2, 0);
        include("L4", 0, 0);
        include("L5", 2, 1);
        assertNull(menu(R.id.done));
        assertEquals("[25/1/1, 26/3/2, LegacyLashUp]", saved("Triplets"));
    }
}
