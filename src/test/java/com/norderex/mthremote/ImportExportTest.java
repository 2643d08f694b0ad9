/*
 * Tests exporting the whole setup to a shared file, and importing it or a unit memory dump. Setup,
 * engine saving, connecting, awaiting and the unit name come from EngineJobs. stored flattens
 * engines, units, tracks, accessories, switches, scenes, routes and four settings into one sorted
 * string, so a before and after comparison ignores row order. importFile opens a file through
 * ImportActivity as another app would, confirms the prompt, waits for the result dialog, closes
 * it, checks that engine control starts, and returns the result message. dump builds a synthetic
 * dump in the line format that the import reads.
 */
package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norderex.mthremote.database.EngineDBHelper;
import com.norderex.mthremote.helpers.SettingsHelper;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.AiuExtensionGrouping;
import com.norderex.mthremote.model.AiuPortExtensionItem;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.model.Track;
import com.norderex.mthremote.model.TrackRoute;
import com.norderex.mthremote.model.TrackScene;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Exporting the whole setup to a shared file, and importing it or a unit's memory dump. */
@RunWith(RobolectricTestRunner.class)
public class ImportExportTest extends EngineJobs {
    /** Saves a unit with two tracks, an accessory in a scene and a switch in a route, as the app keeps them. */
    private static void saveLayout(String unitName) {
        EngineDBHelper db = MainApplication.getDatabase();
        // The JSON uses unquoted keys and single quotes. The unit has one AIU, two tracks, one
        // accessory on port 1 and one switch on port 2.
        TIUConnection tiu = TIUConnection.createFromJson("{name: '" + unitName + "', aiu_count: 1, tracks: [{name: 'Main'},"
                + " {name: 'Yard', track_index: 1}], accessories: [{name: 'Gate', port: 1}], switches: [{name: 'Lead', port: 2}]}");
        db.addTIU(tiu);
        // The scene and the route refer to the ids that the accessory and the switch hold after
        // addTIU has run.
        db.addScene(TrackScene.createFromJson("{name: 'Night', components: {" + tiu.getAccessories().get(0).getId() + ": true}}"));
        db.addRoute(TrackRoute.createFromJson("{name: 'In', components: {" + tiu.getSwitches().get(0).getId() + ": false}}"));
    }

    /** What the database and settings hold. */
    private static String stored() {
        List<String> all = new ArrayList<>();
        for (Engine e : MainApplication.getDatabase().getAllEngines()) {
            // A lash-up also shows its component count; the imported dump gives "4 Helpers 2".
            all.add(e.getAddress() + " " + e.getName() + (e instanceof LashUp ? " " + ((LashUp) e).getComponents().size() : ""));
        }
        for (TIUConnection t : MainApplication.getDatabase().getAllTIUs()) {
            all.add(t.getName());
            for (Track k : t.getTracks()) {
                all.add(k.getName() + " " + k.getMinVoltage() + "-" + k.getMaxVoltage());
            }
            List<AiuPortExtensionItem> items = new ArrayList<>(t.getAccessories());
            items.addAll(t.getSwitches());
            for (AiuPortExtensionItem a : items) {
                // Accessories and switches are shown as AIU number/port; the dump gives "Gate
                // 1/3".
                all.add(a.getName() + " " + a.getAiuNumber() + "/" + a.getPort());
            }
        }
        List<AiuExtensionGrouping> groups = new ArrayList<>(MainApplication.getDatabase().getAllScenes());
        groups.addAll(MainApplication.getDatabase().getAllRoutes());
        for (AiuExtensionGrouping g : groups) {
            all.add(g.getName() + g.getComponents());
        }
        SettingsHelper s = MainApplication.getSettingsHelper();
        // The settings line holds the type, E-stop hidden, speed lock and lock password; after the
        // dump it reads "tiu true false null".
        all.add(s.getSelectedSystemType() + " " + s.isEstopHidden() + " " + s.isMaxEngineSpeedLocked() + " " + s.getSpeedLockPassword());
        // Sorted in natural order so that database order does not affect the comparison.
        all.sort(null);
        return all.toString();
    }

    private static String importFile(File file) {
        return importFile(Uri.fromFile(file));
    }

    /** Opens the file as another app hands it over, imports it and returns the closing message. */
    private static String importFile(Uri uri) {
        // setup runs the activity through resume, which shows the import prompt for the intent's
        // data.
        Robolectric.buildActivity(ImportActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The import runs outside the click; the test waits until a new dialog replaces the
        // prompt.
        await("import", () -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        String message = dialogText();
        // The neutral button closes the result dialog and hands over to engine control.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppRunner.idle(10);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EngineControlActivity.class.getName(), next.getComponent().getClassName());
        return message;
    }

    private static File file(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // ISO-8859-1 writes each character as one byte.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    @Test
    public void exportsEverythingToASharedFileThatImportsBack() throws Exception {
        start(TiuStandIn.builder().engine(3, "steam", "Hudson"));
        saveEngines(3);
        save("{address: 10, name: 'Berkshire', lionel_address: 12, lionel_engine_type: LEGACY}");
        saveLayout(unitName());
        MainApplication.getSettingsHelper().setEstopHidden(false);
        MainApplication.getSettingsHelper().setMaxEngineSpeedLocked(true);
        MainApplication.getSettingsHelper().setSpeedLockPassword("4321");
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        // The unit is connected before export so that the whole setup is in place when the
        // snapshot is taken.
        connect();
        String before = stored();

        AppRunner.start(AdvancedFeaturesActivity.class).findViewById(R.id.import_export).performClick();
        ImportExportActivity export = (ImportExportActivity) AppRunner.followNext();
        export.mItemExport.performClick();
        // The export finishes asynchronously, so the test waits for the share intent.
        // peekNextStartedActivity leaves the intent queued for the next line.
        await("share", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share grants read access to the content URI, so the receiving app can open it.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.norderex.mthremote.provider", uri.getAuthority());
        // The exported file lies in the external cache, named with an 8-digit date and a 6-digit
        // time.
        File[] files = export.getExternalCacheDir().listFiles((dir, name) -> name.matches("wifiDcsExport-\\d{8}-\\d{6}\\.mth"));
        assertTrue(uri.getPath().endsWith("/" + files[0].getName()));
        String json = new String(Files.readAllBytes(files[0].toPath()));
        for (String part : new String[] {"Hudson", "Berkshire", unitName(), "Yard", "Gate", "Lead", "Night", "In", "4321"}) {
            // Each name appears in the file as a quoted JSON string.
            assertTrue(part, json.contains("\"" + part + "\""));
        }

        // The exported setup replaces another one.
        MainApplication.getEngineManager().removeSavedEngine(MainApplication.getEngineManager().getSavedEngineWithInetAddress(3));
        MainApplication.getSettingsHelper().setEstopHidden(true);
        assertEquals(export.getString(R.string.import_success_message), importFile(uri)); // as the app shared to opens it
        // After the import, the database and settings match the snapshot taken before the export.
        assertEquals(before, stored());
    }

    /** A unit memory dump: 4 address characters and 16 bytes in hex on each line. */
    private static String dump() {
        // The dump is 1700 lines of 32 hex digits, all "0" to begin with.
        char[] hex = new String(new char[1700 * 32]).replace('\0', '0').toCharArray();
        // Each entry gives a line, a column in that line, then byte values or strings.
        Object[][] bytes = {
                {6, 0, "Hudson"}, {7, 0, 0x78, 0, 0, 5, 0, 1, 0, 1},            // engine 3, diesel
                {8, 0, "Helpers"}, {9, 0, 0, 0, 0, 5, 0, 0, 0, 1, 0, 1},       // lash-up 4
                {10, 0, "Mogul"}, {11, 0, 0x78, 0, 0, 0, 0, 1, 0, 1},           // engine 5, steam
                {1630, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0x85}, {1645, 12, 1},       // lash-up: 3 ahead, 5 reversed
                {957, 0, 1, 0, "Gate"}, {1457, 2, 13},                          // accessory on AIU 1, port 3
                {1608, 8, 1, 0, 0, "Yard"}, {1627, 11, 10}, {1628, 11, 40}};    // track, 5 to 20 volts
        for (Object[] entry : bytes) {
            // The byte offset is line × 16 + column; for example, {957, 0, …} starts at byte
            // 15312.
            int at = (int) entry[0] * 16 + (int) entry[1];
            for (int i = 2; i < entry.length; i++) {
                // A string is padded with spaces to 16 characters, and an int becomes one
                // character with that code.
                String text = entry[i] instanceof String ? String.format("%-16s", entry[i]) : String.valueOf((char) (int) entry[i]);
                for (char c : text.toCharArray()) {
                    // Each character is written as two hex digits at twice its byte offset; 'H'
                    // (0x48) becomes "48".
                    String.format("%02X", (int) c).getChars(0, 2, hex, 2 * at++);
                }
            }
        }
        StringBuilder out = new StringBuilder();
        for (int line = 0; line < 1700; line++) {
            out.append(String.format("%04X", line)).append(hex, line * 32, 32).append("\r\n");
        }
        return out.toString();
    }

    @Test
    public void anEmptyOrBadFileKeepsTheSetupAndADumpReplacesIt() throws Exception {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        saveLayout("mthdcs-55555");
        MainApplication.getEngineManager().saveEngine(new Engine(7, "Docksider", null, null));
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        String before = stored();

        // A view intent without data finishes the import activity at once.
        assertTrue(Robolectric.buildActivity(ImportActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get().isFinishing());
        String failed = RuntimeEnvironment.getApplication().getString(R.string.import_failed_message);
        // An empty file and malformed JSON both report failure and leave the stored setup
        // unchanged.
        assertEquals(failed, importFile(file("empty.mth", "")));
        assertEquals(before, stored());
        assertEquals(failed, importFile(file("bad.mth", "{\"engines\": [ nonsense")));
        assertEquals(before, stored());

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.import_success_message),
                importFile(file("dump.mth", dump())));
        // The dump replaces the saved unit, its scene and route, and engine 7 with the engines,
        // lash-up, unit, track and accessory it holds.
        assertEquals("[3 Hudson, 4 Helpers 2, 5 Mogul, Gate 1/3, Imported TIU 1, Yard 5.0-20.0, tiu true false null]", stored());
    }
}
