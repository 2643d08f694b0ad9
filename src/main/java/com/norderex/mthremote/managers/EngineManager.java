package com.norderex.mthremote.managers;

import com.google.common.collect.FluentIterable;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.database.EngineDBHelper;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.LashUpComponent;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.LionelLashUp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.Nullable;

/**
 * Tracks saved, on-track and current engines, each keyed by engine address. Saved engines are
 * loaded lazily from the database.
 */
public class EngineManager {

    /**
     * Sentinel meaning "not loaded yet", detected by reference comparison. It is unmodifiable, so
     * a put on it before loading throws instead of being lost.
     */
    private static final Map<Integer, Engine> EMPTY_ENGINE_MAP = Collections.unmodifiableMap(new TreeMap<Integer, Engine>());

    public static final int MAX_NUM_FREE_ENGINES = 3;

    private EngineDBHelper mDatabaseHelper;

    private Engine mCurrentEngine = null;
    private Map<Integer, Engine> mSavedEngines = EMPTY_ENGINE_MAP; // key is inetAddress of engine
    private Map<Integer, Engine> mOnTrackEngines = new TreeMap<>();

    /**
     * Cached result of getActiveEngines. Any change to the on-track engines or to the
     * forced-inactive state must reset it through clearActiveEngines.
     */
    private List<Engine> mCachedActiveEngines = null;

    public EngineManager(EngineDBHelper databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    public void setAllEnginesMode(boolean allEnginesMode) {
        MainApplication.getSettingsHelper().setAllEnginesMode(allEnginesMode);
    }

    public boolean isAllEnginesMode() {

        // Reading the mode has a side effect: the stored setting is turned off when fewer than two
        // active MTH engines exist.
        if (getActiveMTHEngines().size() < 2) {
            // Can't be in all engines mode without at least 2 active engines
            setAllEnginesMode(false);
        }

        return MainApplication.getSettingsHelper().isAllEnginesMode();
    }

    public void addOnTrackEngine(Engine engine) {
        // An engine with the same address replaces the previous one.
        mOnTrackEngines.put(engine.getAddress(), engine);
        clearActiveEngines();
        MainApplication.getSettingsHelper().updateOnTrackEngineAddresses(mOnTrackEngines.keySet());
    }

    public void removeOnTrackEngine(Engine engine) {
        mOnTrackEngines.remove(engine.getAddress());
        clearActiveEngines();
        MainApplication.getSettingsHelper().updateOnTrackEngineAddresses(mOnTrackEngines.keySet());
    }

    public void clearOnTrackEngines() {
        setOnTrackEngines(new ArrayList<>());
    }

    @Nullable
    public Engine getOnTrackEngine(int address) {
        return mOnTrackEngines.get(address);
    }

    public void setOnTrackEngines(List<Engine> engines) {

        mOnTrackEngines.clear();
        if (engines != null) {
            for (Engine engine : engines) {
                mOnTrackEngines.put(engine.getAddress(), engine);
            }
        }

        clearActiveEngines();
        MainApplication.getSettingsHelper().updateOnTrackEngineAddresses(mOnTrackEngines.keySet());
    }

    public boolean isOnTrack(Engine engine) {
        return mOnTrackEngines.containsKey(engine.getAddress());
    }

    public boolean isEngineActive(Engine engine) {
        return engine != null && isOnTrack(engine) && !engine.isForcedInactive();
    }

    public Collection<Engine> getOnTrackEngines() {
        return mOnTrackEngines.values();
    }

    /**
     * Even an empty database result replaces the sentinel, so the database is read at most once
     * until clearAll or removeSavedEngines runs.
     */
    public Collection<Engine> getSavedEngines() {

        // Store saved engines in a lookup table
        if (mSavedEngines == null || mSavedEngines == EMPTY_ENGINE_MAP) {
            mSavedEngines = new TreeMap<>();
            for (Engine engine : mDatabaseHelper.getAllEngines()) {
                mSavedEngines.put(engine.getAddress(), engine);
            }
        }

        return mSavedEngines.values();
    }

    public List<Engine> getActiveEngines() {

        if (mCachedActiveEngines == null) {
            // Active means on track, saved, not forced inactive and TIU connected. The check uses
            // mSavedEngines without loading it, so nothing is active before the saved engines are
            // loaded. TIU connection changes show up only after clearActiveEngines.
            mCachedActiveEngines = FluentIterable.from(mOnTrackEngines.values())
                    .filter(engine -> mSavedEngines.containsKey(engine.getAddress()) && !engine.isForcedInactive()
                            && engine.isTiuConnected()).toList();
        }

        return mCachedActiveEngines;
    }

    public List<Engine> getActiveMTHEngines() {
        return FluentIterable.from(getActiveEngines()).filter(engine -> !(engine instanceof LionelEngine)).toList();
    }

    public List<Engine> getActiveEnginesForConnection(TIUConnection connection) {
        // Connections are matched by name
        return FluentIterable.from(getActiveEngines()).filter(engine -> engine.getTIUConnection().getName()
                .equals(connection.getName())).toList();
    }

    public void clearAll() {
        clearActiveEngines();
        mSavedEngines = EMPTY_ENGINE_MAP;
        mOnTrackEngines.clear();
        mCurrentEngine = null;
    }

    public void clearActiveEngines() {
        mCachedActiveEngines = null;
    }

    public void clearForcedInactives() {

        List<Engine> enginesToUpdate = new ArrayList<Engine>();

        // Only engines that are already loaded are checked, and all changes are written to the
        // database in one batch.
        for (Engine engine : mSavedEngines.values()) {

            // Lionel engines and lash-ups are skipped
            if (!LionelEngine.class.isInstance(engine) && !LionelLashUp.class.isInstance(engine)) {
                if (engine.isForcedInactive()) {
                    enginesToUpdate.add(engine);
                    engine.setForcedInactive(false);
                }
            }
        }
        mDatabaseHelper.updateEngines(enginesToUpdate);

        clearActiveEngines();
    }

    public void setEngineForceActiveState(Engine engine, boolean forceActive) {
        engine.setForcedInactive(!forceActive);
        clearActiveEngines();

        // Clear the started and speed state when toggling the
        // active state.
        engine.setStarted(false);
        engine.setSpeed(0);

        mDatabaseHelper.updateEngine(engine);
    }

    public void addActiveEngine(Engine engine) {
        addOnTrackEngine(engine);
        // The engine is placed on track first, then marked active, and only then stored in the
        // database.
        setEngineForceActiveState(engine, true);
        saveEngine(engine);
    }

    public Engine getCurrentEngine() {

        // In All Engines Mode, a null or inactive current engine is replaced by the first active
        // MTH engine or lash-up, in address order. If none is found, the old value stays.
        if (isAllEnginesMode() && !isEngineActive(mCurrentEngine)) {

            for (Engine engine : getSavedEngines()) {
                // Only MTH engines and lash-ups are used in All Engines Mode
                if ((engine.isMTHEngine() || LashUp.class.isInstance(engine))) {
                    if (isEngineActive(engine)) {
                        // The currently selected engine is not active/valid. Set it to
                        // the next active engine.
                        mCurrentEngine = engine;

                        // Found active engine. Break out of the loop
                        break;
                    }
                }
            }
        }
        return mCurrentEngine;
    }

    public void setCurrentEngine(Engine currentEngine) {
        mCurrentEngine = currentEngine;
    }

    public void updateSavedEngine(Engine engine) {

        mDatabaseHelper.updateEngine(engine);

        // Make sure our saved engines list is initialized
        if (mSavedEngines == null || mSavedEngines == EMPTY_ENGINE_MAP) {
            getSavedEngines();
        }

        mSavedEngines.put(engine.getAddress(), engine);
    }

    public void changeEngineAddress(int oldAddress, int newAddress, Engine engine) {

        // Only touch the saved engines table if it is initialized
        if (mSavedEngines != null && mSavedEngines != EMPTY_ENGINE_MAP) {
            // Move the engine from its original address to the new one in the lookup table
            if (mSavedEngines.remove(oldAddress) != null) {
                mSavedEngines.put(newAddress, engine);
            }
        }

        // Update the address on the engine
        engine.setAddress(newAddress);

        // Update the on-track engine table
        mOnTrackEngines.remove(oldAddress);
        // After this line the engine is on track under newAddress, whether or not it was on track
        // before.
        mOnTrackEngines.put(newAddress, engine);
        MainApplication.getSettingsHelper().updateOnTrackEngineAddresses(mOnTrackEngines.keySet());

        // Lastly, update the database with new address
        mDatabaseHelper.updateEngine(oldAddress, engine);
    }

    /**
     * Removing a single engine also removes every saved lash-up that has a component matching it.
     * The recursion stops because lash-ups skip this scan. getSavedLashUps returns a separate
     * list, so removals here do not disturb the loop.
     */
    public void removeSavedEngine(Engine engine) {
        clearActiveEngines();

        // Remove the engine
        mDatabaseHelper.deleteEngine(engine);

        // Remove engine from lookup table as well
        if (mSavedEngines != null && mSavedEngines != EMPTY_ENGINE_MAP) {
            mSavedEngines.remove(engine.getAddress());
        }

        if (!engine.isLashUp()) {

            // Address used to match the engine against lash-up components
            int firstComponentInetAddress = engine.getAddress();

            // Lionel engines are compared to lash-up components by their Lionel address instead of
            // their engine address.
            if (LionelEngine.class.isInstance(engine)) {
                // Lionel engines are matched by their Lionel address
                firstComponentInetAddress = ((LionelEngine) engine).getLionelAddress();
            }

            for (Engine lashUp : getSavedLashUps()) {

                // Iterate through the components of each lash-up as we are checking if it
                // contains the engine being removed
                for (LashUpComponent component : ((LashUp) lashUp).getComponents()) {

                    if (component.getEngineAddress() == firstComponentInetAddress) {

                        // Remove the lash-up if it contains the
                        // removed engine.
                        removeSavedEngine(lashUp);

                        // Remove lash-up from active engines
                        removeOnTrackEngine(lashUp);

                        // Break out of lash-up component loop and move on to the next lash-up
                        break;
                    }
                }
            }
        }
    }

    public List<Engine> getSavedLashUps() {
        return FluentIterable.from(mSavedEngines.values()).filter(engine -> engine.isLashUp()).toList();
    }

    public void removeSavedEngines()  {
        clearActiveEngines();
        mDatabaseHelper.deleteAllEngines();
        mSavedEngines = EMPTY_ENGINE_MAP;
    }

    public Engine getLastSelectedEngine() {
        // Return the last selected engine out of the saved engines
        List<Integer> selectedAddresses = MainApplication.getSettingsHelper().getSelectedAddresses();
        if (selectedAddresses != null && selectedAddresses.size() > 0) {
            // Use the first item in the specified list because
            // it is the "most" recently selected engine.
            return getSavedEngineWithInetAddress(selectedAddresses.get(0));
        }
        return null;
    }

    public Engine getSavedEngineWithInetAddress(int address) {
        for (Engine engine : getSavedEngines()) {
            if (engine.getAddress() == address) {
                return engine;
            }
        }
        return null;
    }

    public Engine getSavedEngineWithLionelAddress(int address) {
        for (Engine engine : getSavedEngines()) {
            if (LionelEngine.class.isInstance(engine) && ((LionelEngine) engine).getLionelAddress() == address) {
                return engine;
            }
        }
        return null;
    }

    public void saveEngine(Engine engine) {

        // Make sure our saved engines list is initialized
        if (mSavedEngines == null || mSavedEngines == EMPTY_ENGINE_MAP) {
            getSavedEngines();
        }

        mDatabaseHelper.addEngine(engine);
        mSavedEngines.put(engine.getAddress(), engine);
    }

    public int nextAvailableEngineAddress() {
        // The default search starts at 2, so addresses below 2 are never handed out by default.
        return nextAvailableEngineAddress(2);
    }

    public int nextAvailableEngineAddress(int inetAddress) {

        Set<Integer> usedInetAddresses = new HashSet<>();
        usedInetAddresses.addAll(mOnTrackEngines.keySet());
        usedInetAddresses.addAll(mSavedEngines.keySet());

        // Both on-track and loaded saved addresses count as used. For example, with 2, 3 and 5
        // taken, a search from 2 returns 4. The result is -1 when every address up to 99 is taken
        // or the start is above 99.
        for (int i = inetAddress; i <= 99; i++) {
            if (!usedInetAddresses.contains(i)) {
                return i;
            }
        }

        // Only return an available address of 99 or lower, -1
        // means no address is available
        return -1;
    }

    public boolean canAddAnotherEngineForFree() {
        // MAX_NUM_FREE_ENGINES is 3, so this is true for zero to two saved engines. The call also
        // loads the saved engines.
        return (getSavedEngines().size() < MAX_NUM_FREE_ENGINES);
    }

    /**
     * Selected engines come first, in selection order, then the rest by ascending address. For
     * example, selection [7, 3] with engines 3, 5, 7, 9 gives 7, 3, 5, 9. When input engines share
     * an address, only the last is kept.
     */
    public ArrayList<Engine> sortEnginesByLastSelected(List<Engine> engines) {
        List<Integer> selectedAddresses = MainApplication.getSettingsHelper().getSelectedAddresses();

        ArrayList<Engine> sortedEngines = new ArrayList<>();
        Map<Integer, Engine> engineMap = new HashMap<>();
        for (Engine engine : engines) {
            engineMap.put(engine.getAddress(), engine);
        }

        for (int i = 0; i < selectedAddresses.size(); i++) {
            Engine engine = engineMap.get(selectedAddresses.get(i));
            if (engine != null) {
                sortedEngines.add(engine);
                engineMap.remove(selectedAddresses.get(i));
            }
        }
        if (engineMap.size() > 0) {
            List<Integer> leftAddresses = new ArrayList<>(engineMap.keySet());
            Collections.sort(leftAddresses);
            for (int address : leftAddresses) {
                sortedEngines.add(engineMap.get(address));
            }
        }
        return sortedEngines;
    }
}
