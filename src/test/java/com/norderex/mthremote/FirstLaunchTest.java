/*
 * Tests the first-run screen that Home opens when no system type has been chosen. The tests cover
 * the info pane for each type, choosing a type, and the search that follows. The search ends in
 * one of three result dialogs: the unit was found, no unit was found, or only a unit of the other
 * type was found. searchResult detects the result by watching the latest alert dialog change. The
 * other static helpers read the spinner, a dialog button's visibility and the info pane, and
 * HomeScreensTest and other tests can reuse them.
 */
package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The first run's system type choice, its info panes and the search with its three outcomes. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();

    /** Lets the app run until the search's result dialog shows (the search takes 5 s). */
    static AlertDialog searchResult() {
        // The dialog that was already latest is kept so that an older dialog is not taken for the
        // result.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The wait allows 10 000 ms, twice the 5 s the search takes.
        AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The new dialog must differ from the old one and be showing; on a timeout, this assertion
        // fails.
        assertTrue(dialog != before && dialog.isShowing());
        return dialog;
    }

    static boolean searching(FirstLaunchActivity first) {
        // The spinner's grandparent is the searching overlay, and the search counts as running
        // only while that overlay is shown.
        return ((View) first.findViewById(R.id.loading_spinner).getParent().getParent()).isShown();
    }

    static boolean shown(AlertDialog dialog, int button) {
        // Which of the dialog's buttons are visible tells the three outcomes apart.
        return dialog.findViewById(button).getVisibility() == View.VISIBLE;
    }

    static void assertInfoPane(FirstLaunchActivity first, int infoButton, DcsSystemType type) {
        ViewSwitcher pane = first.findViewById(R.id.system_info_switcher);
        first.findViewById(infoButton).performClick();
        // In the switcher, child 1 is the info pane and child 0 is the type choice.
        assertEquals(1, pane.getDisplayedChild());
        assertEquals(type.toString(), ((TextView) first.findViewById(R.id.system_info_titleview)).getText().toString());
        assertEquals(type.dcsSystemItemNumber(), ((TextView) first.findViewById(R.id.item_number_textview)).getText().toString());
        first.findViewById(R.id.close_dcs_info).performClick();
        // Idling lets the close click switch the pane back before the check.
        AppRunner.idle(0);
        assertEquals(0, pane.getDisplayedChild());
    }

    @Test
    public void pickTheTypeFindTheUnitAndGoOn() throws Exception {
        // A "wtiu" model answers a search for the WIU type.
        TiuStandIn unit = TiuStandIn.builder().model("wtiu").start();
        try {
            HomeActivity home = HomeTest.home(true);
            // The 1500 ms idle lets Home hand over to the first-run screen.
            AppRunner.idle(1500);
            FirstLaunchActivity first = (FirstLaunchActivity) AppRunner.followNext();
            assertInfoPane(first, R.id.dcs_explorer_info, DcsSystemType.EXPLORER_TIU);
            assertInfoPane(first, R.id.dcs_wiu_info, DcsSystemType.WIU_TIU);
            first.findViewById(R.id.dcs_wiu_selected).performClick();
            assertEquals(DcsSystemType.WIU_TIU, DcsSystemType.getSelectedType());
            assertTrue(searching(first));
            AlertDialog found = searchResult();
            assertFalse(searching(first));
            assertEquals(first.getString(R.string.dcs_wiu_found), shadowOf(found).getTitle());
            // A found result offers only the proceed button.
            assertFalse(shown(found, R.id.search_again) || shown(found, R.id.change_selected_system));
            // The search leaves no client connected to the unit; the connection is made later,
            // from engine control.
            assertEquals(0, unit.getClientCount());
            found.findViewById(R.id.proceed_to_app).performClick();
            assertTrue(first.isFinishing());

            home.findViewById(R.id.run).performClick();
            AppRunner.followNext();
            // Pressing run on Home starts engine control, which connects to the unit within 15 s.
            assertTrue(AppRunner.waitFor(() -> MainApplication.getConnectionManager().isConnected(), 15000));
        } finally {
            unit.stop();
        }
    }

    @Test
    public void noUnitThenAUnitOfTheOtherType() throws Exception {
        HomeTest.home(true);
        AppRunner.idle(1500);
        FirstLaunchActivity first = (FirstLaunchActivity) AppRunner.followNext();
        first.findViewById(R.id.dcs_wiu_selected).performClick();
        AlertDialog none = searchResult();
        assertEquals(first.getString(R.string.no_system_found_title), shadowOf(none).getTitle());
        assertTrue(shown(none, R.id.proceed_to_app) && shown(none, R.id.search_again)
                && shown(none, R.id.change_selected_system));
        // The Explorer unit is started before searching again, so the second search finds only a
        // unit of the other type.
        TiuStandIn explorer = TiuStandIn.builder().model("explorer").start();
        try {
            none.findViewById(R.id.search_again).performClick();
            assertTrue(searching(first));
            AlertDialog mismatch = searchResult();
            assertEquals(first.getString(R.string.no_wiu_systems_found), shadowOf(mismatch).getTitle());
            assertTrue(shown(mismatch, R.id.search_again) && shown(mismatch, R.id.change_selected_system));
            mismatch.findViewById(R.id.change_selected_system).performClick();
            // Changing the system closes the dialog and deactivates the WIU button. The stored
            // type stays WIU until another type is picked.
            assertFalse(mismatch.isShowing());
            assertFalse(first.findViewById(R.id.dcs_wiu_selected).isActivated());
            assertEquals(DcsSystemType.WIU_TIU, DcsSystemType.getSelectedType());
            first.findViewById(R.id.dcs_explorer_selected).performClick();
            assertEquals(DcsSystemType.EXPLORER_TIU, DcsSystemType.getSelectedType());
            // Picking Explorer starts a new search, which finds the running Explorer unit.
            assertEquals(first.getString(R.string.dcs_explorer_found), shadowOf(searchResult()).getTitle());
        } finally {
            explorer.stop();
        }
    }
}
