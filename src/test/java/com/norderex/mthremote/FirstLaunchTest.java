package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norderex.mthremote.model.DcsSystemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: the first run's system type choice, its info panes and the search with its three outcomes. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    static FirstLaunchActivity firstLaunch() {
        HomeTest.home(true);
        AppRunner.idle(1500);
        return (FirstLaunchActivity) AppRunner.followNext();
    }

    /** Lets the app run until the search's result dialog shows (the search takes 5 s). */
    static AlertDialog searchResult() throws InterruptedException {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(50);
            AppRunner.idle(50);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != before && dialog.isShowing());
        return dialog;
    }

    static boolean searching(FirstLaunchActivity first) {
        return ((View) first.findViewById(R.id.loading_spinner).getParent().getParent()).isShown();
    }

    static boolean shown(AlertDialog dialog, int button) {
        return dialog.findViewById(button).getVisibility() == View.VISIBLE;
    }

    @Test
    public void noUnitFoundThenSearchAgain() throws Exception {
        FirstLaunchActivity first = firstLaunch();
        first.findViewById(R.id.dcs_wiu_selected).performClick();
        assertEquals(DcsSystemType.WIU_TIU, DcsSystemType.getSelectedType());
        assertTrue(first.findViewById(R.id.dcs_wiu_selected).isActivated());
        assertTrue(searching(first));
        AlertDialog none = searchResult();
        assertFalse(searching(first));
        assertEquals(first.getString(R.string.no_system_found_title), shadowOf(none).getTitle());
        assertTrue(shown(none, R.id.proceed_to_app) && shown(none, R.id.search_again)
                && shown(none, R.id.change_selected_system));
        none.findViewById(R.id.search_again).performClick();
        assertFalse(none.isShowing());
        assertTrue(searching(first));
    }
}
