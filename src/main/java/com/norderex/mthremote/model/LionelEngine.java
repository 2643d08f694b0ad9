package com.norderex.mthremote.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.commands.LegacyCommandHandler;
import com.norderex.mthremote.commands.LionelCommandHandler;
import com.norderex.mthremote.helpers.TIUConnection;

import java.util.BitSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Lionel engine whose behaviour depends on its LionelType. TMCC and LEGACY differ in speed steps,
 * command handler, capabilities, JSON output and the legacy rev latch.
 */
public class LionelEngine extends Engine implements LionelInterface {

    private static final String TAG = "LionelEngine";

    public enum Momentum {
        LOW,
        MEDIUM,
        HIGH,
    }

    public enum LionelType {
        TMCC,
        LEGACY
    }

    public enum LegacyRevLatchState {
        NONE,
        LOW,
        HIGH
    }

    public enum AuxState {
        NONE,
        AUX1,
        AUX2
    }

    /**
     * For LEGACY engines toJson sets this to null on the object itself, not only in the output.
     * After that, getSpeedControlMode returns null.
     */
    @Expose
    @SerializedName(value = "tmcc_speed_control_mode")
    private EngineConstants.TmccSpeedControlMode mSpeedMode = EngineConstants.TmccSpeedControlMode.DEFAULT;

    @Expose
    @SerializedName(value = "momentum")
    private Momentum mMomentum = Momentum.LOW;

    @Expose
    @SerializedName(value = "lionel_engine_type")
    private LionelType mLionelEngineType = LionelType.TMCC;

    @Expose
    @SerializedName(value = "lionel_address")
    private int mLionelAddress;

    @Expose
    @SerializedName(value = "labor_bias")
    private int mLaborBias = 8;

    /**
     * Stays -1 until setTiuAddress is called or a non-null connection supplies an address.
     */
    @SerializedName(value = "tiu_address")
    private int mTiuAddress = -1;

    @SerializedName(value = "hidden_softkeys")
    private Set<EngineCapabilityEnumeration> mHiddenSoftkeys = new TreeSet<>();

    @SerializedName(value = "legacy_rev_latch_state")
    private LegacyRevLatchState mLegacyRevLatchState = LegacyRevLatchState.NONE;

    /**
     * Transient, so the aux state is never persisted and starts at NONE.
     */
    private transient AuxState mAuxState = AuxState.NONE;

    public LionelEngine() {
    }

    public LionelEngine(int id) {
        super(id);
    }

    public LionelEngine(int id, String name, EngineType type) {
        super(id, name, type, null);
    }

    @Override
    public CommandHandler getCommandHandler() {
        // A new handler is built on every call. Only LEGACY gets the legacy handler; TMCC and a
        // null type both get LionelCommandHandler.
        if (LionelType.LEGACY.equals(getLionelEngineType())) {
            return new LegacyCommandHandler(this);
        }
        return new LionelCommandHandler(this);
    }

    @Override
    public String toJson() {
        // Refreshed before serializing so the stored max speed matches the type: 200 for LEGACY,
        // 32 otherwise.
        mMaxSpeed = getMaxSpeed();
        if (LionelType.LEGACY.equals(getLionelEngineType())) {
            // Legacy engines do not use the TMCC speed mode, so it is dropped from the JSON.
            mSpeedMode = null;
        }
        return super.toJson();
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

    public void setLegacyRevLatchState(LegacyRevLatchState state) {
        mLegacyRevLatchState = state;
    }

    public LegacyRevLatchState getLegacyRevLatchState() {
        return mLegacyRevLatchState;
    }

    /**
     * Saves the address of the TIU that this engine is connected to.
     * @param address an integer representing the address of the TIU.
     */
    public void setTiuAddress(int address) {
        mTiuAddress = address;
    }

    /**
     * Return the address of the TIU that this engine is connected to.
     * @return an integer representing the address of the TIU.
     */
    public int getTiuAddress() {
        return mTiuAddress;
    }

    @Override
    public void setTIUConnection(TIUConnection tiuConnection) {
        super.setTIUConnection(tiuConnection);
        // A null connection keeps the last known TIU address.
        if (tiuConnection != null) {
            mTiuAddress = tiuConnection.getTiuAddress();
        }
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
    public void setLionelEngineType(LionelType type) {
        mLionelEngineType = type;
        // Force the capabilities of the engine to be remapped so that appropriate ones
        // are set based on the engine type.
        mCapabilities = null;
    }

    @Override
    public LionelEngine.LionelType getLionelEngineType() {
        return mLionelEngineType;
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
    public AuxState getAuxState() {
        return mAuxState;
    }

    @Override
    public void setAuxState(AuxState auxState) {
        mAuxState = auxState;
    }

    @Override
    public int getMaxSpeed() {
        // Max speed is the step count, so it changes when the engine type changes.
        return getSpeedSteps();
    }

    @Override
    public int getSpeedSteps() {
        // TMCC speed steps are hard coded to 32.
        // Legacy engines use 200.
        if (getLionelEngineType() == LionelType.LEGACY) {
            return 200;
        }
        return 32;
    }

    @Override
    public boolean isRelativeSpeedStepEnabled() {
        // Legacy engines are never relative. A TMCC engine with a null speed mode counts as
        // enabled, since null is not TMCC32.
        return getLionelEngineType() == LionelType.TMCC &&
               getSpeedControlMode() != EngineConstants.TmccSpeedControlMode.TMCC32;
    }

    @Override
    public void setMomentum(Momentum momentum) {
        mMomentum = momentum;
    }

    @Override
    public Momentum getMomentum() {
        return mMomentum;
    }

    @Override
    public boolean isPlayableWhistleEnabled() {
        // Matches the PlayWhistle capability, which mapCapabilities sets only for LEGACY.
        return LionelType.LEGACY == getLionelEngineType();
    }

    /**
     * Update the current legacy rev latch state based on the passed in speed steps value and
     * return the automatic rev level for legacy diesel engines when appropriate.
     *
     * @param speedSteps the current absolute speed steps for the engine.
     * @return a new rev level to set based on the speed thresholds. When returning null no
     * change should be made to the engine's rev level.
     */
    public Integer updateLegacyRevLatchStateAndGetAutoRevLevel(int speedSteps) {
        // Auto rev levels are applied only to legacy engines.
        if (getLionelEngineType() != LionelType.LEGACY) {
            return null;
        }

        // Get the "auto rev" level for the speed steps value that was passed in. If that level
        // matches the current level, then there is "no pending change" so we return null.
        int autoRevLevel = legacyDieselAutoRevLevelFromSpeedSteps(speedSteps);
        // The latch holds the rev level where it is until the auto level catches up with it.
        int currentRevLevel = getRev();

        // Here we clear a HIGH latch once the auto rev level reaches the current rev level,
        // and a LOW latch once it drops to the current rev level.
        LegacyRevLatchState latchState = getLegacyRevLatchState();
        // Example: latch HIGH and current rev 5. An auto level of 3 keeps the latch and returns
        // null. Once speed raises the auto level to 5, the latch clears, and null is returned
        // because the levels are equal. Later changes are then returned.
        boolean clearHighLatch = latchState == LegacyRevLatchState.HIGH && autoRevLevel >= currentRevLevel;
        boolean clearLowLatch = latchState == LegacyRevLatchState.LOW && autoRevLevel <= currentRevLevel;
        if (clearHighLatch || clearLowLatch) {
            Log.i(TAG, "Clearing legacy rev latch");
            latchState = LegacyRevLatchState.NONE;
            setLegacyRevLatchState(latchState);
        }

        // If the latch state is NONE (may have been adjusted above), and the autoRevLevel differs
        // from the current rev level, then we return the new calculated rev level.
        if (latchState == LegacyRevLatchState.NONE && autoRevLevel != currentRevLevel) {
            return new Integer(autoRevLevel);
        }

        // We've either no change in the autoRevLevel from the current rev level, or we have a
        // rev latch that prevents changes to the "auto rev level" that is being calculated.
        return null;
    }

    /**
     * Counts thresholds at or below speedSteps and stops at the first larger one, so the
     * thresholds must be ascending. Example: with thresholds 10, 50 and 100, a speed of 60 gives
     * 2. A speed below the first threshold, or an empty array, gives 0.
     */
    public static int legacyDieselAutoRevLevelFromSpeedSteps(int speedSteps) {
        int autoRevLevel = 0;
        // The autoRevLevel is determined from the array holding known speed thresholds for
        // automatically increasing the rev level.
        for (int thresholdSpeedSteps : EngineConstants.LEGACY_AUTO_REV_SPEED_THRESHOLDS) {
            if (speedSteps < thresholdSpeedSteps) {
                break;
            }
            autoRevLevel += 1;
        }
        return autoRevLevel;
    }

    @Override
    protected void mapCapabilities() {
        // Bits are only ever set here, never cleared. setLionelEngineType nulls the set, so moving
        // from LEGACY to TMCC drops the legacy bits.
        if (mCapabilities == null) {
            mCapabilities = new BitSet();
        }

        // Below is the standard Aux port capabilities assigned to all Lionel engines.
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

        // Below is additional capabilities for legacy engines
        if (LionelType.LEGACY == getLionelEngineType()) {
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
    }

}
