package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norderex.mthremote.adapters.EngineListAdapter;
import com.norderex.mthremote.fragments.LashUpChoiceFragment;
import com.norderex.mthremote.fragments.LashUpComponentsFragment;
import com.norderex.mthremote.fragments.LashUpTiuChoiceFragment;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.LashUpComponent;
import com.norderex.mthremote.model.LegacyLashUp;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.LionelLashUp;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J13: building lash-ups of each type through the wizard the engine list opens. */
@RunWith(RobolectricTestRunner.class)
public class LashUpTest {
    private TiuStandIn unit;
    private LashUpWizardActivity wizard;

    @After
    public void stopUnit() {
        if (unit != null) {
            unit.stop();
        }
    }

    private Fragment step() {
        AppRunner.idle(10);
        return wizard.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private String menu(int id) {
        ShadowToast.reset();
        shadowOf(wizard).clickMenuItem(id);
        AppRunner.idle(10);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the wizard from the engine list, picks the type and enters name and unit. */
    private void start(int typeButton, String name) {
        EngineListActivity list = AppRunner.start(EngineListActivity.class);
        ListView rows = list.binding.enginesList;
        rows.performItemClick(null, EngineChoiceTest.row(rows, null, EngineListAdapter.ITEM_BUILD_LASHUP), 0);
        wizard = (LashUpWizardActivity) AppRunner.followNext();
        ((LashUpChoiceFragment) step()).getView().findViewById(typeButton).performClick();
        LashUpTiuChoiceFragment tiu = (LashUpTiuChoiceFragment) step();
        if (name.isEmpty()) {
            assertEquals(wizard.getString(R.string.lashup_name_required), menu(R.id.next));
        }
        tiu.getView().<android.widget.EditText>findViewById(R.id.lashup_name).setText(name);
        if (name.isEmpty()) {
            tiu.getView().<android.widget.EditText>findViewById(R.id.lashup_name).setText("Double header");
            assertEquals(wizard.getString(R.string.lashup_tiu_required), menu(R.id.next));
        }
        ListView units = tiu.getView().findViewById(R.id.tiu_list);
        for (int i = 0; i < units.getCount(); i++) {
            if (((com.norderex.mthremote.helpers.TIUConnection) units.getItemAtPosition(i)).getName()
                    .equals(unit.state().getServiceName())) {
                units.performItemClick(null, i, i);
            }
        }
        menu(R.id.next);
    }

    /** Ticks the engine and answers the position (0 head, 1 middle, 2 tail) and direction dialogs. */
    private void include(String name, int position, int direction) {
        ListView engines = step().getView().findViewById(R.id.engine_list);
        for (int i = 0; i < engines.getCount(); i++) {
            if (((Engine) engines.getItemAtPosition(i)).getName().equals(name)) {
                CheckBox box = engines.getAdapter().getView(i, null, engines).findViewById(R.id.is_included);
                box.performClick();
                if (position >= 0) {
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, direction, direction);
                }
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    private static List<String> components(LashUp lash) {
        List<String> list = new ArrayList<>();
        for (LashUpComponent c : lash.getComponents()) {
            list.add(c.getEngineAddress() + "/" + c.getPosition() + "/" + c.getDirection());
        }
        list.sort(null);
        return list;
    }

    private static LashUp saved(String name) {
        for (Engine e : MainApplication.getDatabase().getAllEngines()) {
            if (e.getName().equals(name)) {
                return (LashUp) e;
            }
        }
        throw new AssertionError(name + " not saved");
    }

    @Test
    public void buildsADcsLashUpAfterItsChecks() throws Exception {
        TiuStandIn.Builder b = TiuStandIn.builder();
        int[] addresses = new int[11];
        for (int a = 2; a <= 12; a++) {
            b.engine(a, "diesel", "E" + a);
            addresses[a - 2] = a;
        }
        unit = Units.start(b);
        Units.saveEngines(unit, addresses);
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        Units.connect(unit);

        start(R.id.build_dcs, "");
        assertTrue(step() instanceof LashUpComponentsFragment);
        assertEquals(wizard.getString(R.string.lashup_head_required), menu(R.id.done));
        include("E2", 0, 0);
        assertEquals(wizard.getString(R.string.lashup_tail_required), menu(R.id.done));
        for (int a = 3; a <= 11; a++) {
            include("E" + a, 1, 0);
        }
        include("E12", 2, 1);
        assertEquals(wizard.getString(R.string.lashup_ten_max), menu(R.id.done));
        include("E11", -1, 0);
        assertEquals(null, menu(R.id.done));

        LashUp lash = saved("Double header");
        assertEquals(10, lash.getComponents().size());
        assertTrue(components(lash).contains("2/1/1"));
        assertTrue(components(lash).contains("12/3/2"));
        assertEquals(1, shadowOf(wizard).getResultCode());
        assertEquals(lash.getAddress(), MainApplication.getEngineManager().getCurrentEngine().getAddress());
        assertEquals(lash.getAddress(), MainApplication.getSettingsHelper().getLastSelectedAddress());
        Units.await("lash-up created on the unit", () -> unit.state().getLashUps().size() == 1);
        assertEquals("[2, 3, 4, 5, 6, 7, 8, 9, 10, -12]", unit.state().getLashUps().get(0).toString());
    }

    private static void saveLionel(TiuStandIn unit, int address, String name, int lionelAddress, LionelEngine.LionelType type) {
        LionelEngine e = new LionelEngine();
        e.setAddress(address);
        e.setName(name);
        e.setLionelAddress(lionelAddress);
        e.setLionelEngineType(type);
        e.setType(EngineType.DIESEL);
        e.setTiuName(unit.state().getServiceName());
        MainApplication.getEngineManager().saveEngine(e);
    }

    @Test
    public void replacingTheHeadOrTailOfATmccOrLegacyLashUpDropsTheReplacedEngine() throws Exception {
        unit = Units.start(TiuStandIn.builder());
        com.norderex.mthremote.model.DcsSystemType.setSelectedType(com.norderex.mthremote.model.DcsSystemType.WIU_TIU);
        String[] names = {"T1", "T2", "T3", "L1", "L2", "L3"};
        List<Integer> onTrack = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            saveLionel(unit, 10 + i, names[i], 21 + i, i < 3 ? LionelEngine.LionelType.TMCC : LionelEngine.LionelType.LEGACY);
            onTrack.add(10 + i);
        }
        MainApplication.getSettingsHelper().updateOnTrackEngineAddresses(onTrack);
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        Units.connect(unit);

        start(R.id.build_tmcc, "Twins");
        include("T1", 0, 0);
        include("T2", 2, 0);
        include("T3", 0, 1);
        assertEquals(null, menu(R.id.done));
        LashUp tmcc = saved("Twins");
        assertTrue(tmcc instanceof LionelLashUp);
        assertEquals("[22/3/1, 23/1/2]", components(tmcc).toString());
        Units.await("lash-up created on the unit", () -> unit.state().getTCommands().contains("1:T50"));
        for (String command : unit.state().getTCommands()) {
            assertFalse(command, command.startsWith("21:"));
        }

        start(R.id.build_legacy, "Triplets");
        include("L1", 2, 0);
        include("L2", 0, 0);
        include("L3", 2, 1);
        assertEquals(null, menu(R.id.done));
        LashUp legacy = saved("Triplets");
        assertTrue(legacy instanceof LegacyLashUp);
        assertEquals("[25/1/1, 26/3/2]", components(legacy).toString());
        assertEquals(legacy.getAddress(), MainApplication.getEngineManager().getCurrentEngine().getAddress());
    }
}
