/*
 * Stores engines, TIUs, scenes and routes in SQLite, one JSON text per row, and rebuilds the
 * objects from that JSON when reading. Engine and TIU rows are keyed by the text column named
 * address, holding the engine address or the TIU name, which drives lookup, update and delete.
 * Scene and route rows are keyed by their auto-increment row id, copied back into the object on
 * insert and on read. One writable handle is opened lazily and cached until closeDatabase. Schema
 * upgrades convert binary-serialized engines to JSON and reset the other tables, and most engine
 * changes publish an event.
 */
package com.norderex.mthremote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineOld;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.TrackRoute;
import com.norderex.mthremote.model.TrackScene;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class EngineDBHelper extends SQLiteOpenHelper {

    private static final String TAG = EngineDBHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "enginedb";
    /**
     * Raising this makes onUpgrade run for existing installs, with the old version deciding which
     * migration steps apply.
     */
    private static final int DATABASE_VERSION = 9;

    private static final String TABLE_ENGINES = "engines";
    private static final String TABLE_TIUS = "tius";
    private static final String TABLE_SCENES = "scenes";
    private static final String TABLE_ROUTES = "routes";

    private static final String COLUMN_ID = "_id";
    /**
     * Holds the engine address in the engines table but the TIU name in the tius table.
     */
    private static final String COLUMN_UNIQUE_KEY = "address";
    private static final String COLUMN_SERIALIZE_JSON = "engine_json";
    /**
     * Binary blob column from the old schema; read only while converting old engines during
     * upgrade.
     */
    private static final String COLUMN_SERIALIZE_BINARY = "engine";

    /**
     * Cached handle: null until the first getDatabase call and reset to null by closeDatabase.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Highest schema version whose engine rows are binary-serialized and must be converted to
     * JSON.
     */
    private static final int DATABASE_VERSION_BINARY = 5;

    /**
     * Installs below this version get their TIU, scene and route tables dropped and recreated
     * empty.
     */
    private static final int DATABASE_VERSION_NEW_MIGRATION = 9;

    /**
     * Readers rely on this order: index 0 is the row id, index 1 is the JSON.
     */
    private final String[] sceneRouteColumns = {
            COLUMN_ID, COLUMN_SERIALIZE_JSON};

    /**
     * Readers take the JSON from index 2 and the row id from index 0.
     */
    private final String[] columns = {
            COLUMN_ID, COLUMN_UNIQUE_KEY, COLUMN_SERIALIZE_JSON
    };
    /**
     * Index 2 is the binary engine blob read during the upgrade.
     */
    private final String[] binaryColumns = {
            COLUMN_ID, COLUMN_UNIQUE_KEY, COLUMN_SERIALIZE_BINARY
    };

    public EngineDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The address column has no unique constraint, so repeated inserts make duplicate rows:
     * lookups use the first one, while updates and deletes touch every match.
     */
    private static String CREATE_ENGINE_TABLE = "create table engines("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_UNIQUE_KEY + " TEXT, "
            + COLUMN_SERIALIZE_JSON + " TEXT)";

    private static String CREATE_TIU_TABLE = "create table tius("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_UNIQUE_KEY + " TEXT, "
            + COLUMN_SERIALIZE_JSON + " TEXT)";

    private static String CREATE_SCENE_TABLE = "create table scenes("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_SERIALIZE_JSON + " TEXT)";

    private static String CREATE_ROUTE_TABLE = "create table routes("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_SERIALIZE_JSON + " TEXT)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets all four tables built directly in the JSON layout.
        recreateDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The two checks are independent. From version 5 both steps run (convert engines, then
        // reset the other tables), from 7 only the reset runs, and from 9 neither runs. Any
        // exception in either step drops all four tables, including engines.
        try {
            if (oldVersion <= DATABASE_VERSION_BINARY) {
                // Upgrade the database from old binary format to json
                upgradeBinaryToJson(db);
            }
            if (oldVersion < DATABASE_VERSION_NEW_MIGRATION) {
                createNewMigrationTables(db);
            }
        } catch (Exception ex) {
            // If the upgrade fails, recreate the database
            recreateDatabase(db);
        }
    }

    public void closeDatabase() {
        // The next getDatabase call reopens a writable handle.
        if (mDatabase != null) mDatabase.close();
        mDatabase = null;
    }

    public void deleteAllEngines() {
        SQLiteDatabase db = getDatabase();
        // Dropping and recreating the table empties it in two statements instead of deleting row
        // by row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENGINES);
        db.execSQL(CREATE_ENGINE_TABLE);
    }

    public void deleteAllTius() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIUS);
        db.execSQL(CREATE_TIU_TABLE);
    }

    public void deleteAllScenes() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCENES);
        db.execSQL(CREATE_SCENE_TABLE);
    }

    public void deleteAllRoutes() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTES);
        db.execSQL(CREATE_ROUTE_TABLE);
    }

    /**
     * Not run in a transaction, so each table is reset independently in this order.
     */
    public void deleteAllData() {
        deleteAllEngines();
        deleteAllTius();
        deleteAllScenes();
        deleteAllRoutes();
    }

    public Engine getEngineWithInetAddress(int inetAddress) {
        SQLiteDatabase db = getDatabase();
        // The int address is matched as its decimal string, e.g. 42 matches the text "42".
        Cursor cursor = db.query(TABLE_ENGINES,
                columns, COLUMN_UNIQUE_KEY + " =?",
                new String[]{String.valueOf(inetAddress)}, null, null, null);

        Engine engine = null;
        if (cursor != null) {
            // Only the first matching row is used; the result stays null when there is no row or
            // the JSON does not parse.
            if (cursor.moveToFirst()) {
                engine = Engine.createFromJson(cursor.getString(2));
                if (engine != null) {
                    engine.setId(cursor.getLong(0));
                }
            }
            cursor.close();
        }
        // Attach an existing TIU Connection
        Engine existing = MainApplication.getEngineManager().getOnTrackEngine(inetAddress);
        // The engine rebuilt from JSON gets the live TIU connection of the on-track engine with
        // the same address, so commands sent through it reach the device.
        if (existing != null && engine != null) {
            engine.setTIUConnection(existing.getTIUConnection());
        }

        return engine;
    }

    public void deleteEngine(Engine engine) {
        SQLiteDatabase db = getDatabase();
        try {
            // Removes every row stored under this address, then clears it from the selected list
            // and announces the deletion.
            db.delete(TABLE_ENGINES, COLUMN_UNIQUE_KEY
                            + " =?",
                    new String[]{String.valueOf(engine.getAddress())});
            MainApplication.getSettingsHelper().removeAddressFromSelectedList(engine.getAddress());
            MainApplication.getEngineEventManager().publishEvent(EngineStatusEvent.ENGINE_DELETED);
        } catch (NullPointerException e) {
            Log.e(TAG, "Null pointer while deleting engine.");
        }
    }

    public ArrayList<Engine> getAllEngines() {
        ArrayList<Engine> allEngines = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(TABLE_ENGINES,
                columns, null, null, null, null, null);
        if (cursor != null) {
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and
            // an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Engine engine = Engine.createFromJson(cursor.getString(2));
                if (engine != null) {
                    engine.setId(cursor.getLong(0));
                    allEngines.add(engine);
                } else {
                    Log.d(TAG, "Could not find any engine stored with the given address");
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        return allEngines;
    }

    public ArrayList<TIUConnection> getAllTIUs() {
        ArrayList<TIUConnection> allTIUs = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(TABLE_TIUS,
                columns, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // TIUs get no row id; they are identified by name alone.
                TIUConnection tiu = TIUConnection.createFromJson(cursor.getString(2));
                if (tiu != null) {
                    allTIUs.add(tiu);
                } else {
                    Log.d(TAG, "Could not find any engine stored with the given address");
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        return allTIUs;
    }

    public void updateEngine(int oldAddress, Engine engine) {
        // The address column is rewritten to the new address on rows matching the old one. For
        // example, oldAddress 12 with the engine now at 34 turns rows keyed "12" into "34". With
        // no match nothing is written or inserted, but the update event still fires.
        updateRecordWithKey(TABLE_ENGINES,
                engine.toJson(), "" + engine.getAddress(), "" + oldAddress);
        MainApplication.getEngineEventManager().publishEvent(EngineStatusEvent.ENGINE_UPDATED);
    }

    public void updateEngine(Engine engine) {
        // Key and match are both the current address, so an engine whose address changed needs the
        // two-argument overload.
        updateRecordWithKey(TABLE_ENGINES,
                engine.toJson(), "" + engine.getAddress(), "" + engine.getAddress());
        MainApplication.getEngineEventManager().publishEvent(EngineStatusEvent.ENGINE_UPDATED);
    }

    public void updateEngines(List<Engine> engines) {
        // Opens the cached handle once before the loop; unlike the single-engine updates, no event
        // is published.
        getDatabase();

        for (Engine engine : engines) {
            updateRecordWithKey(TABLE_ENGINES,
                    engine.toJson(), "" + engine.getAddress(), "" + engine.getAddress());
        }
    }

    public void addEngine(Engine engine) {
        String json = (engine == null) ? null : engine.toJson();
        if (json != null && !json.equals("")) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = getDatabase();
            values.put(COLUMN_UNIQUE_KEY, engine.getAddress());
            values.put(COLUMN_SERIALIZE_JSON, json);

            // insert returns -1 on failure, so the id is set only for a stored row.
            long id = db.insert(TABLE_ENGINES, null, values);
            if (id >= 0) {
                engine.setId(id);
            }
        }
        // Published even when the engine is null or its JSON is empty and nothing was stored.
        MainApplication.getEngineEventManager().publishEvent(EngineStatusEvent.ENGINE_ADDED);
    }

    public void updateTIU(TIUConnection tiu) {
        // Both the new key and the matched value are the current name, so only rows already stored
        // under this name are updated.
        updateRecordWithKey(TABLE_TIUS,
                tiu.toJson(), tiu.getName(), tiu.getName());
        MainApplication.getEngineEventManager().publishEvent(EngineStatusEvent.TIU_UPDATED);
    }

    public void deleteTIU(TIUConnection tiu) {
        // Opens through getWritableDatabase directly instead of the cached handle, and publishes
        // no event.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TIUS, COLUMN_UNIQUE_KEY
                        + " =?",
                new String[]{String.valueOf(tiu.getName())});
    }

    public void addTIU(TIUConnection tiu) {
        String json = (tiu == null) ? null : tiu.toJson();
        if (json != null && !json.equals("")) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = getDatabase();
            values.put(COLUMN_UNIQUE_KEY, tiu.getName());
            values.put(COLUMN_SERIALIZE_JSON, json);

            db.insert(TABLE_TIUS, null, values);
            // The event fires only after an insert attempt, not when the TIU is null or its JSON
            // empty.
            MainApplication.getEngineEventManager().publishEvent(EngineStatusEvent.TIU_UPDATED);
        }
    }

    public long addRoute(TrackRoute route) {
        // A null route throws here, since toJson is called without a check.
        String json = route.toJson();
        long res = -1;
        if (json != null && !json.equals("")) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = getDatabase();
            values.put(COLUMN_SERIALIZE_JSON, json);

            res = db.insert(TABLE_ROUTES, null, values);
            // The row id is narrowed to int and stored in the route even when insert fails and
            // returns -1.
            route.setId((int) res);
        }
        // The new row id, or -1 when the JSON was empty or the insert failed.
        return res;
    }

    public long addScene(TrackScene scene) {
        String json = scene.toJson();
        long res = -1;
        if (json != null && !json.equals("")) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = getDatabase();
            values.put(COLUMN_SERIALIZE_JSON, json);

            res = db.insert(TABLE_SCENES, null, values);
            scene.setId((int) res);
        }
        return res;
    }

    /**
     * Matches on the row id, so the route must come from addRoute or getAllRoutes to hit a row.
     * Unlike addRoute, the JSON is written without an empty check.
     */
    public void updateRoute(TrackRoute route) {
        String json = route.toJson();
        ContentValues values = new ContentValues();
        SQLiteDatabase db = getDatabase();
        values.put(COLUMN_SERIALIZE_JSON, json);

        db.update(TABLE_ROUTES, values, COLUMN_ID + " =?",
                new String[]{"" + route.getId()});
    }

    /**
     * Same id rule as updateRoute: the scene must carry the row id assigned on insert or read.
     */
    public void updateScene(TrackScene scene) {
        String json = scene.toJson();
        ContentValues values = new ContentValues();
        SQLiteDatabase db = getDatabase();
        values.put(COLUMN_SERIALIZE_JSON, json);

        db.update(TABLE_SCENES, values, COLUMN_ID + " =?",
                new String[]{"" + scene.getId()});
    }


    public void deleteRoute(TrackRoute route) {
        SQLiteDatabase db = getDatabase();
        // Deletes by row id; a route whose id never came from the database matches nothing.
        db.delete(TABLE_ROUTES, COLUMN_ID + " =?", new String[]{"" + route.getId()});
    }

    public void deleteScene(TrackScene scene) {
        SQLiteDatabase db = getDatabase();
        db.delete(TABLE_SCENES, COLUMN_ID + " =?", new String[]{"" + scene.getId()});
    }

    public ArrayList<TrackRoute> getAllRoutes() {
        ArrayList<TrackRoute> allRoutes = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(TABLE_ROUTES,
                sceneRouteColumns, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Routes and scenes use sceneRouteColumns, so the JSON is at index 1, not 2.
                TrackRoute route = TrackRoute.createFromJson(cursor.getString(1));
                if (route != null) {
                    route.setId(cursor.getInt(0));
                    allRoutes.add(route);
                } else {
                    Log.d(TAG, "Failed to deserialize Route");
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        return allRoutes;
    }

    public ArrayList<TrackScene> getAllScenes() {
        ArrayList<TrackScene> allScenes = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(TABLE_SCENES,
                sceneRouteColumns, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TrackScene scene = TrackScene.createFromJson(cursor.getString(1));
                if (scene != null) {
                    scene.setId(cursor.getInt(0));
                    allScenes.add(scene);
                } else {
                    Log.d(TAG, "Failed to deserialize Scene");
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        return allScenes;
    }

    private void updateRecordWithKey(String table, String json, String key, String value) {
        SQLiteDatabase db = getDatabase();

        // The engine object is serialized into a json string
        if (json != null && !json.equals("")) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_UNIQUE_KEY, key);
            values.put(COLUMN_SERIALIZE_JSON, json);
            // key becomes the stored address value and value selects the rows, which lets an
            // update move a record to a new key. Empty or null JSON writes nothing, silently.
            db.update(table, values, COLUMN_UNIQUE_KEY + " =?", new String[]{value});
        }
    }


    private void recreateDatabase(SQLiteDatabase db) {
        // All four tables are dropped before any is created, leaving the full schema empty in JSON
        // layout.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENGINES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIUS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCENES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTES);
        db.execSQL(CREATE_ENGINE_TABLE);
        db.execSQL(CREATE_TIU_TABLE);
        db.execSQL(CREATE_ROUTE_TABLE);
        db.execSQL(CREATE_SCENE_TABLE);
    }

    /**
     * Used when upgrading from below the new-migration version; engine rows survive while the TIU,
     * scene and route tables start empty.
     */
    private void createNewMigrationTables(SQLiteDatabase db) {
        // The engines table is kept; the other tables are recreated empty
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIUS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCENES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTES);
        db.execSQL(CREATE_TIU_TABLE);
        db.execSQL(CREATE_ROUTE_TABLE);
        db.execSQL(CREATE_SCENE_TABLE);
    }

    private void upgradeBinaryToJson(SQLiteDatabase db) {
        // All old engines are read into memory first, because the table is emptied before they are
        // written back.
        List<EngineOld> allEngines = new ArrayList<EngineOld>();
        // Get the list of engines that are serialized in binary format
        Cursor cursor = db.query(TABLE_ENGINES,
                binaryColumns, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Index 2 in binaryColumns is the old binary column.
                byte[] serialized = cursor.getBlob(2);
                EngineOld engine = getSerializedEngine(serialized);
                if (engine != null) {
                    allEngines.add(engine);
                } else {
                    Log.d(TAG, "Could not find any engine stored with the given address");
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        // Clear the table before reinserting the engines
        db.execSQL("DELETE FROM " + TABLE_ENGINES);
        // Add the json column
        String query = "ALTER TABLE " + TABLE_ENGINES
                + " ADD COLUMN " + COLUMN_SERIALIZE_JSON + " TEXT";
        // The old binary column stays in place. If the JSON column already exists this throws, and
        // onUpgrade then recreates every table.
        db.execSQL(query);
        // Reinsert in JSON format
        for (EngineOld oldEngine : allEngines) {
            Engine engine = convertOldEngine(oldEngine);
            String json = engine.toJson();
            if (json != null && !json.equals("")) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_UNIQUE_KEY, engine.getAddress());
                values.put(COLUMN_SERIALIZE_JSON, json);

                db.insert(TABLE_ENGINES, null, values);
            }
        }
    }

    /**
     * Copies the listed fields one by one; any other Engine field keeps the value new Engine()
     * gives it.
     */
    private Engine convertOldEngine(EngineOld oldEngine) {
        Engine newEngine = new Engine();
        newEngine.setAddress(oldEngine.getAddress());
        newEngine.setName(oldEngine.getName());
        newEngine.setDatastring(oldEngine.getDatastring());
        newEngine.setSpeed(oldEngine.getSpeed());
        newEngine.setRev(oldEngine.getRev());
        newEngine.setChuff(oldEngine.getChuff());
        newEngine.setVolume(oldEngine.getVolume());
        newEngine.setEngineVolume(oldEngine.getEngineVolume());
        newEngine.setHornVolume(oldEngine.getHornVolume());
        newEngine.setBellVolume(oldEngine.getBellVolume());
        newEngine.setAccentVolume(oldEngine.getAccentVolume());
        newEngine.setMaxSpeed(oldEngine.getMaxSpeed());
        newEngine.setType(oldEngine.getEngineType());
        newEngine.setDirectionLock(oldEngine.getDirectionLock());
        newEngine.setBrake(oldEngine.getBrake());
        newEngine.setClicketyClack(oldEngine.getClicketyClack());
        newEngine.setCabChatter(oldEngine.getCabChatter());
        newEngine.setControlMode(oldEngine.getControlMode());
        newEngine.setSmoke(oldEngine.getSmoke());
        newEngine.setDopplerScaleUp(oldEngine.getDopplerScaleUp());
        newEngine.setProtoChuff(oldEngine.getProtoChuff());
        newEngine.setAccel(oldEngine.getAccel());
        newEngine.setDecel(oldEngine.getDecel());

        return newEngine;
    }
    /**
     * Returns null on any failure, after printing the stack trace.
     */
    private EngineOld getSerializedEngine(byte[] serialized) {
        EngineOld engine = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(serialized);

            ObjectInputStream in = new ObjectInputStream(bis) {

                @Override
                protected ObjectStreamClass readClassDescriptor()
                        throws IOException, ClassNotFoundException {
                    // Stored blobs name the class model.Engine; swapping in the EngineOld
                    // descriptor makes them load as EngineOld. Because the returned descriptor is
                    // used to read the stream, EngineOld's serializable fields must line up with
                    // the stored layout. Other class names resolve normally.
                    ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();

                    // Map the serialized Engine class onto EngineOld
                    if (resultClassDescriptor.getName().equals
                            ("com.norderex.mthremote.model.Engine")) {
                        resultClassDescriptor = ObjectStreamClass.lookup(EngineOld.class);
                    }
                    return resultClassDescriptor;
                }
            };
            // The cast holds only because the descriptor swap above produced an EngineOld.
            engine = (EngineOld) in.readObject();
            in.close();
            bis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return engine;
    }

    /**
     * Every method except deleteTIU reaches the database through this one lazily opened handle.
     */
    private SQLiteDatabase getDatabase() {
        // If database isn't open, open the database
        if (mDatabase == null) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

}
