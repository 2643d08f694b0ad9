/*
 * Part of the plain stand-in for the track interface unit (TIU), a device these machines lack (see
 * TiuStandIn). The one state of the unit that all its clients share: its settings, its track
 * outputs, the engines on its track, its accessory and switch ports and its recordings.
 */
package com.norderex.tiustub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Every public method may be called from any thread, while the server runs: all of them hold
 * {@link #lock()}, which the server also holds while it answers a line, so a test sees each
 * command's effect whole.
 */
public final class UnitState {
    public static final int TRACK_COUNT = 4;
    public static final int PORTS_PER_AIU = 10;
    public static final int MAX_AIU_COUNT = 5;
    public static final int RECORDING_SLOTS = 3;

    /** Recording modes, numbered as the app numbers them. */
    public static final int IDLE = 0;
    public static final int RECORDING = 1;
    public static final int PLAYING = 2;
    public static final int PLAYING_LOOP = 3;

    private final Object lock = new Object();

    String model;
    String unitId;
    String serviceName;
    String firmwareVersion;
    int unitAddress;
    int aiuCount;
    boolean requireAuthentication;

    boolean superMode;
    boolean acFrequency50;
    final boolean[] voltageVariable = {true, true};
    final boolean[] dcsSignal = {true, true, true, true};
    final boolean[] inputPowerPresent = {true, true};
    boolean trackPower = true;
    final TrackState[] tracks = new TrackState[TRACK_COUNT];

    final TreeMap<Integer, EngineState> engines = new TreeMap<>();
    final List<EngineState> lostEngines = new ArrayList<>();
    int selectedAddress;
    final TreeSet<Integer> allEnginesList = new TreeSet<>();
    final List<List<Integer>> lashUps = new ArrayList<>();
    /** Lash-up engine lists seen with "|" commands, by the address selected when they came. */
    final Map<Integer, List<Integer>> boundLashUps = new HashMap<>();

    final boolean[] accessories = new boolean[MAX_AIU_COUNT * PORTS_PER_AIU];
    /** True when straight, false when diverging, null before any command. */
    final Boolean[] switches = new Boolean[MAX_AIU_COUNT * PORTS_PER_AIU];

    int recordingMode = IDLE;
    List<String> currentSession;
    @SuppressWarnings({"unchecked", "rawtypes"})
    final List<String>[] savedSessions = new List[RECORDING_SLOTS];

    final List<String> tCommands = new ArrayList<>();
    /** The last MAX_RECEIVED lines received. */
    final List<String> received = new ArrayList<>();
    static final int MAX_RECEIVED = 10000;

    UnitState(String model, String unitId, String serviceName, String firmwareVersion,
              int unitAddress, int aiuCount) {
        this.model = model;
        this.unitId = unitId;
        this.serviceName = serviceName;
        this.firmwareVersion = firmwareVersion;
        this.unitAddress = unitAddress;
        this.aiuCount = aiuCount;
        for (int i = 0; i < TRACK_COUNT; i++) {
            tracks[i] = new TrackState(lock, i);
        }
    }

    /** The lock every method holds; hold it to read several values as one. */
    public Object lock() {
        return lock;
    }

    EngineState newEngine(int address, int typeByte, String name, int[] capabilityBytes) {
        return new EngineState(lock, address, typeByte, name, capabilityBytes);
    }

    /** Resets what "F2" resets: frequency, fixed or variable voltage, DCS signal per output. */
    void resetFeatures() {
        acFrequency50 = false;
        Arrays.fill(voltageVariable, true);
        Arrays.fill(dcsSignal, true);
    }

    //region unit

    public String getModel() {
        synchronized (lock) {
            return model;
        }
    }

    public String getUnitId() {
        synchronized (lock) {
            return unitId;
        }
    }

    public String getServiceName() {
        synchronized (lock) {
            return serviceName;
        }
    }

    public String getFirmwareVersion() {
        synchronized (lock) {
            return firmwareVersion;
        }
    }

    public void setFirmwareVersion(String firmwareVersion) {
        synchronized (lock) {
            this.firmwareVersion = firmwareVersion;
        }
    }

    /** 0 for the first unit, as "x" reports it and "B" sets it. */
    public int getUnitAddress() {
        synchronized (lock) {
            return unitAddress;
        }
    }

    public void setUnitAddress(int unitAddress) {
        synchronized (lock) {
            this.unitAddress = unitAddress;
        }
    }

    public int getAiuCount() {
        synchronized (lock) {
            return aiuCount;
        }
    }

    public void setAiuCount(int aiuCount) {
        if (aiuCount < 0 || aiuCount > MAX_AIU_COUNT) {
            throw new IllegalArgumentException("AIU count must be 0 to " + MAX_AIU_COUNT);
        }
        synchronized (lock) {
            this.aiuCount = aiuCount;
        }
    }

    /** When set, only "H5", "H6" and "!" are answered before a client has passed H6. */
    public void setRequireAuthentication(boolean requireAuthentication) {
        synchronized (lock) {
            this.requireAuthentication = requireAuthentication;
        }
    }

    public boolean isSuperMode() {
        synchronized (lock) {
            return superMode;
        }
    }

    /** "Oc1" sets 50 Hz, "Oc0" 60 Hz. */
    public boolean isAcFrequency50() {
        synchronized (lock) {
            return acFrequency50;
        }
    }

    /** Channel 0 or 1: true while variable ("Ob<ch>1"), false while fixed ("Ob<ch>0"). */
    public boolean isVoltageVariable(int channel) {
        synchronized (lock) {
            return voltageVariable[channel];
        }
    }

    /** Channel 0 variable 1, 1 fixed 1, 2 fixed 2, 3 variable 2, as "Od" numbers them. */
    public boolean isDcsSignal(int channel) {
        synchronized (lock) {
            return dcsSignal[channel];
        }
    }

    /** Whether input power is present on channel 1 (index 0) or 2 (index 1); "I0" reports it. */
    public void setInputPowerPresent(int channel, boolean present) {
        synchronized (lock) {
            inputPowerPresent[channel] = present;
        }
    }

    public boolean isTrackPower() {
        synchronized (lock) {
            return trackPower;
        }
    }

    public TrackState track(int index) {
        return tracks[index];
    }

    //endregion

    //region engines

    /** The engines on the track by address, live objects. */
    public Map<Integer, EngineState> engines() {
        synchronized (lock) {
            return new TreeMap<>(engines);
        }
    }

    /** The engine at the address, or null. */
    public EngineState engine(int address) {
        synchronized (lock) {
            return engines.get(address);
        }
    }

    /**
     * Puts an engine on the track. The type is steam, steam_turbine, diesel (each may end in
     * "+trolley") or a hex byte such as "0x25"; capabilityBytes may be null for the default ones.
     */
    public EngineState addEngine(int address, String type, String name, int[] capabilityBytes) {
        if (address < 1 || address > 99) {
            throw new IllegalArgumentException("engine address must be 1 to 99");
        }
        checkName(name);
        int[] bytes = capabilityBytes != null ? capabilityBytes
                : EngineState.capabilityBytesFromBits(EngineState.DEFAULT_CAPABILITY_BITS);
        synchronized (lock) {
            if (engines.containsKey(address)) {
                throw new IllegalArgumentException("address " + address + " is taken");
            }
            EngineState engine = newEngine(address, EngineState.parseType(type), name, bytes);
            engines.put(address, engine);
            return engine;
        }
    }

    /**
     * Adds an engine whose address the unit does not know; it answers nowhere until "IR" brings
     * it back at address 1.
     */
    public EngineState addLostEngine(String type, String name, int[] capabilityBytes) {
        checkName(name);
        int[] bytes = capabilityBytes != null ? capabilityBytes
                : EngineState.capabilityBytesFromBits(EngineState.DEFAULT_CAPABILITY_BITS);
        synchronized (lock) {
            EngineState engine = newEngine(0, EngineState.parseType(type), name, bytes);
            engine.lost = true;
            lostEngines.add(engine);
            return engine;
        }
    }

    /** Takes an engine off the track; returns it, or null when none was there. */
    public EngineState removeEngine(int address) {
        synchronized (lock) {
            return engines.remove(address);
        }
    }

    /** The address that "y" selected last, 0 before any. */
    public int getSelectedAddress() {
        synchronized (lock) {
            return selectedAddress;
        }
    }

    /** Addresses set with "J", which "V" commands go to. */
    public List<Integer> getAllEnginesList() {
        synchronized (lock) {
            return new ArrayList<>(allEnginesList);
        }
    }

    /** Each lash-up made with "U": the component addresses, reversed ones negative. */
    public List<List<Integer>> getLashUps() {
        synchronized (lock) {
            List<List<Integer>> copy = new ArrayList<>();
            for (List<Integer> l : lashUps) {
                copy.add(new ArrayList<>(l));
            }
            return copy;
        }
    }

    /** "T" (TMCC and Legacy) commands in order, each as "<selected address>:<command>". */
    public List<String> getTCommands() {
        synchronized (lock) {
            return new ArrayList<>(tCommands);
        }
    }

    //endregion

    //region accessories and switches

    public boolean isAccessoryOn(int aiu, int port) {
        synchronized (lock) {
            return accessories[aiu * PORTS_PER_AIU + port];
        }
    }

    /** True straight, false diverging, null when never set. */
    public Boolean getSwitchStraight(int aiu, int port) {
        synchronized (lock) {
            return switches[aiu * PORTS_PER_AIU + port];
        }
    }

    //endregion

    //region recording

    public int getRecordingMode() {
        synchronized (lock) {
            return recordingMode;
        }
    }

    /** The commands of the last recording, or null when there is none. */
    public List<String> getCurrentSession() {
        synchronized (lock) {
            return currentSession == null ? null : new ArrayList<>(currentSession);
        }
    }

    /** The session saved in slot 0 to 2, or null. */
    public List<String> getSavedSession(int slot) {
        synchronized (lock) {
            return savedSessions[slot] == null ? null : new ArrayList<>(savedSessions[slot]);
        }
    }

    //endregion

    void receive(String line) {
        if (received.size() >= MAX_RECEIVED) {
            received.remove(0);
        }
        received.add(line);
    }

    /** The lines received from any client, in order (the last 10000). */
    public List<String> getReceived() {
        synchronized (lock) {
            return Collections.unmodifiableList(new ArrayList<>(received));
        }
    }

    /** A snapshot for printing. */
    public Map<String, Object> summary() {
        synchronized (lock) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("model", model);
            m.put("unitAddress", unitAddress);
            m.put("aiuCount", aiuCount);
            m.put("firmware", firmwareVersion);
            m.put("engines", new ArrayList<>(engines.keySet()));
            m.put("selected", selectedAddress);
            m.put("trackPower", trackPower);
            m.put("recordingMode", recordingMode);
            return m;
        }
    }

    private static void checkName(String name) {
        if (name == null || name.indexOf(';') >= 0 || name.indexOf('\r') >= 0 || name.indexOf('\n') >= 0) {
            throw new IllegalArgumentException("engine name must not be null or hold ';' or line ends");
        }
    }

    /**
     * One track output (module 0 to 3), as the track commands set it.
     */
    public static final class TrackState {
        private final Object lock;
        final int index;
        int voltageTenths;
        boolean bell;
        boolean whistle;
        boolean reverse;
        boolean directionLock;
        boolean speedControl;
        final Map<String, Integer> counts = new TreeMap<>();

        TrackState(Object lock, int index) {
            this.lock = lock;
            this.index = index;
        }

        void reset() {
            voltageTenths = 0;
            bell = false;
            whistle = false;
            reverse = false;
            directionLock = false;
            speedControl = false;
        }

        void count(String what) {
            counts.merge(what, 1, Integer::sum);
        }

        public double getVoltage() {
            synchronized (lock) {
                return voltageTenths / 10.0;
            }
        }

        public void setVoltage(double volts) {
            synchronized (lock) {
                voltageTenths = (int) Math.round(volts * 10);
            }
        }

        public boolean isBell() {
            synchronized (lock) {
                return bell;
            }
        }

        public boolean isWhistle() {
            synchronized (lock) {
                return whistle;
            }
        }

        public boolean isReverse() {
            synchronized (lock) {
                return reverse;
            }
        }

        /** Toggled by "tl". */
        public boolean isDirectionLock() {
            synchronized (lock) {
                return directionLock;
            }
        }

        /** Toggled by "tm". */
        public boolean isSpeedControl() {
            synchronized (lock) {
                return speedControl;
            }
        }

        /** How often "frontCoupler" (tf), "rearCoupler" (tr), "pfa" (tp) and "reset" (ta) came. */
        public int getCount(String what) {
            synchronized (lock) {
                return counts.getOrDefault(what, 0);
            }
        }
    }
}
