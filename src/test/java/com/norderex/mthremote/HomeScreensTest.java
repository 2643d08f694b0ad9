package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home, first launch, More, settings and covers show controls a finger can use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();

    /** A tap (down and up) at the middle of the view, given to the whole window. */
    static void tap(Activity a, View v) {
        // The centre in window coordinates: a view at (100, 200) that is 80 wide and 40 high is
        // tapped at (140, 220).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = a.getWindow().getDecorView();
        // The down and up events are 50 ms apart at the same point, with no meta keys pressed.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handling that the touch posted.
        AppRunner.idle(0);
    }

    @Test
    public void home() throws Exception {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        Controls.check(HomeTest.home(true), "Home");
    }

    @Test
    public void firstLaunchAndInfoPane() throws Exception {
        HomeTest.home(true);
        AppRunner.idle(1500);
        Activity first = AppRunner.followNext();
        View wiu = first.findViewById(R.id.dcs_wiu_selected);
        // Activating the WIU button lets the check see the selected state. The assertion below
        // then shows that its background differs from the unselected Explorer button.
        wiu.setActivated(true);
        Controls.check(first, "FirstLaunch");
        assertNotEquals(wiu.getBackground().getCurrent(),
                first.findViewById(R.id.dcs_explorer_selected).getBackground().getCurrent());
        first.findViewById(R.id.dcs_explorer_info).performClick();
        Controls.check(first, "FirstLaunchInfo");
    }

    @Test
    public void moreAndBottomBar() throws Exception {
        MoreActivity more = HomeTest.more();
        Controls.check(more, "More");
        for (int id : new int[] {R.id.engines, R.id.track, R.id.switches, R.id.accessories, R.id.more}) {
            // Each bottom bar label must fit on a single line.
            assertEquals(1, ((TextView) more.findViewById(id)).getLineCount());
        }
    }

    @Test
    public void explorerCoversTakeTheTaps() throws Exception {
        HomeTest.more(DcsSystemType.EXPLORER_TIU).findViewById(R.id.advanced_features).performClick();
        Activity advanced = AppRunner.followNext();
        Controls.check(advanced, "AdvancedFeatures");
        advanced.findViewById(R.id.system_settings).performClick();
        Activity system = AppRunner.followNext();
        Controls.check(system, "SystemSettings");
        // On the Explorer system settings screen, a tap at the centre of the TIU settings row
        // opens no dialog, while a tap on the E-stop text opens one.
        tap(system, system.findViewById(R.id.tiu_settings));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(system, system.findViewById(R.id.hide_estop_text));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tiuSettings() throws Exception {
        // TIU settings is checked with the premium tier set.
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        TiuStandIn unit = Units.start(TiuStandIn.builder().model("tiu"));
        try {
            var engines = AppRunner.startConnectedAndRun(unit.state().getServiceName());
            Activity settings = Robolectric.buildActivity(TIUSettingsActivity.class,
                    TIUSettingsActivity.createIntent(engines.get(), unit.state().getServiceName())).setup().get();
            Controls.check(settings, "TiuSettings");
        } finally {
            unit.stop();
        }
    }
}
