package com.norderex.mthremote;

import static com.norderex.mthremote.ExtensionScreens.item;
import static com.norderex.mthremote.ExtensionScreens.seed;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.model.TrackAccessory;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** The track, switch and accessory screens show each control at a size a finger can use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackScreensTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    private static TiuStandIn unit;

    @BeforeClass
    public static void startUnit() throws IOException {
        // Started once for the class and shared by all four tests.
        unit = Units.start(TiuStandIn.builder().model("tiu").aius(2));
    }

    @AfterClass
    public static void stopUnit() {
        unit.stop();
    }

    @Before
    public void premium() {
        // Set before every test, not once, so each screen opens with the same system type and
        // tier.
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
    }

    @Test
    public void trackControl() throws IOException {
        var control = Units.trackScreen(unit);
        Units.selectTrack(control, unit, R.id.track_listing_1);
        Controls.check(control.get(), "TrackControl");
    }

    @Test
    public void trackList() throws IOException {
        var control = Units.trackScreen(unit);
        // Expand opens the track list, and the edit menu item is clicked so the list is checked in
        // that state.
        control.get().findViewById(R.id.expand).performClick();
        var list = AppRunner.open(control);
        shadowOf(list.get()).clickMenuItem(R.id.edit);
        Controls.check(list.get(), "TrackList");
    }

    /** Opens the screen, connects the unit and checks the screen once its list holds a header and two rows. */
    private static void checkListScreen(Class<? extends Activity> type, int listId) throws IOException {
        var screen = Robolectric.buildActivity(type).setup().get();
        AppRunner.refreshAndConnect(screen, unit.state().getServiceName());
        // The count includes the header row, so 3 means both seeded items are listed.
        AppRunner.waitFor(() -> ((ListView) screen.findViewById(listId)).getCount() == 3);
        // The check is named after the activity class, for example "SwitchControlActivity".
        Controls.check(screen, type.getSimpleName());
    }

    @Test
    public void switchControl() throws IOException {
        // Both switches are stored under the unit's service name before the screen opens, so the
        // connected screen lists them.
        seed(unit.state().getServiceName(), item(new TrackSwitch(), "East", 0, 1), item(new TrackSwitch(), "West", 1, 4));
        checkListScreen(SwitchControlActivity.class, R.id.switch_list);
    }

    @Test
    public void accessoryControl() throws IOException {
        // Two accessories, "Lamp" and "Crane", are seeded the same way for the accessory screen.
        seed(unit.state().getServiceName(), item(new TrackAccessory(), "Lamp", 0, 0), item(new TrackAccessory(), "Crane", 1, 2));
        checkListScreen(AccessoryControlActivity.class, R.id.accessory_list);
    }
}
