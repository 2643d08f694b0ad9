/*
 * Holds static constants for engine control: delay values, voltage bounds, mode, direction and
 * recording codes, speed thresholds, device count limits, and two collections of
 * EngineCapabilityEnumeration values that gate renaming and hiding. The rename set is a TreeSet,
 * so it iterates in enum ordinal order whatever order the literal lists. The hide list comes from
 * Arrays.asList, so it keeps its written order, and add or remove on it throws
 * UnsupportedOperationException. Small nested enums for lashup type, ditch lights, trolley mode,
 * battery level and TMCC speed-control mode sit alongside.
 */
package com.norderex.mthremote.model;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class EngineConstants {
    public final static long LEGACY_BOOST_BRAKE_DELAY = 200;

    public final static long TMCC_BOOST_BRAKE_DELAY = 100;

    public final static long BOOST_BRAKE_DELAY = 1000;
    /**
     * Math.round of a double literal yields the long 40, matching the long type of the boost/brake
     * delay constants above.
     */
    public static final long LEGACY_BOOST_BRAKE_AMOUNT = Math.round(40.0);
    /**
     * With VOLTAGE_INCREMENT 0.5, stepping from VOLTAGE_NON_ZERO_MIN 5.0 up to VOLTAGE_MAX 22.0
     * gives (22 - 5) / 0.5 + 1 = 35 values; VOLTAGE_MIN 0.0 lies below that band.
     */
    public static final double VOLTAGE_MAX = 22.0;
    public static final double VOLTAGE_NON_ZERO_MIN = 5.0;
    public static final double VOLTAGE_MIN = 0.0;
    public static final double VOLTAGE_INCREMENT = 0.5;
    /**
     * Number of milliseconds to wait between commands when issuing more than one.
     */
    public static final int MULTI_COMMAND_DELAY = 100;

    public static final long TMCC_SMOKE_BOOST_DELAY = 200;

    public static final long EXPLORER_TRACK_POWER_DELAY = 500;

    public static final long TROLLEY_SAVE_FLAG_DELAY = 3000;

    public static final long TROLLEY_COMMAND_DELAY = 50;

    public static final int PROTOCHUFF_SPEED_MODE = 0;
    public static final int PROTOCHUFF_MANUAL_MODE = 1;

    /**
     * The four DCS codes cover 0 to 3 but are declared out of numeric order: variable 1 is 0,
     * fixed 1 is 1, fixed 2 is 2, variable 2 is 3.
     */
    public static final int DCS_VARIABLE_1 = 0;

    public static final int DCS_FIXED_1 = 1;
    /**
     * A comma-separated list of two-digit hexadecimal byte values held as one literal; nothing in
     * this class parses it.
     */
    public static final String DCS_LASH_UP_DATASTRING = "FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,CE,18,58,00,03,FC,00,00,00,00,00,00";
    public static final int DCS_FIXED_2 = 2;
    public static final int DCS_VARIABLE_2 = 3;

    public static final int DEFAULT_LABOR_BIAS = 8;

    public static final int RECORDING_MODE_NONE = 0;
    public static final int RECORDING_MODE_RECORD = 1;
    public static final int RECORDING_MODE_PLAY = 2;
    public static final int RECORDING_MODE_PLAY_LOOP = 3;

    public static final int SMOKE_LOW = 0;
    public static final int SMOKE_MEDIUM = 1;
    public static final int SMOKE_HIGH = 2;

    public static final int LIONEL_SPEED_STEP_200 = 200;
    public static final int LIONEL_SPEED_STEP_32 = 32;
    public static final int LIONEL_SPEED_RELATIVE_ZERO = 69;

    public static final int COMMAND_MODE = 0;
    public static final int LEGACY_MODE = 1;
    public static final int CONVENTIONAL_MODE = 2;

    /**
     * Direction is signed: FORWARD negated gives REVERSE, and UNLOCKED is the zero between them.
     */
    public static final int DIRECTION_REVERSE = -1;
    public static final int DIRECTION_UNLOCKED = 0;
    public static final int DIRECTION_FORWARD = 1;

    /**
     * These values repeat: ALL_STOPS and LOOP are both 0, and OUTBACK and RANDOM_STOPS are both 1,
     * so a test against one name also matches its partner.
     */
    public static final int TROLLEY_AUTO_MODE_ALL_STOPS = 0;
    public static final int TROLLEY_AUTO_MODE_OUTBACK = 1;
    public static final int TROLLEY_AUTO_MODE_RANDOM_STOPS = 1;
    public static final int TROLLEY_AUTO_MODE_LOOP = 0;

    /**
     * Seven ascending thresholds; the highest, 120, equals DEFAULT_MAX_SPEED.
     */
    public static final int[] LEGACY_AUTO_REV_SPEED_THRESHOLDS = {7, 25, 37, 53, 75, 97, 120};

    public static final int DEFAULT_MAX_SPEED = 120;

    public static final int MINIMUM_LIONEL_LASHUP_ADDRESS = 92;
    /**
     * 8192 is 2 to the 13th power, a mask with a single bit set.
     */
    public static int MY_SETTINGS_VOLTAGE_BITMASK = 8192;
    public static int THREE_VOLT_BATTERY_DIVISOR = 9930;
    public static int NON_THREE_VOLT_BATTERY_DIVISOR = 5674;

    public final static String TIU_TIMEOUT_MESSAGE = "timeout";

    /**
     * Count limits; MAX_AIU_COUNT 5 times MAX_AIU_PORT 10 is 50, the same as the switch and
     * accessory maximums.
     */
    public final static int MAX_SWITCH_COUNT = 50;
    public final static int MAX_ACCESSORY_COUNT = 50;
    public final static int MAX_AIU_PORT = 10;
    public final static int MAX_AIU_COUNT = 5;

    // Capabilities allowed to be renamed by the user.
    public static final Set<EngineCapabilityEnumeration> RENAME_ALLOWABLE_CAPABILITIES = new TreeSet<>(Arrays.asList(new EngineCapabilityEnumeration[]{
            EngineCapabilityEnumeration.CustomSound1,
            EngineCapabilityEnumeration.CustomSound2,
            EngineCapabilityEnumeration.CustomSound3,
            EngineCapabilityEnumeration.CustomSound4,
            EngineCapabilityEnumeration.CustomSound5,
            EngineCapabilityEnumeration.CustomSound6,
            EngineCapabilityEnumeration.CustomSound7,
            EngineCapabilityEnumeration.CustomSound8,
            EngineCapabilityEnumeration.CustomSound9,
            EngineCapabilityEnumeration.CustomSound10,
            EngineCapabilityEnumeration.MaintenanceRecipe1,
            EngineCapabilityEnumeration.MaintenanceRecipe2,
            EngineCapabilityEnumeration.MaintenanceRecipe3,
            EngineCapabilityEnumeration.MaintenanceRecipe4,
            EngineCapabilityEnumeration.MaintenanceRecipe5,
            EngineCapabilityEnumeration.MaintenanceRecipe6,
            EngineCapabilityEnumeration.MaintenanceRecipe7,
            EngineCapabilityEnumeration.MaintenanceRecipe8,
            EngineCapabilityEnumeration.Aux_1_0,
            EngineCapabilityEnumeration.Aux_1_1,
            EngineCapabilityEnumeration.Aux_1_2,
            EngineCapabilityEnumeration.Aux_1_3,
            EngineCapabilityEnumeration.Aux_1_4,
            EngineCapabilityEnumeration.Aux_1_5,
            EngineCapabilityEnumeration.Aux_1_6,
            EngineCapabilityEnumeration.Aux_1_7,
            EngineCapabilityEnumeration.Aux_1_8,
            EngineCapabilityEnumeration.Aux_1_9,
            EngineCapabilityEnumeration.Aux_2_0,
            EngineCapabilityEnumeration.Aux_2_1,
            EngineCapabilityEnumeration.Aux_2_2,
            EngineCapabilityEnumeration.Aux_2_3,
            EngineCapabilityEnumeration.Aux_2_4,
            EngineCapabilityEnumeration.Aux_2_5,
            EngineCapabilityEnumeration.Aux_2_6,
            EngineCapabilityEnumeration.Aux_2_7,
            EngineCapabilityEnumeration.Aux_2_8,
            EngineCapabilityEnumeration.Aux_2_9,


    }));

    // Capabilities allowed to be hidden by the user.
    public static final List<EngineCapabilityEnumeration> HIDEABLE_CAPABILITIES = Arrays.asList(new EngineCapabilityEnumeration[]{
            EngineCapabilityEnumeration.LegacyExtendedStartup,
            EngineCapabilityEnumeration.LegacyExtendedShutdown,
            EngineCapabilityEnumeration.LegacyDoghouseLight,
            EngineCapabilityEnumeration.LegacyHazardLight,
            EngineCapabilityEnumeration.LegacyDitchLights,
            EngineCapabilityEnumeration.LegacyLocomotiveLight,
            EngineCapabilityEnumeration.LegacyTenderMarkerLight,
            EngineCapabilityEnumeration.LegacyGroundLights,
            EngineCapabilityEnumeration.LegacyStrobeLight,
            EngineCapabilityEnumeration.LegacyMarsLight,
            EngineCapabilityEnumeration.LegacyCabLight,
            EngineCapabilityEnumeration.LegacyRule17Light,
            EngineCapabilityEnumeration.LegacyCarCabinLight,

    });

    /**
     * Nested enums are plain constant lists whose ordinals follow the listed order, so
     * DitchLights.OFF has ordinal 3, after ON, AUTO and FLASH.
     */
    public enum LashupType {DCS, TMCC, LEGACY}

    public enum DitchLights {ON, AUTO, FLASH, OFF}

    public enum TrolleyMode {NONE, AUTO, LEARN}

    public enum BatteryLevel {LOW, OK, HIGH}

    public enum TmccSpeedControlMode {DEFAULT, R100, TAS, TMCC32}

}
