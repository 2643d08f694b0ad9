/*
 * Records one engine's place in a lash-up: its address, a position code and a direction code, each
 * exposed to Gson under a snake_case key.
 */
package com.norderex.mthremote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LashUpComponent implements Serializable {

    /**
     * The setters do not check codes; an unset position stays 0, which matches none of these, so
     * LashUp's head and tail scans skip that component.
     */
    public static final int POSITION_HEAD = 1;
    public static final int POSITION_MIDDLE = 2;
    public static final int POSITION_TAIL = 3;

    public static final int DIRECTION_FORWARD = 1;
    public static final int DIRECTION_BACKWARD = 2;

    @Expose
    @SerializedName("engine_address")
    private int mEngineAddress;

    @Expose
    @SerializedName("position")
    private int mPosition;

    @Expose
    @SerializedName("direction")
    private int mDirection;

    public int getEngineAddress() {
        return mEngineAddress;
    }

    public void setEngineAddress(int mEngineAddress) {
        this.mEngineAddress = mEngineAddress;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getDirection() {
        return mDirection;
    }

    public void setDirection(int mDirection) {
        this.mDirection = mDirection;
    }
}
