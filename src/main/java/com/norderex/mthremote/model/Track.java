package com.norderex.mthremote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.commands.TrackCommandHandler;
import com.norderex.mthremote.helpers.TIUConnection;

/**
 * One track output of a TIU, persisted via Gson.
 */
public class Track {

    /** Track Index for the first track **/
    public static final int TRACK_IDX_1 = 0;

    /** Track Index for the second track **/
    public static final int TRACK_IDX_2 = 1;

    /** Key that refers to all tracks **/
    public static final String KEY_ALL_TRACKS = "AllTracks";

    @Expose
    @SerializedName(value = "name")
    private String mName;

    @SerializedName(value = "voltage")
    private double mVoltage;

    @SerializedName(value = "bell")
    private boolean mBell;

    @Expose
    @SerializedName(value = "min_voltage")
    private double mMinVoltage = 0.0;

    /**
     * The voltage range defaults to 0 to 22. setVoltage does not clamp to it.
     */
    @Expose
    @SerializedName(value = "max_voltage")
    private double mMaxVoltage = 22.0;

    @SerializedName(value = "direction_lock")
    private boolean mDirectionLock = false;

    @Expose
    @SerializedName(value = "track_index")
    private int mTrackIndex;

    @SerializedName(value = "tiu_address")
    private int mTiuAddress;

    /**
     * Transient and separate from mTrackIndex. It is not persisted.
     */
    private transient int mTrackNumber;

    /**
     * Transient. It must be set again with setTiuConnection after loading.
     */
    private transient TIUConnection mConnection;

    public Track() {
        // Defaults to an empty name on the first track.
        this("", TRACK_IDX_1);
    }

    public Track(String name, int trackIndex) {
        mName = name;
        mTrackIndex = trackIndex;
    }

    /**
     * Creates Command Handler
     * @return CommandHandler
     */
    public CommandHandler getCommandHandler() {
        return new TrackCommandHandler(this);
    }

    /**
     * Creates the key identifying this Track, prefixed with the TIU address when connected.
     * @return key
     */
    public String getKey() {
        // Uses the connection's address, not mTiuAddress. Example: TIU 2, index 1 gives "2-1";
        // with no connection it is "1".
        StringBuilder builder = new StringBuilder();
        if (mConnection != null) {
            builder.append(mConnection.getTiuAddress()).append("-");
        }
        builder.append(mTrackIndex);
        return builder.toString();
    }

    /**
     * Set the address of the TIU this track belongs to.
     * @param tiuAddress the address.
     */
    public void setTiuAddress(int tiuAddress) {
        mTiuAddress = tiuAddress;
    }

    /**
     * Set index on Layout that corresponds to the index of track.
     * @param trackIndex index
     */
    public void setTrackIndex(int trackIndex) {
        mTrackIndex = trackIndex;
    }

    /**
     * Get the address of the TIU this track belongs to.
     * @return address.
     */
    public int getTiuAddress() {
        return mTiuAddress;
    }

    public int getTrackIndex() {
        return mTrackIndex;
    }

    public int getTrackNumber() {
        return mTrackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        mTrackNumber = trackNumber;
    }

    /**
     * Set the TIUConnection that will be used for sending Commands to TIU
     * @param connection TIUConnection
     */
    public void setTiuConnection(TIUConnection connection) {
        mConnection = connection;
        // Requires a non-null connection. A null one is assigned first and then fails here.
        mTiuAddress = connection.getTiuAddress();
    }

    /**
     * Get TIUConnection
     * @return TIUConnection
     */
    public TIUConnection getTiuConnection() {
        return mConnection;
    }

    /**
     * The name of this track.
     * @return a String
     */
    public String getName() {
        return mName;
    }

    /**
     * Set the name for this track.
     * @param name string
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Sets Bell Enable/Disable state in State Variable for Track
     * @param on bell state
     */
    public void setBell(boolean on) {
        mBell = on;
    }

    /**
     * Check bell state
     * @return true if bell enabled, false otherwise
     */
    public boolean isBellOn() {
        return mBell;
    }

    /**
     * The voltage of this track.
     * @return a double
     */
    public double getVoltage() {
        return mVoltage;
    }

    /**
     * Set the voltage for this track.
     * @param voltage double
     */
    public void setVoltage(double voltage) {
        mVoltage = voltage;
    }

    /**
     * Get the min Track voltage
     * @return min voltage Track can be set to
     */
    public double getMinVoltage() {
        return mMinVoltage;
    }

    public void setMinVoltage(double minVoltage) {
        this.mMinVoltage = minVoltage;
    }

    /**
     * Get the max Track voltage
     * @return max voltage Track can be set to
     */
    public double getMaxVoltage() {
        return mMaxVoltage;
    }

    public void setMaxVoltage(double maxVoltage) {
        this.mMaxVoltage = maxVoltage;
    }

    /**
     * Set the direction lock Enable/Disable state in State Variable for Track
     * @param on lock state
     */
    public void setDirectionLock(boolean on) {
        mDirectionLock = on;
    }

    /**
     * Return the state of the direction lock for this Track.
     */
    public boolean isDirectionLock() {
        return mDirectionLock;
    }
}
