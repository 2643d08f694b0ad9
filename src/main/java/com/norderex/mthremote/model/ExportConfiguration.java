/*
 * Gathers engines, TIU connections, scenes, routes and a map of app settings into one object and
 * renders it as pretty-printed JSON with Gson. Only fields marked @Expose are written, under their
 * @SerializedName keys, so the key constants themselves are never output. Settings are kept as
 * untyped map entries under fixed keys, and the typed accessors cast on read.
 */
package com.norderex.mthremote.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norderex.mthremote.helpers.TIUConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportConfiguration {

    /**
     * These strings become the keys inside the "persistent_app_settings" JSON object, so renaming
     * one changes the exported format.
     */
    private final static String KEY_SPEED_LOCK = "max_speed_locked";
    private final static String KEY_ESTOP = "hide_estop";
    private final static String KEY_SETTINGS_PASSWORD = "settings_password";
    private final static String KEY_SELECTED_SYSTEM_TYPE = "selected_system_type_string";

    @Expose
    @SerializedName("engines")
    List<Engine> mEngines;
    @Expose
    @SerializedName("tius")
    List<TIUConnection> mTius;
    @Expose
    @SerializedName("scenes")
    List<TrackScene> mScenes;
    @Expose
    @SerializedName("routes")
    List<TrackRoute> mRoutes;
    @Expose
    @SerializedName("persistent_app_settings")
    Map<String, Object> mSettings;

    public ExportConfiguration() {

        mEngines = new ArrayList<>();
        mTius = new ArrayList<>();
        mScenes = new ArrayList<>();
        mRoutes = new ArrayList<>();
        mSettings = new HashMap<String, Object>();
    }

    public String toJson() {

        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting()
                .create();
        return gson.toJson(this);
    }

    public List<Engine> getEngines() {
        return mEngines;
    }

    /**
     * Replaces the list reference rather than copying it; passing null drops the "engines" key
     * from toJson output. The other list setters behave the same way.
     */
    public void setEngines(List<Engine> mEngines) {
        this.mEngines = mEngines;
    }

    public List<TIUConnection> getConnections() {
        return mTius;
    }

    public void setConnections(List<TIUConnection> mTius) {
        this.mTius = mTius;
    }

    public List<TrackRoute> getRoutes() {
        return mRoutes;
    }

    public void setRoutes(List<TrackRoute> mRoutes) {
        this.mRoutes = mRoutes;
    }

    public List<TrackScene> getScenes() {
        return mScenes;
    }

    public void setScenes(List<TrackScene> mScenes) {
        this.mScenes = mScenes;
    }

    public void setHideEstop(boolean hide) {
        mSettings.put(KEY_ESTOP, hide);
    }

    /**
     * Returns false when the key is absent; a value under the key that is not a Boolean throws
     * ClassCastException. getSpeedLock follows the same rule.
     */
    public boolean getHideEstop() {
        Boolean hide = (Boolean) mSettings.get(KEY_ESTOP);
        return hide != null && hide;
    }

    public void setSpeedLock(boolean lock) {
        mSettings.put(KEY_SPEED_LOCK, lock);
    }

    public boolean getSpeedLock() {
        Boolean lock = (Boolean) mSettings.get(KEY_SPEED_LOCK);
        return lock != null && lock;
    }

    public void setSettingsPassword(String password) {
        mSettings.put(KEY_SETTINGS_PASSWORD, password);
    }

    /**
     * Returns null when no password has been set.
     */
    public String getSettingsPassword() {
        return (String) mSettings.get(KEY_SETTINGS_PASSWORD);
    }

    public void setSelectedSystemTypeString(String systemTypeString) {
        mSettings.put(KEY_SELECTED_SYSTEM_TYPE, systemTypeString);
    }

    public String getSelectedSystemTypeString() {
        return (String) mSettings.get(KEY_SELECTED_SYSTEM_TYPE);
    }
}
