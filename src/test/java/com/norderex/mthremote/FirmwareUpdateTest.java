package com.norderex.mthremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norderex.mthremote.firmware.FirmwareUpdateActivity;
import com.norderex.mthremote.helpers.TIUDiscoveryTask;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.tiustub.FirmwareHttpStandIn;
import com.norderex.tiustub.TiuStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * System settings -> Firmware updates: pick an eligible unit, download the firmware, check the
 * unit's network, upload and install, against the unit stand-in and the firmware HTTP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    private final byte[] firmware = new byte[100_000];
    private TiuStandIn unit;
    private FirmwareHttpStandIn http;
    private FirmwareUpdateActivity activity;

    @After
    public void tearDown() {
        System.clearProperty("mthremote.firmwareDownloadUrl");
        System.clearProperty("mthremote.wtiuAddress");
        if (http != null) {
            http.stop();
        }
        if (unit != null) {
            unit.stop();
        }
    }

    @Test
    public void updateUploadsTheDownloadedFirmwareAndTheUnitReportsTheNewVersion() throws Exception {
        // An older unit firmware makes the first row an eligible unit rather than the up-to-date
        // placeholder.
        View row = openUnitList(TiuStandIn.UPGRADEABLE_FIRMWARE, FirmwareHttpStandIn.FIRMWARE_PATH);
        row.performClick();
        AppRunner.idle(100);
        // On this step, refresh_button is the download button. The failed-download test reads its
        // label as "Download Firmware".
        screen().requireView().findViewById(R.id.refresh_button).performClick();
        waitFor(() -> destination() == R.id.checkSSIDFirmwareUpdateFragment);
        screen().requireView().findViewById(R.id.scan_network_button).performClick();
        AppRunner.idle(100);
        // The neutral button of the network check dialog moves the flow on to the upload step.
        latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> destination() == R.id.updateFirmwareUpdateFragment);
        // The dismiss button only becomes visible once the install step has finished, so this
        // marks the end of the update.
        waitFor(() -> screen().requireView().findViewById(R.id.dismiss_button).getVisibility() == View.VISIBLE);

        assertArrayEquals(firmware, http.file("/tmp/WTIU Update 102124.bin"));
        assertArrayEquals(firmware, Files.readAllBytes(new File(activity.getFilesDir(), "WTIU Update 102124.bin").toPath()));
        assertEquals(TiuStandIn.DEFAULT_FIRMWARE, unit.state().getFirmwareVersion());
        // 100 kB is 133 336 base64 characters: three writes of at most 55 000.
        assertEquals(3, Collections.frequency(http.calls(), "file write"));
        // The recorded order is: the firmware download first, then two logins, then a removal
        // command, all before any upload write.
        assertEquals(Arrays.asList("GET " + FirmwareHttpStandIn.FIRMWARE_PATH, "session login", "session login",
                "file exec rm"), http.calls().subList(0, 4));
        // The install command is the very last call, after every upload write.
        assertEquals("file exec sysupgrade", http.calls().get(http.calls().size() - 1));
    }

    @Test
    public void unitWithCurrentFirmwareIsNotListed() throws Exception {
        // A unit that already runs DEFAULT_FIRMWARE is not eligible, so the only row is the "All
        // WTIUs up to date" placeholder.
        View row = openUnitList(TiuStandIn.DEFAULT_FIRMWARE, FirmwareHttpStandIn.FIRMWARE_PATH);
        assertEquals("All WTIUs up to date", ((TextView) row.findViewById(R.id.title_label)).getText().toString());
        row.performClick();
        AppRunner.idle(100);
        // Clicking the placeholder row does not navigate; the unit picker stays current.
        assertEquals(R.id.selectTiuFirmwareUpdateFragment, destination());
    }

    @Test
    public void failedDownloadShowsNoInternetAndStays() throws Exception {
        View row = openUnitList(TiuStandIn.UPGRADEABLE_FIRMWARE, "/not-served.bin");
        row.performClick();
        AppRunner.idle(100);
        Button download = screen().requireView().findViewById(R.id.refresh_button);
        download.performClick();
        waitFor(() -> latestDialog().isShowing() && "No Internet Connection".equals(
                ((TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString()));

        // After the failure, the button is enabled again with its original label, the flow stays
        // on the internet check step, and no file is saved.
        assertTrue(download.isEnabled());
        assertEquals("Download Firmware", download.getText().toString());
        assertEquals(R.id.checkInternetFirmwareUpdateFragment, destination());
        assertFalse(new File(activity.getFilesDir(), "WTIU Update 102124.bin").exists());
        // The dialog's negative button closes the whole firmware activity.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRunner.idle(100);
        assertTrue(activity.isFinishing());
    }

    /**
     * Starts both stand-ins, points the settings at them, lets discovery connect the unit while
     * System settings is shown, opens Firmware updates and returns the list's first row.
     */
    private View openUnitList(String unitFirmware, String downloadPath) throws Exception {
        // Seed 8 gives the same bytes on every run.
        new Random(8).nextBytes(firmware);
        unit = TiuStandIn.builder().id("5008").firmware(unitFirmware).start();
        http = new FirmwareHttpStandIn(firmware, TiuStandIn.DEFAULT_FIRMWARE, unit.state()).start();
        System.setProperty("mthremote.firmwareDownloadUrl", "http://" + http.address() + downloadPath);
        System.setProperty("mthremote.wtiuAddress", http.address());
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        SystemSettingsActivity settings = AppRunner.start(SystemSettingsActivity.class);
        // Discovery must put a connection in the connection manager before Firmware updates opens;
        // the test waits for that connection to appear.
        TIUDiscoveryTask.discoverTIUConnections(settings);
        waitFor(() -> !MainApplication.getConnectionManager().getConnections().isEmpty());
        settings.findViewById(R.id.firmware_updates).performClick();
        // followNext returns the activity that the click launched.
        activity = (FirmwareUpdateActivity) AppRunner.followNext();
        RecyclerView list = screen().requireView().findViewById(R.id.recycler_view);
        // The row is returned only once the recycler has laid out at least one child.
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private Fragment screen() {
        // The current step is the primary navigation fragment inside the nav host's child fragment
        // manager.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int destination() {
        return NavHostFragment.findNavController(screen()).getCurrentDestination().getId();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round runs the main looper for 50 ms, then sleeps 20 ms of real time so that
            // work on other threads can move on.
            AppRunner.idle(50);
            Thread.sleep(20);
        }
    }
}
