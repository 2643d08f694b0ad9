/*
 * Builds the text of device commands: constants name fixed command codes, and static builders
 * append numeric arguments to a prefix or pack accessory, switch and engine-address states into
 * hex bit fields. No instance state is kept, and every method is static, reading only its
 * arguments or the TIUConnection, TrackScene or TrackRoute passed in. The bit-field builders share
 * one pattern: one character per slot in a string indexed by slot number, then the string is
 * reversed so slot 0 lands on the least significant bit, then it is printed as hexadecimal.
 * isCommandResponseOkay checks a reply for the okay marker.
 */
package com.norderex.mthremote.model;

import com.norderex.mthremote.helpers.TIUConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members: string codes that the builders below extend with decimal or hex
 * arguments, and int codes in the LEGACY_ group that stay numeric.
 */
public class Command
{
	/**
	 * The volume prefixes v0 to v4 each take a decimal level appended by the matching
	 * ...VolumeCommand builder, so engine level 80 becomes v180.
	 */
	public static final String ENGINE_VOLUME = "v1";
	
	public static final String MASTER_VOLUME = "v0";
	
	public static final String ACCENT_VOLUME = "v2";
	
	public static final String WHISTLE_VOLUME = "v3";
	
	public static final String BELL_VOLUME = "v4";
	
	public static final String ENGINE_ADDRESS = "y";
	
	public static final String CHANGE_ENGINE_ADDRESS = "E";
	
	/**
	 * Prefix used by speedCommand, so speed 25 is sent as s25.
	 */
	public static final String SPEED = "s";
	
	public static final String HEADLIGHTS_ENABLED = "ab1";
	
	public static final String HEADLIGHTS_DISABLED = "ab0";
	
	public static final String DIRECTION_FORWARD = "d0";
	
	public static final String DIRECTION_REVERSE = "d1";
	
	public static final String COMMAND_MODE = "m4";
	
	public static final String CONVENTIONAL_MODE = "m2";
	
	/**
	 * The text isCommandResponseOkay looks for anywhere in a reply, compared case-sensitively.
	 */
	public static final String OKAY_RESPONSE = "okay";
	
	public static final String AUTHENTICATION_CHALLENGE = "H5";
	
	public static final String AUTHENTICATION_RESPONSE = "H6";
	
	public static final String TRACK_POWER_ON = "o1";
	
	public static final String TRACK_POWER_OFF = "o0";
	
	/**
	 * Each of these query arrays is an ordered sequence of strings that ends with the bare prefix
	 * q; some hold five entries and some three or two.
	 */
	public static final String DISPLAY_ODOMETER[] = {"q1F9A", "q7F9A", "q9F9B", "qFF9B", "q"}; 
	
	public static final String DISPLAY_TRIP_ODOMETER[] = {"q1F9E", "q7F9E", "q9F9F", "qFF9F", "q"};
	
	public static final String DISPLAY_CHRONOMETER[] = {"q1F9C", "q7F9C", "q9F9D", "qFF9D", "q"};
	
	public static final String BATTERY_CHECK[] = {"q1FC1", "q7FC1", "q"};
	
	public static final String MY_SETTINGS[] = {"q1F91", "q7F91", "q"}; 
	
	public static final String DISPLAY_TRACK_VOLTAGE[] = {"q1FA6", "q7FA6", "q"};
	
	public static final String BOILER_STARTUP = "w1000";
	
	public static final String PRESSURE_RELEASE = "w0800";
	
	public static final String BRAKES_ENABLED = "ab17";
	
	public static final String BRAKES_DISABLED = "ab18";
	
	public static final String STARTUP = "u4";
	
	public static final String SHUTDOWN = "u5";
	
	public static final String EXTENDED_STARTUP = "u6";
	
	public static final String EXTENDED_SHUTDOWN = "u7";
	
	public static final String TROLLEY_NUM_STATIONS[] = {"q3E10", "q"};
	
	public static final String TROLLEY_CURRENT_STATION[] = {"q3E11", "q"};
	
	/**
	 * The momentum codes are plain ints like the other LEGACY_ values; LOW, MED and HI are the
	 * consecutive numbers 296 to 298.
	 */
	public static final int LEGACY_MOMENTUM_LOW = 296;
	
	public static final int LEGACY_MOMEMTUM_MED = 297;
	
	public static final int LEGACY_MOMEMTUM_HI = 298;
	
	public static final String SMOKE_ENABLED = "abF";
	
	public static final String SMOKE_DISABLED = "abE";
	
	public static final String SMOKE_HIGH = "ab10";
	
	public static final String SMOKE_MEDIUM = "ab11";
	
	public static final String SMOKE_LOW = "ab12";
	
	public static final String FORWARD_SIGNAL_HORN = "n43";
	
	public static final String REVERSE_SIGNAL_HORN = "n44";
	
	public static final String CROSSING_SIGNAL = "n42";
	
	public static final String TROLLEY_SET_REQUEST_BIT = "w1000";
	
	public static final String TROLLEY_SET_ANNOUNCE_BIT = "w0800";
	
	public static final String TROLLEY_SET_OUT_AND_BACK = "GC004";
	
	public static final String TROLLEY_SET_ALL_STOPS = "GC001";
	
	public static final String TROLLEY_CLEAR_OUT_AND_BACK = "G8004";
	
	public static final String TROLLEY_CLEAR_ALL_STOPS = "G8001";
	
	public static final String TROLLEY_SET_SAVE_FLAG = "w2";
	
	public static final String HORN_SOUND_ENABLED = "w2";
	
	public static final String BELL_SOUND_ENABLED = "w4";
	
	public static final String QUICK_TOOT = "n41";
	
	public static final String ENGINE_FACTORY_RESET = "F1";
	
	public static final String TIU_FACTORY_RESET = "F3";
	
	public static final String ENGINE_FEATURE_RESET = "F0";
	
	public static final String TIU_FEATURE_RESET = "F2";
	
	public static final String TRACK_SIGNAL_READ = "p4";
	
	public static final String TROLLEY_MANUAL_MODE = "u8";
	
	public static final String TROLLEY_AUTO_MODE = "u9";
	
	public static final String TROLLEY_LEARN_MODE = "u10";
	
	public static final String GET_FIRMWARE_VERSION = "!";
	
	public static final String RECORD_START = "P0";
	
	public static final String TROLLEY_SET_REQUEST_AND_ANNOUNCE_BITS = "w1800";
	
	public static final String RECORD_STOP = "P1";
	
	public static final String RECORD_PLAY = "P2";
	
	public static final String RECORD_PLAY_STOP = "P3";
	
	public static final String RECORD_PLAY_LOOP = "P6";
	
	public static final String TROLLEY_CLEAR_REQUEST_BIT = "bEFFF";
	
	public static final String TROLLEY_CLEAR_ANNOUNCE_BIT = "bF7FF";
	
	public static final String TROLLEY_CLEAR_REQUEST_AND_ANNOUNCE_BITS = "bE7FF";
	
	public static final String TROLLEY_CLEAR_SAVE_FLAG = "bFFFD";
	
	public static final String HORN_SOUND_DISABLED = "bFFFD";
	
	public static final String BELL_SOUND_DISABLED = "bFFFB";
	
	public static final String TRAIN_WRECK = "u3";
	
	public static final String TROLLEY_EXIT = "u0";
	
	public static final String OPERATING_PANTOGRAPH_LOWER_FRONT = "abA";
	
	public static final String OPERATING_PANTOGRAPH_LOWER_REAR = "ab8";
	
	public static final String OPERATING_PANTOGRAPH_RAISE_FRONT = "abB";
	
	public static final String OPERATING_PANTOGRAPH_MANUAL = "ab7";
	
	public static final String OPERATING_PANTOGRAPH_AUTO = "ab6";
	
	public static final String OPERATING_PANTOGRAPH_RAISE_REAR = "ab9";

	public static final String HOPS3_PANTOGRAPH_LOWER_FRONT = "ab32";
	
	public static final String HOPS3_PANTOGRAPH_LOWER_REAR = "ab38";
	
	public static final String HOPS3_PANTOGRAPH_RAISE_FRONT = "ab33";
	
	public static final String HOPS3_PANTOGRAPH_MANUAL = "ab35";
	
	public static final String HOPS3_PANTOGRAPH_AUTO = "ab30";
	
	public static final String HOPS3_PANTOGRAPH_RAISE_REAR = "ab3C";
	
	public static final String COUPLER_CLOSE = "w40";
	
	public static final String COUPLER_SLACK = "h1";
	
	public static final String FRONT_COUPLER = "c0";
	
	public static final String REAR_COUPLER = "c1";
	
	public static final String PROTOCAST_ENABLED = "p1";
	
	public static final String PROTOCAST_DISABLED = "p0";
	
	/**
	 * Offset that lionelLashupAssignAddress adds to the loco number; 0x30 plus 5 gives 0x35.
	 */
	public static final int BASE_LIONEL_ASSIGN = 0x30;
	
	public static final String ALTERNATE_HORN = "n243";
	
	public static final String MAINTENANCE_RECIPE_1 = "i1";
	
	public static final String MAINTENANCE_RECIPE_2 = "i2";
	
	public static final String MAINTENANCE_RECIPE_3 = "i3";
	
	public static final String MAINTENANCE_RECIPE_4 = "i4";
	
	public static final String MAINTENANCE_RECIPE_5 = "i5";
	
	public static final String MAINTENANCE_RECIPE_6 = "i6";
	
	public static final String MAINTENANCE_RECIPE_7 = "i7";
	
	public static final String MAINTENANCE_RECIPE_8 = "i8";
	
	public static final String ACCEL = "Da";
	
	public static final String DECEL = "Dd";
	
	public static final String SET_CUSTOM_ENGINE_NAME = "Ns";
	
	public static final String CHUFF_LABOR = "r16";
	
	public static final String CHUFF_DRIFT = "r17";
	
	public static final String CHUFF_NORMAL = "r15";
	
	public static final String CHUFF_REV = "g";
	
	public static final String PFA_ENABLE = "u1";
	
	public static final String PFA_DISABLE = "u0";
	
	public static final String PFA_ADVANCE = "m24";
	
	public static final String COORS_ON = "u3";
	
	public static final String COORS_OFF = "u0";
	
	public static final String COORS_DOOR_OPEN = "n121";
	
	public static final String COORS_DOOR_CLOSE = "n122";
	
	public static final String DITCH_LIGHTS_ENABLED = "ab7";
	
	public static final String DITCH_LIGHTS_DISABLED = "ab6";
	
	public static final String DITCH_LIGHTS_FLASH_DISABLED = "ab8";
	
	public static final String DITCH_LIGHTS_FLASH_ENABLED = "ab9";
	
	public static final String DITCH_LIGHTS_AUTO_ENABLED = "abB";
	
	public static final String DITCH_LIGHTS_AUTO_DISABLED = "abA";
	
	public static final String LIGHT_MARS_ON = "ab5";
	
	public static final String LIGHT_MARS_OFF = "ab4";
	
	public static final String LIGHT_INTERIOR_ON = "ab3";
	
	public static final String LIGHT_INTERIOR_OFF = "ab2";
	
	public static final String LIGHT_BEACON_ON = "abD";
	
	public static final String LIGHT_BEACON_OFF = "abC";
	
	public static final String MARKER_LED_ON = "ab1C";
	
	public static final String MARKER_LED_OFF = "ab1d";
	
	public static final String CHUFF_MODE_SPEED_DETECT = "ab19";
	
	public static final String CHUFF_MODE_MANUAL = "ab1A";
	
	public static final String LIONEL_CHANGE_ADDRESS = "T1D";
	
	public static final String LIONEL_LASHUP_ASSIGN_HEAD_BACKWARD = "T21";
	
	public static final String LIONEL_LASHUP_ASSIGN_HEAD_FORWARD = "T20";
	
	public static final String LIONEL_LASHUP_ASSIGN_MIDDLE_FORWARD = "T22";
	
	public static final String LIONEL_LASHUP_ASSIGN_MIDDLE_BACKWARD = "T23";
	
	public static final String LIONEL_LASHUP_ASSIGN_TAIL_FORWARD = "T24";
	
	public static final String LIONEL_LASHUP_ASSIGN_TAIL_BACKWARD = "T25";
	
	public static final String CUSTOM_SOUND_1 = "n177";
	
	public static final String CUSTOM_SOUND_2 = "n178";
	
	public static final String CUSTOM_SOUND_3 = "n179";
	
	public static final String CUSTOM_SOUND_4 = "n180";
	
	public static final String CUSTOM_SOUND_5 = "n181";
	
	public static final String CUSTOM_SOUND_6 = "n182";
	
	public static final String CUSTOM_SOUND_7 = "n183";
	
	public static final String CUSTOM_SOUND_8 = "n184";
	
	public static final String CUSTOM_SOUND_9 = "n185";
	
	public static final String CUSTOM_SOUND_10 = "n186";
	
	public static final String SET_AC_FREQ_50 = "Oc1";
	
	public static final String SET_AC_FREQ_60 = "Oc0";
	
	public static final String CAB_CHATTER_ENABLED = "ab13";
	
	public static final String CAB_CHATTER_DISABLED = "ab14";
	
	public static final String CLICKETY_CLACK_ENABLED = "ab15";
	
	public static final String CLICKETY_CLACK_DISABLED = "ab16";
	
	public static final String ENABLE_WHISTLE_STEAM = "ab22";
	
	public static final String DISABLE_WHISTLE_STEAM = "ab23";
	
	public static final String ENABLE_PLAYABLE_WHISTLE = "ab20";
	
	public static final String DISABLE_PLAYABLE_WHISTLE = "ab21";
	
	public static final String PLAYABLE_WHISTLE_IDLE = "ab26";
	
	public static final String PLAYABLE_WHISTLE_ONE_THIRD = "ab27";
	
	public static final String PLAYABLE_WHISTLE_TWO_THIRDS = "ab28";
	
	public static final String PLAYABLE_WHISTLE_FULL = "ab29";
	
	/**
	 * From here the LEGACY_ codes are ints, and no builder in this class turns them into text.
	 */
	public static final int LEGACY_REVERSE = 0x103;
	
	public static final int LEGACY_FORWARD = 0x100;
	
	public static final int LEGACY_SMOKE_OFF = 0x00;
	
	public static final int LEGACY_SMOKE_LOW = 0x01;
	
	public static final int LEGACY_SMOKE_MEDIUM = 0x02;
	
	public static final int LEGACY_SMOKE_HIGH = 0x03;
	
	public static final int LEGACY_SOUND_ON = 0x11;
	
	public static final int LEGACY_SOUND_OFF = 0x10;
	
	public static final int LEGACY_FRONT_COUPLER = 0x105;
	
	public static final int LEGACY_REAR_COUPLER = 0x106;
	
	public static final int LEGACY_TENDER_ON = 0xCD;
	
	public static final int LEGACY_TENDER_OFF = 0xCC;
	
	public static final int LEGACY_GROUND_ON = 0xD1;
	
	public static final int LEGACY_GROUND_AUTO = 0xD2;
	
	public static final int LEGACY_GROUND_OFF = 0xD0;
	
	public static final int LEGACY_LOCO_ON = 0xC9;
	
	public static final int LEGACY_LOCO_OFF = 0xC8;
	
	public static final int LEGACY_DITCH_ON = 0xC3;
	
	public static final int LEGACY_DITCH_OFF_NP = 0xC2;
	
	public static final int LEGACY_DITCH_OFF_P = 0xC1;
	
	public static final int LEGACY_DITCH_OFF = 0xC0;
	
	public static final int LEGACY_RULE17_ON = 0xF6;
	
	public static final int LEGACY_RULE17_AUTO = 0xF5;
	
	public static final int LEGACY_RULE17_OFF = 0xF4;
	
	public static final int LEGACY_CAB_ON = 0xF1;
	
	public static final int LEGACY_CAB_AUTO = 0xF2;
	
	public static final int LEGACY_CAB_OFF = 0xF0;
	
	public static final int LEGACY_HAZARD_ON = 0xB1;
	
	public static final int LEGACY_HAZARD_AUTO = 0xB2;
	
	public static final int LEGACY_HAZARD_OFF = 0xB0;
	
	public static final int LEGACY_DOGHOUSE_ON = 0xA1;
	
	public static final int LEGACY_DOGHOUSE_OFF = 0xA0;
	
	public static final int LEGACY_CARCAB_ON = 0xF9;
	
	public static final int LEGACY_CARCAB_AUTO = 0xFA;
	
	public static final int LEGACY_CARCAB_OFF = 0xF8;
	
	public static final int LEGACY_MARS_ON = 0xE9;
	
	public static final int LEGACY_MARS_OFF = 0xE8;
	
	public static final int LEGACY_STROBE_ON_1F = 0xE1;
	
	public static final int LEGACY_STROBE_ON_2F = 0xE2;
	
	public static final int LEGACY_STROBE_OFF = 0xE0;
	
	public static final int LEGACY_VOLUME_UP = 0x13;
	
	public static final int LEGACY_VOLUME_DOWN = 0x12;
	
	public static final int LEGACY_LASH_HEAD_F = 0x01;
	
	public static final int LEGACY_LASH_MIDDLE_F = 0x02;
	
	public static final int LEGACY_LASH_TAIL_F = 0x03;
	
	public static final int LEGACY_LASH_HEAD_R = 0x05;
	
	public static final int LEGACY_LASH_MIDDLE_R = 0x06;
	
	public static final int LEGACY_LASH_TAIL_R = 0x07;
	
	public static final int LEGACY_CLEAR_LASHUP = 0x12C;
	
	public static final int LEGACY_STARTUP = 0x01FC;
	
	public static final int LEGACY_SHUTDOWN = 0x01FE;
	
	public static final int LEGACY_EXT_STARTUP = 0x01FB;
	
	public static final int LEGACY_EXT_SHUTDOWN = 0x01FD;
	
	public static final int LEGACY_BELL_DISABLE = 0x01F4;
	
	public static final int LEGACY_BELL_ENABLE = 0x01F5;
	
	public static final int LEGACY_BELL_ONE_SHOT = 0x01F3;
	
	public static final int LEGACY_EFFECTS_SOUND = 0x04;
	
	public static final int LEGACY_EFFECTS_LIGHT = 0x0D;
	
	public static final int LEGACY_EFFECTS_CTRL = 0x0C;
	
	public static final int LEGACY_AUX0 = 0x110;
	
	public static final int LEGACY_AUX1 = 0x111;
	
	public static final int LEGACY_AUX1_SELECT = 0x109;
	
	public static final int LEGACY_AUX2 = 0x112;
	
	public static final int LEGACY_AUX2_SELECT = 0x10D;
	
	public static final int LEGACY_AUX3 = 0x113;
	
	public static final int LEGACY_AUX4 = 0x114;
	
	public static final int LEGACY_AUX5 = 0x115;
	
	public static final int LEGACY_AUX6 = 0x116;
	
	public static final int LEGACY_AUX7 = 0x117;
	
	public static final int LEGACY_AUX8 = 0x118;
	
	public static final int LEGACY_AUX9 = 0x119;
	
	public static final int LEGACY_WHISTLE = 0x1E0;
	
	public static final int LEGACY_REV = 0x1A0;
	
	public static final int LEGACY_LABOR_BIAS = 0x1C0;
	
	public static final String LEGACY_MODE = "m8";
	
	public static final String LIONEL_FORWARD = "T01";
	
	public static final String LIONEL_REVERSE = "T03";
	
	public static final String LIONEL_TOGGLE_DIRECTION = "T02";
	
	public static final String LIONEL_FRONT_COUPLER = "T05";
	
	public static final String LIONEL_REAR_COUPLER = "T06";
	
	public static final String LIONEL_BOOST = "T04";
	
	public static final String LIONEL_BRAKE = "T07";
	
	public static final String LIONEL_HEADLIGHT_ON = "T09";
	
	public static final String LIONEL_HEADLIGHT_OFF = "T08";
	
	public static final String LIONEL_VOLUME_UP = "T0B";
	
	public static final String LIONEL_VOLUME_DOWN = "T0E";
	
	public static final String LIONEL_STARTUP = "T0D";
	
	public static final String LIONEL_SHUTDOWN = "T0F";
	
	public static final String LIONEL_REV_DOWN = "T10";
	
	public static final String LIONEL_REV_UP = "T0D";
	
	public static final String LIONEL_SMOKE_ON = "T13";
	
	public static final String LIONEL_SMOKE_OFF = "T12";
	
	public static final String LIONEL_HORN_ON = "T15";
	
	public static final String LIONEL_HORN_OFF = "T16";
	
	public static final String LIONEL_RESET = "T0A";
	
	public static final String LIONEL_BELL = "T14";
	
	/**
	 * Adds the loco number to BASE_LIONEL_ASSIGN and prints the sum in lowercase hex after T. Loco
	 * 5 gives T35, and loco 10 gives 0x3a and so T3a. There is no range check, so loco 0x10 gives
	 * T40.
	 */
	public static String lionelLashupAssignAddress(int loco)
	{
		return String.format("T%x", BASE_LIONEL_ASSIGN + loco);
	}
	
	public static final String LIONEL_AUX_0 = "T50";
	
	public static final String LIONEL_AUX_1 = "T51";
	
	public static final String LIONEL_AUX_1_GROUP = "T27";
	
	public static final String LIONEL_AUX_2 = "T52";
	
	public static final String LIONEL_AUX_2_GROUP = "T28";
	
	public static final String LIONEL_AUX_3 = "T53";
	
	public static final String LIONEL_AUX_4 = "T54";
	
	public static final String LIONEL_AUX_5 = "T55";
	
	public static final String LIONEL_AUX_6 = "T56";
	
	public static final String LIONEL_AUX_7 = "T57";
	
	public static final String LIONEL_AUX_8 = "T58";
	
	public static final String LIONEL_AUX_9 = "T59";
	
	public static final String LIONEL_MOMENTUM_LOW = "T1A";
	
	public static final String LIONEL_MOMENTUM_MEDIUM = "T1B";
	
	public static final String LIONEL_MOMENTUM_HIGH = "T1C";
	
	public static final String DOPPLER_ENABLED = "l1";
	
	public static final String DOPPLER_DISABLED = "l0";
	
	public static final String DOPPLER_LOOP_START = "r12";
	
	public static final String DOPPLER_LOOP_EXIT = "l0";
	
	public static final String DOPPLER_LOOP_END = "r13";
	
	public static final String DOPPLER_LOOP_REPEAT = "r14";

	public static final String ENGINE_RECOVERY = "IR";
	
	/**
	 * Appends the slot number in decimal after P4, so slot 3 gives P43 and slot 12 gives P412.
	 */
	public static String saveRecordingCommand(int num)
	{
		return String.format("P4%d", num);
	}
	
	/**
	 * Same layout with prefix P5, so slot 3 gives P53.
	 */
	public static String recallRecordingCommand(int num)
	{
		return String.format("P5%d", num);
	}

	/**
	 * Appends num in hex after G400 and upper-cases the whole string. Stop 10 gives G400A and 255
	 * gives G400FF; the hex part is not padded to a fixed width.
	 */
	public static String trolleyNextStopCommand(int num)
	{
		return String.format("G400%x", num).toUpperCase();
	}
	
	/**
	 * The speed is written in decimal with no range check, so 25 gives s25.
	 */
	public static String speedCommand(int newSpeed)
	{
		return String.format("%s%d", Command.SPEED, newSpeed);
	}
	
	/**
	 * Reads the address from tiu once, so a null tiu throws. sendTiuAddress takes priority: when
	 * true, the result is B plus the address whatever setAssignMode is. Only sendTiuAddress false
	 * with setAssignMode true yields B1 plus the address. For address 3, that case gives B13 and
	 * every other pair gives B3.
	 */
	public static String tiuSuperCommand(TIUConnection tiu, boolean setAssignMode, boolean sendTiuAddress)
	{
		int tiuNumber = tiu.getTiuAddress();

		if(sendTiuAddress)
		{
			return String.format("B%d", tiuNumber);
		}
		else
		{
			if(setAssignMode)
			{
				return String.format("B1%d", tiuNumber);
			}
			else
			{
				return String.format("B%d", tiuNumber);
			}
		}
	}
	
	/**
	 * Each volume builder writes the level in decimal with no clamping; only the prefix decides
	 * which volume is set.
	 */
	public static String engineVolumeCommand(int newVolume)
	{
		return String.format("%s%d", Command.ENGINE_VOLUME, newVolume);
	}
	
	public static String masterVolumeCommand(int newVolume)
	{
		return String.format("%s%d", Command.MASTER_VOLUME, newVolume);
	}
	
	public static String accentVolumeCommand(int newVolume)
	{
		return String.format("%s%d", Command.ACCENT_VOLUME, newVolume);
	}
	
	public static String bellVolumeCommand(int newVolume)
	{
		return String.format("%s%d", Command.BELL_VOLUME, newVolume);
	}
	
	public static String whistleVolumeCommand(int newVolume)
	{
		return String.format("%s%d", Command.WHISTLE_VOLUME, newVolume);
	}
	
	/**
	 * The address is written in decimal after y, so 12 gives y12.
	 */
	public static String engineAddressCommand(int engineAddress)
	{
		return String.format("%s%d", Command.ENGINE_ADDRESS, engineAddress);
	}
	
	/**
	 * The new address is written in decimal after E, so 7 gives E7.
	 */
	public static String changeEngineAddressCommand(int newEngineAddress)
	{
		return String.format("%s%d", Command.CHANGE_ENGINE_ADDRESS, newEngineAddress);
	}
	
	/**
	 * Writes the module number and then 1 or 0 for on or off, both in decimal with no separator,
	 * so module 2 on gives Ob21.
	 */
	public static String voltageSwitchCommand(int moduleNumber, boolean on)
	{
		return String.format("Ob%d%d", moduleNumber, on ? 1 : 0);
	}
	
	/**
	 * Same layout as voltageSwitchCommand with prefix Od, so module 2 off gives Od20.
	 */
	public static String dcsSwitchCommand(int moduleNumber, boolean on)
	{
		return String.format("Od%d%d", moduleNumber, on ? 1 : 0);
	}
	
	/**
	 * Gives the same text as tiuSuperCommand with setAssignMode true and sendTiuAddress false, but
	 * takes the number directly: 3 gives B13.
	 */
	public static String superTiuCommand(int tiuNumber)
	{
		return String.format("B1%d", tiuNumber);
	}
	
	/**
	 * Gives the same text as tiuSuperCommand's other branches: 3 gives B3.
	 */
	public static String tiuAddressCommand(int tiuNumber)
	{
		return String.format("B%d", tiuNumber);
	}
	
	/**
	 * Scales the voltage by 10, truncates it toward zero with the int cast, then pads it to three
	 * digits. For module 1, 18.5 V gives 185 and tv1185, and 5.0 V gives 050 and tv1050. 12.34 V
	 * gives 123. From 100 V up, the field grows to four digits.
	 */
	public static String trackVoltageCommand(int moduleNumber, double voltage)
	{

		return String.format("tv%d%03d", moduleNumber, (int)(10 * voltage));
	}
	
	/**
	 * The track toggles share one layout: prefix, module, then 1 or 0. Module 1 with the bell on
	 * gives tb11.
	 */
	public static String trackBellCommand(int moduleNumber, boolean on)
	{
		return String.format("tb%d%d", moduleNumber, on ? 1 : 0);
	}
	
	public static String trackWhistleCommand(int moduleNumber, boolean on)
	{
		return String.format("tw%d%d", moduleNumber, on ? 1 : 0);
	}
	
	/**
	 * reverse true writes 1, so module 2 reversed gives td21.
	 */
	public static String trackDirectionCommand(int moduleNumber, boolean reverse)
	{
		return String.format("td%d%d", moduleNumber, reverse ? 1: 0);
	}
	
	/**
	 * The module-only track commands carry no flag, so module 3 gives ta3. The tr, tf, tp, tl and
	 * tm builders below follow the same pattern.
	 */
	public static String trackReset(int moduleNumber)
	{
		return String.format("ta%d", moduleNumber);
	}
	
	public static String trackRearCouplerCommand(int moduleNumber)
	{
		return String.format("tr%d", moduleNumber);
	}
	
	public static String trackFrontCouplerCommand(int moduleNumber)
	{
		return String.format("tf%d", moduleNumber);
	}
	
	public static String trackPfaCommand(int moduleNumber)
	{
		return String.format("tp%d", moduleNumber);
	}
	
	public static String trackDirectionLockCommand(int moduleNumber)
	{
		return String.format("tl%d", moduleNumber);
	}
	
	public static String trackSpeedControlCommand(int moduleNumber)
	{
		return String.format("tm%d", moduleNumber);
	}
	
	/**
	 * on selects e and off selects f, then the TIU and address are written in decimal with no
	 * padding. TIU 1, address 7, on gives Ae17.
	 */
	public static String accessoryCommand(int tiu, int address, boolean on)
	{
		return String.format("A%s%d%d", on ? "e" : "f", tiu, address);
	}
	
	/**
	 * Same layout with c for on and d for off, so TIU 2, address 5, off gives Ad25.
	 */
	public static String switchCommand(int tiu, int address, boolean on)
	{
		return String.format("A%s%d%d", on ? "c" : "d", tiu, address);
	}
	
	/**
	 * Packs the on state of every accessory on tiu into one bit field, using each accessory's bit
	 * location as its bit index.
	 */
	public static String allAccessoryCommand(TIUConnection tiu)
	{
		List<TrackAccessory> allAccessories = tiu.getAccessories();
		// This is a set, so two accessories that share a bit location set that bit only once.
		Set<Integer> accessoryBits = new HashSet<>();
		
		for(TrackAccessory accessory : allAccessories)
		{
			// An accessory that is off leaves its bit at zero.
			if(accessory.isOn())
			{
				int mySwitchAddress = accessory.getBitLocation();
				accessoryBits.add(mySwitchAddress);
			}
		}
		
		StringBuilder builder = new StringBuilder();
		
		// Only bit locations 0 to 49 are written; a location outside that range is dropped without
		// error.
		for(int ii = 0; ii < 50; ii++)
		{
			// Character ii stands for bit ii, so before reversal the string starts with the least
			// significant bit.
			builder.append(accessoryBits.contains(Integer.valueOf(ii)) ? "1" : "0" );
		}
		
		// Reversing puts bit 0 last, the order Long.parseLong expects. 50 bits fit in a long, and
		// %014X pads the 13 hex digits they need to 14. Accessories on at bits 0 and 3 give 9, so
		// Aa00000000000009; with none on, the result is Aa followed by 14 zeros.
		String unhex = builder.reverse().toString();
		String longData = String.format("Aa%014X", Long.parseLong(unhex, 2));
		
		return longData;
	}

	/**
	 * Returns zero, one or two strings: an Ag field first when present, then an Ah field. Each is
	 * built like the Aa field in allAccessoryCommand.
	 */
	public static List<String> sceneCommands(TrackScene scene, TIUConnection tiu, boolean simultaneousSupported)
	{
		List<TrackAccessory> allAccessories = tiu.getAccessories();
		Set<Integer> accessoryBitsOdd = new HashSet<>();
		Set<Integer> accessoryBitsEven = new HashSet<>();
		List<String> longData = new ArrayList<>();
		
		for(TrackAccessory accessory : allAccessories)
		{
			// Only accessories named in the scene's components, keyed by accessory id, are
			// included. The value is cast to Boolean, so a value of another type throws
			// ClassCastException and a null value throws when unboxed.
			if(scene.getComponents().containsKey(accessory.getId()))
			{
				// With simultaneous support, accessories marked true go to the Ag set and those
				// marked false go to the Ah set, so both states are sent.
				if(simultaneousSupported)
				{
					if((Boolean) scene.getComponents().get(accessory.getId()))
					{
						int mySwitchAddress = accessory.getBitLocation();
						accessoryBitsOdd.add(mySwitchAddress);
					}
					else
					{
						int mySwitchAddress = accessory.getBitLocation();
						accessoryBitsEven.add(mySwitchAddress);
					}
				}
				else
				{
					// Without simultaneous support, only accessories marked true are collected,
					// and they go to the Ah set; those marked false are left out.
					if((Boolean) scene.getComponents().get(accessory.getId()))
					{
						int mySwitchAddress = accessory.getBitLocation();
						accessoryBitsEven.add(mySwitchAddress);
					}
				}
			}
		}
		
		// An empty set produces no string, so a scene with no matching accessories returns an
		// empty list.
		if(accessoryBitsOdd.size() > 0)
		{
			StringBuilder builder = new StringBuilder();
			
			// Uses the same 0-to-49 bit layout as allAccessoryCommand. With simultaneous support,
			// one accessory at bit 2 marked true and one at bit 4 marked false give
			// Ag00000000000004 and then Ah00000000000010.
			for(int ii = 0; ii < 50; ii++)
			{
				builder.append(accessoryBitsOdd.contains(Integer.valueOf(ii)) ? "1" : "0" );
			}
			
			String unhex = builder.reverse().toString();
			longData.add(String.format("Ag%014X", Long.parseLong(unhex, 2)));
		}
		
		if(accessoryBitsEven.size() > 0)
		{
			StringBuilder builder = new StringBuilder();
			
			for(int ii = 0; ii < 50; ii++)
			{
				builder.append(accessoryBitsEven.contains(Integer.valueOf(ii)) ? "1" : "0" );
			}
			
			String unhex = builder.reverse().toString();
			longData.add(String.format("Ah%014X", Long.parseLong(unhex, 2)));
		}
		
		return longData;
	}
	
	/**
	 * Maps the bit location of each switch named in the route to the route's Boolean for it, then
	 * builds the text with the map-based allSwitchCommand. Switches not in the route are absent
	 * from the map and come out as 00.
	 */
	public static String routeCommand(TrackRoute route, TIUConnection tiu)
	{
		Map<Integer, Boolean> switchMap = new HashMap<>();
		
		for(TrackSwitch myswitch : tiu.getSwitches())
		{
			if(route.getComponents().containsKey(myswitch.getId()))
			{
				// If two switches share a bit location, the one later in tiu.getSwitches()
				// overwrites the earlier one.
				switchMap.put(myswitch.getBitLocation(), (Boolean) route.getComponents().get(myswitch.getId()));
			}
		}
	
		return allSwitchCommand(switchMap);
	}

	/**
	 * Uses each switch's isStraight state, so every switch on tiu gets a true or false entry.
	 */
	public static String allSwitchCommand(TIUConnection tiu)
	{
		List<TrackSwitch> allSwitches = tiu.getSwitches();
		Map<Integer, Boolean> switchMap = new HashMap<>();
		
		for(TrackSwitch mySwitch : allSwitches)
		{
			int mySwitchAddress = mySwitch.getBitLocation();
			switchMap.put(mySwitchAddress, mySwitch.isStraight());
		}
		
		return allSwitchCommand(switchMap);
	}
	
	/**
	 * Each position from 0 to 49 adds two characters: an absent entry gives 00, true gives 10 and
	 * false gives 01. Reversing the whole 100-character string also reverses each pair, so
	 * position n set to true sets bit 2n and set to false sets bit 2n+1.
	 */
	public static String allSwitchCommand(Map<Integer, Boolean> switchBits)
	{
		// build a string of two bits per switch position, reverse it
		// and convert it to hex four bits at a time
		StringBuilder builder = new StringBuilder();
		
		for(int ii = 0; ii < 50; ii++)
		{
			// A map entry holding null is treated like a missing key, and keys outside 0 to 49 are
			// never read.
			Boolean bit = switchBits.get(Integer.valueOf(ii));
			
			if(bit == null)
			{
				builder.append("00");
			}
			else if(bit.booleanValue())
			{
				builder.append("10");
			}
			else
			{
				builder.append("01");
			}
		}
		
		// Example: position 0 true and position 1 false leave the reversed string ending in 1001,
		// so the last hex digit is 9.
		String unhex = builder.reverse().toString();
		StringBuilder longData = new StringBuilder("Ab0");
		
		// Converting four bits at a time avoids parsing all 100 bits as one number, which would
		// not fit in a long. 100 divides by 4, so the loop yields exactly 25 hex digits after Ab0
		// and substring never runs past the end.
		for(int ii = 0; ii < unhex.length(); ii += 4)
		{
			String subhex = unhex.substring(ii, ii+4);
			int base16 = Integer.parseInt(subhex, 2);
			longData.append(String.format("%X", base16));
		}
		
		return longData.toString();
	}
	
	/**
	 * Sets bit n for each address n from 0 to 103 found in addresses; other values are ignored.
	 * The result is J followed by 26 uppercase hex digits.
	 */
	public static String allEngineAddressListCommand(Set<Integer> addresses)
	{
		StringBuilder builder = new StringBuilder();
		
		for(int ii = 0; ii < 104; ii++)
		{
			builder.append(addresses.contains(Integer.valueOf(ii)) ? "1" : "0" );
		}
		
		// As in allSwitchCommand, reversing puts address 0 at the least significant bit, and the
		// 104 bits are converted one nibble at a time because they do not fit in a long. Address 0
		// alone makes the result end in 1; address 5 alone makes it end in 20.
		String unhex = builder.reverse().toString();
		StringBuilder longData = new StringBuilder("J");
		
		for(int ii = 0; ii < unhex.length(); ii += 4)
		{
			String subhex = unhex.substring(ii, ii+4);
			int base16 = Integer.parseInt(subhex, 2);
			longData.append(String.format("%X", base16));
		}
		
		return longData.toString();
	}
	
	/**
	 * A null reply counts as not okay. Otherwise any reply containing okay anywhere is accepted,
	 * and the match is case-sensitive, so OKAY is rejected.
	 */
	public static boolean isCommandResponseOkay(String response)
	{
		if(response == null)
		{
			return false;
		}
		
		return response.contains(Command.OKAY_RESPONSE);
	}
}
