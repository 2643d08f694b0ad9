package com.norderex.mthremote.managers;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.database.EngineDBHelper;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.helpers.TIUDiscoveryTask;
import com.norderex.mthremote.model.Track;
import com.norderex.mthremote.model.TrackAccessory;
import com.norderex.mthremote.model.TrackRoute;
import com.norderex.mthremote.model.TrackScene;
import com.norderex.mthremote.model.TrackSwitch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Provides access to all known TIU devices as well as convenience methods for controlling the
 * TIU(s) and accessories.
 */
public class TIUConnectionManager {
    private static final String TAG = TIUConnectionManager.class.getSimpleName();

    /**
     * Keyed by TIU name. TreeMap keeps the iteration in name order.
     */
    private Map<String, TIUConnection> connectionMap = new TreeMap<>();
    private Map<String, TIUConnection> unconnectedTius = new TreeMap<>();

    /**
     * Id-keyed caches of the database scenes and routes. They are filled only by setConnections,
     * so until then the id-change and delete methods find no scenes or routes to update.
     */
    private transient Map<Integer, TrackScene> allScenes = new HashMap<>();
    private transient Map<Integer, TrackRoute> allRoutes = new HashMap<>();

    private Context mContext;
    private EngineDBHelper mDatabaseHelper;
    private Track mCurrentTrack = null;

    public TIUConnectionManager(Context context, EngineDBHelper dbHelper) {
        mContext = context;
        mDatabaseHelper = dbHelper;
    }

    /**
     * Moves the value stored under origId to newId in every scene and saves each scene that
     * changed. Scenes without origId are left alone, and an existing entry under newId is
     * overwritten.
     */
    public void accessoryIdChanged(int origId, int newId) {
        // Fix id in all scenes that refer to accessory
        for (TrackScene scene : getAllScenes()) {
            Boolean val = scene.getComponents().get(origId);
            if (val != null) {
                // Removing before putting keeps the entry when origId equals newId.
                scene.getComponents().remove(origId);
                scene.getComponents().put(newId, val);
                updateScene(scene);
            }
        }
    }

    /**
     * Same as accessoryIdChanged, but for switch ids inside routes.
     */
    public void switchIdChanged(int origId, int newId) {
        // Fix id in all routes that refer to switch
        for (TrackRoute route : getAllRoutes()) {
            Boolean val = route.getComponents().get(origId);
            if (val != null) {
                route.getComponents().remove(origId);
                route.getComponents().put(newId, val);
                updateRoute(route);
            }
        }
    }

    /**
     * Attempt to reconnect to an existing TIU connection that has disconnected for some reason.
     */
    public void restoreConnections() {
        TIUDiscoveryTask.reconnectTius(mContext);
    }

    /**
     * Put any TIUs that are currently connected to sleep.
     */
    public void sleepConnections() {
        TIUDiscoveryTask.sleepTius(mContext);
    }

    public void discoverConnectionsWithoutConnecting() {
        TIUDiscoveryTask.discoverTIUConnectionsWithoutConnecting(mContext);
    }


    /**
     * Kick off a discovery task that attempts to auto-discover any TIUs available so they can be
     * controlled
     */
    public void discoverConnections() {
        TIUDiscoveryTask.discoverTIUConnections(mContext);
    }

    public void discoverConnectionsAndEngines() {
        TIUDiscoveryTask.discoverTIUConnectionsAndEngines(mContext);
    }

    /**
     * Tear down any connections that might exist and clear the engine manager.
     */
    public void disconnect() {
        // Only the connected TIUs are stopped and cleared. Unconnected TIUs stay known.
        Log.d(TAG, "disconnecting");
        if (connectionMap != null) {
            for (TIUConnection c : connectionMap.values()) {
                if (c != null) {
                    c.stop();
                }
            }
            connectionMap.clear();
        }

        // Clear the engine manager
        MainApplication.getEngineManager().clearAll();

    }

    /**
     * True only if there is at least one connection and every connection reports connected. An
     * empty map gives false.
     */
    public boolean isConnected() {
        boolean connected = true;
        if (connectionMap != null && !connectionMap.isEmpty()) {
            for (TIUConnection c : connectionMap.values()) {
                // Track if we have any disconnected TIUs
                if (c == null || !c.isConnected()) {
                    connected = false;
                    break;
                }
            }
        } else {
            connected = false;
        }

        return connected;
    }

    /**
     * Unlike disconnect, this also forgets unconnected TIUs and the current track. The scene and
     * route caches are kept.
     */
    public void clearAll() {
        disconnect();

        connectionMap.clear();
        unconnectedTius.clear();
        mCurrentTrack = null;
    }

    /// Get the list of connections
    /// Note: The order of the list is not guaranteed to be consistent
    public Collection<TIUConnection> getConnections() {
        return connectionMap.values();
    }

    public interface UpgradeableWTIUCompletion {
        void handleCompletion(List<TIUConnection> upgradeableConnections);
    }

    /**
     * Checks the connections one at a time, starting the next firmware query only from inside the
     * previous reply's callback. The completion is called once with the collected list, and
     * straight away if there are no connections. The connections are copied into a list so the
     * indexes stay stable while the chain runs.
     */
    public void getUpgradeableWTIUs(UpgradeableWTIUCompletion completion) {
        List<TIUConnection> connections = new ArrayList<>(getConnections());
        checkFirmwareVersion(connections, new ArrayList<TIUConnection>(), 0, completion);
    }

    private void checkFirmwareVersion(final List<TIUConnection> connections,
                                      final List<TIUConnection> upgradeableConnections,
                                      final int index,
                                      final UpgradeableWTIUCompletion completion) {
        if (index >= connections.size()) {
            completion.handleCompletion(upgradeableConnections);
            return;
        }

        final TIUConnection connection = connections.get(index);
        final int nextIndex = index + 1;
        // Each step works on its own copy, so a list handed to an earlier step is never changed by
        // a later one.
        final List<TIUConnection> updatedUpgradeableConnections = new ArrayList<>(upgradeableConnections);
        // A connection that fails authenticate() is skipped and never counted as upgradeable.
        if (connection.authenticate()) {
            connection.sendCommand("!", new TIUConnection.CommandResponseReceiver() {
                @Override
                public void responseReceived(String response) {
                    String currentFirmwareVersion = CommonUtils.parseFirmwareResponse(response);
                    // Only an exact match on this one version string marks a connection as
                    // upgradeable. Any other version string is left out.
                    if (currentFirmwareVersion.equals("v1.03-0-g0ee3b4c")) {
                        updatedUpgradeableConnections.add(connection);
                    }
                    checkFirmwareVersion(connections, updatedUpgradeableConnections, nextIndex, completion);
                }
            });
        } else {
            checkFirmwareVersion(connections, upgradeableConnections, nextIndex, completion);
        }
    }

    /// Get the list of connections, sorted by their natural order
    public List<TIUConnection> getAddressSortedConnections() {
        Collection<TIUConnection> connectionCollection = getConnections();
        List<TIUConnection> result = new ArrayList<>(connectionCollection);
        // The order comes from TIUConnection's own comparison, not from the name keys that
        // getConnections follows.
        Collections.sort(result);
        return result;
    }

    public void removeConnection(TIUConnection connection) {
        // Compared by identity, not equals.
        if (mCurrentTrack != null && mCurrentTrack.getTiuConnection() == connection) {
            // Last selected track no longer valid; reset it
            setCurrentTrack(null);
        }

        // Iterates over copies because deleteAccessory removes from the connection's own list. The
        // database is not updated per item because the whole TIU record is deleted at the end,
        // though scenes and routes are still updated.
        for (TrackAccessory a : new ArrayList<>(connection.getAccessories())) {
            deleteAccessory(connection, a, false);
        }

        for (TrackSwitch s : new ArrayList<>(connection.getSwitches())) {
            deleteSwitch(connection, s, false);
        }

        connectionMap.remove(connection.getName());
        unconnectedTius.remove(connection.getName());
        MainApplication.getDatabase().deleteTIU(connection);
    }

    /**
     * Looks at all active TIUs and returns a list of all their tracks.
     */
    public List<Track> getAllActiveTracks() {
        List<Track> tracksList = new ArrayList<>();
        // Add each track for each TIU
        for (TIUConnection c : MainApplication.getConnectionManager().getConnections()) {
            for (Track t : c.getTracks()) {
                tracksList.add(t);
            }
        }

        return tracksList;
    }

    public TIUConnection getConnectionWithName(String name) {
        if (name == null) {
            return null;
        }

        // A connected TIU takes precedence over an unconnected one with the same name.
        TIUConnection connection = connectionMap.get(name);
        if (connection == null) {
            connection = unconnectedTius.get(name);
        }

        return connection;
    }

    /**
     * Connected TIUs are searched first, and the first address match wins.
     */
    public TIUConnection getConnectionWithAddress(int address) {
        for (TIUConnection c : connectionMap.values()) {
            if ((c.getTiuAddress() == address)) {
                return c;
            }
        }

        for (TIUConnection c : unconnectedTius.values()) {
            if ((c.getTiuAddress() == address)) {
                return c;
            }
        }

        return null;
    }

    public Collection<TIUConnection> getUnconnectedTius() {
        return unconnectedTius.values();
    }

    /**
     * Replaces the connected set with the given list; null just empties it. The list is then
     * merged with the TIUs stored in the database. Stored TIUs not in the list become unconnected,
     * and the scene and route caches are rebuilt.
     */
    public void setConnections(List<TIUConnection> newConnectionList) {
        // Clear existing connection map
        connectionMap.clear();

        if (newConnectionList != null) {
            for (TIUConnection connection : newConnectionList) {
                connectionMap.put(connection.getName(), connection);
            }
        }

        List<TIUConnection> existingAndImportedTius = mDatabaseHelper.getAllTIUs();
        Map<String, TIUConnection> existingMap = new HashMap<>();
        for (TIUConnection c : existingAndImportedTius) {
            existingMap.put(c.getName(), c);
        }

        for (TIUConnection c : connectionMap.values()) {
            // Check if there is imported data first
            String importName = CommonUtils.getImportedTiuName(mContext, c.getTiuAddress());
            TIUConnection importCon = existingMap.get(importName);
            if (importCon != null) {
                // Copy imported data into new TIU
                c.copyImportDataFrom(importCon);
                mDatabaseHelper.deleteTIU(importCon);
                existingMap.remove(importName);
            }

            TIUConnection existingCon = existingMap.get(c.getName());
            if (existingCon != null) {
                // Update new connection with data from old connection
                c.copyDatabaseFieldsFrom(existingCon);

                // Restore any previously selected track
                String lastSelectedTrackKey = MainApplication.getSettingsHelper().getLastSelectedTrackKey();
                // Every track whose key matches is selected in turn, so the last match wins. A
                // selection is only restored for TIUs already in the database.
                if (lastSelectedTrackKey != null) {
                    for (Track t : c.getTracks()) {
                        if (t.getKey().equals(lastSelectedTrackKey)) {
                            setCurrentTrack(t);
                        }
                    }
                }
            } else {
                // Create default tracks if they were not autodetected for the TIU
                if (c.getTracks().size() == 0) {
                    c.addTrack(new Track(mContext.getString(R.string.default_track_name1), 0));
                    c.addTrack(new Track(mContext.getString(R.string.default_track_name2), 1));
                }
                mDatabaseHelper.addTIU(c);
            }

            // Remove reconnected TIU from unconnected tius map
            existingMap.remove(c.getName());
        }

        // Any remaining tius from the old list are no longer connected
        unconnectedTius.clear();
        for (TIUConnection c : existingMap.values()) {
            unconnectedTius.put(c.getName(), c);
        }

        // Prefetch all scenes and routes so they can be accessed efficiently
        allRoutes.clear();
        for (TrackRoute r : mDatabaseHelper.getAllRoutes()) {
            allRoutes.put(r.getId(), r);
        }

        allScenes.clear();
        for (TrackScene s : mDatabaseHelper.getAllScenes()) {
            allScenes.put(s.getId(), s);
        }
    }

    public Track getCurrentTrack() {
        return mCurrentTrack;
    }

    public void setCurrentTrack(Track track) {
        mCurrentTrack = track;
    }

    public TrackSwitch getSwitch(int id) {
        // Find the track switch with the given id
        for (TIUConnection connection : getConnections()) {
            for (TrackSwitch s : connection.getSwitches()) {
                if (s.getId() == id) {
                    return s;
                }
            }
        }

        // Couldn't find it in a connected TIU, try an unconnected one
        for (TIUConnection connection : getUnconnectedTius()) {
            for (TrackSwitch s : connection.getSwitches()) {
                if (s.getId() == id) {
                    return s;
                }
            }
        }

        // Couldn't find it
        return null;
    }

    // Returns true if moved successfully, false otherwise
    public boolean moveAccessory(TIUConnection fromConnection, TIUConnection toConnection, TrackAccessory a) {
        // The id is captured before the move and read again after the add, so scenes can be
        // re-keyed from the old id to the id the accessory has after the add. Scenes change only
        // if the add succeeded.
        int oldId = a.getId();
        fromConnection.removeAccessory(a);
        MainApplication.getDatabase().updateTIU(fromConnection);
        boolean success = addAccessory(toConnection, a);

        if (success) {
            // Need to also update all scenes that reference this accessory
            for (TrackScene s : getAllScenes()) {
                Map<Integer, Boolean> components = s.getComponents();
                if (components.containsKey(oldId)) {
                    Boolean val = components.remove(oldId);
                    components.put(a.getId(), val);
                    updateScene(s);
                }
            }
        }

        return success;
    }

    // Returns true if added, false otherwise
    public boolean addAccessory(TIUConnection connection, TrackAccessory a) {
        boolean success = connection.addAccessory(a);
        if (success) {
            MainApplication.getDatabase().updateTIU(connection);
        }
        return success;
    }

    public void deleteAccessory(TIUConnection connection, TrackAccessory a) {
        deleteAccessory(connection, a, true);
    }

    /**
     * Passing false skips the TIU database write for callers that delete the TIU record anyway.
     * Scenes are updated either way.
     */
    public void deleteAccessory(TIUConnection connection, TrackAccessory a, boolean updateDatabase) {
        connection.removeAccessory(a);
        if (updateDatabase) {
            MainApplication.getDatabase().updateTIU(connection);
        }

        // Now remove the accessory from any scenes that referred to it
        for (TrackScene s : getAllScenes()) {
            if (s.getComponents().containsKey(a.getId())) {
                s.getComponents().remove(a.getId());
                updateScene(s);
            }
        }
    }

    // Returns true if added, false otherwise
    public boolean addSwitch(TIUConnection connection, TrackSwitch s) {
        boolean success = connection.addSwitch(s);
        if (success) {
            MainApplication.getDatabase().updateTIU(connection);
        }
        return success;
    }

    // Returns true if moved, false otherwise
    public boolean moveSwitch(TIUConnection fromConnection, TIUConnection toConnection, TrackSwitch s) {
        // The old id is captured for the same reason as in moveAccessory, to re-key routes after a
        // successful add.
        int oldId = s.getId();
        fromConnection.removeSwitch(s);
        MainApplication.getDatabase().updateTIU(fromConnection);
        boolean success = addSwitch(toConnection, s);

        if (success) {
            // Need to also update all routes that reference this switch
            for (TrackRoute r : getAllRoutes()) {
                Map<Integer, Boolean> components = r.getComponents();
                if (components.containsKey(oldId)) {
                    Boolean val = components.remove(oldId);
                    components.put(s.getId(), val);
                    updateRoute(r);
                }
            }
        }

        return success;
    }

    public void deleteSwitch(TIUConnection connection, TrackSwitch s) {
        deleteSwitch(connection, s, true);
    }

    /**
     * Passing false skips the TIU database write. Routes that refer to the switch are still
     * updated.
     */
    public void deleteSwitch(TIUConnection connection, TrackSwitch s, boolean updateDatabase) {
        connection.removeSwitch(s);
        if (updateDatabase) {
            MainApplication.getDatabase().updateTIU(connection);
        }

        // Now remove the switch from any routes that referred to it
        for (TrackRoute r : getAllRoutes()) {
            if (r.getComponents().containsKey(s.getId())) {
                r.getComponents().remove(s.getId());
                updateRoute(r);
            }
        }
    }

    public TrackAccessory getAccessory(int id) {
        // Find the accessory with the given id
        for (TIUConnection connection : getConnections()) {
            for (TrackAccessory a : connection.getAccessories()) {
                if (a.getId() == id) {
                    return a;
                }
            }
        }

        // Couldn't find it in a connected TIU, try an unconnected one
        for (TIUConnection connection : getUnconnectedTius()) {
            for (TrackAccessory a : connection.getAccessories()) {
                if (a.getId() == id) {
                    return a;
                }
            }
        }

        // Couldn't find it
        return null;
    }

    /**
     * Get a list of all scenes. This should be a treated as read-only.
     */
    public Collection<TrackScene> getAllScenes() {
        // A live view of the cache, so later adds and deletes show through it.
        return allScenes.values();
    }

    public TrackScene getScene(int id) {
        return allScenes.get(id);
    }

    /**
     * The scene is always written to the database but cached only when its id is non-negative.
     */
    public void updateScene(TrackScene scene) {
        MainApplication.getDatabase().updateScene(scene);
        if (scene.getId() >= 0) {
            allScenes.put(scene.getId(), scene);
        }
    }

    public void addScene(TrackScene scene) {
        // The id is read after the database add, so the cache uses whatever id the add left on the
        // scene.
        MainApplication.getDatabase().addScene(scene);
        if (scene.getId() >= 0) {
            allScenes.put(scene.getId(), scene);
        }
    }

    public void deleteScene(TrackScene scene) {
        MainApplication.getDatabase().deleteScene(scene);
        allScenes.remove(scene.getId());
    }

    /**
     * Get a list of all routes.
     */
    public Collection<TrackRoute> getAllRoutes() {
        return allRoutes.values();
    }

    public TrackRoute getRoute(int id) {
        return allRoutes.get(id);
    }

    /**
     * The route is always written to the database but cached only when its id is non-negative.
     */
    public void updateRoute(TrackRoute route) {
        MainApplication.getDatabase().updateRoute(route);
        if (route.getId() >= 0) {
            allRoutes.put(route.getId(), route);
        }
    }

    public void addRoute(TrackRoute route) {
        // The id is read after the database add, as in addScene.
        MainApplication.getDatabase().addRoute(route);
        if (route.getId() >= 0) {
            allRoutes.put(route.getId(), route);
        }
    }

    public void deleteRoute(TrackRoute route) {
        MainApplication.getDatabase().deleteRoute(route);
        allRoutes.remove(route.getId());
    }

    /**
     * Send a command to a TIU if there is one
     */
    public void sendCommand(TIUConnection connection, String command) {
        sendCommand(connection, command, null);
    }

    /**
     * Send a command to a TIU if there is one
     */
    public void sendCommand(TIUConnection connection, String command,
                            final TIUConnection.CommandResponseReceiver responseReceiver) {
        sendCommand(connection, command, responseReceiver, 0);
    }

    public void sendCommand(TIUConnection connection, String command,
                            final TIUConnection.CommandResponseReceiver responseReceiver,
                            long timeout) {
        // A null connection means nothing is sent and the receiver is never called.
        if (connection != null) {
            // In super mode the command goes to every super-mode connection, not only the one
            // passed in.
            if (connection.isSuperMode()) {
                sendCommandSuperMode(command, responseReceiver, timeout);
            } else {
                connection.sendCommand(command, responseReceiver, timeout, false);
            }
        }
    }

    /**
     * Send commands to a TIU if there is one.
     */
    public void sendCommands(TIUConnection connection, String[] commands,
                             final TIUConnection.CommandArrayResponseReceiver arrayResponseReceiver) {
        sendCommands(connection, commands, arrayResponseReceiver, 0);
    }

    public void sendCommands(TIUConnection connection, String[] commands,
                             final TIUConnection.CommandArrayResponseReceiver arrayResponseReceiver,
                             long timeout) {
        if (connection != null) {
            if (connection.isSuperMode()) {
                sendCommandArraySuperMode(commands, arrayResponseReceiver, timeout);
            } else {
                connection.sendCommands(commands, arrayResponseReceiver, timeout);
            }
        }
    }

    /**
     * Send a command to all TIUs that are part of a super mode group.
     */
    protected void sendCommandSuperMode(String command,
                                        final TIUConnection.CommandResponseReceiver commandResponseReceiver,
                                        long timeout) {
        // Only the first valid response reaches the caller. Null and "timeout" responses are
        // dropped, so if every super-mode TIU times out the caller gets no response at all.
        final boolean[] haveResponded = {false};
        for (TIUConnection c : MainApplication.getConnectionManager().getConnections()) {
            if (c.isSuperMode()) {
                c.sendCommand(command, new TIUConnection.CommandResponseReceiver() {
                    @Override
                    public void responseReceived(String response) {
                        if (isSuperModeResponseValid(response)) {
                            // Only send the first valid response through
                            if (!haveResponded[0] && commandResponseReceiver != null) {
                                commandResponseReceiver.responseReceived(response);
                                haveResponded[0] = true;
                            }
                        }
                    }
                }, timeout);
            }
        }
    }

    /**
     * Send commands to all TIUs that are part of a super mode group.
     */
    protected void sendCommandArraySuperMode(String[] commands,
                            final TIUConnection.CommandArrayResponseReceiver arrayResponseReceiver,
                            long timeout) {

        // The super-mode set is snapshotted before sending, so numSuperMode matches the number of
        // callbacks that are expected.
        List<TIUConnection> superModeConnections = FluentIterable.from(getConnections()).filter(new Predicate<TIUConnection>() {
            @Override
            public boolean apply(TIUConnection input) {
                return input.isSuperMode();
            }
        }).toList();

        int numSuperMode = superModeConnections.size();
        // Single-element arrays let the anonymous callbacks update these counters, which a plain
        // final local would not allow.
        final int[] numRespondedArray = {0};
        final boolean[] haveResponded = {false};
        for (TIUConnection c : superModeConnections) {
            c.sendCommands(commands, new TIUConnection.CommandArrayResponseReceiver() {
                @Override
                public void responsesReceived(String[] responses) {
                    String lastResponse = responses[responses.length - 1];
                    numRespondedArray[0]++;
                    // The caller gets exactly one array. It is either the first one whose last
                    // element is valid, or the one from the last TIU to reply if none were valid.
                    // For example, with 3 super-mode TIUs where the first two time out, the third
                    // TIU's responses are passed on when the count reaches 3, whether they are
                    // valid or not.
                    if (!haveResponded[0] &&
                            (numRespondedArray[0] == numSuperMode || isSuperModeResponseValid(lastResponse))) {
                        // As soon as one TIU sends a valid response or all TIUs have replied
                        haveResponded[0] = true;
                        arrayResponseReceiver.responsesReceived(responses);
                    }
                }
            }, timeout);
        }
    }

    private boolean isSuperModeResponseValid(String response) {
        // A null response, or any text containing "timeout", counts as a failed reply.
        return response != null && !response.contains("timeout");
    }
}
