/*
 * Holds one engine's settings and control state as a Serializable record: its identity (address,
 * name, type, datastring), speed and sound levels, feature toggles, lighting mode, acceleration
 * values and odometer state. Every field starts with a default, and getters and setters read and
 * write the fields directly. Only setSpeed and setVolume check their input. Equality and hashing
 * use address and name together, so two instances match even when their other settings differ. The
 * connection reference is transient, so Java serialization skips it and it comes back null until
 * setTIUConnection is called again.
 */
package com.norderex.mthremote.model;

import com.norderex.mthremote.helpers.TIUConnection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EngineOld implements Serializable {
    /**
     * Upper bound checked by setVolume; there is no lower bound, so negative volumes are accepted.
     */
    private static final int maxVolume = 100;
    /**
     * Java serialization compares this value on read, so changing it makes previously serialized
     * instances fail to load with InvalidClassException.
     */
    public static final long serialVersionUID = 1l;

    /**
     * Starts as an empty string rather than null because equals calls name.equals, which would
     * throw if name were null on the left-hand object.
     */
    private String name = "";
    private int address;
    private int speed = 0;
    private int rev = 0;
    private int chuff = 4;
    private int volume = 70;
    private int engineVolume = 100;
    private int hornVolume = 100;
    private int bellVolume = 100;
    private int accentVolume = 100;
    /**
     * Ceiling used only by setSpeed; it is read at the moment each speed is set.
     */
    private int maxSpeed = 120;
    private EngineType type = EngineType.STEAM;
    private String datastring;
    private int directionLock = 0;
    private boolean dopplerRepeat;
    private boolean brake = true;
    private boolean clicketyClack = false;
    private boolean cabChatter = true;
    private int controlMode = 0;
    private int smoke = 2;


    private boolean started = false;
    private boolean directionForward = true;
    private boolean bellEnabled = false;
    private boolean headlightsEnabled = true;
    private boolean smokeEnabled = true;
    private boolean soundEnabled = true;
    private boolean dopplerEnabled = false;
    private boolean protocastEnabled = false;

    private int dopplerScaleUp = -1;

    private int protoChuff = 0;

    private boolean playableWhistleEnabled = false;
    private EngineConstants.DitchLights ditchLightMode = EngineConstants.DitchLights.ON;

    private int accel = 4;
    private int decel = 2;

    private int odometerStart = 0;
    private boolean measuringRoute = false;
    private boolean smokeWhistleEnabled = false;

    /**
     * Starts as an empty mutable list; the setter below may replace it with any list, including
     * null.
     */
    private List<EngineCapabilityEnumeration> disabledLights = new ArrayList<>();

    /**
     * The field has the same name as its type; where an expression could mean either, Java reads
     * the name as this field, which is why the getter's return statement returns the field.
     */
    private transient TIUConnection TIUConnection;

    /**
     * Leaves address at 0 and datastring null, with every other field at its declared default.
     */
    public EngineOld() {
    }

    public EngineOld(int address, String name, EngineType type, String datastring) {
        this.address = address;
        this.name = name;
        this.type = type;
        this.datastring = datastring;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDatastring(String datastring) {
        this.datastring = datastring;
    }

    public String getName() {
        return name;
    }

    public String getDatastring() {
        return datastring;
    }

    public int getAddress() {
        return address;
    }

    /**
     * Hashes a string built from the same two fields equals compares, keeping the two consistent;
     * for example address 12 and name "GP9" hash as "12\nGP9". The newline keeps (1, "2x")
     * distinct from (12, "x").
     */
    @Override
    public int hashCode() {
        return (address + "\n" + name).hashCode();
    }

    /**
     * Matches only on address and name, so a changed name gives a different key in hash-based
     * collections even at the same address.
     */
    @Override
    public boolean equals(Object object)
    {
        boolean equal = false;

        if (object instanceof EngineOld)
        {
            EngineOld newEngine = (EngineOld) object;
            equal = ((address == newEngine.address) && name.equals(newEngine.name));
        }

        return equal;
    }


    public int getSpeed() {
        return speed;
    }

    /**
     * Values above maxSpeed are dropped, not clamped: with maxSpeed 120, setSpeed(130) leaves the
     * previous speed unchanged. Negative values pass the check.
     */
    public void setSpeed(int speed) {
        if(speed <= maxSpeed)
        {
            this.speed = speed;
        }
    }

    public int getRev() {
        return rev;
    }

    public void setRev(int rev) {
        this.rev = rev;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Same rule as setSpeed: with maxVolume 100, setVolume(101) is ignored and the old volume
     * stays.
     */
    public void setVolume(int volume) {
        if(volume <= maxVolume)
        {
            this.volume = volume;
        }
    }
    public void setType(EngineType type)
    {
        this.type = type;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Does not recheck the current speed, so lowering the ceiling below it leaves speed above the
     * new maximum until the next setSpeed.
     */
    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public EngineType getEngineType() {
        return type;
    }

    public int getDirectionLock() {
        return directionLock;
    }

    public void setDirectionLock(int directionLock) {
        this.directionLock = directionLock;
    }

    public int getEngineVolume() {
        return engineVolume;
    }

    public void setEngineVolume(int engineVolume) {
        this.engineVolume = engineVolume;
    }

    public int getHornVolume() {
        return hornVolume;
    }

    public void setHornVolume(int hornVolume) {
        this.hornVolume = hornVolume;
    }

    public int getBellVolume() {
        return bellVolume;
    }

    public void setBellVolume(int bellVolume) {
        this.bellVolume = bellVolume;
    }

    public int getAccentVolume() {
        return accentVolume;
    }

    public void setAccentVolume(int accentVolume) {
        this.accentVolume = accentVolume;
    }

    public boolean getBrake() {
        return brake;
    }

    public void setBrake(boolean brake) {
        this.brake = brake;
    }

    public boolean getClicketyClack() {
        return clicketyClack;
    }

    public void setClicketyClack(boolean clicketyClack) {
        this.clicketyClack = clicketyClack;
    }

    public boolean getCabChatter() {
        return cabChatter;
    }

    public void setCabChatter(boolean cabChatter) {
        this.cabChatter = cabChatter;
    }

    public int getControlMode() {
        return controlMode;
    }

    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }

    public int getSmoke() {
        return smoke;
    }

    public void setSmoke(int smoke) {
        this.smoke = smoke;
    }

    public boolean isDopplerRepeat() {
        return dopplerRepeat;
    }

    public void setDopplerRepeat(boolean dopplerRepeat) {
        this.dopplerRepeat = dopplerRepeat;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isDirectionForward() {
        return directionForward;
    }

    public void setDirectionForward(boolean directionForward) {
        this.directionForward = directionForward;
    }

    public boolean isBellEnabled() {
        return bellEnabled;
    }

    public void setBellEnabled(boolean bellEnabled) {
        this.bellEnabled = bellEnabled;
    }

    public boolean isHeadlightsEnabled() {
        return headlightsEnabled;
    }

    public void setHeadlightsEnabled(boolean headlightsEnabled) {
        this.headlightsEnabled = headlightsEnabled;
    }

    public boolean isSmokeEnabled() {
        return smokeEnabled;
    }

    public void setSmokeEnabled(boolean smokeEnabled) {
        this.smokeEnabled = smokeEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isDopplerEnabled() {
        return dopplerEnabled;
    }

    public void setDopplerEnabled(boolean dopplerEnabled) {
        this.dopplerEnabled = dopplerEnabled;
    }

    public boolean isProtocastEnabled() {
        return protocastEnabled;
    }

    public void setProtocastEnabled(boolean protocastEnabled) {
        this.protocastEnabled = protocastEnabled;
    }

    public TIUConnection getTIUConnection() {
        return TIUConnection;
    }

    /**
     * Stores the reference only on this instance; the field is transient, so a deserialized copy
     * needs this call again.
     */
    public void setTIUConnection(TIUConnection TIUConnection) {
        this.TIUConnection = TIUConnection;
    }

    public int getDopplerScaleUp() {
        return dopplerScaleUp;
    }

    public void setDopplerScaleUp(int dopplerScaleUp) {
        this.dopplerScaleUp = dopplerScaleUp;
    }

    public int getProtoChuff() {
        return protoChuff;
    }

    public void setProtoChuff(int protoChuff) {
        this.protoChuff = protoChuff;
    }

    public boolean isPlayableWhistleEnabled() {
        return playableWhistleEnabled;
    }

    public void setPlayableWhistleEnabled(boolean playableWhistleEnabled) {
        this.playableWhistleEnabled = playableWhistleEnabled;
    }

    public EngineConstants.DitchLights getDitchLightMode() {
        return ditchLightMode;
    }

    public void setDitchLightMode(EngineConstants.DitchLights ditchLightMode) {
        this.ditchLightMode = ditchLightMode;
    }

    public int getAccel() {
        return accel;
    }

    public void setAccel(int accel) {
        this.accel = accel;
    }

    public int getDecel() {
        return decel;
    }

    public void setDecel(int decel) {
        this.decel = decel;
    }

    public int getOdometerStart() {
        return odometerStart;
    }

    public void setOdometerStart(int odometerStart) {
        this.odometerStart = odometerStart;
    }

    public boolean isMeasuringRoute() {
        return measuringRoute;
    }

    public void setMeasuringRoute(boolean measuringRoute) {
        this.measuringRoute = measuringRoute;
    }

    public boolean isSmokeWhistleEnabled() {
        return smokeWhistleEnabled;
    }

    public void setSmokeWhistleEnabled(boolean smokeWhistleEnabled) {
        this.smokeWhistleEnabled = smokeWhistleEnabled;
    }

    public int getChuff() {
        return chuff;
    }

    public void setChuff(int chuff) {
        this.chuff = chuff;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here. Passing null
     * leaves this field null for callers of the getter.
     */
    public void setDisabledLights(List<EngineCapabilityEnumeration> disabledLights) {
        this.disabledLights = disabledLights;
    }

    /**
     * Returns the live list, so callers that modify it change this engine's state directly.
     */
    public List<EngineCapabilityEnumeration> getDisabledLights() {
        return disabledLights;
    }
}
