package com.norderex.mthremote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Accessory on an AIU port with an on/off state. It starts off.
 */
public class TrackAccessory extends AiuPortExtensionItem {

    @SerializedName(value = "on")
    protected boolean mOn;

    /**
     * To set Track Accessory state on/off
     * @param on state
     */
    public void setOn(boolean on) {
        mOn = on;
    }

    /**
     * Returns state of Track Accessory on/off
     * @return state
     */
    public boolean isOn() {
        return mOn;
    }
}
