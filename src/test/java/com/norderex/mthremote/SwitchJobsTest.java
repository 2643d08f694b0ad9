package com.norderex.mthremote;

import static com.norderex.mthremote.ExtensionScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norderex.mthremote.fragments.RouteControlFragment;
import com.norderex.mthremote.fragments.SwitchControlFragment;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.model.TrackRoute;
import com.norderex.mthremote.model.TrackSwitch;
import com.norderex.tiustub.TiuStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Switches and routes on the switches tab, against a unit stand-in with two AIUs.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchJobsTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    private static final String UNIT = "mthdcs-1028";
    private static TiuStandIn unit;

    @BeforeClass
    public static void startUnit() throws Exception {
        unit = TiuStandIn.builder().model("tiu").id("1028").aius(2).start();
    }

    @AfterClass
    public static void stopUnit() {
        unit.stop();
    }

    @Before
    public void premium() {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
    }

    @Test
    public void addMoveAndDeleteSwitchFromStart() {
        // Splash finds the unit, Home runs engines, the bottom bar opens the switches tab.
        AppRunner.start(SplashScreen.class);
        // Splash leads to Home; run and switches are each followed to the next screen.
        AppRunner.idle(750);
        click(AppRunner.followNext(), R.id.run);
        click(AppRunner.followNext(), R.id.switches);
        Activity screen = AppRunner.followNext();
        // The assert fails if discovery is not done or the unit is not connected within the 30000
        // limit.
        assertTrue(AppRunner.waitFor(() -> AppRunner.discoveriesDone()
                && MainApplication.getConnectionManager().getConnectionWithName(UNIT) != null, 30000));

        screen.findViewById(R.id.add).performClick();
        Activity wizard = AppRunner.followNext();
        click(wizard, R.id.add_switch);
        pickUnit(wizard, UNIT);
        // AIU index 0 of two, then port index 5 of ten, which is saved as port 5.
        pick(wizard, R.id.aiu_list, 0, 2);
        pick(wizard, R.id.port_list, 5, 10);
        ((EditText) wizard.findViewById(R.id.extension_name)).setText("Yard");
        shadowOf(wizard).clickMenuItem(R.id.done);
        TrackSwitch saved = savedUnit(UNIT).getSwitches().get(0);
        assertEquals("Yard", saved.getName());
        assertEquals(5, saved.getPort());

        // The taken port is not offered again on that AIU.
        screen.findViewById(R.id.add).performClick();
        wizard = AppRunner.followNext();
        click(wizard, R.id.add_switch);
        pickUnit(wizard, UNIT);
        pick(wizard, R.id.aiu_list, 0, 2);
        ListView ports = wizard.findViewById(R.id.port_list);
        // Nine of the ten ports remain, and index 5 now holds port 6, the one after the taken port
        // 5.
        assertEquals(9, ports.getCount());
        assertEquals(6, ports.getAdapter().getItem(5));

        // Edit the path: AIU 2, port 3; then delete.
        screen = AppRunner.start(SwitchControlActivity.class);
        View page = page((SwitchControlActivity) screen, SwitchControlFragment.class).getView();
        ((ListView) page.findViewById(R.id.switch_list)).performItemClick(null, 1, 1);
        page.findViewById(R.id.edit).performClick();
        wizard = AppRunner.followNext();
        click(wizard, R.id.edit_path_button);
        pickUnit(wizard, UNIT);
        // AIU index 1 and port index 2 are saved as AIU number 1 and port 2, and the name "Yard"
        // is kept.
        pick(wizard, R.id.aiu_list, 1, 2);
        pick(wizard, R.id.port_list, 2, 10);
        assertEquals("Yard", ((EditText) wizard.findViewById(R.id.extension_name)).getText().toString());
        shadowOf(wizard).clickMenuItem(R.id.done);
        saved = savedUnit(UNIT).getSwitches().get(0);
        assertEquals(1, saved.getAiuNumber());
        assertEquals(2, saved.getPort());

        page.findViewById(R.id.edit).performClick();
        wizard = AppRunner.followNext();
        click(wizard, R.id.delete_button);
        // Delete asks first; confirm accepts, after which no switch is left saved.
        confirm();
        assertEquals(0, savedUnit(UNIT).getSwitches().size());
    }

    @Test
    public void throwSwitchesOneAndAll() {
        // East on AIU 0 port 1 and West on AIU 1 port 4; the state lookups below use the same
        // pairs.
        seed(UNIT, item(new TrackSwitch(), "East", 0, 1), item(new TrackSwitch(), "West", 1, 4));
        ActivityController<SwitchControlActivity> control =
                Robolectric.buildActivity(SwitchControlActivity.class).setup();
        AppRunner.refreshAndConnect(control.get(), UNIT);
        View page = page(control.get(), SwitchControlFragment.class).getView();
        ListView list = page.findViewById(R.id.switch_list);
        // Three rows: one extra row plus the two seeded switches.
        eventually(() -> list.getCount() == 3);

        // With no switch selected, curved only warns, and the unit's switch is still never thrown.
        page.findViewById(R.id.toggle_curved).performClick();
        assertEquals(control.get().getString(R.string.select_switch), dialogMessage());
        assertEquals(null, unit.state().getSwitchStraight(0, 1));

        list.performItemClick(null, 1, 1);
        page.findViewById(R.id.toggle_curved).performClick();
        eventually(() -> Boolean.FALSE.equals(unit.state().getSwitchStraight(0, 1)));
        page.findViewById(R.id.toggle_straight).performClick();
        eventually(() -> Boolean.TRUE.equals(unit.state().getSwitchStraight(0, 1)));

        // toggle_all turns throw-all on here, off again before the single throw below, and on
        // again after the restart.
        page.findViewById(R.id.toggle_all).performClick();
        page.findViewById(R.id.toggle_curved).performClick();
        eventually(() -> Boolean.FALSE.equals(unit.state().getSwitchStraight(0, 1))
                && Boolean.FALSE.equals(unit.state().getSwitchStraight(1, 4)));
        page.findViewById(R.id.toggle_straight).performClick();
        eventually(() -> Boolean.TRUE.equals(unit.state().getSwitchStraight(0, 1))
                && Boolean.TRUE.equals(unit.state().getSwitchStraight(1, 4)));

        // A single throw is saved when the screen stops.
        page.findViewById(R.id.toggle_all).performClick();
        list.performItemClick(null, 2, 2);
        page.findViewById(R.id.toggle_curved).performClick();
        eventually(() -> Boolean.FALSE.equals(unit.state().getSwitchStraight(1, 4)));
        // Stopping the screen saves the single throw, so West is stored as curved.
        control.pause().stop();
        assertFalse(savedUnit(UNIT).getSwitches().get(1).isStraight());

        // So is throwing all.
        control.restart().resume();
        page.findViewById(R.id.toggle_all).performClick();
        page.findViewById(R.id.toggle_curved).performClick();
        // East was straight; throwing all curved turns it curved, and stopping saves it.
        eventually(() -> Boolean.FALSE.equals(unit.state().getSwitchStraight(0, 1)));
        control.pause().stop();
        assertFalse(savedUnit(UNIT).getSwitches().get(0).isStraight());
    }

    @Test
    public void addActivateEditAndDeleteRoute() {
        // North on AIU 0 port 7 and South on AIU 1 port 8.
        seed(UNIT, item(new TrackSwitch(), "North", 0, 7), item(new TrackSwitch(), "South", 1, 8));
        SwitchControlActivity screen = AppRunner.start(SwitchControlActivity.class);
        AppRunner.refreshAndConnect(screen, UNIT);
        screen.findViewById(R.id.add).performClick();
        click(AppRunner.followNext(), R.id.add_route);
        Activity edit = AppRunner.followNext();

        // Empty name, no switch, a switch without a position: each only warns.
        click(edit, R.id.bottom_up);
        assertEquals(edit.getString(R.string.name_is_empty), dialogTitle());
        ((EditText) edit.findViewById(R.id.name)).setText("Main line");
        click(edit, R.id.bottom_up);
        assertEquals(edit.getString(R.string.no_switches_selected), dialogTitle());
        ListView rows = edit.findViewById(R.id.aiu_extension_list);
        rows.getChildAt(0).findViewById(R.id.is_included).performClick();
        click(edit, R.id.bottom_up);
        assertEquals(edit.getString(R.string.unfinished_route_component), dialogTitle());
        // extension_off sets curved and extension_on straight, so activating leaves North false
        // and South true.
        rows.getChildAt(0).findViewById(R.id.extension_off).performClick();
        rows.getChildAt(1).findViewById(R.id.extension_on).performClick();
        click(edit, R.id.bottom_up);
        assertTrue(edit.isFinishing());
        assertEquals("Main line", MainApplication.getDatabase().getAllRoutes().get(0).getName());

        screen = AppRunner.start(SwitchControlActivity.class);
        // The route page is on the settings tab.
        screen.findViewById(R.id.settings_tab).performClick();
        AppRunner.idle(100);
        View page = page(screen, RouteControlFragment.class).getView();
        View activate = page.findViewById(R.id.activate);
        // Activate is driven with a raw ACTION_DOWN touch rather than performClick; with no route
        // selected it only asks for one.
        activate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(screen.getString(R.string.select_route), dialogMessage());
        ((ListView) page.findViewById(R.id.route_list)).performItemClick(null, 1, 1);
        activate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        eventually(() -> Boolean.FALSE.equals(unit.state().getSwitchStraight(0, 7))
                && Boolean.TRUE.equals(unit.state().getSwitchStraight(1, 8)));

        // North goes straight in the edited route.
        page.findViewById(R.id.edit).performClick();
        edit = AppRunner.followNext();
        rows = edit.findViewById(R.id.aiu_extension_list);
        AppRunner.idle(100);
        // North is set to straight, so the saved route holds TRUE under North's switch id.
        rows.getChildAt(0).findViewById(R.id.extension_on).performClick();
        click(edit, R.id.bottom_up);
        TrackRoute route = MainApplication.getDatabase().getAllRoutes().get(0);
        assertEquals(Boolean.TRUE, route.getComponents().get(savedUnit(UNIT).getSwitches().get(0).getId()));
        // The activate view from the earlier page is still used after the edit screen closes.
        activate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        eventually(() -> Boolean.TRUE.equals(unit.state().getSwitchStraight(0, 7)));

        page.findViewById(R.id.edit).performClick();
        edit = AppRunner.followNext();
        // Deleting the route also asks first, and confirming leaves no saved routes.
        click(edit, R.id.delete_button);
        confirm();
        assertEquals(0, MainApplication.getDatabase().getAllRoutes().size());
    }
}
