/*
 * Specialises the Lionel lash-up for the Legacy type. It always hands out a Legacy lash-up command
 * handler and reports LEGACY as its type. It adds a whistle, extended startup and shutdown, and a
 * set of Legacy lights to the capabilities the parent maps. It also fixes speed at 200 absolute
 * steps and always reports the playable whistle as enabled.
 */
package com.norderex.mthremote.model;

import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.commands.LegacyLashupCommandHandler;

public class LegacyLashUp extends LionelLashUp {

    @Override
    public CommandHandler getCommandHandler() {

        return new LegacyLashupCommandHandler(this);
    }

    @Override
    public LionelEngine.LionelType getLionelEngineType() {
        return LionelEngine.LionelType.LEGACY;
    }

    @Override
    protected void mapCapabilities() {

        super.mapCapabilities();

        mCapabilities.set(EngineCapabilityEnumeration.PlayWhistle.ordinal());

        mCapabilities.set(EngineCapabilityEnumeration.LegacyExtendedStartup.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyExtendedShutdown.ordinal());

        mCapabilities.set(EngineCapabilityEnumeration.LegacyDoghouseLight.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyHazardLight.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyDitchLights.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyLocomotiveLight.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyTenderMarkerLight.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyGroundLights.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyStrobeLight.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyMarsLight.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyCabLight.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyRule17Light.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.LegacyCarCabinLight.ordinal());
    }


    /**
     * Always 200 steps, whatever the stored settings; with isRelativeSpeedStepEnabled false, speed
     * is treated as an absolute step value.
     */
    @Override
    public int getSpeedSteps() {
        return 200;
    }

    @Override
    public boolean isRelativeSpeedStepEnabled() {
        return false;
    }

    /**
     * Always true, so the stored playable-whistle setting has no effect for this class.
     */
    @Override
    public boolean isPlayableWhistleEnabled() {
        return true;
    }
}
