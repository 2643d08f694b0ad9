package com.norderex.mthremote.model;

import com.google.gson.annotations.SerializedName;

public class TrackSwitch extends AiuPortExtensionItem {

    /**
     * New switches start straight. False means diverging.
     */
    @SerializedName(value = "straight")
    protected boolean mStraight = true;

    /**
     * To set Track Switch State
     *
     * @param straight state of switch True=straight False=diverging
     */
    public void setStraight(boolean straight) {
        mStraight = straight;
    }

    /**
     * Returns state of Track Switch
     *
     * @return state
     */
    public boolean isStraight() {
        return mStraight;
    }
}
