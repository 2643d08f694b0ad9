/*
 * Drives the More menu and the screens it leads to under Robolectric. Link buttons are checked
 * with HomeTest.assertOpensWeb, and each screen a click starts is taken with AppRunner.followNext,
 * so a click must always come before its follow. The upgrade screens are checked for the tiers
 * they list and for a failed purchase. The feature gate is checked on the free tier, where it
 * shows an upgrade dialog, and on an Explorer system, where it opens the feature-not-available
 * screen. The rule from AppRunner.awaitingWork wraps every test.
 */
package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.ProductTier;

import com.norderex.tiustub.FirmwareHttpStandIn;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The More menu, its links, manuals and upgrade screens, and the gate. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * One rule instance per test object, so each test runs inside AppRunner's awaiting of work.
     */
    @Rule
    public final TestRule work = AppRunner.awaitingWork();

    @Test
    public void moreLinksAndManuals() {
        MoreActivity more = HomeTest.more();
        HomeTest.assertOpensWeb(more.findViewById(R.id.mth_newsletter), "newsletter");
        HomeTest.assertOpensWeb(more.findViewById(R.id.videos), "videos");
        HomeTest.assertOpensWeb(more.findViewById(R.id.shop), "shop");
        HomeTest.assertOpensWeb(more.findViewById(R.id.news), "news");
        HomeTest.assertOpensWeb(more.findViewById(R.id.search), "search");
        HomeTest.assertOpensWeb(more.findViewById(R.id.catalog), "catalog");
        // The manuals are on their own screen: the click starts it, and followNext returns it for
        // the three manual links below.
        more.findViewById(R.id.user_manuals).performClick();
        UserManualsActivity manuals = (UserManualsActivity) AppRunner.followNext();
        HomeTest.assertOpensWeb(manuals.findViewById(R.id.dcs_manual), "manuals/system");
        HomeTest.assertOpensWeb(manuals.findViewById(R.id.wifi_manual), "manuals/wifi");
        HomeTest.assertOpensWeb(manuals.findViewById(R.id.aiu_manual), "manuals/aiu");
    }

    @Test
    public void upgradeListsTiersAndPurchaseLeavesTier() {
        HomeTest.more().findViewById(R.id.upgrade).performClick();
        UpgradeActivity upgrade = (UpgradeActivity) AppRunner.followNext();
        // Lets AppRunner run pending work before the list is read, so its rows are there to count.
        AppRunner.idle(100);
        ListView list = upgrade.findViewById(R.id.upgrade_list);
        // Three rows are expected; only the titles of rows 1 and 2 are checked, and row 0 is left
        // alone.
        assertEquals(3, list.getChildCount());
        assertEquals("Standard", ((TextView) list.getChildAt(1).findViewById(R.id.upgrade_title)).getText().toString());
        assertEquals("Premium", ((TextView) list.getChildAt(2).findViewById(R.id.upgrade_title)).getText().toString());
        // Buying Premium is expected to fail here: the tier stays FREE, and the latest dialog
        // carries the purchase-failed message.
        list.getChildAt(2).findViewById(R.id.upgrade_purchase).performClick();
        AppRunner.idle(100);
        assertEquals(ProductTier.FREE, MainApplication.getTierManager().getTier());
        assertEquals(upgrade.getString(R.string.upgrade_purchase_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void explorerUpgradeShowsTheShopOnly() {
        // With an Explorer system type, the same upgrade button leads to ExplorerUpgradeActivity
        // rather than UpgradeActivity.
        HomeTest.more(DcsSystemType.EXPLORER_TIU).findViewById(R.id.upgrade).performClick();
        ExplorerUpgradeActivity upgrade = (ExplorerUpgradeActivity) AppRunner.followNext();
        // The continue button is hidden, so the shop link is the only way on from this screen.
        assertEquals(View.GONE, upgrade.findViewById(R.id.continue_button).getVisibility());
        HomeTest.assertOpensWeb(upgrade.findViewById(R.id.shop_mth), "system");
    }

    @Test
    public void gateShowsUpgradeDialogOnFreeAndFeatureNaOnExplorer() {
        // On the default free tier the track screen opens, but its expand button is gated.
        HomeTest.more().findViewById(R.id.track).performClick();
        TrackControlActivity track = (TrackControlActivity) AppRunner.followNext();
        track.findViewById(R.id.expand).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(track.getString(R.string.upgrade_premium_dialog_message), shadowOf(dialog).getMessage());
        // The dialog's positive button leads to the upgrade screen; idle(0) lets the queued start
        // run before it is followed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(0);
        assertEquals(UpgradeActivity.class, AppRunner.followNext().getClass());

        // The type changes while the same track screen stays open, so the gate must read the
        // system type when the button is clicked, not when the screen started.
        DcsSystemType.setSelectedType(DcsSystemType.EXPLORER_TIU);
        track.findViewById(R.id.expand).performClick();
        FeatureNaActivity na = (FeatureNaActivity) AppRunner.followNext();
        HomeTest.assertOpensWeb(na.findViewById(R.id.shop_mth), "system");
        na.findViewById(R.id.close).performClick();
        // Close only finishes the screen; no other screen is started.
        assertTrue(na.isFinishing());
    }

    /** The TAB extra picks the tab shown active; the active tab opens nothing. */
    @Test
    public void comingSoonTabs() {
        // The three buttons match the first three tab values by index; the fourth value, null, has
        // no button, so with no TAB extra no button may be active.
        int[] buttons = {R.id.track, R.id.switches, R.id.accessories};
        String[] tabs = {ComingSoonActivity.TRACK, ComingSoonActivity.SWITCHES, ComingSoonActivity.ACCESSORIES, null};
        for (int t = 0; t < tabs.length; t++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComingSoonActivity.class)
                    .putExtra(ComingSoonActivity.TAB, tabs[t]);
            ComingSoonActivity soon = Robolectric.buildActivity(ComingSoonActivity.class, intent).setup().get();
            for (int b = 0; b < buttons.length; b++) {
                // Only the button whose index equals t is activated; for t = 3 none is.
                assertEquals(b == t, soon.findViewById(buttons[b]).isActivated());
            }
            // Tapping the active tab must start nothing, seen as a null next activity; t = 3 is
            // skipped because it has no button.
            if (t < buttons.length) {
                soon.findViewById(buttons[t]).performClick();
                assertNull(AppRunner.followNext());
            }
        }
    }

    /** Firmware and Wi-Fi settings open for a unit by their createIntent; Wi-Fi settings posts to /ubus. */
    @Test
    public void unitSettingsScreensOpenForAUnit() throws Exception {
        // Built straight from createIntent for unit "mthdcs-1"; the toolbar title must show the
        // activity's own title.
        FirmwareSettingsActivity firmware = Robolectric.buildActivity(FirmwareSettingsActivity.class,
                FirmwareSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "mthdcs-1"))
                .setup().get();
        assertEquals(firmware.getTitle().toString(),
                ((TextView) firmware.findViewById(R.id.toolbar_title)).getText().toString());

        FirmwareHttpStandIn http = new FirmwareHttpStandIn(new byte[0], TiuStandIn.DEFAULT_FIRMWARE,
                TiuStandIn.builder().build().state()).start();
        System.setProperty("mthremote.wtiuAddress", http.address());
        try {
            Robolectric.buildActivity(WifiSettingsActivity.class, WifiSettingsActivity.Companion
                    .createIntent(RuntimeEnvironment.getApplication(), "mthdcs-1")).setup();
            assertEquals(Collections.singletonList("parse error"), http.calls());
        } finally {
            // Done in finally, so the property and the server do not carry over into later tests
            // even when the assertion fails.
            System.clearProperty("mthremote.wtiuAddress");
            http.stop();
        }
    }
}
