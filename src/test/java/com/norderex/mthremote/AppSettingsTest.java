/*
 * Robolectric tests of the settings screen, opened from the More screen, checked against app-wide
 * state: the selected DCS system type, values in SettingsHelper and the engine database. Each test
 * opens a new settings screen through settings() and changes or reads that state through static
 * MainApplication accessors, so results are read back there as well as on the views. The rule from
 * AppRunner.awaitingWork is applied around each test. The reset test covers both dialog buttons
 * and the type picker that follows a confirmed reset.
 */
package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norderex.mthremote.database.EngineDBHelper;
import com.norderex.mthremote.helpers.SettingsHelper;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.TrackRoute;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** More -> Settings: system type, reset, links and version. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();

    /**
     * Clicks the settings entry on a More screen from HomeTest.more() and casts the activity that
     * click started; the cast fails the test if the click opened some other screen.
     */
    static AppSettingsActivity settings() {
        HomeTest.more().findViewById(R.id.settings).performClick();
        return (AppSettingsActivity) AppRunner.followNext();
    }

    @Test
    public void changeSystemTypeClearsControlSelections() {
        AppSettingsActivity settings = settings();
        SettingsHelper sh = MainApplication.getSettingsHelper();
        // Three stored values are set first: a type change is expected to clear the track key and
        // the all-engines mode and to keep the speed-lock password.
        sh.setLastSelectedTrackKey("t1");
        sh.setAllEnginesMode(true);
        sh.setSpeedLockPassword("9");
        CheckBox wiu = settings.findViewById(R.id.dcs_wiu_checkbox);
        CheckBox explorer = settings.findViewById(R.id.dcs_explorer_checkbox);
        // The screen opens with the WIU box checked, so the Explorer click below is a real type
        // change.
        assertTrue(wiu.isChecked());
        explorer.performClick();
        // The selected type changes as soon as the box is clicked, with no save step.
        assertEquals(DcsSystemType.EXPLORER_TIU, DcsSystemType.getSelectedType());
        assertFalse(wiu.isChecked());
        assertTrue(explorer.isChecked());
        assertNull(sh.getLastSelectedTrackKey());
        assertFalse(sh.isAllEnginesMode());
        assertEquals("9", sh.getSpeedLockPassword());
        // The checked box stays checked and the same type clears nothing.
        sh.setLastSelectedTrackKey("t1");
        explorer.performClick();
        assertTrue(explorer.isChecked());
        assertEquals("t1", sh.getLastSelectedTrackKey());
        // A second settings screen, started fresh, also shows Explorer checked, so the choice is
        // read back from stored state and not only held on the first screen's views.
        assertTrue(((CheckBox) AppRunner.start(AppSettingsActivity.class)
                .findViewById(R.id.dcs_explorer_checkbox)).isChecked());
        // Clicking the WIU label text, not its box, also switches the type back.
        settings.findViewById(R.id.dcs_wiu_textview).performClick();
        assertTrue(wiu.isChecked());
        assertFalse(explorer.isChecked());
    }

    @Test
    public void resetDeletesAllDataAndAsksForAType() {
        AppSettingsActivity settings = settings();
        EngineDBHelper db = MainApplication.getDatabase();
        // One engine, one route and a password are stored so the reset has something to delete in
        // each store.
        db.addEngine(new Engine(3));
        db.addRoute(new TrackRoute());
        MainApplication.getSettingsHelper().setSpeedLockPassword("9");
        settings.findViewById(R.id.app_reset).performClick();
        // The negative button cancels: the engine is still there afterwards, so nothing is deleted
        // until the reset is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRunner.idle(0);
        assertEquals(1, db.getAllEngines().size());
        settings.findViewById(R.id.app_reset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(0);
        assertTrue(db.getAllEngines().isEmpty());
        assertTrue(db.getAllRoutes().isEmpty());
        assertNull(MainApplication.getSettingsHelper().getSpeedLockPassword());
        // After the reset no type is selected and no box is checked.
        assertEquals(DcsSystemType.UNKNOWN, DcsSystemType.getSelectedType());
        assertFalse(((CheckBox) settings.findViewById(R.id.dcs_wiu_checkbox)).isChecked());
        // The reset leaves a type picker open that can't be cancelled, so a type has to be chosen;
        // item 0 selects Explorer and checks its box.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(picker).isCancelable());
        shadowOf(picker).clickOnItem(0);
        assertEquals(DcsSystemType.EXPLORER_TIU, DcsSystemType.getSelectedType());
        assertTrue(((CheckBox) settings.findViewById(R.id.dcs_explorer_checkbox)).isChecked());
    }

    @Test
    public void linksAndVersion() {
        AppSettingsActivity settings = settings();
        // Each link view must open a web page whose address contains the given text, as checked by
        // HomeTest.assertOpensWeb.
        HomeTest.assertOpensWeb(settings.findViewById(R.id.service_repair), "customer-service-contact-form");
        HomeTest.assertOpensWeb(settings.findViewById(R.id.app_support), "dcs-app-contact-form");
        HomeTest.assertOpensWeb(settings.findViewById(R.id.general_info), "main-contact-form");
        HomeTest.assertOpensWeb(settings.findViewById(R.id.privacy_policy), "privacy");
        // The version line is app_version_line1 formatted with version name 4.0.1 and code 78, so
        // this test must change along with either value.
        assertEquals(settings.getString(R.string.app_version_line1, "4.0.1", 78),
                ((TextView) settings.findViewById(R.id.app_version)).getText().toString());
    }
}
