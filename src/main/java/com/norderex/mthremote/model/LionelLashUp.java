/*
 * Holds a lash-up's Lionel settings and supplies its command handler, capability bits and speed
 * range. The constructor marks the lash-up as TMCC, and getLionelEngineType always reports TMCC.
 * So getSpeedSteps, getMaxSpeed and isRelativeSpeedStepEnabled all take the TMCC branch, whatever
 * type was stored. toJson copies the step count into mMaxSpeed before the parent serializes, and
 * mapCapabilities fills the inherited mCapabilities bit set.
 */
package com.norderex.mthremote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.commands.LionelLashUpCommandHandler;

import java.util.BitSet;
import java.util.Set;
import java.util.TreeSet;

public class LionelLashUp extends LashUp implements LionelInterface {

    @Expose
    @SerializedName(value = "tmcc_speed_control_mode")
    private EngineConstants.TmccSpeedControlMode mSpeedMode = EngineConstants.TmccSpeedControlMode.DEFAULT;

    @Expose
    @SerializedName(value = "momentum")
    private LionelEngine.Momentum mMomentum = LionelEngine.Momentum.LOW;

    @Expose
    @SerializedName(value = "lionel_engine_type")
    private LionelEngine.LionelType mLionelEngineType = LionelEngine.LionelType.TMCC;

    @Expose
    @SerializedName(value = "lionel_address")
    private int mLionelAddress;

    @Expose
    @SerializedName(value = "labor_bias")
    private int mLaborBias = 8;

    /**
     * Ordered by the enum's declaration order, so iteration order is stable; it is created in the
     * constructor rather than here.
     */
    @SerializedName(value = "hidden_softkeys")
    private Set<EngineCapabilityEnumeration> mHiddenSoftkeys;

    /**
     * Transient, so Gson neither writes nor reads it; each new or deserialized lash-up starts at
     * NONE.
     */
    private transient LionelEngine.AuxState mAuxState = LionelEngine.AuxState.NONE;

    /**
     * Gson calls this no-arg constructor when it builds a lash-up from JSON, so the hidden-softkey
     * set exists even when the JSON omits hidden_softkeys.
     */
    public LionelLashUp() {
        mHiddenSoftkeys = new TreeSet<>();
        setLashupType(EngineConstants.LashupType.TMCC);
    }

    @Override
    public CommandHandler getCommandHandler() {
        // A new handler is built on each call and none is cached here.
        return new LionelLashUpCommandHandler(this);
    }

    @Override
    public String toJson() {
        // Refreshes mMaxSpeed from getMaxSpeed, which is 32 because the reported type is always
        // TMCC, so the stored value matches before the parent serializes.
        mMaxSpeed = getMaxSpeed();
        return super.toJson();
    }

    @Override
    public int getMaxSpeed() {
        return getSpeedSteps();
    }

    @Override
    public void setSpeedControlMode(EngineConstants.TmccSpeedControlMode speedMode) {
        mSpeedMode = speedMode;
    }

    @Override
    public EngineConstants.TmccSpeedControlMode getSpeedControlMode() {
        return mSpeedMode;
    }

    @Override
    public void setSoftkeyVisibility(EngineCapabilityEnumeration capability, boolean visible) {
        // Set semantics make repeated calls harmless: hiding a key twice leaves one entry, and
        // showing a key that is not hidden changes nothing.
        if (visible) {
            mHiddenSoftkeys.remove(capability);
        } else {
            mHiddenSoftkeys.add(capability);
        }
    }

    @Override
    public Set<EngineCapabilityEnumeration> getHiddenSoftkeys() {
        return mHiddenSoftkeys;
    }

    @Override
    public void setLionelAddress(int address) {
        mLionelAddress = address;
    }

    @Override
    public int getLionelAddress() {
        return mLionelAddress;
    }

    @Override
    public LionelEngine.AuxState getAuxState() {
        return mAuxState;
    }

    @Override
    public void setAuxState(LionelEngine.AuxState auxState) {
        mAuxState = auxState;
    }

    @Override
    public void setLaborBias(int laborBias) {
        mLaborBias = laborBias;
    }

    @Override
    public int getLaborBias() {
        return mLaborBias;
    }

    @Override
    public int getSpeedSteps() {
        // TMCC speed steps are hard coded to 32.
        // Legacy engines use 200.
        if (getLionelEngineType() == LionelEngine.LionelType.LEGACY) {
            return 200;
        }
        return 32;
    }

    @Override
    public boolean isRelativeSpeedStepEnabled() {
        // For example, mode DEFAULT gives true and mode TMCC32 gives false; the type test always
        // passes here because getLionelEngineType returns TMCC.
        return getLionelEngineType() == LionelEngine.LionelType.TMCC &&
                getSpeedControlMode() != EngineConstants.TmccSpeedControlMode.TMCC32;
    }

    @Override
    public void setMomentum(LionelEngine.Momentum momentum) {
        mMomentum = momentum;
    }

    @Override
    public LionelEngine.Momentum getMomentum() {
        return mMomentum;
    }

    @Override
    public void setLionelEngineType(LionelEngine.LionelType type) {
        // Only stores the value; unlike LionelEngine it does not clear mCapabilities, and
        // getLionelEngineType does not read this field.
        mLionelEngineType = type;
    }

    @Override
    public LionelEngine.LionelType getLionelEngineType() {
        return LionelEngine.LionelType.TMCC;
    }

    /**
     * Map the capabilities for the engine that will be enabled/disabled as buttons/commands.
     */
    @Override
    protected void mapCapabilities() {
        // Created lazily; set() only adds bits, so any bits already present stay on and the twenty
        // Aux_1_x and Aux_2_x bits, indexed by enum ordinal, are added on top.
        if (mCapabilities == null) {
            mCapabilities = new BitSet();
        }

        // Below is the standard Aux port capabilities for each engine.
        mCapabilities.set(EngineCapabilityEnumeration.Aux_1_0.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_1_1.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_1_2.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_1_3.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_1_4.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_1_5.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_1_6.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_1_7.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_1_8.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_1_9.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_2_0.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_2_1.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_2_2.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_2_3.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_2_4.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_2_5.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_2_6.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_2_7.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_2_8.ordinal());
        mCapabilities.set(EngineCapabilityEnumeration.Aux_2_9.ordinal());
    }
}
