/*
 * Holds one engine's settings and live state, saves and loads them as JSON, and works out which
 * features the engine has. createFromJson looks at which keys the JSON contains to choose Engine
 * or a lash-up or Lionel subclass, and toJson writes the fields back out. Transient fields such as
 * the TIU link, the id, the trolley counters and the capability bits are never written, so they
 * start at their defaults after loading. getCapabilities decodes mDatastring into a BitSet on
 * first use and keeps it until setDatastring clears it. resetDefaults copies the values of a newly
 * built Engine over most of the settings.
 */
package com.norderex.mthremote.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.commands.AllEnginesCommandHandler;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.commands.MTHEngineCommandHandler;
import com.norderex.mthremote.helpers.TIUConnection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Models the engines.
 */
public class Engine implements Serializable {
    /**
     * Upper limit that setVolume enforces, and the starting value of the engine, horn, bell and
     * accent volumes.
     */
    private static final int MAX_VOLUME = 100;

    /**
     * Together with mName, this is the engine's identity in equals and hashCode.
     */
    @Expose
    @SerializedName("address")
    protected int mAddress;

    /**
     * setSpeed only stores a value that is not above mMaxSpeed, so with the default of 120 a
     * request for 150 is dropped.
     */
    @SerializedName("speed")
    protected int mSpeed = 0;

    @Expose
    @SerializedName("rev")
    protected int mRev = 0;

    @Expose
    @SerializedName("chuff")
    protected int mChuff = 4;

    @Expose
    @SerializedName("volume")
    protected int mVolume = 70;

    @Expose
    @SerializedName("engine_volume")
    protected int mEngineVolume = MAX_VOLUME;

    @Expose
    @SerializedName("horn_volume")
    protected int mHornVolume = MAX_VOLUME;

    @Expose
    @SerializedName("bell_volume")
    protected int mBellVolume = MAX_VOLUME;

    @Expose
    @SerializedName("accent_volume")
    protected int mAccentVolume = MAX_VOLUME;

    @Expose
    @SerializedName("max_speed")
    protected int mMaxSpeed = 120;

    @Expose
    @SerializedName("engine_type")
    protected EngineType mType = EngineType.STEAM;

    @Expose
    @SerializedName("direction_lock")
    protected int mDirectionLock = 0;

    @Expose
    @SerializedName("brake")
    protected boolean mBrake = true;

    @Expose
    @SerializedName("clickety_clack")
    protected boolean mClicketyClack = false;

    @Expose
    @SerializedName("cab_chatter")
    protected boolean mCabChatter = true;

    @Expose
    @SerializedName("control_mode")
    protected int mControlMode = 0;

    @Expose
    @SerializedName("smoke")
    protected int mSmoke = 2;

    @Expose
    @SerializedName("name")
    protected String mName = "";

    @Expose
    @SerializedName("started")
    protected boolean mStarted = false;

    @SerializedName("direction_forward")
    protected boolean mDirectionForward = true;

    @Expose
    @SerializedName("bell_enabled")
    protected boolean mBellEnabled = false;

    @Expose
    @SerializedName("headlights_enabled")
    protected boolean mHeadlightsEnabled = true;

    @Expose
    @SerializedName("smoke_enabled")
    protected boolean mSmokeEnabled = true;

    @Expose
    @SerializedName("sound_enabled")
    protected boolean mSoundEnabled = true;

    @Expose
    @SerializedName("doppler_enabled")
    protected boolean mDopplerEnabled = false;

    @Expose
    @SerializedName("doppler_repeat")
    protected boolean mDopplerRepeat = false;

    @Expose
    @SerializedName("protocast_enabled")
    protected boolean mProtocastEnabled = false;

    @SerializedName("doppler_scale_up")
    protected int mDopplerScaleUp = -1;

    @Expose
    @SerializedName("proto_chuff")
    protected int mProtoChuff = 0;

    @Expose
    @SerializedName("playable_whistle_enabled")
    protected boolean mPlayableWhistleEnabled = false;

    @SerializedName("ditch_light_mode")
    protected EngineConstants.DitchLights mDitchLightMode = EngineConstants.DitchLights.ON;

    @Expose
    @SerializedName("tiu_name")
    protected String mTiuName;

    @Expose
    @SerializedName("accel")
    protected int mAccel = 4;

    @Expose
    @SerializedName("decel")
    protected int mDecel = 2;

    @SerializedName("odometer_start")
    protected int mOdometerStart = 0;

    @SerializedName("measuring_route")
    protected boolean mMeasuringRoute = false;

    @SerializedName("forced_inactive")
    protected boolean mForcedInactive;

    /**
     * These trolley counters are transient, so they are not saved and come back as 0 after
     * loading.
     */
    protected transient int mTrolleyStations;
    protected transient int mCurrentTrolleyStation;
    protected transient int mFirstTrolleyStop;
    protected transient int mTrolleyAutoLoopMode;
    protected transient int mTrolleyAutoStopMode;

    @Expose
    @SerializedName("smoke_whistle_enabled")
    protected boolean mSmokeWhistleEnabled = false;

    @Expose // custom sfx
    @SerializedName("custom_sound_names")
    protected Map<Integer, String> mCustomSoundNames = new HashMap<Integer, String>();

    @SerializedName("requires_post_lashup_reset")
    protected boolean mRequiresPostLashupReset=false;

    @Expose
    @SerializedName("datastring")
    protected String mDatastring;

    /**
     * Set only through setTIUConnection, which also updates mTiuName and clears the manager's
     * active engines.
     */
    private transient TIUConnection mTIUConnection;
    protected transient long mId;
    public static final long serialVersionUID = 1l;

    // capability bits decoded from the datastring
    protected transient BitSet mCapabilities;

    /**
     * setDisabledLights stores the caller's list as it is, and resetDefaults swaps in a new empty
     * list.
     */
    @SerializedName("disabled_lights")
    protected List<EngineCapabilityEnumeration> mDisabledLights = new ArrayList<EngineCapabilityEnumeration>();
    /**
     * setLegacyLightState only keeps non-zero states here and removes the key for null or 0.
     */
    @SerializedName("legacy_lights")
    protected Map<EngineCapabilityEnumeration,Integer> mLegacyLights = new HashMap<EngineCapabilityEnumeration,Integer>();

    @Expose
    @SerializedName("trolley")
    protected boolean mIsTrolley;
    protected transient EngineConstants.TrolleyMode mTrolleyMode = EngineConstants.TrolleyMode.NONE;

    /**
     * Returns null for null or empty input, otherwise an instance of the subclass that matches the
     * keys found.
     */
    @SuppressWarnings("unchecked")
    public static Engine createFromJson(String json) {
        if (json == null || json.equals("")) {
            return null;
        }

        // Pick the concrete subclass from the keys present in the JSON
        Class<? extends Engine> clazz = null;
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        // "components" always means a lash-up, and lashup_type then narrows it: LEGACY and TMCC
        // get their own classes, and any other value or a missing key stays LashUp. Without
        // "components", "lionel_address" gives LionelEngine, and anything else is a plain Engine.
        if(jsonObject.has("components")){
            clazz = LashUp.class;
            if(jsonObject.has("lashup_type")) {
                String type = jsonObject.get("lashup_type").getAsString();
                if(type.equals("LEGACY")){
                    clazz = LegacyLashUp.class;
                }else if(type.equals("TMCC")){
                    clazz = LionelLashUp.class;
                }
            }
        }else if(jsonObject.has("lionel_address")){
                clazz = LionelEngine.class;
        }else {
            clazz = Engine.class;
        }

        // Engine has a no-argument constructor, so for a plain Engine any key missing from the
        // JSON leaves the field default, such as a volume of 70 or a chuff of 4.
        return gson.fromJson(json, clazz);
    }

    public String toJson() {
        // serializeNulls writes null fields as explicit nulls. The builder does not exclude fields
        // without @Expose, so every non-transient field is written whether or not it has @Expose.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(this);
    }

    public Engine() {
        super();
    }

    public Engine(int address) {
        super();

        mAddress = address;
    }

    public Engine(int address, String name, EngineType type, String datastring) {
        super();

        mAddress = address;
        mName = name;
        mType = type;
        mDatastring = datastring;
    }

    public boolean isLashUp() {
        return false;
    }

    /**
     * Builds a new handler on every call, and which kind it builds depends on the manager's
     * all-engines mode at that moment.
     */
    public CommandHandler getCommandHandler() {
        if (MainApplication.getEngineManager().isAllEnginesMode()) {
            return new AllEnginesCommandHandler(this);
        } else {
            return new MTHEngineCommandHandler(this);
        }
    }

    /**
     * Takes its values from a fresh Engine, so defaults are defined in one place, the field
     * initializers. Identity and live state such as address, name, type, datastring, TIU name,
     * started, direction and bell are left as they are.
     */
    public void resetDefaults() {
        Engine engine = new Engine();

        mAccentVolume = engine.mAccentVolume;
        mAccel = engine.mAccel;
        mBellVolume = engine.mBellVolume;
        mBrake = engine.mBrake;
        mCabChatter = engine.mCabChatter;
        mChuff = engine.mChuff;
        mClicketyClack = engine.mClicketyClack;
        // Gets the temporary engine's new empty map, so every custom sound name is dropped.
        mCustomSoundNames = engine.mCustomSoundNames;
        mDecel = engine.mDecel;
        mDirectionLock = engine.mDirectionLock;
        mEngineVolume = engine.mEngineVolume;
        mHeadlightsEnabled = engine.mHeadlightsEnabled;
        mHornVolume = engine.mHornVolume;
        mDisabledLights = engine.mDisabledLights;
        mDitchLightMode = engine.mDitchLightMode;
        mPlayableWhistleEnabled = engine.mPlayableWhistleEnabled;
        mMaxSpeed = engine.mMaxSpeed;
        mVolume = engine.mVolume;
        mRev = engine.mRev;
        mOdometerStart = engine.mOdometerStart;
        mSmoke = engine.mSmoke;
        mSmokeEnabled = engine.mSmokeEnabled;
        mSmokeWhistleEnabled = engine.mSmokeWhistleEnabled;
        mControlMode = engine.mControlMode;
        mDopplerEnabled = engine.mDopplerEnabled;
        mDopplerRepeat = engine.mDopplerRepeat;
        mDopplerScaleUp = engine.mDopplerScaleUp;
        mSoundEnabled = engine.mSoundEnabled;
        mProtoChuff = engine.mProtoChuff;
        mProtocastEnabled = engine.mProtocastEnabled;

        // This puts the engine back to TrolleyMode.NONE with the trolley flag false.
        mTrolleyMode = engine.mTrolleyMode;
        mIsTrolley = engine.mIsTrolley;
        mRequiresPostLashupReset = engine.mRequiresPostLashupReset;
    }

    public boolean requiresPostLashupReset() {
        return mRequiresPostLashupReset;
    }

    public void setRequiresPostLashupReset(boolean value) {
        mRequiresPostLashupReset=value;
    }

    public void setTrolleyFlag(boolean trolley) {
        mIsTrolley = trolley;
    }

    public boolean isTrolley() {
        return mIsTrolley;
    }

    public EngineConstants.TrolleyMode getTrolleyMode() {
        return mTrolleyMode;
    }

    public void setTrolleyMode(EngineConstants.TrolleyMode mode) {
        mTrolleyMode = mode;
    }

    public void setTrolleyAutoLoopMode(int mode) {
        this.mTrolleyAutoLoopMode = mode;
    }

    public int getTrolleyAutoLoopMode() {
        return this.mTrolleyAutoLoopMode;
    }

    public void setTrolleyAutoStopMode(int mode) {
        this.mTrolleyAutoStopMode = mode;
    }

    public int getTrolleyAutoStopMode() {
        return this.mTrolleyAutoStopMode;
    }

    public int getTrolleyStationCount() {
        return mTrolleyStations;
    }

    public void setTrolleyStationCount(int station) {
        mTrolleyStations = station;
    }

    public int getCurrentTrolleyStation() {
        return mCurrentTrolleyStation;
    }

    /**
     * Wraps back to 0 after the last station. With 3 stations the sequence is 0, 1, 2, 0. With a
     * count of 0 the result is always 0.
     */
    public void advanceTrolleyStation() {
        mCurrentTrolleyStation++;
        if (mCurrentTrolleyStation >= getTrolleyStationCount()) {
            mCurrentTrolleyStation = 0;
        }
    }

    public void setCurrentTrolleyStation(int mCurrentTrolleyStation) {
        this.mCurrentTrolleyStation = mCurrentTrolleyStation;
    }

    public void setFirstTrolleyStop(int station) {
        mFirstTrolleyStop = station;
    }

    public int getFirstTrolleyStop() {
        return mFirstTrolleyStop;
    }

    public void setForcedInactive(boolean forcedInactive) {
        mForcedInactive = forcedInactive;
    }

    public boolean isForcedInactive() {
        return mForcedInactive;
    }

    public Map<Integer, String> getCustomSoundNames() {
        return mCustomSoundNames;
    }

    /**
     * Adds or replaces the custom name for a sound number in the map.
     */
    public void setCustomSoundName(int search, String replace) {
        mCustomSoundNames.put(search, replace);
    }

    public void removeCustomSoundName(int search) {
        mCustomSoundNames.remove(search);
    }

    public void setAddress(int address) {
        mAddress = address;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setDatastring(String datastring) {
        mDatastring = datastring;
        // Clearing the cached bits makes the next getCapabilities call decode the new datastring.
        mCapabilities = null;
    }

    public String getName() {
        return mName;
    }

    public String getDatastring() {
        return mDatastring;
    }

    public int getAddress() {
        return mAddress;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so engines that are equal also have equal hash
        // codes.
        return (mAddress + "\n" + mName).hashCode();
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;

        if (object instanceof Engine) {
            Engine otherEngine = (Engine) object;
            // Compares only address and name, and ignores the class, the settings and the id.
            equal = (mAddress == otherEngine.mAddress && mName.equals(otherEngine.mName));
        }

        return equal;
    }

    public boolean isMTHEngine() {
        // True only when the exact class is Engine, so every subclass returns false.
        return (getClass().equals(Engine.class));
    }

    public String getTiuName() {
        return mTiuName;
    }

    public void setTiuName(String tiuName) {
        mTiuName = tiuName;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public void setSpeed(int speed) {
        // Values above mMaxSpeed are ignored and the old speed stays. There is no lower limit.
        if(speed <= mMaxSpeed) {
            mSpeed = speed;
        }
    }

    public int getRev() {
        return mRev;
    }

    public void setRev(int rev) {
        mRev = rev;
    }

    public int getVolume() {
        return mVolume;
    }

    public void setVolume(int volume) {
        // Values above MAX_VOLUME (100) are ignored. The separate per-sound volume setters have no
        // such check.
        if(volume <= MAX_VOLUME) {
            mVolume = volume;
        }
    }

    public void setType(EngineType type) {
        mType = type;
    }

    public int getMaxSpeed() {
        return mMaxSpeed;
    }

    public void setMaxSpeed(int speed) {
        mMaxSpeed = speed;
    }

    public EngineType getEngineType() {
        return mType;
    }

    public int getDirectionLock() {
        return mDirectionLock;
    }

    public void setDirectionLock(int directionLock) {
        mDirectionLock = directionLock;
    }

    public int getEngineVolume() {
        return mEngineVolume;
    }

    public void setEngineVolume(int volume) {
        mEngineVolume = volume;
    }

    public int getHornVolume() {
        return mHornVolume;
    }

    public void setHornVolume(int volume) {
        mHornVolume = volume;
    }

    public int getBellVolume() {
        return mBellVolume;
    }

    public void setBellVolume(int volume) {
        mBellVolume = volume;
    }

    public int getAccentVolume() {
        return mAccentVolume;
    }

    public void setAccentVolume(int volume) {
        mAccentVolume = volume;
    }

    public boolean getBrake() {
        return mBrake;
    }

    public void setBrake(boolean brake) {
        mBrake = brake;
    }

    public boolean getClicketyClack() {
        return mClicketyClack;
    }

    public void setClicketyClack(boolean clicketyClack) {
        mClicketyClack = clicketyClack;
    }

    public boolean getCabChatter() {
        return mCabChatter;
    }

    public void setCabChatter(boolean cabChatter) {
        mCabChatter = cabChatter;
    }

    public int getControlMode() {
        return mControlMode;
    }

    public void setControlMode(int controlMode) {
        mControlMode = controlMode;
    }

    public int getSmoke() {
        return mSmoke;
    }

    public void setSmoke(int smoke) {
        mSmoke = smoke;
    }

    public boolean isDopplerRepeat() {
        return mDopplerRepeat;
    }

    public void setDopplerRepeat(boolean state) {
        mDopplerRepeat = state;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void setStarted(boolean started) {
        mStarted = started;
    }

    public boolean isDirectionForward() {
        return mDirectionForward;
    }

    public void setDirectionForward(boolean directionForward) {
        mDirectionForward = directionForward;
    }

    public boolean isBellEnabled() {
        return mBellEnabled;
    }

    public void setBellEnabled(boolean bellEnabled) {
        mBellEnabled = bellEnabled;
    }

    public boolean isHeadlightsEnabled() {
        return mHeadlightsEnabled;
    }

    public void setHeadlightsEnabled(boolean headlightsEnabled) {
        mHeadlightsEnabled = headlightsEnabled;
    }

    public boolean isSmokeEnabled() {
        return mSmokeEnabled;
    }

    public void setSmokeEnabled(boolean smokeEnabled) {
        mSmokeEnabled = smokeEnabled;
    }

    public boolean isSoundEnabled() {
        return mSoundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        mSoundEnabled = soundEnabled;
    }

    public boolean isDopplerEnabled() {
        return mDopplerEnabled;
    }

    public void setDopplerEnabled(boolean dopplerEnabled) {
        mDopplerEnabled = dopplerEnabled;
    }

    public boolean isProtocastEnabled() {
        return mProtocastEnabled;
    }

    public void setProtocastEnabled(boolean protocastEnabled) {
        mProtocastEnabled = protocastEnabled;
    }

    public boolean isTiuConnected() {
        return ((mTIUConnection != null) && (mTIUConnection.isConnected()));
    }

    public TIUConnection getTIUConnection() {
        return mTIUConnection;
    }

    public void setTIUConnection(TIUConnection tiuConnection) {
        mTIUConnection = tiuConnection;
        // A null connection sets the stored TIU name to the empty string.
        mTiuName = ((tiuConnection == null) ? "" : tiuConnection.getName());
        // Changing the connection in any way, including to null, clears the engine manager's list
        // of active engines.
        MainApplication.getEngineManager().clearActiveEngines();
    }

    public int getDopplerScaleUp() {
        return mDopplerScaleUp;
    }

    public void setDopplerScaleUp(int scaleup) {
        mDopplerScaleUp = scaleup;
    }

    public int getProtoChuff() {
        return mProtoChuff;
    }

    public void setProtoChuff(int protoChuff) {
        mProtoChuff = protoChuff;
    }

    public boolean isPlayableWhistleEnabled() {
        return mPlayableWhistleEnabled;
    }

    public void setPlayableWhistleEnabled(boolean playableWhistleEnabled) {
        mPlayableWhistleEnabled = playableWhistleEnabled;
    }

    public EngineConstants.DitchLights getDitchLightMode() {
        return mDitchLightMode;
    }

    public void setDitchLightMode(EngineConstants.DitchLights ditchLightMode) {
        mDitchLightMode = ditchLightMode;
    }

    public int getAccel() {
        return mAccel;
    }

    public void setAccel(int accel) {
        mAccel = accel;
    }

    public int getDecel() {
        return mDecel;
    }

    public void setDecel(int decel) {
        mDecel = decel;
    }

    public int getOdometerStart() {
        return mOdometerStart;
    }

    public void setOdometerStart(int odometerStart) {
        mOdometerStart = odometerStart;
    }

    public boolean isMeasuringRoute() {
        return mMeasuringRoute;
    }

    public void setMeasuringRoute(boolean measuringRoute) {
        mMeasuringRoute = measuringRoute;
    }

    public boolean isSmokeWhistleEnabled() {
        return mSmokeWhistleEnabled;
    }

    public void setSmokeWhistleEnabled(boolean smokeWhistleEnabled) {
        mSmokeWhistleEnabled = smokeWhistleEnabled;
    }

    public int getChuff() {
        return mChuff;
    }

    public void setChuff(int chuff) {
        mChuff = chuff;
    }

    public void setDisabledLights( List<EngineCapabilityEnumeration> disabledLights){
        mDisabledLights=disabledLights;
    }

    public List<EngineCapabilityEnumeration> getDisabledLights(){
        return mDisabledLights;
    }

    public Map<EngineCapabilityEnumeration,Integer> getLegacyLights(){
        return mLegacyLights;
    }

    public void setLegacyLightState(EngineCapabilityEnumeration e,Integer i) {
        // Zero and null both mean "off", so the map never holds either of them.
        if(i!=null && i!=0)
            mLegacyLights.put(e,i);
        else
            mLegacyLights.remove(e);
    }

   public BitSet getCapabilities(){
       // Decodes lazily. If mDatastring is empty, mapCapabilities creates nothing, and this
       // returns null until a datastring is set.
       if(mCapabilities==null) {
           mapCapabilities();
       }

       return mCapabilities;
   }

   public boolean hasCapability(EngineCapabilityEnumeration capType){
        BitSet bitSet=this.getCapabilities();

       // A null BitSet (no datastring) is treated as having no capabilities, and the enum's
       // ordinal is the bit index.
       if(bitSet==null) {
           return false;
       }else{
           return bitSet.get(capType.ordinal());
       }
   }

    /**
     * Needs at least 64 comma-separated hex fields. Fewer fields throw
     * ArrayIndexOutOfBoundsException, and a field that is not hex throws NumberFormatException.
     * Each field gives 8 capability bits. In the first 32 bytes a set bit marks a feature, and in
     * the other 32 bytes a clear bit does.
     */
    protected void mapCapabilities() {
        if(TextUtils.isEmpty(mDatastring)) {
            return;
        }

        // The argument is only the starting capacity, and the BitSet grows if higher bits are set.
        mCapabilities=new BitSet(EngineCapabilityEnumeration.EngineCapabilityIdTypeMax.ordinal());

        int[] capInts;

        // Create the init_feat string
        capInts = new int[64];

        String[] init_feat_strings = mDatastring.split(",");
        for (int i = 0; i < 64; i++) {
            // The fields are read in reverse order, so capInts[0] is the last field. For example,
            // if the last field is "05", capInts[0] is 5 and bits 0 and 2 are set.
            capInts[i] = Integer.parseInt(init_feat_strings[(64 - 1) - i], 16);
        }

        // 8 bit mask
        int mask = (1 << 8)-1;

        int maxCapExtract=0;

        // Identify present functions
        int numZeroDuccRanges = 4;
        // Bytes 0 to 31 (bits 0 to 255) set a capability for each bit that is 1. A zero byte is
        // skipped as a shortcut.
        for (int i = 0; i < 8 * numZeroDuccRanges; i++) {
            if (capInts[i] != 0) {
                for (int j = 0; j < 8; j++) {
                    if((capInts[i] & (1 << j)) != 0) {
                        int bit = i * 8 + j;
                        mCapabilities.set(bit);
                        if(bit>maxCapExtract){
                            maxCapExtract=bit;
                        }
                    }
                }
            }
        }

        // identify missing functions
        for (int i = 8 * numZeroDuccRanges; i < 64; i++) {
            // Bytes 32 to 63 are read inverted, so each 0 bit sets a capability. For example, if
            // capInts[32] is 0xFE, only bit 0 is clear, so bit 256 is set. A byte of 0xFF adds
            // nothing.
            if (capInts[i] != mask) {
                for (int j = 0; j < 8; j++) {
                    // Detect missing capabilities
                    if((capInts[i] & (1 << j)) == 0)    {
                        int bit = i * 8 + j;
                        mCapabilities.set(bit);
                        if(bit>maxCapExtract){
                            maxCapExtract=bit;
                        }
                    }
                }
            }
        }

        // BatteryCheck is always added, and TrolleyScreen only when the trolley flag is set at the
        // moment of decoding.
        mCapabilities.set(EngineCapabilityEnumeration.BatteryCheck.ordinal());
        if(isTrolley()){
            mCapabilities.set(EngineCapabilityEnumeration.TrolleyScreen.ordinal());
        }
    }
}
