/*
 * Lists the engine kinds, each with a lowercase string that toString returns, so printing
 * STEAM_TURBINE gives "steam_turbine".
 */
package com.norderex.mthremote.model;

public enum EngineType
{
    DIESEL("diesel"),
    STEAM("steam"),
    STEAM_TURBINE("steam_turbine");

    private String mValue;

    private EngineType(String value)
    {
        mValue = value;
    }

    public String getValue()
    {
        return mValue;
    }

    @Override
    public String toString()
    {
        return getValue();
    }
}
