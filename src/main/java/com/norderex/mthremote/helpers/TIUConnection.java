package com.norderex.mthremote.helpers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.model.AiuPortExtensionItem;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Track;
import com.norderex.mthremote.model.TrackAccessory;
import com.norderex.mthremote.model.TrackSwitch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * A class that wraps a socket and the according streams into one class so that we just have a
 * single class to handle all the calls. This ensures we don't send simultaneous commands to any
 * given TIU.  All TIU socket communications should be accessed through this class.
 */
public class TIUConnection implements Serializable, Comparable<TIUConnection> {

    private static final String TAG = "TIUConnection";

    public static final long serialVersionUID = 1L;

    /**
     * The maximum number of {@link Track} values that can be contained within the
     * {@code mTracks} member.
     */
    public static final int MAX_TRACK_COUNT = 2;

    /**
     * The acceptable values for the {@code mFrequencyInput} member.
     */
    public static final int AC_FREQUENCY_50 = 0;
    public static final int AC_FREQUENCY_60 = 1;

    public static final int DEFAULT_AC_FREQUENCY = AC_FREQUENCY_60;
    public static final boolean DEFAULT_VOLTAGE_FIXED = false;

    private static final long READ_TIMEOUT_SECONDS = 16;
    private static final long READ_TIMEOUT_I0_SECONDS = 16;
    public static final int TIME_OUT_MILLISECONDS = 5000;

    private static final String OKAY_RESPONSE = "okay";

    private static final int MAX_RESPONSE_Q = 10;

    /**
     * A facade used to simply the receiving of responses to commands sent to the TIU in a
     * non-blocking manner.
     */
    public interface CommandResponseReceiver {
        void responseReceived(String response);
    }

    public interface CommandArrayResponseReceiver {
        void responsesReceived(String[] response);
    }

    /**
     * Turns each line from the TIU into one queued response. It runs until the socket closes or a
     * read fails.
     */
    private class ReadThread extends Thread {

        private final Socket mReadSocket = mSocket;

        /**
         * Constructs an instance of this class.
         */
        public ReadThread() {
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(mReadSocket.getInputStream()));

                while (!mReadSocket.isClosed()) {
                    String response = in.readLine();

                    Log.e(TAG, nwAddressDescription() + " Read response: " + response);

                    // ArrayBlockingQueue rejects null, so when the TIU closes the stream and
                    // readLine returns null, this throws and the catch below closes the socket. It
                    // also throws once MAX_RESPONSE_Q lines sit unread, with the same result.
                    mQueue.add(response);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while reading");
                try {
                    mReadSocket.close();
                    // Setting the field to null is what makes isConnected() return false.
                    // Socket.isConnected() stays true after close().
                    if (mSocket == mReadSocket) {
                        mSocket = null;
                    }
                } catch (Exception ce) {
                    ce.printStackTrace();
                }
            }
        }
    }

    public static TIUConnection createFromJson(String json) {
        TIUConnection connection = null;
        // Null or empty JSON gives null, not an empty connection.
        if (json != null && !json.equals("")) {
            Gson gson = new Gson();
            // new Gson() does not honour @Expose, so fields without it, such as recording_mode,
            // are read too. Transient fields are skipped and keep their initializers, because the
            // no-arg constructor runs.
            connection = gson.fromJson(json, TIUConnection.class);
            // Points every deserialized track, accessory and switch at this connection as its
            // owner.
            connection.setupChildRelationships();
        }
        return connection;
    }

    /**
     * Runs on the command executor thread. Blocking here stalls every command queued after it.
     */
    private class TIUCommandCall implements Callable<String> {
        private String mCommand;
        private CommandResponseReceiver mReceiver;
        private long mDelay;
        private String mResponse;
        private boolean mWaitForResponse;

        /**
         * Constructs an isntance of this class.
         *
         * @param command The command to be sent.
         * @param receiver The receiver of the response.
         */
        public TIUCommandCall(String command, CommandResponseReceiver receiver, long delay, boolean waitForResponse) {
            mCommand = command;
            mReceiver = receiver;
            mDelay = delay;
            mWaitForResponse = waitForResponse;
        }

        /**
         * Computes a result, or throws an exception if unable to do so.
         *
         * @return computed result
         * @throws Exception if unable to compute a result
         */
        @Override
        public String call() throws Exception {
            // "sleep" commands never reach the TIU. They pause the executor for one second, which
            // also holds back the commands queued behind them, and report a null response.
            if (mCommand.startsWith("sleep")) {
                try {
                    Log.d(TAG, "sleeping");
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mReceiver != null) {
                    mHandler.post(() -> {
                        mReceiver.responseReceived(null);
                    });
                }
            } else {
                if (mDelay > 0) {
                    try {
                        Thread.sleep(mDelay);
                    } catch (Exception ignore) {
                    }
                }

                // Drop lines left over from earlier commands, such as a reply that came after its
                // own wait timed out, so the poll below does not take one of them as this
                // command's answer.
                mQueue.clear();

                if (isConnected()) {
                    writeToSocket(mCommand);

                    if (mWaitForResponse || mReceiver != null) {
                        // The result is null when no line arrives within READ_TIMEOUT_I0_SECONDS.
                        mResponse = getResponse();
                    }
                }

                if (mReceiver != null) {
                    mHandler.post(() -> {
                        mReceiver.responseReceived(mResponse);
                    });
                }
            }

            return mResponse;
        }
    }

    // The connection address.
    @Expose
    @SerializedName("network_address")
    private String mNetworkAddress = "";

    // The port number that this was connected to.
    @Expose
    @SerializedName("port")
    private int mPort;

    private transient Socket mSocket;

    private transient InetAddress mSocketAddress;
    private transient int mSocketPort;

    // The address of the TIU. This will be the actual TIU address semantics, so zero for the first
    // TIU, one for the second TIU, etc.
    @Expose
    @SerializedName("tiu_address")
    private int mTiuAddress;

    // The name of this TIU.
    @Expose
    @SerializedName("name")
    private String mName = "";

    // Frequency setting of AC signal
    @Expose
    @SerializedName("ac_frequency_input")
    private int mFrequencyInput = DEFAULT_AC_FREQUENCY;

    // Whether the voltage fixed setting for this TIU is active
    @Expose
    @SerializedName("voltage_1_fixed")
    private boolean mVoltage1Fixed = DEFAULT_VOLTAGE_FIXED;

    // Whether the voltage2 fixed setting for this TIU is active
    @Expose
    @SerializedName("voltage_2_fixed")
    private boolean mVoltage2Fixed = DEFAULT_VOLTAGE_FIXED;

    // Whether the DCS dignal setting for this field is active
    public static final boolean DEFAULT_DCS_SIGNAL = true;

    @Expose
    @SerializedName("dcs_variable_1_signal")
    private boolean mDcsVariable1Signal = DEFAULT_DCS_SIGNAL;

    // Whether the DCS dignal setting for this field is active
    @Expose
    @SerializedName("dcs_variable_2_signal")
    private boolean mDcsVariable2Signal = DEFAULT_DCS_SIGNAL;

    // Whether the DCS dignal setting for this field is active
    @Expose
    @SerializedName("dcs_fixed_1_signal")
    private boolean mDcsFixed1Signal = DEFAULT_DCS_SIGNAL;

    // Whether the DCS dignal setting for this field is active
    @Expose
    @SerializedName("dcs_fixed_2_signal")
    private boolean mDcsFixed2Signal = DEFAULT_DCS_SIGNAL;

    @SerializedName("super_mode")
    @Expose
    private boolean mSuperMode;

    @SerializedName("recording_mode")
    private int mRecordingMode;

    // The Tracks that are currently set up on this TIU.
    @Expose
    @SerializedName("tracks")
    private List<Track> mTracks = new ArrayList<Track>();

    // Number of AIU's connected to this TIU
    @Expose
    @SerializedName("aiu_count")
    private int mAiuCount = 0;

    // information about mains detection
    @Expose
    @SerializedName("channel_1_voltage_present")
    private boolean mChannel1VoltagePresent = false;

    @Expose
    @SerializedName("channel_2_voltage_present")
    private boolean mChannel2VoltagePresent = false;

    @Expose
    @SerializedName("recording_session_names")
    private List<String> mRecordingSessionNames = Arrays.asList("", "", "");

    @Expose
    @SerializedName("accessories")
    private List<TrackAccessory> mAccessories = new ArrayList<>();

    @Expose
    @SerializedName("switches")
    private List<TrackSwitch> mSwitches = new ArrayList<>();

    // System type, e.g. "wTIU"
    @Expose
    @SerializedName("system_type_string")
    public String mSystemTypeString = DcsSystemType.UNKNOWN.stringRepresentation();

    /**
     * Holds at most MAX_RESPONSE_Q unread lines. It is transient, so it is rebuilt empty rather
     * than restored.
     */
    private transient BlockingQueue<String> mQueue = new ArrayBlockingQueue<>(MAX_RESPONSE_Q);

    private transient Thread mReadThread;
    private transient ExecutorService mCommandExecutor;

    /**
     * Created on the main looper, so every response receiver runs on the UI thread.
     */
    private transient Handler mHandler = new Handler(Looper.getMainLooper());

    // For Gson
    @SuppressWarnings("unused")
    public TIUConnection() {
    }

    /**
     * Constructs a new instance of this class.
     */
    public TIUConnection(Socket socket, String name) throws SocketException {
        mSocket = socket;

        if (mSocket != null) {
            mSocketPort = mSocket.getPort();
            mSocketAddress = mSocket.getInetAddress();

            if (mSocketAddress != null) {
                mNetworkAddress = mSocketAddress.getHostAddress();
            }

            mPort = mSocket.getPort();

            startup();
        }

        mName = name;
    }

    /**
     * The 'compareTo' operation of the Comparable interface.
     *
     * @param other The TIUConnection to compare to.
     *
     * @return a negative value if less than other
     *           0 if equal
     *           a positive value if greater than other
     */
    @Override
    public int compareTo(TIUConnection other) {
        // Orders connections by TIU address, lowest first.
        return getTiuAddress() - other.getTiuAddress();
    }

    public String toJson() {
        // Writes every non-transient field, including recording_mode, and writes null fields as
        // JSON null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(this);
    }

    public void copyImportDataFrom(TIUConnection importedTiu) {
        // The lists are shared with importedTiu, not copied. After this, its children are
        // re-pointed to this connection.
        mTracks = importedTiu.mTracks;
        mAccessories = importedTiu.mAccessories;
        mSwitches = importedTiu.mSwitches;

        setupChildRelationships();
    }

    /**
     * Copies saved settings only. The variable DCS signals, TIU address, AIU count, system type
     * and recording mode keep their current values. A null accessory or switch list becomes empty.
     */
    public void copyDatabaseFieldsFrom(TIUConnection importedTiu) {
        mVoltage2Fixed = importedTiu.mVoltage2Fixed;
        mVoltage1Fixed = importedTiu.mVoltage1Fixed;
        mFrequencyInput = importedTiu.mFrequencyInput;
        mDcsFixed1Signal = importedTiu.mDcsFixed1Signal;
        mDcsFixed2Signal = importedTiu.mDcsFixed2Signal;
        mSuperMode = importedTiu.mSuperMode;
        mName = importedTiu.mName;
        mTracks = importedTiu.mTracks;
        mRecordingSessionNames = importedTiu.mRecordingSessionNames;
        if (importedTiu.mAccessories != null) {
            mAccessories = importedTiu.mAccessories;
        } else {
            mAccessories = new ArrayList<>();
        }
        if (importedTiu.mSwitches != null) {
            mSwitches = importedTiu.mSwitches;
        } else {
            mSwitches = new ArrayList<>();
        }
        mChannel1VoltagePresent = importedTiu.mChannel1VoltagePresent;
        mChannel2VoltagePresent = importedTiu.mChannel2VoltagePresent;

        setupChildRelationships();
    }

    public String getRecordingSessionName(int index) {
        if (mRecordingSessionNames == null) {
            // Arrays.asList gives a fixed size of three. set() works but add() would throw.
            // Indexes past the end return null here and are ignored in the setter.
            mRecordingSessionNames = Arrays.asList("", "", "");
        }
        return index < mRecordingSessionNames.size() ? mRecordingSessionNames.get(index) : null;
    }

    public void setRecordingSessionName(int index, String name) {
        if (mRecordingSessionNames == null) {
            mRecordingSessionNames = Arrays.asList("", "", "");
        }
        if (index < mRecordingSessionNames.size()) {
            mRecordingSessionNames.set(index, name);
        }
    }

    public void setSuperMode(boolean on) {
        mSuperMode = on;
    }

    public boolean isSuperMode() {
        return mSuperMode;
    }

    public boolean isWTIU() {
        return mSystemTypeString.toLowerCase(Locale.ROOT).equals("wtiu");
    }

    public void setRecordingMode(int mode) {
        if (isSuperMode()) {
            // In super mode, the new recording mode goes to every super-mode connection in the
            // manager, and always to this one.
            for (TIUConnection tiu : MainApplication.getConnectionManager().getConnections()) {
                if (tiu.isSuperMode()) {
                    tiu.mRecordingMode = mode;
                }
            }
        }
        mRecordingMode = mode;
    }

    public int getRecordingMode() {
        return mRecordingMode;
    }

    /**
     * Returns the set of {@link Track} instances that have been configured for this TIU.
     *
     * @return The {@link Track} instances associated with this TIU.
     */
    public List<Track> getTracks() {
        return mTracks;
    }

    /**
     * Adds the specified {@link Track} instance to this TIU.
     *
     * @param track The {@link Track} instance to be added.
     */
    public void addTrack(Track track) {
        if (mTracks.size() < MAX_TRACK_COUNT) {
            // When one track already exists, a track with index 0 is put first, so list order
            // follows track index. Once MAX_TRACK_COUNT is reached, a track is ignored and not
            // linked to this TIU.
            if (mTracks.size() == 1 && track.getTrackIndex() == 0) {
                mTracks.add(0, track);
            } else {
                mTracks.add(track);
            }
            track.setTiuConnection(this);
        }
    }

    public void removeAccessory(TrackAccessory accessoryAmp) {
        removeExtension(accessoryAmp.getId(), getAccessories());
    }

    public List<TrackAccessory> getAccessories() {
        if (mAccessories == null) {
            mAccessories = new ArrayList<>();
        }
        return mAccessories;
    }

    public boolean addAccessory(TrackAccessory accessoryAmp) {
        // The owner is set before validation, so a rejected item still refers to this connection.
        accessoryAmp.setTiuConnection(this);
        return addExtension(accessoryAmp, getAccessories());
    }

    public void removeSwitch(TrackSwitch trackSwitch) {
        removeExtension(trackSwitch.getId(), getSwitches());
    }

    public List<TrackSwitch> getSwitches() {
        if (mSwitches == null) {
            mSwitches = new ArrayList<>();
        }
        return mSwitches;
    }

    public boolean addSwitch(TrackSwitch trackSwitch) {
        trackSwitch.setTiuConnection(this);
        return addExtension(trackSwitch, getSwitches());
    }

    /**
     * Removes the specified {@link Track} instance from this TIU.
     *
     * @param track The {@link Track} instance to be removed.
     */
    public void removeTrack(Track track) {
        mTracks.remove(track);
    }

    /**
     * Sets the name for this TIU.
     *
     * @param name The name to set.
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns the name for this TIU.
     *
     * @return The character sequence containing the name.
     */
    public String getName() {
        // A null name, for example from JSON, is reported as an empty string.
        return mName == null ? "" : mName;
    }

    /**
     * Sets the number of AIU's connected to this TIU.
     *
     * @param count The number to set.
     */
    public void setAiuCount(int count) {
        mAiuCount = count;
    }

    /**
     * Gets the number of AIU's connected to this TIU.
     *
     * @return The aiu count.
     */
    public int getAiuCount() {
        return mAiuCount;
    }

    /**
     * Return whether there currently is a valid AC connection
     * on channel 1 of this TIU.
     *
     * @return Whether there is a valid AC connection on this
     * TIU.
     */
    public boolean isChannel1VoltagePresent() {
        return mChannel1VoltagePresent;
    }

    /**
     * Set whether there currently is a valid AC connection
     * on channel 1 of this TIU.
     *
     * @param present Whether or not the AC voltage is connected.
     */
    public void setChannel1VoltagePresent(boolean present) {
        this.mChannel1VoltagePresent = present;
    }

    /**
     * Return whether there currently is a valid AC connection
     * on channel 2 of this TIU.
     *
     * @return Whether there is a valid AC connection on this
     * TIU.
     */
    public boolean isChannel2VoltagePresent() {
        return mChannel2VoltagePresent;
    }

    /**
     * Set whether there currently is a valid AC connection
     * on channel 2 of this TIU.
     *
     * @param present Whether or not the AC voltage is connected.
     */
    public void setChannel2VoltagePresent(boolean present) {
        this.mChannel2VoltagePresent = present;
    }

    /**
     * Gets the voltage2 fixed setting for this TIU.  Specifies
     * whether the track voltage2 is variable or fixed.
     *
     * @return Whether or not the voltage2 is fixed.
     */
    public boolean isVoltage2Fixed() {
        return mVoltage2Fixed;
    }

    /**
     * Sets the voltage2 fixed setting for this TIU.
     *
     * @param fixed Whether or not the voltage2 is fixed.
     */
    public void setVoltage2Fixed(boolean fixed) {
        mVoltage2Fixed = fixed;
    }

    /**
     * Gets the voltage fixed setting for this TIU.  Specifies
     * whether the track voltage is variable or fixed.
     *
     * @return Whether or not the voltage is fixed.
     */
    public boolean isVoltage1Fixed() {
        return mVoltage1Fixed;
    }

    /**
     * Sets the voltage fixed setting for this TIU.
     *
     * @param fixed Whether or not the voltage is fixed.
     */
    public void setVoltage1Fixed(boolean fixed) {
        mVoltage1Fixed = fixed;
    }

    /**
     * Sets the DCS signal setting for the variable 1 output.
     *
     * @param enable Whether or not the DCS signal is enabled.
     */
    public void setVariable1DcsSignal(boolean enable) {
        mDcsVariable1Signal = enable;
    }

    /**
     * Gets the signal setting for this field.  If set to true then DCS packets will be sent
     *
     * @return Function's DCS signal status
     */
    public boolean getVariable1DcsSignal() {
        return mDcsVariable1Signal;
    }

    /**
     * Sets the DCS signal setting for the variable 2 output.
     *
     * @param enable Whether or not the DCS signal is enabled.
     */
    public void setVariable2DcsSignal(boolean enable) {
        mDcsVariable2Signal = enable;
    }

    /**
     * Gets the signal setting for this field.  If set to true then DCS packets will be sent
     *
     * @return Function's DCS signal status
     */
    public boolean getVariable2DcsSignal() {
        return mDcsVariable2Signal;
    }

    /**
     * Sets the DCS signal setting for the fixed 1 output.
     *
     * @param enable Whether or not the DCS signal is enabled.
     */
    public void setFixed1DcsSignal(boolean enable) {
        mDcsFixed1Signal = enable;
    }

    /**
     * Gets the signal setting for this field.  If set to true then DCS packets will be sent
     *
     * @return Function's DCS signal status
     */
    public boolean getFixed1DcsSignal() {
        return mDcsFixed1Signal;
    }

    /**
     * Sets the DCS signal setting for the fixed 2 output.
     *
     * @param enable Whether or not the DCS signal is enabled.
     */
    public void setFixed2DcsSignal(boolean enable) {
        mDcsFixed2Signal = enable;
    }

    /**
     * Gets the signal setting for this field.  If set to true then DCS packets will be sent
     *
     * @return Function's DCS signal status
     */
    public boolean getFixed2DcsSignal() {
        return mDcsFixed2Signal;
    }

    /**
     * Gets the frequency setting for this TIU.
     *
     * @return Index of the selected frequency.
     */
    public int getFrequencyInput() {
        return mFrequencyInput;
    }

    /**
     * Sets the Frequency setting for this TIU.  Only integers 0 or 1 are allowed.
     *
     * @param freq Index of the selected frequency.
     */
    public void setFrequencyInput(int freq) {
        // Any other value is ignored and the previous setting is kept.
        if (freq == AC_FREQUENCY_50 || freq == AC_FREQUENCY_60) {
            mFrequencyInput = freq;
        }
    }

    /**
     * Resets the TIUs DCS field to their default values.
     */
    public void resetDefaults() {
        mFrequencyInput = DEFAULT_AC_FREQUENCY;
        mVoltage1Fixed = DEFAULT_VOLTAGE_FIXED;
        mVoltage2Fixed = DEFAULT_VOLTAGE_FIXED;
        mDcsFixed1Signal = DEFAULT_DCS_SIGNAL;
        mDcsFixed2Signal = DEFAULT_DCS_SIGNAL;
        mDcsVariable1Signal = DEFAULT_DCS_SIGNAL;
        mDcsVariable2Signal = DEFAULT_DCS_SIGNAL;
    }

    /**
     * Stops this TIUConnection.  This does not clean up anything other than the open network
     * socket and the asynchronous command executor.
     */
    public void stop() {
        try {
            // Closing the socket makes the read thread's blocked readLine throw, which ends that
            // thread.
            mSocket.close();

            mSocket = null;
        } catch (Exception ignore) {
        }

        // This interrupts the running command and drops queued ones, whose receivers are never
        // called. startup() creates a fresh executor.
        mCommandExecutor.shutdownNow();
    }

    public boolean reconnect() {
        stop();
        try {
            mSocket = new Socket();
            // The address and port come from the socket given to the constructor. They are
            // transient, so they are not restored from JSON.
            mSocket.connect(new InetSocketAddress(mSocketAddress, mSocketPort), TIME_OUT_MILLISECONDS);
            // startup() must run before authenticate(), because sendCommandSync needs the new
            // executor and the read thread feeding mQueue.
            startup();
            if(!authenticate()){
                stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isConnected()) {
            stop();
        }

        return isConnected();
    }

    /**
     * Does the underlying {@link Socket} report that it is connected to the remote server
     * encapsulated by this {@link TIUConnection}?
     *
     * @return Whether the underlying socket is connected.
     */
    public boolean isConnected() {
        // Read the field once, because the read thread may set it to null between the null check
        // and the call.
        Socket socket = mSocket;
        return (socket != null) && (socket.isConnected());
    }

    /**
     * Sends the specified command to the TIU encapsulated by this {@link TIUConnection}.
     * The response will be discarded, even if it is a one that included an error.
     *
     * @param command The command to be sent.
     */
    public void sendCommand(String command) {
        sendCommand(command, (CommandResponseReceiver)null);
    }

    @Nullable
    public String sendCommandSync(String command) {
        return sendCommand(command, null, 0, true);
    }

    public void sendCommands(String[] commands, CommandArrayResponseReceiver responseReceiver) {
        sendCommands(commands, responseReceiver, 0);
    }

    public void sendCommands(String[] commands, CommandArrayResponseReceiver responseReceiver, long delay) {
        List<String> responses = new ArrayList<>();
        for (String command : commands) {
            // Receivers are posted to the main looper, and the executor runs one command at a
            // time. So this list is only touched on the main thread, and responses arrive in
            // command order. Timed-out commands count as null entries.
            sendCommand(command, response -> {
                responses.add(response);

                // The responses happen asynchronously, so we can't simply create
                // string array of all the responses until we know we've received
                // all of them.
                if (responses.size() == commands.length) {
                    if (responseReceiver != null) {
                        String[] strings = new String[responses.size()];
                        responses.toArray(strings);
                        responseReceiver.responsesReceived(strings);
                    }
                }
            }, delay);
        }
    }

    public void sendCommand(String command, CommandResponseReceiver receiver) {
        sendCommand(command, receiver, 0);
    }

    public void sendCommand(String command, CommandResponseReceiver receiver, long delay) {
        sendCommand(command, receiver, delay, false);
    }

    public String sendCommand(String command, CommandResponseReceiver receiver, long delay, boolean waitForResponse) {

        // In recording mode 1, every command not already starting with ">" or "P" gets a ">"
        // prefix, so a command is never prefixed twice. The caller's delay is replaced by 50 ms.
        if (getRecordingMode() == 1 && !command.startsWith(">") && !command.startsWith("P")) {
            command = ">" + command;
            delay = 50;
        }

        // Commands are run one at a time on the command executor thread.
        TIUCommandCall call = new TIUCommandCall(command, receiver, delay, (receiver != null || waitForResponse));

        String res = null;
        // When not connected, nothing is submitted, null is returned and the receiver is never
        // called.
        if (isConnected()) {
            try {
                // The executor has a single thread, so each command's delay, write and reply wait
                // finish before the next command starts. Commands are also written in the order
                // they were submitted.
                Future<String> result = mCommandExecutor.submit(call);

                if (waitForResponse) {
                    // This wait and the poll inside the call are both READ_TIMEOUT_SECONDS long.
                    // Any delay, or earlier commands still queued, can push the total past that.
                    // Then get times out, the caught exception leaves res null, and the command
                    // still runs later.
                    res = result.get(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public String getResponse() {
        String response = null;
        try {
            // poll returns null on timeout without throwing. It is interrupted when stop() calls
            // shutdownNow while a command is waiting, which also yields null.
            response = mQueue.poll(READ_TIMEOUT_I0_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.d(TAG, "timed out");
        }
        return response;
    }

    public boolean authenticate() {
        String response;
        boolean result = false;

        // Handshake order: H5, then H6 carrying the key derived from the H5 reply, then "x". Each
        // reply must contain OKAY_RESPONSE before the next step runs.
        response = sendCommandSync("H5");

        if ((response != null) && response.contains(OKAY_RESPONSE)) {
            String key = AuthenticationHelper.authenticate(response);
            response = sendCommandSync("H6" + key);

            if ((response != null) && response.contains(OKAY_RESPONSE)) {
                response = sendCommandSync("x");

                if (response == null) {
                    Log.e(TAG, "'x' command failed!");
                } else {
                    try {
                        // Characters 3 and 4 of the "x" reply are single digits: the TIU address
                        // and the AIU count. For a reply whose fourth and fifth characters are "1"
                        // and "2", the address is 1 and the count is 2.
                        int address = Integer.parseInt(response.substring(3, 4));
                        int numAiu = Integer.parseInt(response.substring(4, 5));
                        setTiuAddress(address);
                        setAiuCount(numAiu);
                        result = true;
                        Log.d(TAG, "socket authenticated with ip: " + getInetAddress().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e("ERROR", "Server did not respond");
        }

        return result;
    }

    private void startup() throws SocketException {
        // A timeout of 0 lets readLine block until a line arrives or the socket closes. Waits for
        // a reply are bounded by the queue poll in getResponse instead.
        mSocket.setSoTimeout(0);

        mReadThread = new ReadThread();
        mReadThread.start();

        mCommandExecutor = Executors.newSingleThreadExecutor();
    }

    private void writeToSocket(String str) {

        try {
            Log.e(TAG, nwAddressDescription() + " Write: " + str);
            // CRLF ends each command line. ISO-8859-1 writes each character as one byte.
            byte[] bytes = (str + "\r\n").getBytes("ISO-8859-1");
            mSocket.getOutputStream().write(bytes);
            mSocket.getOutputStream().flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns the remote address of the underlying socket.
     *
     * @return The remote address, or null if there is no socket.
     */
    public InetAddress getInetAddress() {
        Socket socket = mSocket;
        return socket != null ? socket.getInetAddress() : null;
    }

    public void setTiuAddress(int tiuAddress) {
        mTiuAddress = tiuAddress;
    }

    public int getTiuAddress() {
        return mTiuAddress;
    }

    public String getNetworkAddress() {
        return mNetworkAddress;
    }

    /**
     * One-based for display: TIU address 0 is shown as 1.
     */
    public int getDisplayTiuAddress() {
        return mTiuAddress + 1;
    }

    public DcsSystemType getSystemType() {
        DcsSystemType systemType = DcsSystemType.fromString(mSystemTypeString);
        if (systemType == null) {
            Log.e(TAG, "TIU '" + mName + "'has invalid systemTypeString: " + mSystemTypeString);
            systemType = DcsSystemType.UNKNOWN;
        }
        return systemType;
    }

    public void setSystemType(DcsSystemType systemType) {
        // Once the type is wTIU, it is never replaced. The comparison ignores case.
        if (mSystemTypeString.toLowerCase(Locale.ROOT).equals("wtiu")) {
            return; // never change wireless TIU
        }
        mSystemTypeString = systemType.stringRepresentation();
    }

    /*******************************************
     * Private methods follow.
     *******************************************/
    private void setupChildRelationships() {
        for (AiuPortExtensionItem extensionItem : getAccessories()) {
            extensionItem.setTiuConnection(this);
        }

        for (AiuPortExtensionItem extensionItem : getSwitches()) {
            extensionItem.setTiuConnection(this);
        }

        for (Track track : getTracks()) {
            track.setTiuConnection(this);
        }
    }

    private void removeExtension(int extensionId, List<? extends AiuPortExtensionItem> extensions) {
        for (Iterator<? extends AiuPortExtensionItem> iter = extensions.iterator(); iter.hasNext();) {
            // Only the first item with a matching id is removed.
            if (iter.next().getId() == extensionId) {
                iter.remove();
                break;
            }
        }
    }

    /**
     * An item is accepted only when its AIU number is below the AIU count, its port is 0 to 9, and
     * no item here already uses the same AIU and port. With an AIU count of 2, only AIU numbers 0
     * and 1 pass.
     */
    private <T extends AiuPortExtensionItem> boolean addExtension(T item, List<T> items) {
        boolean result = (getAiuCount() > item.getAiuNumber()) &&
                (item.getPort() >= 0 && item.getPort() < 10);

        if (result) {
            for (T thing : items) {
                if (thing.getAiuNumber() == item.getAiuNumber() &&
                        thing.getPort() == item.getPort()){
                    result = false;
                    break;
                }
            }
        }

        if (result) {
            items.add(item);
        }
        return result;
    }

    private String nwAddressDescription() {
        // Label used only in log lines when no network address is known.
        return (mNetworkAddress == null || mNetworkAddress.length() == 0) ? "<no IP address>" : mNetworkAddress;
    }
}
