/*
 * Part of the plain stand-in for the track interface unit (TIU), a device these machines lack (see
 * TiuStandIn). One engine as the unit knows it: what the unit reports about it (address, type,
 * name, capability bytes) and what the app's commands have set on it.
 */
package com.norderex.tiustub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The public methods may be called from any thread: they hold the lock of the owning unit, which
 * the server also holds while it answers a line.
 */
public final class EngineState {
    /** Type byte bits as the app reads them: the low three bits give the type, 0x20 marks a trolley. */
    public static final int TYPE_STEAM = 0x01;
    public static final int TYPE_STEAM_TURBINE = 0x03;
    public static final int TYPE_DIESEL = 0x05;
    public static final int TROLLEY_FLAG = 0x20;

    /**
     * Capability bit numbers that a new engine has unless told otherwise, numbered as the app
     * numbers them: doppler loop, brake sounds, chuff and smoke menus, max speed, lash-up, coupler
     * slack, cab chatter, brake sounds, clickety-clack, extended start-up and shut-down, horn
     * signals, crossing signal, quick toot, interior, mars and head lights, odometer, chronometer,
     * trip odometer, track voltage, track signal, measure route, emergency stop.
     */
    public static final int[] DEFAULT_CAPABILITY_BITS = {
            0, 1, 3, 4, 5, 6, 83, 85, 86, 87, 89, 90, 94, 95, 97, 98, 125, 127, 129,
            154, 155, 156, 157, 166, 169, 177
    };

    /** Word registers read by the "q" queries, by register number. */
    public static final int REG_DOPPLER_SCALE = 0x84;
    public static final int REG_MY_SETTINGS = 0x91;
    public static final int REG_ODOMETER_HIGH = 0x9A;
    public static final int REG_ODOMETER_LOW = 0x9B;
    public static final int REG_CHRONOMETER_HIGH = 0x9C;
    public static final int REG_CHRONOMETER_LOW = 0x9D;
    public static final int REG_TRIP_HIGH = 0x9E;
    public static final int REG_TRIP_LOW = 0x9F;
    public static final int REG_TRACK_VOLTAGE = 0xA6;
    public static final int REG_BATTERY = 0xC1;
    /** Byte registers read with the 3E selector. */
    public static final int REG_TROLLEY_LAST_STATION = 0x10;
    public static final int REG_TROLLEY_CURRENT_STATION = 0x11;

    /** The app's 3 volt bit in the settings word. */
    public static final int MY_SETTINGS_THREE_VOLT = 0x2000;

    int address;
    int typeByte;
    String name;
    int[] capabilityBytes;
    boolean lost;
    int track;

    int speed;
    boolean reverse;
    boolean started;
    String mode = "command";
    final int[] volumes = {100, 100, 100, 100, 100};
    int accel;
    int decel;
    int rev;
    int flags;
    int trolleyOptions;
    int trackSignal = 0x14;
    final Map<String, String> settings = new TreeMap<>();
    final Map<Integer, Integer> registers = new HashMap<>();
    final List<String> sounds = new ArrayList<>();

    /** Scale miles times the doppler scale divided by 46.5, as the app converts it back. */
    double odometer;
    double tripOdometer;
    /** Running time in the unit the app divides by 31.32 to get seconds. */
    double chronometer;
    long lastUpdateNanos = System.nanoTime();

    private final Object lock;

    EngineState(Object lock, int address, int typeByte, String name, int[] capabilityBytes) {
        this.lock = lock;
        this.address = address;
        this.typeByte = typeByte;
        this.name = name;
        this.capabilityBytes = capabilityBytes.clone();
        resetRegisters();
    }

    void resetRegisters() {
        registers.clear();
        registers.put(REG_DOPPLER_SCALE, 100);
        registers.put(REG_MY_SETTINGS, 0);
        // 8 times the app's battery divisor for engines that are not 3 volt: reads as "OK".
        registers.put(REG_BATTERY, 8 * 5674);
        registers.put(REG_TROLLEY_LAST_STATION, 3);
        registers.put(REG_TROLLEY_CURRENT_STATION, 0);
    }

    /** Brings odometers and running time up to now from the speed and start state. */
    void advance(long nowNanos) {
        double hours = (nowNanos - lastUpdateNanos) / 3.6e12;
        lastUpdateNanos = nowNanos;
        if (hours <= 0) {
            return;
        }
        if (speed > 0) {
            double miles = speed * hours;
            int scale = Math.max(1, registers.getOrDefault(REG_DOPPLER_SCALE, 100));
            odometer += miles * scale / 46.5;
            tripOdometer += miles * scale / 0.0909;
        }
        if (started) {
            chronometer += hours * 3600.0 * 31.32;
        }
    }

    /** The 64 capability bytes as the app reads them: comma-separated, two hex digits each. */
    String dataString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < capabilityBytes.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(String.format(Locale.ROOT, "%02X", capabilityBytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Builds the 64 bytes from capability bit numbers. Bits 0-255 are present when set and sit in
     * the last 32 bytes, last byte first; bits 256-511 are present when clear and sit in the first
     * 32 bytes, so a byte of FF there means none.
     */
    public static int[] capabilityBytesFromBits(int... bits) {
        int[] fromEnd = new int[64];
        for (int i = 32; i < 64; i++) {
            fromEnd[i] = 0xFF;
        }
        for (int bit : bits) {
            if (bit < 0 || bit > 511) {
                throw new IllegalArgumentException("capability bit out of range: " + bit);
            }
            int index = bit / 8;
            int mask = 1 << (bit % 8);
            if (index < 32) {
                fromEnd[index] |= mask;
            } else {
                fromEnd[index] &= ~mask;
            }
        }
        int[] bytes = new int[64];
        for (int i = 0; i < 64; i++) {
            bytes[i] = fromEnd[63 - i];
        }
        return bytes;
    }

    /** Parses 64 comma-separated hex bytes, the form the unit sends. */
    public static int[] capabilityBytesFromDataString(String dataString) {
        String[] parts = dataString.split(",");
        if (parts.length != 64) {
            throw new IllegalArgumentException("need 64 comma-separated hex bytes, got " + parts.length);
        }
        int[] bytes = new int[64];
        for (int i = 0; i < 64; i++) {
            bytes[i] = Integer.parseInt(parts[i].trim(), 16) & 0xFF;
        }
        return bytes;
    }

    /** steam, steam_turbine (or turbine), diesel, each with an optional "+trolley", or a hex byte such as 0x25. */
    public static int parseType(String type) {
        String t = type.trim().toLowerCase(Locale.ROOT);
        int extra = 0;
        if (t.endsWith("+trolley")) {
            extra = TROLLEY_FLAG;
            t = t.substring(0, t.length() - "+trolley".length());
        }
        switch (t) {
            case "steam":
                return TYPE_STEAM | extra;
            case "turbine":
            case "steam_turbine":
                return TYPE_STEAM_TURBINE | extra;
            case "diesel":
                return TYPE_DIESEL | extra;
            default:
                if (t.startsWith("0x")) {
                    return (Integer.parseInt(t.substring(2), 16) & 0xFF) | extra;
                }
                throw new IllegalArgumentException("unknown engine type: " + type);
        }
    }

    public int getAddress() {
        synchronized (lock) {
            return address;
        }
    }

    public int getTypeByte() {
        synchronized (lock) {
            return typeByte;
        }
    }

    public String getName() {
        synchronized (lock) {
            return name;
        }
    }

    public String getDataString() {
        synchronized (lock) {
            return dataString();
        }
    }

    public boolean isLost() {
        synchronized (lock) {
            return lost;
        }
    }

    public int getTrack() {
        synchronized (lock) {
            return track;
        }
    }

    /** The track (output module) the engine runs on; its voltage is what the engine measures. */
    public void setTrack(int track) {
        synchronized (lock) {
            this.track = track;
        }
    }

    public int getSpeed() {
        synchronized (lock) {
            return speed;
        }
    }

    public boolean isReverse() {
        synchronized (lock) {
            return reverse;
        }
    }

    public boolean isStarted() {
        synchronized (lock) {
            return started;
        }
    }

    /** "command", "conventional" or "legacy". */
    public String getMode() {
        synchronized (lock) {
            return mode;
        }
    }

    /** Index 0 master, 1 engine, 2 accent, 3 whistle, 4 bell. */
    public int getVolume(int index) {
        synchronized (lock) {
            return volumes[index];
        }
    }

    public int getAccel() {
        synchronized (lock) {
            return accel;
        }
    }

    public int getDecel() {
        synchronized (lock) {
            return decel;
        }
    }

    public int getRev() {
        synchronized (lock) {
            return rev;
        }
    }

    /** The bits set with "w" and cleared with "b". */
    public int getFlags() {
        synchronized (lock) {
            return flags;
        }
    }

    public int getTrolleyOptions() {
        synchronized (lock) {
            return trolleyOptions;
        }
    }

    public int getTrackSignal() {
        synchronized (lock) {
            return trackSignal;
        }
    }

    /** The reading "p4" gives, as the app reads it (hex; lower is stronger). */
    public void setTrackSignal(int trackSignal) {
        synchronized (lock) {
            this.trackSignal = trackSignal;
        }
    }

    /**
     * Named effects of the feature commands, e.g. "headlight" = "on", "smoke" = "off",
     * "smokeLevel" = "high", "pfa" = "on", "trolleyMode" = "auto", "lastCommand" = "u4".
     */
    public Map<String, String> getSettings() {
        synchronized (lock) {
            return new TreeMap<>(settings);
        }
    }

    public String getSetting(String key) {
        synchronized (lock) {
            return settings.get(key);
        }
    }

    /** Sound commands ("n42", "r12", "l1", ...) in the order received. */
    public List<String> getSounds() {
        synchronized (lock) {
            return new ArrayList<>(sounds);
        }
    }

    public int getRegister(int register) {
        synchronized (lock) {
            return registers.getOrDefault(register, 0);
        }
    }

    /** Sets a word register read by "q" (doppler scale 0x84, settings 0x91, battery 0xC1, ...). */
    public void setRegister(int register, int value) {
        synchronized (lock) {
            registers.put(register, value & 0xFFFF);
        }
    }

    public long getOdometer() {
        synchronized (lock) {
            advance(System.nanoTime());
            return (long) odometer;
        }
    }

    public void setOdometer(long raw) {
        synchronized (lock) {
            advance(System.nanoTime());
            odometer = raw;
        }
    }

    public long getTripOdometer() {
        synchronized (lock) {
            advance(System.nanoTime());
            return (long) tripOdometer;
        }
    }

    public void setTripOdometer(long raw) {
        synchronized (lock) {
            advance(System.nanoTime());
            tripOdometer = raw;
        }
    }

    public long getChronometer() {
        synchronized (lock) {
            advance(System.nanoTime());
            return (long) chronometer;
        }
    }

    public void setChronometer(long raw) {
        synchronized (lock) {
            advance(System.nanoTime());
            chronometer = raw;
        }
    }
}
