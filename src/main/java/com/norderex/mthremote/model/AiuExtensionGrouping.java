package com.norderex.mthremote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * encapsulates a group of extension points through one AIU module
 */
public class AiuExtensionGrouping {

    @Expose
    @SerializedName("components")
    protected Map<Integer,Boolean> mComponents = new HashMap<>();
    @Expose
    @SerializedName("favorite")
    protected boolean mFavorite;
    @Expose
    @SerializedName("name")
    protected String mName;
    @SerializedName("id")
    protected int mId = -1;

    @SerializedName("on")
    protected boolean mOn;


    /**
     *
     * @param on set to true for the AIU/extension point grouping is to be used/engaged, otherwise
     *           it's set to false
     */
    public void setOn(boolean on){
        mOn = on;
    }

    /**
     * @return true if the AIU/extension point grouping is to be used.
     */
    public boolean isOn(){
        return mOn;
    }


    /**
     * Unique ID for the Extension Grouping
     * @return a unique identifier
     */
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }


    /**
     * @return map of extension point IDs to their on/off state in this grouping
     */
    public Map<Integer,Boolean> getComponents() {
        // Returns the stored map itself, not a copy, so changes made through it change this
        // grouping.
        return mComponents;
    }

    /**
     * Map of IDs for the extension points
     * @param components map of extension point IDs to their on/off state
     */
    public void setComponents(Map<Integer,Boolean> components) {
        // Keeps the given map by reference; a null argument is stored as is and getComponents then
        // returns null.
        mComponents = components;
    }


    /**
     * Set to true to mark as a favorite.
     * @param favorite Set to true for a favorite
     */
    public void setFavorite(boolean favorite) {
        mFavorite = favorite;
    }

    /**
     * @return true if this Extension Grouping was marked as a favorite.
     */
    public boolean isFavorite() {
        return mFavorite;
    }

    /**
     * Name to refer to this Extension Grouping
     * @return the name of this Extension Grouping
     */
    public String getName() {
        return mName;
    }

    /**
     * Set name for Extension Grouping
     * @param name set name for this Extension Grouping
     */
    public void setName(String name) {
        mName = name;
    }
}
