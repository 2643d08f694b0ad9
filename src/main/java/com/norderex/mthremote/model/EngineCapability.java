/*
 * Describes one engine feature as read from JSON with spreadsheet-style keys. After Gson fills the
 * fields, postCreationUpdate must be called once to make Bit zero-based, look up the matching enum
 * value and fill in a missing display name. type sorts the feature as sound, light, function or
 * Lionel and defaults to SOUND.
 */
package com.norderex.mthremote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Models the engine's features.
 */
public class EngineCapability {

    public static final int SOUND = 0;
    public static final int LIGHT = 1;
    public static final int FUNCTION = 2;
    public static final int LIONEL = 3;

    @SerializedName("ACRONYM")
    public String Acronym;

    @SerializedName("BIT")
    public int Bit;

    @SerializedName("DIESEL PRIORITY")
    public int DieselPriority;

    @SerializedName("APP TITLE")
    public String DisplayName;

    @SerializedName("ENABLE")
    public String Enabled;

    @SerializedName("FUNCTION NAME")
    public String FunctionName;

    @SerializedName("LCD DISPLAY (20 CHRS)")
    public String LcdDisplay20Chrs;

    @SerializedName("More LIST TEXT (14 CHRS)")
    public String MoreListText14Chrs;

    @SerializedName("STEAM PRIORITY")
    public int SteamPriority;

    public EngineCapabilityEnumeration capEnum;

    private int type = SOUND;

    /**
     * Call this exactly once, because each call lowers Bit again. A JSON BIT of 1 becomes 0 and
     * maps to the first enum value. A BIT of 0, or one above the enum count, throws
     * ArrayIndexOutOfBoundsException.
     */
    public void postCreationUpdate(){
        Bit--; // JSON is one-based, arrays are zero-based
        capEnum = EngineCapabilityEnumeration.values()[Bit];

        if (DisplayName == null) {
            DisplayName = FunctionName;
        }
    }

    public void setType(int type) {

        this.type = type;
    }

    public int getType() {

        return type;
    }

    public int getBit() {

        return Bit;
    }

    public String getDisplayName() {

        // Falls back to FunctionName when no app title is present, which covers the case where
        // postCreationUpdate has not run.
        return (DisplayName != null) ? DisplayName : FunctionName;
    }

    public EngineCapabilityEnumeration getCapEnum(){
        return capEnum;
    }
}
