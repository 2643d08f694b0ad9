/*
 * Tests the Home screen's buttons and the no-Wi-Fi dialog, and provides helpers that other tests
 * use to reach Home and More. home sets Wi-Fi up or down in the shadow connectivity manager,
 * starts the splash screen, idles for 750 ms and follows the splash to Home. more sets a system
 * type, then goes from Home through Run engines to the More tab. assertOpensWeb clicks a view and
 * reads the browser intent it started.
 */
package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.norderex.mthremote.model.DcsSystemType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Home's buttons; the no-Wi-Fi dialog when Wi-Fi is down. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();

    static void setWifi(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow network info takes the detailed state, the Wi-Fi type, subtype 0, available,
        // and connected equal to up.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up));
    }

    /** Clicks the view and checks that it opened http://localhost/page in a browser. */
    static void assertOpensWeb(View view, String page) {
        view.performClick();
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // activity started.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://localhost/" + page, web.getDataString());
    }

    static HomeActivity home(boolean wifi) {
        setWifi(wifi);
        AppRunner.start(SplashScreen.class);
        // The 750 ms idle lets the splash screen hand over to Home.
        AppRunner.idle(750);
        return (HomeActivity) AppRunner.followNext();
    }

    /** Runs the app from the start with a type chosen: Home, Run engines, the More tab. */
    static MoreActivity more() {
        return more(DcsSystemType.WIU_TIU);
    }

    static MoreActivity more(DcsSystemType type) {
        DcsSystemType.setSelectedType(type);
        // Run opens engine control, and its More tab opens the More screen.
        home(true).findViewById(R.id.run).performClick();
        AppRunner.followNext().findViewById(R.id.more).performClick();
        return (MoreActivity) AppRunner.followNext();
    }

    @Test
    public void homeButtonsOpenEngineControlAndWebPages() {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        HomeActivity home = home(true);
        // With Wi-Fi up, Home shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpensWeb(home.findViewById(R.id.news), "news");
        assertOpensWeb(home.findViewById(R.id.search), "search");
        assertOpensWeb(home.findViewById(R.id.catalog), "catalog");
        home.findViewById(R.id.run).performClick();
        // Run finishes Home and starts engine control in its place.
        assertTrue(home.isFinishing());
        assertEquals(EngineControlActivity.class, AppRunner.followNext().getClass());
    }

    @Test
    public void wifiDownShowsNoWifiDialogExceptOnFirstRun() {
        // Before any system type is chosen, Home shows no dialog even with Wi-Fi down.
        home(false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        // Once a type is set, the same start with Wi-Fi down shows the no-Wi-Fi dialog.
        home(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_wifi),
                shadowOf(dialog).getTitle());
    }
}
