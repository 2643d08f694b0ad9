/*
 * Declares the Lionel-specific settings shared by single engines and lash-ups, so one contract
 * covers both LionelEngine and LionelLashUp, which implement it here.
 */
package com.norderex.mthremote.model;

import java.util.Set;

public interface LionelInterface {

    void setLionelAddress(int address);

    int getLionelAddress();

    int getRev();

    int getSpeedSteps();

    EngineConstants.TmccSpeedControlMode getSpeedControlMode();

    LionelEngine.AuxState getAuxState();

    void setAuxState(LionelEngine.AuxState auxState);

    void setSoftkeyVisibility(EngineCapabilityEnumeration capability, boolean visible);

    Set<EngineCapabilityEnumeration> getHiddenSoftkeys();

    void setLaborBias(int laborBias);

    int getLaborBias();

    LionelEngine.Momentum getMomentum();

    void setMomentum(LionelEngine.Momentum momentum);

    void setSpeedControlMode(EngineConstants.TmccSpeedControlMode speedMode);

    void setLionelEngineType(LionelEngine.LionelType type);

    LionelEngine.LionelType getLionelEngineType();

    /**
     * Both implementations shown return true only for the TMCC type with a speed control mode
     * other than TMCC32.
     */
    boolean isRelativeSpeedStepEnabled();
}
