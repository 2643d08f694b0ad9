/*
 * Drives the accessories tab end to end against one unit with two AIUs, started once by TiuStandIn
 * and shared by every test, so its accessory state and the app's saved data can carry from one
 * test to the next. Each test opens the screens through AppRunner, moves between them by following
 * the activities the app starts, and checks the outcome in two places: the saved unit or the scene
 * database, and the on or off state that the unit itself reports. Commands reach the unit
 * asynchronously, so its state is polled with eventually rather than read once.
 */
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

import com.norderex.mthremote.fragments.AccessoryControlFragment;
import com.norderex.mthremote.fragments.SceneControlFragment;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.model.TrackAccessory;
import com.norderex.mthremote.model.TrackScene;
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
 * Accessories and scenes on the accessories tab, against a unit stand-in with two
 * AIUs.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessoryJobsTest {
    /**
     * Waits after each test for the background work that test's app started, so discovery from one
     * test cannot report into the next.
     */
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    /**
     * refreshAndConnect waits for a connection with exactly this name, so it has to match the name
     * under which the unit built in startUnit is found.
     */
    private static final String UNIT = "mthdcs-1026";
    private static TiuStandIn unit;

    @BeforeClass
    public static void startUnit() throws Exception {
        // Two AIUs give the AIU numbers 0 and 1 that the accessories below are placed on.
        unit = TiuStandIn.builder().model("tiu").id("1026").aius(2).start();
    }

    @AfterClass
    public static void stopUnit() {
        unit.stop();
    }

    @Before
    public void premium() {
        // Every test starts on WIU/TIU and the premium tier; the free-tier test lowers the tier
        // itself after this runs.
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
    }

    @Test
    public void addEditAndDeleteAccessoryThroughWizard() {
        AccessoryControlActivity screen = AppRunner.start(AccessoryControlActivity.class);
        AppRunner.refreshAndConnect(screen, UNIT);

        screen.findViewById(R.id.add).performClick();
        Activity wizard = AppRunner.followNext();
        click(wizard, R.id.add_accessory);
        // Closing before a port is chosen only warns.
        click(wizard, R.id.bottom_up);
        assertEquals(wizard.getString(R.string.not_done_adding_msg, "accessory"), dialogTitle());

        pickUnit(wizard, UNIT);
        pick(wizard, R.id.aiu_list, 1, 2);
        pick(wizard, R.id.port_list, 3, 10);
        click(wizard, R.id.favorite);
        shadowOf(wizard).clickMenuItem(R.id.done);
        // Done with the name still empty gives a warning and saves nothing; the padded name below
        // is stored trimmed, as "Gate".
        assertEquals(wizard.getString(R.string.name_is_empty), dialogTitle());
        ((EditText) wizard.findViewById(R.id.extension_name)).setText("  Gate ");
        shadowOf(wizard).clickMenuItem(R.id.done);
        TrackAccessory saved = savedUnit(UNIT).getAccessories().get(0);
        assertEquals("Gate", saved.getName());
        assertEquals(1, saved.getAiuNumber());
        assertEquals(3, saved.getPort());
        assertTrue(saved.isFavorite());

        // A second accessory on the same AIU is offered every port but the one taken.
        screen.findViewById(R.id.add).performClick();
        wizard = AppRunner.followNext();
        click(wizard, R.id.add_accessory);
        pickUnit(wizard, UNIT);
        pick(wizard, R.id.aiu_list, 1, 2);
        ListView ports = wizard.findViewById(R.id.port_list);
        // Port 3 is already used by Gate, so it drops out of the list and the later ports move up
        // by one: index 2 still holds 2, but index 3 holds 4.
        assertEquals(9, ports.getCount());
        assertEquals(4, ports.getAdapter().getItem(3));

        // Shown again on a new screen; edited there, then deleted.
        screen = AppRunner.start(AccessoryControlActivity.class);
        AccessoryControlFragment page = page(screen, AccessoryControlFragment.class);
        ListView list = page.getView().findViewById(R.id.accessory_list);
        assertEquals("Gate", ((TrackAccessory) list.getAdapter().getItem(1)).getName());
        list.performItemClick(null, 1, 1);
        page.getView().findViewById(R.id.edit).performClick();
        wizard = AppRunner.followNext();
        EditText name = wizard.findViewById(R.id.extension_name);
        assertEquals("Gate", name.getText().toString());
        name.setText("Crossing gate");
        shadowOf(wizard).clickMenuItem(R.id.done);
        // The edit replaces the name on the same stored accessory, which is still the first one,
        // instead of adding a second.
        assertEquals("Crossing gate", savedUnit(UNIT).getAccessories().get(0).getName());

        list.performItemClick(null, 1, 1);
        page.getView().findViewById(R.id.edit).performClick();
        wizard = AppRunner.followNext();
        // Delete goes through a confirmation; the saved list is empty only after confirm().
        click(wizard, R.id.delete_button);
        confirm();
        assertEquals(0, savedUnit(UNIT).getAccessories().size());
    }

    @Test
    public void operateAccessoriesOneAndAll() {
        // Lamp and Crane are read back below as unit positions (0, 0) and (1, 2).
        seed(UNIT, item(new TrackAccessory(), "Lamp", 0, 0), item(new TrackAccessory(), "Crane", 1, 2));
        // Built through a controller so the test can pause and stop it at the end and check what
        // was saved.
        ActivityController<AccessoryControlActivity> control =
                Robolectric.buildActivity(AccessoryControlActivity.class).setup();
        AppRunner.refreshAndConnect(control.get(), UNIT);
        View page = page(control.get(), AccessoryControlFragment.class).getView();
        ListView list = page.findViewById(R.id.accessory_list);
        // Two accessories plus the extra leading row give 3.
        eventually(() -> list.getCount() == 3);

        // Nothing selected: a message, no command.
        page.findViewById(R.id.toggle_on).performClick();
        assertEquals(control.get().getString(R.string.select_accessory), dialogMessage());
        assertFalse(unit.state().isAccessoryOn(0, 0));

        list.performItemClick(null, 1, 1);
        page.findViewById(R.id.toggle_on).performClick();
        eventually(() -> unit.state().isAccessoryOn(0, 0));
        page.findViewById(R.id.toggle_off).performClick();
        eventually(() -> !unit.state().isAccessoryOn(0, 0));

        // Activate is momentary: pressing turns the selected accessory on and releasing turns it
        // off again.
        View activate = page.findViewById(R.id.activate);
        activate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        eventually(() -> unit.state().isAccessoryOn(0, 0));
        activate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        eventually(() -> !unit.state().isAccessoryOn(0, 0));

        // With toggle_all on, On and Off act on every accessory across both AIUs, not only the
        // selected row.
        page.findViewById(R.id.toggle_all).performClick();
        page.findViewById(R.id.toggle_on).performClick();
        eventually(() -> unit.state().isAccessoryOn(0, 0)
                && unit.state().isAccessoryOn(1, 2));
        page.findViewById(R.id.toggle_off).performClick();
        eventually(() -> !unit.state().isAccessoryOn(0, 0)
                && !unit.state().isAccessoryOn(1, 2));

        // A single change is saved when the screen stops.
        page.findViewById(R.id.toggle_all).performClick();
        list.performItemClick(null, 2, 2);
        page.findViewById(R.id.toggle_on).performClick();
        eventually(() -> unit.state().isAccessoryOn(1, 2));
        // Saving happens as the screen stops, so the on state is only checked after pause and
        // stop.
        control.pause().stop();
        assertTrue(savedUnit(UNIT).getAccessories().get(1).isOn());
    }

    @Test
    public void addOperateEditAndDeleteScene() {
        seed(UNIT, item(new TrackAccessory(), "Lamp", 0, 0), item(new TrackAccessory(), "Crane", 1, 2));
        AccessoryControlActivity screen = AppRunner.start(AccessoryControlActivity.class);
        AppRunner.refreshAndConnect(screen, UNIT);
        screen.findViewById(R.id.add).performClick();
        // Add offers a chooser first; picking a scene opens the scene editor as the next activity.
        click(AppRunner.followNext(), R.id.add_scene);
        Activity edit = AppRunner.followNext();

        // Empty name, no accessory, an accessory without on or off: each only warns.
        click(edit, R.id.bottom_up);
        assertEquals(edit.getString(R.string.name_is_empty), dialogTitle());
        ((EditText) edit.findViewById(R.id.name)).setText("Evening");
        click(edit, R.id.bottom_up);
        assertEquals(edit.getString(R.string.no_accessories_selected), dialogTitle());
        ListView rows = edit.findViewById(R.id.aiu_extension_list);
        rows.getChildAt(0).findViewById(R.id.is_included).performClick();
        click(edit, R.id.bottom_up);
        assertEquals(edit.getString(R.string.unfinished_scene_component), dialogTitle());
        rows.getChildAt(0).findViewById(R.id.extension_on).performClick();
        // Row 1 is given only an off choice, yet it still ends up in the scene, which is why the
        // scene has two components.
        rows.getChildAt(1).findViewById(R.id.extension_off).performClick();
        click(edit, R.id.bottom_up);
        // Once every check passes, the editor closes itself.
        assertTrue(edit.isFinishing());
        TrackScene scene = MainApplication.getDatabase().getAllScenes().get(0);
        assertEquals("Evening", scene.getName());
        assertEquals(2, scene.getComponents().size());

        screen = AppRunner.start(AccessoryControlActivity.class);
        // The scene list sits behind the settings tab; the idle gives the tab switch time to take
        // effect.
        screen.findViewById(R.id.settings_tab).performClick();
        AppRunner.idle(100);
        View page = page(screen, SceneControlFragment.class).getView();
        page.findViewById(R.id.toggle_on).performClick();
        assertEquals(screen.getString(R.string.select_scene), dialogMessage());
        ListView list = page.findViewById(R.id.scene_list);
        list.performItemClick(null, 1, 1);
        page.findViewById(R.id.toggle_on).performClick();
        // Turning the scene on applies each component's choice: Lamp on and Crane off.
        eventually(() -> unit.state().isAccessoryOn(0, 0) && !unit.state().isAccessoryOn(1, 2));
        page.findViewById(R.id.toggle_off).performClick();
        eventually(() -> !unit.state().isAccessoryOn(0, 0));

        // Edit acts on the scene still selected in the list, so no new click is needed.
        page.findViewById(R.id.edit).performClick();
        edit = AppRunner.followNext();
        assertEquals("Evening", ((EditText) edit.findViewById(R.id.name)).getText().toString());
        ((EditText) edit.findViewById(R.id.name)).setText("Night");
        click(edit, R.id.favorite);
        click(edit, R.id.bottom_up);
        scene = MainApplication.getDatabase().getAllScenes().get(0);
        assertEquals("Night", scene.getName());
        assertTrue(scene.isFavorite());

        page.findViewById(R.id.edit).performClick();
        edit = AppRunner.followNext();
        // As with accessories, a scene is deleted only after the confirmation.
        click(edit, R.id.delete_button);
        confirm();
        assertEquals(0, MainApplication.getDatabase().getAllScenes().size());
    }

    @Test
    public void addingOnFreeTierShowsUpgradeDialog() {
        MainApplication.getTierManager().setTier(ProductTier.FREE);
        AccessoryControlActivity screen = AppRunner.start(AccessoryControlActivity.class);
        screen.findViewById(R.id.add).performClick();
        assertEquals(screen.getString(R.string.upgrade_premium_dialog_message), dialogMessage());
        // On the free tier only the upgrade message appears, and no wizard activity is started.
        assertEquals(null, AppRunner.followNext());
    }
}
