package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.norderex.mthremote.helpers.SettingsHelper;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** More -> Advanced -> System settings: hide E-stop and the max-speed lock. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();

    /**
     * Each click starts the next activity, and followNext returns it. The final cast holds only if
     * the System settings click opens SystemSettingsActivity.
     */
    static SystemSettingsActivity systemSettings() {
        HomeTest.more().findViewById(R.id.advanced_features).performClick();
        AppRunner.followNext().findViewById(R.id.system_settings).performClick();
        return (SystemSettingsActivity) AppRunner.followNext();
    }

    /** Taps the view, types into the password dialog it opens and presses Enter. */
    static void password(View view, String password, String confirm) {
        view.performClick();
        // Idles after the click so the dialog it opens exists before the latest dialog is fetched.
        AppRunner.idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.lock_speed_password)).setText(password);
        ((EditText) dialog.findViewById(R.id.lock_speed_password_confirm)).setText(confirm);
        // The positive button submits both fields. The idle that follows lets the resulting toast
        // and switch change happen before the caller asserts on them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(0);
    }

    /** Taps the view and cancels the password dialog it opens. */
    static void cancel(View view) {
        view.performClick();
        AppRunner.idle(0);
        // Cancelling is expected to leave the stored setting and the switch as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRunner.idle(0);
    }

    /**
     * Starts a new control activity on each call, so the result reflects the stored flag at that
     * moment rather than a screen that is already open.
     */
    static int estopVisibility() {
        return AppRunner.start(EngineControlActivity.class)
                .findViewById(R.id.button_emergency_brake).getVisibility();
    }

    @Test
    public void hideEstopShowsOnControlPage() {
        SystemSettingsActivity settings = systemSettings();
        SwitchCompat box = settings.findViewById(R.id.hide_estop_box);
        // With no earlier change, E-stop starts hidden: the switch is on and the control page's
        // button is INVISIBLE.
        assertTrue(box.isChecked());
        assertEquals(View.INVISIBLE, estopVisibility());
        cancel(box);
        assertTrue(MainApplication.getSettingsHelper().isEstopHidden());
        assertTrue(box.isChecked());
        // "12" with a matching confirm turns hiding off. Restarting the settings screen at the end
        // shows that the off state was stored and not only drawn.
        password(box, "12", "12");
        assertFalse(MainApplication.getSettingsHelper().isEstopHidden());
        assertFalse(box.isChecked());
        assertEquals(View.VISIBLE, estopVisibility());
        assertFalse(((SwitchCompat) AppRunner.start(SystemSettingsActivity.class)
                .findViewById(R.id.hide_estop_box)).isChecked());
    }

    @Test
    public void passwordLocksMaxSpeed() throws Exception {
        // A unit with an engine the app knows from an earlier run.
        TiuStandIn unit = TiuStandIn.builder().model("wtiu").id("j9").engine(3, "diesel", "GP9").start();
        try {
            DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
            Engine engine = new Engine(3);
            engine.setTiuName(unit.state().getServiceName());
            MainApplication.getDatabase().addEngine(engine);
            SettingsHelper sh = MainApplication.getSettingsHelper();
            sh.updateOnTrackEngineAddresses(Collections.singletonList(3));

            SystemSettingsActivity settings = systemSettings();
            View lockText = settings.findViewById(R.id.max_engine_speed_lock_text);
            SwitchCompat lock = settings.findViewById(R.id.max_engine_speed_lock_box);
            // "12" and "13" do not match, so the only effect is the mismatch toast; the lock stays
            // off.
            password(lockText, "12", "13");
            assertEquals(settings.getString(R.string.engine_lock_pw_mismatch), ShadowToast.getTextOfLatestToast());
            assertFalse(sh.isMaxEngineSpeedLocked());
            // A matching pair stores "12" as the lock password and turns the lock on.
            password(lockText, "12", "12");
            assertEquals("12", sh.getSpeedLockPassword());
            assertTrue(sh.isMaxEngineSpeedLocked());
            assertTrue(lock.isChecked());

            assertTrue(AppRunner.waitFor(() -> !MainApplication.getEngineManager().getActiveEngines().isEmpty(), 15000));
            EngineControlActivity control = AppRunner.start(EngineControlActivity.class);
            assertEquals(3, unit.state().getSelectedAddress());
            control.findViewById(R.id.settings_tab).performClick();
            // With the lock on, the max speed bar is disabled, and tapping its cover brings up the
            // speed-locked dialog.
            assertFalse(control.findViewById(R.id.max_speed_bar).isEnabled());
            control.findViewById(R.id.speed_bar_cover).performClick();
            assertEquals(control.getString(R.string.speed_locked_title),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

            cancel(lock);
            assertTrue(sh.isMaxEngineSpeedLocked());
            assertTrue(lock.isChecked());
            // Unlocking reads only the first field. "99" gives the wrong-password toast and leaves
            // the lock and the switch on.
            password(lock, "99", "");
            assertEquals(settings.getString(R.string.engine_lock_pw_wrong), ShadowToast.getTextOfLatestToast());
            assertTrue(sh.isMaxEngineSpeedLocked());
            assertTrue(lock.isChecked());
            // The default speed lock password from resources also unlocks, even though "12" was
            // the stored password. A new control page then shows an enabled max speed bar.
            password(lock, settings.getString(R.string.default_speed_lock_pw), "");
            assertFalse(sh.isMaxEngineSpeedLocked());
            assertFalse(lock.isChecked());
            assertTrue(AppRunner.start(EngineControlActivity.class).findViewById(R.id.max_speed_bar).isEnabled());
            // Tapping the hide E-stop label opens the same dialog as the switch. "12" with an
            // empty confirm clears the flag.
            password(settings.findViewById(R.id.hide_estop_text), "12", "");
            assertFalse(sh.isEstopHidden());
        } finally {
            unit.stop();
        }
    }
}
