package com.norderex.mthremote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norderex.mthremote.helpers.TIUConnection;

import java.io.Serializable;

/**
 * Encapsulates an Aiu address and functional extension points
 */
public class AiuPortExtensionItem implements Serializable {

    @Expose
    @SerializedName("port")
    private int mPort;
    @Expose
    @SerializedName("aiu_number")
    private int mAiuNumber;
    @Expose
    @SerializedName("favorite")
    private boolean mFavorite;
    @Expose
    @SerializedName("name")
    private String mName;
    /**
     * Cached value; every setter of tiu address, aiu number or port recomputes it.
     */
    @SerializedName("id")
    private int mId = -1;

    /**
     * tiu address is not exposed for serialization; it is set from the tiu address of the
     * connection given to this item.
     */
    @SerializedName("tiu_address")
    private int mTiuAddress;
    /**
     * Transient, so serialization skips the connection; after deserialization it is null while
     * mTiuAddress keeps its value.
     */
    private transient TIUConnection mConnection;

    public int getId() {
        // Recomputed here because deserialization fills fields without calling the setters, which
        // can leave the cached id stale.
        mId = generateId(mTiuAddress, mAiuNumber, mPort);
        return mId;
    }


    /**
     *
     * @param connection sets the tiu address from the set connection
     */
    public void setTiuConnection(TIUConnection connection) {
        mConnection = connection;
        // A null connection is stored, but the previous tiu address is left unchanged.
        if(null != mConnection) {
            setTiuAddress(mConnection.getTiuAddress());
        }
    }


    /**
     *
     * @return the current tiu connection
     */
    public TIUConnection getConnection() {
        return mConnection;
    }


    public void setTiuAddress(int tiuAddress){
        mTiuAddress = tiuAddress; mId = generateId(mTiuAddress, mAiuNumber, mPort);
    }


    public int getTiuAddress(){
        return mTiuAddress;
    }

    /**
     * Set name for this extension point
     * @param name name to set. This should convey extension point meaning.
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * @return name that being used for this device.
     */
    public String getName() {
        return mName;
    }

    public void setFavorite(boolean favorite) {
        mFavorite = favorite;
    }


    public boolean isFavorite() {
        return mFavorite;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        mPort = port;
        mId = generateId(mTiuAddress, mAiuNumber, mPort);
    }

    public int getAiuNumber() {
        return mAiuNumber;
    }

    public void setAiuNumber(int aiuNumber) {
        mAiuNumber = aiuNumber;
        mId = generateId(mTiuAddress, mAiuNumber, mPort);
    }


    /**
     * use the aiu number and port to identify a bitlocation for representation as a bitfield (long)
     *
     * @return the bit location associated with the aiu number and port number
     */
    public int getBitLocation(){
        // Example: aiu 2, port 3 gives bit 23.
        return getAiuNumber()*10 + getPort();
    }


    public static int generateId(int tiuAddress, int aiuNumber, int port) {
        // Example: tiu 1, aiu 2, port 3 gives 50 + 20 + 3 = 73. Ids stay distinct only while port
        // is 0-9 and aiuNumber*10 + port stays below 50.
        return tiuAddress*50 + aiuNumber*10 + port;
    }
}
