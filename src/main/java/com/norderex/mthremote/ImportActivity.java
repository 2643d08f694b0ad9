/*
 * Imports a saved layout file opened through the launching intent and replaces the app's stored
 * configuration with its contents. The activity checks the premium tier, asks the user to confirm,
 * and then runs ImportTask in the background. The task backs up the current TIUs, engines, routes
 * and scenes, wipes everything, and detects the file format. A JSON export is loaded through Gson;
 * a line-based hex dump of a handheld remote is decoded table by table at fixed line and byte
 * positions. If the import throws, the task wipes again and restores the backup, and onPostExecute
 * then shows a success or failure dialog that leads to engine control.
 */
package com.norderex.mthremote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norderex.mthremote.database.EngineDBHelper;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.HexStringHelper;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.AiuPortExtensionItem;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.ExportConfiguration;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.LashUpComponent;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.LionelLashUp;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.model.Track;
import com.norderex.mthremote.model.TrackAccessory;
import com.norderex.mthremote.model.TrackRoute;
import com.norderex.mthremote.model.TrackScene;
import com.norderex.mthremote.model.TrackSwitch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-use screen: it reads the import URI once, confirms with the user, runs the import off the
 * UI thread, and then moves on to engine control or closes.
 */
public class ImportActivity extends SplashScreen {

    private static final int REQUEST_CODE_UPGRADE = 1;

    /**
     * Set when onStart had to show the blocked-feature modal, so that the next regain of window
     * focus (the modal closing) sends the user on to engine control.
     */
    private boolean mWasShowingBlockedFeatureModal = false;
    /**
     * Mirrors the onStop/onStart state; gotoEngineControl only finishes the activity, without
     * starting another, while this is true.
     */
    private boolean mStopped = false;

    /**
     * Engine type codes read from byte 3 of an engine record in the hex dump; any code not listed
     * here is imported as steam.
     */
    private static final int ENGINE_TYPE_LIONEL = 1;
    private static final int ENGINE_TYPE_STEAM_TURBINE = 3;
    private static final int ENGINE_TYPE_DIESEL = 5;
    private static final int ENGINE_TYPE_TROLLEY = 6;

    /**
     * Fixed positions in the hex dump. The *_START and *_LINE values are line indices counted
     * after the 4-character address prefix is removed, and the *_OFFSET_BYTES values are byte
     * offsets within a line. Each stripped line holds 16 bytes (32 hex characters), so an offset
     * of N skips 2N characters.
     */
    private static final int LASHUP_START_LINE = 1630;
    private static final int LASHUP_START_OFFSET_BYTES = 2;
    private static final int LASHUP_COUNT_LINE = 1645;
    private static final int LASHUP_COUNT_OFFSET_BYTES = 12;
    private static final int TRACK_NAME_START = 1608;
    private static final int TRACK_NAME_OFFSET_BYTES = 11;
    private static final int TRACK_INFO_START = 1624;
    private static final int TRACK_INFO_OFFSET_BYTES = 11;
    private static final int SCENE_NAME_START = 1488;
    private static final int SCENE_NAME_OFFSET_BYTES = 6;
    private static final int SCENE_CONTENTS_START = 1518;
    private static final int SCENE_CONTENTS_OFFSET_BYTES = 6;
    private static final int SCENE_COUNT_LINE = 1608;
    private static final int SCENE_COUNT_OFFSET_BYTES = 6;
    private static final int ACCESSORY_START = 957;
    private static final int SOFTKEY_START = 0x14c;
    private static final int SOFTKEY_END = 0x3bc;
    private static final int ROUTE_CONTENTS_START = 1548;
    private static final int ACCESSORY_ADDR_START = 1457;

    /**
     * Slot counts used as strides: switch entries come after 250 accessory slots, and route names
     * come after 15 scene-name slots. An accessory or route component index at or above 250 is
     * dropped.
     */
    private static final int MAX_TRACKS = 16;
    private static final int MAX_SCENES = 15;
    private static final int MAX_ACCESSORIES = 250;

    /**
     * Kept once onStart has read it, so later onStart calls (for example after the modal or after
     * returning from another screen) do not repeat the check or the prompt.
     */
    private Uri mImportData;

    /**
     * Handles the result of a launched screen: a RESULT_OK that also unlocks the premium tier
     * leads to the import prompt, and every other outcome closes this activity.
     */
    protected ActivityResultLauncher<Intent> startActivityResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Any non-OK result, such as backing out, finishes without importing.
                if (result.getResultCode() == RESULT_OK) {
                    if (CommonUtils.canAccessNonFreeFeature(ProductTier.PREMIUM)) {
                        showImportPopup();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
    );

    @Override
    protected void onStart() {
        super.onStart();
        mStopped = false;
        // Runs only on the first start that has no stored URI; an intent without data has nothing
        // to import, so the activity closes at once.
        if (mImportData == null) {
            if (getIntent().getData() == null) {
                finish();
                return;
            }
            mImportData = getIntent().getData();
            // If the tier check fails, the check shows a modal instead of the prompt, and the flag
            // lets onWindowFocusChanged continue once that modal is gone.
            if (CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM, this)) {
                showImportPopup();
            } else {
                mWasShowingBlockedFeatureModal = true;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus returns when the blocked-feature modal closes; the flag is cleared first so the
        // navigation happens only once.
        if (hasFocus && mWasShowingBlockedFeatureModal) {
            mWasShowingBlockedFeatureModal = false;
            gotoEngineControl();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopped = true;
    }

    /**
     * Overrides the inherited method with no body, so a call to goToHome does nothing on this
     * screen.
     */
    @Override
    protected void goToHome() {
    }

    /**
     * Static nested task that holds the Context passed to it instead of an implicit outer
     * reference. doInBackground does all parsing and database work, and onPostExecute reports back
     * on the UI thread.
     */
    static class ImportTask extends AsyncTask<Void, Void, Void> {

        private static String TAG = "ImportTask";

        /**
         * Must be an ImportActivity for the result dialogs to appear; any other Context still gets
         * the import, but onPostExecute shows nothing.
         */
        private Context mActivity;
        private Uri mData;
        /**
         * Per-import staging lists filled by the hex decoder; saveImportsToDatabase persists
         * engines (lashups included), TIUs, scenes and routes from them.
         */
        protected List<Track> mTrackImports = new ArrayList<>();
        protected List<Engine> mEngineImports = new ArrayList<>();
        protected List<TrackAccessory> mAccessoryImports = new ArrayList<>();
        protected List<TrackSwitch> mSwitchImports = new ArrayList<>();
        protected List<TrackScene> mSceneImports = new ArrayList<>();
        protected List<TrackRoute> mRouteImports = new ArrayList<>();
        protected List<LashUp> mLashupImports = new ArrayList<>();
        /**
         * TIUs keyed by address 0–7 and created on first reference by getImportedTiu, so every
         * engine, track, accessory or switch on the same TIU shares one object.
         */
        protected Map<Integer, TIUConnection> mRequiredTius = new HashMap<>();
        /**
         * Stays true unless reading fails or the import throws; onPostExecute picks the dialog
         * from it.
         */
        boolean mSuccess = true;

        /**
         * Snapshot taken before the wipe and used by restorePreviousConfiguration; the finally
         * block in importData nulls it after each attempt.
         */
        private List<TIUConnection> mBackupTius;
        private List<Engine> mBackupEngines;
        private List<TrackRoute> mBackupRoutes;
        private List<TrackScene> mBackupScenes;

        public ImportTask(Uri importData, Context activity) {
            mActivity = activity;
            mData = importData;
        }

        @Override
        protected Void doInBackground(Void... params) {
            importData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The Context is checked at runtime because the constructor accepts any Context.
            if (mActivity != null && ImportActivity.class.isInstance(mActivity)) {
                if (mSuccess) {
                    ((ImportActivity) mActivity).showSuccessMessage();
                } else {
                    ((ImportActivity) mActivity).showFailureMessage();
                }
            }
        }

        /**
         * Order matters: the file is read before anything is deleted, so an unreadable or empty
         * file fails without touching stored data. The backup must be taken before
         * removePreviousConfiguration, and restoring relies on that snapshot.
         */
        protected void importData() {
            String content = null;
            try {
                content = readContent();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // readContent returns null for a stream it cannot open and an empty string for an
            // empty file; both fail here.
            if (content == null || content.equals("")) {
                Log.e(TAG, "Could not read import file");
                mSuccess = false;
                return;
            }

            backupPreviousConfiguration();
            removePreviousConfiguration();

            // A file counts as a hex dump only when every non-empty line is exactly 36 characters;
            // anything else goes to the JSON path.
            boolean isRemote = isRemoteHexDump(content);

            try {
                if (isRemote) {
                    importRemoteHex(content);
                } else {
                    importJson(content);
                }
                // Clears the connection manager's live connections only after a successful import,
                // so stale connections to replaced TIUs are dropped.
                MainApplication.getConnectionManager().setConnections(new ArrayList<TIUConnection>());
            } catch (Exception e) {
                // The failed import may have written part of its data, so the store is wiped again
                // before the backup is written back; otherwise restored rows could mix with
                // partial imports.
                removePreviousConfiguration();
                restorePreviousConfiguration();
                mSuccess = false;
            } finally {
                mBackupScenes = null;
                mBackupTius = null;
                mBackupRoutes = null;
                mBackupEngines = null;
            }

        }

        /**
         * Clears the database and the in-memory engine and connection managers together, so none
         * of them still holds entries from the old configuration.
         */
        private void removePreviousConfiguration() {
            MainApplication.getDatabase().deleteAllData();
            MainApplication.getEngineManager().clearAll();
            MainApplication.getConnectionManager().clearAll();
        }

        /**
         * Writes the snapshot back directly through the database helper, adding TIUs, engines,
         * routes and scenes in that order.
         */
        private void restorePreviousConfiguration() {
            for (TIUConnection tius : mBackupTius) {
                MainApplication.getDatabase().addTIU(tius);
            }
            for (Engine engine : mBackupEngines) {
                MainApplication.getDatabase().addEngine(engine);
            }
            for (TrackRoute route : mBackupRoutes) {
                MainApplication.getDatabase().addRoute(route);
            }
            for (TrackScene scene : mBackupScenes) {
                MainApplication.getDatabase().addScene(scene);
            }
        }

        /**
         * Engines are copied from the engine manager's saved list, while TIUs, routes and scenes
         * are copied from the database.
         */
        private void backupPreviousConfiguration() {
            mBackupTius = new ArrayList<>();
            mBackupTius.addAll(MainApplication.getDatabase().getAllTIUs());

            mBackupEngines = new ArrayList<>();
            mBackupEngines.addAll(MainApplication.getEngineManager().getSavedEngines());

            mBackupRoutes = new ArrayList<>();
            mBackupRoutes.addAll(MainApplication.getDatabase().getAllRoutes());

            mBackupScenes = new ArrayList<>();
            mBackupScenes.addAll(MainApplication.getDatabase().getAllScenes());
        }

        /**
         * Gson maps connections, routes, scenes and settings onto ExportConfiguration; engines are
         * handled separately below.
         */
        private void importJson(String content) throws Exception {
            Gson gson = new Gson();
            ExportConfiguration config = gson.fromJson(content, ExportConfiguration.class);

            EngineDBHelper db = MainApplication.getDatabase();
            for (TIUConnection tius : config.getConnections()) {
                db.addTIU(tius);
            }

            for (TrackRoute route : config.getRoutes()) {
                db.addRoute(route);
            }

            for (TrackScene scene : config.getScenes()) {
                db.addScene(scene);
            }

            // Engines are re-read from the raw JSON tree and each element is handed to
            // Engine.createFromJson as a string. A missing "engines" key leaves engines null, so
            // size() throws and the whole import is rolled back.
            JsonParser parser = new JsonParser();
            JsonObject root = (JsonObject) parser.parse(content);
            JsonArray engines = (JsonArray) root.get("engines");
            for (int i = 0; i < engines.size(); i++) {
                JsonObject obj = (JsonObject) engines.get(i);
                Engine eo = Engine.createFromJson(obj.toString());
                MainApplication.getEngineManager().saveEngine(eo);
            }

            MainApplication.getSettingsHelper().setEstopHidden(config.getHideEstop());
            MainApplication.getSettingsHelper().setMaxEngineSpeedLocked(config.getSpeedLock());
            MainApplication.getSettingsHelper().setSpeedLockPassword(config.getSettingsPassword());

            String systemTypeString = config.getSelectedSystemTypeString();
            // Exports without a stored system type fall back to WIU_TIU.
            if (systemTypeString == null) {
                systemTypeString = DcsSystemType.WIU_TIU.stringRepresentation();
            }
            MainApplication.getSettingsHelper().setSelectedSystemType(systemTypeString);
        }

        /**
         * Decodes the remote dump in a fixed order. Engine records come first because they fill
         * mLashupImports, which importLashups needs. Accessories, switches and tracks create TIUs
         * on demand, and everything staged is saved at the end.
         */
        private void importRemoteHex(String content) throws Exception {

            MainApplication.getDatabase().deleteAllEngines();

            // Lines are split on LF or CRLF, and each must keep at least its 4-character prefix,
            // since substring(4) throws on a shorter line such as a blank one.
            String[] lines = content.split("\r?\n");
            for (int i = 0; i < lines.length; i++) {
                // After this each line is the 32 hex characters of one 16-byte row, which the
                // fixed line indices and byte offsets rely on.
                lines[i] = lines[i].substring(4); // remove addresses
            }

            importRemoteEngineData(lines);
            importAccessoriesAndSwitches(lines);
            importScenesAndRoutesAndTracks(lines);
            importLashups(lines);

            MainApplication.getSettingsHelper().setSelectedSystemType(DcsSystemType.WIU_TIU.stringRepresentation());

            // reset aiu ports here
            for (TIUConnection tiu : mRequiredTius.values()) {
                // TIUs created by getImportedTiu start with an AIU count of 5; every imported TIU
                // is stored with a count of 0.
                tiu.setAiuCount(0);
            }

            saveImportsToDatabase();


        }

        /**
         * Addresses 8 and above are folded into 0–7; for example, 10 and 2 both return the same
         * TIU. A new TIU gets the imported name for its address and is cached in mRequiredTius.
         */
        private TIUConnection getImportedTiu(int requestedAddr) {
            TIUConnection ret;
            if (requestedAddr >= 8) {
                requestedAddr -= 8;
            }
            ret = mRequiredTius.get(requestedAddr);
            if (ret == null) {
                ret = new TIUConnection();
                ret.setTiuAddress(requestedAddr);
                ret.setAiuCount(5);
                ret.setName(CommonUtils.getImportedTiuName(mActivity, requestedAddr));
                mRequiredTius.put(requestedAddr, ret);
            }
            return ret;
        }

        /**
         * Engines are saved first, then TIUs, scenes and routes. Tracks, accessories and switches
         * were already attached to their TIU objects during parsing.
         */
        private void saveImportsToDatabase() {
            for (Engine engine : mEngineImports) {
                MainApplication.getEngineManager().saveEngine(engine);
            }

            for (TIUConnection tiu : mRequiredTius.values()) {
                MainApplication.getDatabase().addTIU(tiu);
            }

            for (TrackScene scene : mSceneImports) {
                MainApplication.getDatabase().addScene(scene);
            }

            for (TrackRoute route : mRouteImports) {
                MainApplication.getDatabase().addRoute(route);
            }
        }

        /**
         * Reads the lashup count byte, then builds a 500-character (250-byte) hex block. The block
         * starts at byte 2 of LASHUP_START_LINE and runs across later lines. Each lashup uses 10
         * bytes, one per slot, and the j-th block fills the j-th lashup found in the engine
         * records.
         */
        private void importLashups(String[] lines) {
            int lashupCount = Integer.valueOf(HexStringHelper.hexToIntegerArray(lines[LASHUP_COUNT_LINE])[LASHUP_COUNT_OFFSET_BYTES]);
            int lashupStartByte = LASHUP_START_OFFSET_BYTES;
            StringBuilder builder = new StringBuilder();
            int lineIndex = LASHUP_START_LINE;
            // The first line gives 28 characters. Each later line adds its full 32 characters
            // until one would overshoot 500, and then only the remainder is taken.
            while (builder.length() < 50 * 10) {
                if (builder.length() == 0) {
                    lashupStartByte = LASHUP_START_OFFSET_BYTES;
                    builder.append(lines[lineIndex].substring(lashupStartByte * 2));
                } else {
                    if (builder.length() + (16 * 2) > 50 * 10) {
                        builder.append(lines[lineIndex].substring(0, (50 * 10) - builder.length()));
                    } else {
                        builder.append(lines[lineIndex]);
                    }
                }
                lineIndex++;
            }
            String lashupData = builder.toString();

            // Bounded by both the stored count and the number of lashups seen in the engine table,
            // so a mismatch cannot index past either list.
            for (int j = 0; j < lashupCount && j < mLashupImports.size(); j++) {
                LashUp lup = mLashupImports.get(j);
                List<LashUpComponent> comps = new ArrayList<>();

                // Lashup j starts at hex character j*20 (byte j*10); for example, lashup 2 covers
                // characters 40–59.
                int dataStart = j * 20;
                int[] data = HexStringHelper.hexToIntegerArray(lashupData.substring(dataStart, dataStart + 20));
                for (int i = 0; i < data.length; i++) {
                    int address = data[i];
                    // A zero byte marks an empty slot.
                    if (address <= 0) continue;
                    int rev = 0;
                    // Values above 100 carry a reverse flag in the high bit; for example, 0x85
                    // (133) becomes address 5 running in direction 2.
                    if (address > 100) {
                        address &= 0x7f;
                        rev = 1;
                    }
                    LashUpComponent lc = new LashUpComponent();
                    lc.setEngineAddress(address);
                    lc.setDirection(rev != 0 ? 2 : 1);
                    // Slot 0 is position 1, the last slot (9) is position 3, and every slot
                    // between them is position 2.
                    if (i == 0) {
                        lc.setPosition(1);
                    } else if (i == 9) {
                        lc.setPosition(3);
                    } else {
                        lc.setPosition(2);
                    }
                    comps.add(lc);
                }
                lup.setComponents(comps);

                // LashUp entries go into the engine list, so saveImportsToDatabase saves them
                // through the engine manager with the single engines.
                mEngineImports.add(lup);

            }
        }

        private void importScenesAndRoutesAndTracks(String[] lines) {
            // One row holds three consecutive count bytes starting at SCENE_COUNT_OFFSET_BYTES:
            // scenes, then routes, then tracks.
            int[] hexarr = HexStringHelper.hexToIntegerArray(lines[SCENE_COUNT_LINE]);
            int sceneCount = hexarr[SCENE_COUNT_OFFSET_BYTES];
            int routeCount = hexarr[SCENE_COUNT_OFFSET_BYTES + 1];
            int trackCount = hexarr[SCENE_COUNT_OFFSET_BYTES + 2];

            for (int i = 0; i < sceneCount; i++) {
                String name = getSceneOrRouteName(lines, i);
                TrackScene scene = new TrackScene();
                scene.setName(name);
                mSceneImports.add(scene);
                importSceneComponents(scene, lines, i);
            }
            for (int i = 0; i < routeCount; i++) {
                // Route names share the scene-name table and start after the MAX_SCENES scene
                // slots, so route 0 uses name slot 15.
                String name = getSceneOrRouteName(lines, i + MAX_SCENES);
                TrackRoute route = new TrackRoute();
                route.setName(name);
                mRouteImports.add(route);

                importRouteComponents(route, lines, i);
            }

            for (int i = 0; i < trackCount; i++) {
                Track track = importTrack(lines, i);
                mTrackImports.add(track);
                // The track joins the TIU named by its stored address, which is folded into 0–7 by
                // getImportedTiu.
                TIUConnection tiuc = getImportedTiu(track.getTiuAddress());
                tiuc.addTrack(track);
            }

        }

        /**
         * Each scene is a bitmap with one bit per accessory; only set bits become entries, all
         * with value true.
         */
        private void importSceneComponents(TrackScene scene, String[] lines, int sceneIndex) {
            // Scene rows are two lines apart. The bitmap runs from byte 6 of the first line
            // through the next line to byte 6 of the third line, 32 bytes in all.
            int lineIndex = (sceneIndex * 2) + SCENE_CONTENTS_START;
            String bits = lines[lineIndex].substring(SCENE_CONTENTS_OFFSET_BYTES * 2) +
                    lines[lineIndex + 1] +
                    lines[lineIndex + 2].substring(0, SCENE_CONTENTS_OFFSET_BYTES * 2);
            Map<Integer, Boolean> comps = new HashMap<>();
            for (int i = 0; i < bits.length(); i += 2) {
                int val = Integer.parseInt(bits.substring(i, i + 2), 16);
                for (int j = 0; j < 8; j++) {
                    if ((1 << j & val) > 0) {
                        // i counts hex characters, so the byte number is i/2 and the bit index is
                        // byte*8 + j = i*4 + j. For example, i=4 and j=1 give accessory 17.
                        int index = (i * 4) + j;
                        if (index < MAX_ACCESSORIES) {
                            comps.put(index, true);
                        }
                    }
                }
            }
            scene.setComponents(comps);
        }

        /**
         * Route bitmaps use two bits per accessory and are spaced four lines apart. They span 64
         * bytes, from byte 6 of the first line to byte 6 of the fifth line.
         */
        private void importRouteComponents(TrackRoute route, String[] lines, int routeIndex) {
            int lineIndex = (routeIndex * 4) + ROUTE_CONTENTS_START;
            String bits = lines[lineIndex].substring(SCENE_CONTENTS_OFFSET_BYTES * 2) +
                    lines[lineIndex + 1] +
                    lines[lineIndex + 2] +
                    lines[lineIndex + 3] +
                    lines[lineIndex + 4].substring(0, SCENE_CONTENTS_OFFSET_BYTES * 2);
            Map<Integer, Boolean> comps = new HashMap<>();
            for (int i = 0; i < bits.length(); i += 2) {
                int val = Integer.parseInt(bits.substring(i, i + 2), 16);
                for (int j = 0; j < 8; j++) {
                    if ((1 << j & val) > 0) {
                        // For example, byte 0 with bit 5 set gives index 5, so component 2 is
                        // stored as false. With bit 7 set it gives index 7, so component 3 is
                        // stored as true. When both bits of a pair are set, the higher one is
                        // written last.
                        int index = (i * 4) + j;
                        // two bits per component: index / 2 is the component, odd bit sets it true
                        if (index / 2 < MAX_ACCESSORIES) {
                            comps.put(index/2, (index % 2 == 1) ? true : false);
                        }
                    }
                }
            }
            route.setComponents(comps);
        }

        /**
         * The first two bytes of ACCESSORY_START give the accessory and switch counts. The name
         * table starts on that same row, which is why names skip two bytes.
         */
        private void importAccessoriesAndSwitches(String[] lines) {
            int[] hexarr = HexStringHelper.hexToIntegerArray(lines[ACCESSORY_START]);
            int accessoryCount = hexarr[0];
            int switchCount = hexarr[1];

            for (int i = 0; i < accessoryCount; i++) {
                TrackAccessory acc = new TrackAccessory();
                acc.setName(getAccessoryOrSwitchName(lines, i));
                getAiuPortExtensionAddress(lines, i, acc);
                getImportedTiu(acc.getTiuAddress()).addAccessory(acc);
                mAccessoryImports.add(acc);
            }

            for (int i = 0; i < switchCount; i++) {
                TrackSwitch sw = new TrackSwitch();
                // Switch names and addresses occupy the slots after the 250 accessory slots in
                // both tables.
                sw.setName(getAccessoryOrSwitchName(lines, i + MAX_ACCESSORIES));
                getAiuPortExtensionAddress(lines, i + MAX_ACCESSORIES, sw);
                getImportedTiu(sw.getTiuAddress()).addSwitch(sw);
                mSwitchImports.add(sw);
            }

        }

        /**
         * Looks up one packed byte per item. The table starts 2 bytes into ACCESSORY_ADDR_START
         * and holds 16 bytes per line. The value is split into tiu = value/50, aiu = (value%50)/10
         * and port = value%10; for example, 123 gives TIU 2, AIU 2 and port 3.
         */
        private void getAiuPortExtensionAddress(String[] lines, int accNum, AiuPortExtensionItem obj) {

            // The +2 skips the table's first two bytes; for example, item 14 is byte 0 of the next
            // line.
            int index = ACCESSORY_ADDR_START + ((accNum + 2) / 16);
            int[] data = HexStringHelper.hexToIntegerArray(lines[index]);
            int babyIndex = (accNum + 2) % 16;
            int value = data[babyIndex];
            int tiu = value / 50;
            int aiu = (value % 50) / 10;
            int port = value % 10;
            obj.setTiuAddress(tiu);
            obj.setAiuNumber(aiu);
            obj.setPort(port);
        }

        /**
         * Builds one track from several per-track tables. The name sits at TRACK_NAME_START plus
         * the index, and the TIU and track bytes, minimum voltage and maximum voltage come from
         * consecutive rows starting at TRACK_INFO_START.
         */
        private Track importTrack(String[] lines, int trackIndex) {
            Track track = new Track("", trackIndex);
            int trackNamePos = TRACK_NAME_START + trackIndex;
            int trackInfoPos = TRACK_INFO_START;
            // A name is 16 bytes taken across a line boundary, from byte 11 of one line to byte 11
            // of the next; trimming removes padding spaces.
            String nameHex = lines[trackNamePos].substring(TRACK_NAME_OFFSET_BYTES * 2) + lines[trackNamePos + 1].substring(0, TRACK_NAME_OFFSET_BYTES * 2);
            String name = HexStringHelper.hexToString(nameHex).trim();
            track.setName(name);
            String trackInfo = lines[trackInfoPos].substring(TRACK_INFO_OFFSET_BYTES * 2) + lines[trackInfoPos + 1] + lines[trackInfoPos + 2].substring(0, TRACK_INFO_OFFSET_BYTES * 2);
            // Each track takes two bytes (four hex characters) here: the TIU address, then the
            // track index.
            int startIdx = trackIndex * 4;
            int[] info = HexStringHelper.hexToIntegerArray(trackInfo.substring(startIdx, startIdx + 4));
            track.setTiuAddress(info[0]);
            track.setTrackIndex(info[1]);
            trackInfo = lines[trackInfoPos + 2].substring(TRACK_INFO_OFFSET_BYTES * 2) + lines[trackInfoPos + 3].substring(0, TRACK_INFO_OFFSET_BYTES * 2);
            int volt = Integer.valueOf(trackInfo.substring(trackIndex * 2, (trackIndex * 2) + 2), 16);
            volt = volt >> 1; // divide by 2

            trackInfo = lines[trackInfoPos + 3].substring(TRACK_INFO_OFFSET_BYTES * 2) + lines[trackInfoPos + 4].substring(0, TRACK_INFO_OFFSET_BYTES * 2);
            // Each track takes one byte per voltage table. The stored byte is twice the voltage,
            // so 0x1F (31) becomes 15.5.
            volt = Integer.valueOf(trackInfo.substring(trackIndex * 2, (trackIndex * 2) + 2), 16);
            track.setMinVoltage(volt / 2d);

            trackInfo = lines[trackInfoPos + 4].substring(TRACK_INFO_OFFSET_BYTES * 2) + lines[trackInfoPos + 5].substring(0, TRACK_INFO_OFFSET_BYTES * 2);
            volt = Integer.valueOf(trackInfo.substring(trackIndex * 2, (trackIndex * 2) + 2), 16);
            track.setMaxVoltage(volt / 2d);

            return track;
        }

        /**
         * Scene and route names are 16 bytes each, read one line apart from byte 6 across into the
         * next line.
         */
        private String getSceneOrRouteName(String[] lines, int index) {
            int index2 = (index) + SCENE_NAME_START;
            String nameHex = lines[index2].substring(SCENE_NAME_OFFSET_BYTES * 2) + lines[index2 + 1].substring(0, SCENE_NAME_OFFSET_BYTES * 2);
            return HexStringHelper.hexToString(nameHex).trim();
        }

        private String getAccessoryOrSwitchName(String[] lines, int index) {
            int index2 = index + ACCESSORY_START;
            // Each accessory or switch name is 16 bytes, from byte 2 of its line to byte 2 of the
            // next.
            String nameHex = lines[index2].substring(2 * 2) + lines[index2 + 1].substring(0, 2 * 2);
            return HexStringHelper.hexToString(nameHex).trim();
        }

        /**
         * First gathers the capability table (lines SOFTKEY_START to SOFTKEY_END) into 8-character
         * chunks. It then walks up to 100 engine records of two lines each, a name line and a
         * 16-byte data line. Active single engines become Engine objects; records with the
         * multiple flag become LashUp objects whose members importLashups adds later.
         */
        private void importRemoteEngineData(String[] lines) {
            List<String> exportCapabilities = new ArrayList<>();
            // Each stripped line yields four 8-character (4-byte) chunks, and the loop stops early
            // if the dump has fewer lines.
            for (int i = SOFTKEY_START; i <= SOFTKEY_END && i < lines.length; i++) {
                String line = lines[i];
                while (line.length() > 7) {
                    exportCapabilities.add(line.substring(0, 8));
                    line = line.substring(8);
                }
            }

            for (int i = 2; i < lines.length - 1 && i < (100 * 2) + 2; i += 2) {
                String hex = lines[i];
                String name = HexStringHelper.hexToString(lines[i]).trim();
                // A name row of all F characters holds no stored name and gets the app's default
                // engine name; without a Context the decoded text is kept.
                if (lines[i].equals("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")) {
                    if (mActivity != null) {
                        name = mActivity.getString(R.string.default_engine_name);
                    }
                }
                hex = lines[i + 1].trim();
                int[] hexarr = HexStringHelper.hexToIntegerArray(hex);
                // Data bytes: 0 max speed, 1 speed, 2 direction (0 is forward), 3 type, 4
                // direction lock, 5 control mode, 6 TIU, 7 active, 9 multiple flag, 10 type-1
                // address, 12 doppler (0 enables it).
                boolean active = hexarr[7] == 1;
                int idx = i / 2;
                // Inactive records are skipped before any TIU is created, so only TIUs that active
                // engines use get added here.
                if (!active || idx >= 100) continue;
                int lionelAddress = hexarr[10];

                int type = hexarr[3];
                boolean multiple = hexarr[9] == 1;
                int tiu = hexarr[6];
                int mode = hexarr[5];
                boolean isSuper = false;
                // TIU values of 8 and above mean super mode on TIU value−8; for example, 11 marks
                // TIU 3 as super.
                if (tiu >= 8) {
                    tiu -= 8;
                    isSuper = true;
                }

                TIUConnection tiuc = getImportedTiu(tiu);
                if (isSuper) {
                    tiuc.setSuperMode(true);
                }

                // A lashup of type 1 uses the LionelLashUp subclass, which also carries the type-1
                // address.
                if (multiple) { // lashup
                    LashUp eng = new LashUp();
                    if (type == ENGINE_TYPE_LIONEL) {
                        eng = new LionelLashUp();
                        ((LionelLashUp) eng).setLionelAddress(lionelAddress);
                    }
                    eng.setAddress(idx);
                    eng.setName(name);
                    mLashupImports.add(eng);

                    if (type == ENGINE_TYPE_DIESEL) {
                        eng.setType(EngineType.DIESEL);
                    } else if (type == ENGINE_TYPE_TROLLEY) {
                        eng.setType(EngineType.DIESEL);
                        eng.setTrolleyFlag(true);
                    } else {
                        eng.setType(EngineType.STEAM);
                    }

                    eng.setTiuName(CommonUtils.getImportedTiuName(mActivity, tiu));

                } else {
                    Engine engine;
                    if (type == ENGINE_TYPE_LIONEL) {
                        engine = new LionelEngine();
                        ((LionelEngine) engine).setTiuAddress(tiu);
                        ((LionelEngine) engine).setLionelAddress(lionelAddress);
                    } else {
                        engine = new Engine();
                    }

                    // Remaps the stored codes 0, 1 and 2 to control modes 2, 0 and 1. Any other
                    // code leaves the Engine's default mode.
                    switch (mode) { // control mode
                        case 0:
                            engine.setControlMode(2);
                            break;
                        case 1:
                            engine.setControlMode(0);
                            break;
                        case 2:
                            engine.setControlMode(1);
                            break;
                    }

                    engine.setAddress(idx);
                    // Each engine owns 25 chunks (100 bytes) of the capability table, starting at
                    // (address−2)*25; for example, address 4 uses chunks 50–74.
                    int offset = (idx - 2) * 25;
                    StringBuilder builder = new StringBuilder();
                    for (int i1 = offset; i1 < offset + 25; i1++) {
                        String s = exportCapabilities.get(i1);
                        builder.append(s);
                    }

                    // The result is null when the capability block's count byte is 255, which
                    // leaves the engine with no datastring.
                    String datastring = makeDatastringFromExportCapabilities(builder.toString());
                    engine.setDatastring(datastring);

                    engine.setName(name);
                    engine.setMaxSpeed(hexarr[0]);
                    engine.setSpeed(hexarr[1]);
                    engine.setDirectionForward(hexarr[2] == 0);

                    if (type == ENGINE_TYPE_DIESEL) {
                        engine.setType(EngineType.DIESEL);
                    } else if (type == ENGINE_TYPE_STEAM_TURBINE) {
                        engine.setType(EngineType.STEAM_TURBINE);
                    } else if (type == ENGINE_TYPE_TROLLEY) {
                        engine.setType(EngineType.DIESEL);
                        engine.setTrolleyFlag(true);
                    } else {
                        engine.setType(EngineType.STEAM);
                    }

                    engine.setDirectionLock(hexarr[4]);
                    engine.setDopplerEnabled(hexarr[12] == 0);

                    engine.setTiuName(CommonUtils.getImportedTiuName(mActivity, tiu));
                    mEngineImports.add(engine);
                }
            }
        }

        /**
         * The first byte is a count, and the next count bytes are capability numbers 0–255. They
         * are set in a 256-bit set and written as bits 255 down to 0. These are packed into 32
         * two-digit hex bytes separated by commas, prefixed with 32 "FF," entries and upper-cased.
         * For example, capability 0 alone makes the last byte "01", and capability 8 makes the
         * second-to-last byte "01".
         */
        private String makeDatastringFromExportCapabilities(String datastring) {
            int[] hex = HexStringHelper.hexToIntegerArray(datastring);
            int count = hex[0];
            // A count of 255 means the block holds no capability list.
            if (count == 255) {
                return null;
            }
            BitSet set = new BitSet(256);
            for (int i = 1; i <= count; i++) {
                set.set(hex[i]);
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 256; i++) {
                builder.append(set.get(i) ? "1" : "0");
            }

            // reverse string, add commas
            builder.reverse();
            // After the reverse, character 0 is bit 255, so the first 8-character group is the
            // byte for capabilities 248–255.
            String s = builder.toString();
            builder = new StringBuilder();
            for (int i = 0; i < s.length() / 8; i++) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(String.format("%02x", Integer.parseInt(s.substring(i * 8, (i * 8) + 8), 2)));
            }
            String sBits = builder.toString();

            // add 32 bytes
            builder = new StringBuilder();
            // The 32 leading FF bytes come before the capability bytes, and the trailing comma on
            // the last one separates the two parts.
            for (int i = 0; i < 32; i++) {
                builder.append("FF,");
            }
            builder.append(sBits);
            return builder.toString().toUpperCase();
        }

        /**
         * Read the file content from the URI
         *
         * @return The import file content as a String, or null if the file could not be read
         * @throws IOException
         */
        protected String readContent() throws IOException {
            // Opens the URI through the content resolver, so the same reading code handles both
            // file and content URIs.
            InputStream inStream = mActivity.getContentResolver().openInputStream(mData);

            if (inStream == null) {
                return null;
            }

            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            String line;
            // readLine drops line endings, and every line is re-joined with '\n', so the result
            // always ends in a newline when the file has any lines.
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }

            inStream.close();

            return builder.toString();
        }

        /**
         * Blank lines are ignored; each other line must be 36 characters, a 4-character address
         * followed by 16 bytes as 32 hex characters.
         */
        private boolean isRemoteHexDump(String content) {
            String[] lines = content.split("\r?\n");
            boolean valid = true;
            for (String line : lines) {
                if (line.length() > 0 && line.length() != 4 + 32) {
                    valid = false;
                }
            }
            return valid;
        }

    }

    /**
     * Import starts only when the user confirms; closing the dialog finishes the activity without
     * changing anything.
     */
    private void showImportPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.import_popup_title);
        builder.setMessage(R.string.import_popup_message);
        // The URI is removed from the launching intent before the task starts, and the task gets
        // the copy kept in mImportData.
        builder.setPositiveButton(R.string.item_import, (dialog, which) -> {
            dialog.dismiss();
            getIntent().setData(null);
            new ImportTask(mImportData, ImportActivity.this).execute();
        });
        builder.setNeutralButton(R.string.close, (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Both result dialogs lead to engine control when closed, so the user always leaves this
     * screen after an import attempt.
     */
    private void showSuccessMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.import_popup_title);
        builder.setMessage(R.string.import_success_message);
        builder.setNeutralButton(R.string.close, (dialog, which) -> {
            dialog.dismiss();
            gotoEngineControl();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showFailureMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.import_popup_title);
        builder.setMessage(R.string.import_failed_message);
        builder.setNeutralButton(R.string.close, (dialog, which) -> {
            dialog.dismiss();
            gotoEngineControl();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Starts engine control only while the inherited canUpdateUI flag allows it and the activity
     * is not stopped; otherwise it only finishes.
     */
    private void gotoEngineControl() {
        if (canUpdateUI && !mStopped) {
            Intent i = new Intent(ImportActivity.this, EngineControlActivity.class);
            // if not connected to WiFi, tell the engine control activity
            if (!new CommonUtils(getApplicationContext()).isWifiConnected()) {
                i.putExtra("wifi", false);
            }
            // NEW_TASK with CLEAR_TOP brings engine control up as a fresh entry, and finish
            // removes this screen so Back does not return to it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        } else {
            finish();
        }
    }
}
