package com.norderex.mthremote.commands;

import com.norderex.mthremote.helpers.TIUConnection;

import javax.annotation.Nullable;

/**
 * Base class for all classes that implement code for building and sending
 * different kinds of commands (MTH, Legacy, Lashup, etc.)
 */
public abstract class CommandHandler {
    /**
     * Not every handler supports every type. The handlers shown return null from buildCommand for
     * some of them, for example COMMAND_MODE in the MTH-based handlers and unmatched aux or
     * softkey values in the Legacy handler.
     */
    public enum CommandType {
        SELECT,                          // Select engine for subsequent commands
        /**
         * The Legacy handler builds ENGINE_VOLUME from the engine's sound-enabled state and
         * ignores data.
         */
        BELL_VOLUME,                     // Set the volume of the bell sound effect. The caller should get/decide the value to send. (optional)
        WHISTLE_VOLUME,                  // Set the volume of the whistle sound effect. The caller should get/decide the value to send. (optional)
        ENGINE_VOLUME,                   // Set the volume of the engine sound effect. The caller should get/decide the value to send. (optional)
        MASTER_VOLUME,                   // Set the master volume. The caller should get/decide the value to send. (optional)
        ACCENT_VOLUME,                   // Set the volume of the accent sound effect. The caller should get/decide the value to send. (optional)

        BELL_SOUND_ENABLE,               // Perform the needed actions to enable the sound effect
        BELL_SOUND_DISABLE,              // Perform the needed actions to disable the sound effect
        BELL_ONE_SHOT,                   // Ring the bell one time

        HORN_SOUND_ENABLE,               // Perform the needed actions to enable the sound effect
        HORN_SOUND_DISABLE,              // Perform the needed actions to disable the sound effect

        COUPLER_SLACK,                   // Cycle the couplers for slack, regardless of installed couplers
        REAR_COUPLER,                    // Cycle the rear couplers/search decoupler
        FRONT_COUPLER,                   // Cycle the front couplers

        /**
         * For a lashup, SPEED_SCAN ignores data and sends "#" followed by the encoded engine list.
         */
        SPEED, SPEED_SCAN,               // Set the speed of the engine

        ENABLE_WHISTLE_STEAM, DISABLE_WHISTLE_STEAM,

        ENABLE_PLAYABLE_WHISTLE, DISABLE_PLAYABLE_WHISTLE,
        PLAYABLE_WHISTLE_IDLE, PLAYABLE_WHISTLE_ONE_THIRD, PLAYABLE_WHISTLE_TWO_THIRDS, PLAYABLE_WHISTLE_FULL, // Set playable whistle to valve index
        /**
         * In the Legacy handler, data must be a non-null int. It is OR'ed into 0x1E0.
         */
        PLAYABLE_WHISTLE_LEGACY,         // Set playable whistle to legacy mode

        DOPPLER_ENABLE, DOPPLER_DISABLE, // Enable/disable horn Doppler

        /**
         * In the Legacy handler, UP and DOWN build the same command. data is the absolute rev
         * level, not a step, and null re-sends the engine's stored level.
         */
        CHUFF_REV_UP, CHUFF_REV_DOWN,    // Set Chuff rev level, regardless of install
        CHUFF_LABOR,
        CHUFF_DRIFT,

        /**
         * A lashup sends PFA_ADVANCE as DIRECTION_FORWARD.
         */
        PFA_ADVANCE, PFA_ENABLE, PFA_DISABLE, // PFA relay - regardless of installed switch

        PROTOCAST_ENABLE, PROTOCAST_DISABLE, // Protocast relay

        DIRECTION_FORWARD, DIRECTION_REVERSE, DIRECTION_TOGGLE, // Direction switch - regardless of installed switch

        /**
         * In the Legacy handler, SMOKE_ENABLE steps the stored smoke level up one: 0 to 1, 1 to 2,
         * 2 to 3. Any other level wraps to 0.
         */
        SMOKE_ENABLE, SMOKE_DISABLE,     // Enable/disable smoke
        HEADLIGHTS_ENABLE, HEADLIGHTS_DISABLE, // Enable/disable headlights

        STARTUP, SHUTDOWN,               // Startup/shutdown sequences
        /**
         * Both MTH-based handlers shown return null for COMMAND_MODE.
         */
        COMMAND_MODE, LEGACY_MODE, CONVENTIONAL_MODE, // Set the operating mode of the engine
        BRAKES_ENABLE, BRAKES_DISABLE,   // Set the engine brake sounds to on or off
        CAB_CHATTER_ENABLE, CAB_CHATTER_DISABLE,
        CLICKETY_CLACK_ENABLE, CLICKETY_CLACK_DISABLE,
        CUSTOM_NAME,                     // Engine name, sent directly to a single engine
        ENGINE_FACTORY_RESET, ENGINE_FEATURE_RESET, // Reset engine features to defaults
        SMOKE_LOW, SMOKE_MEDIUM, SMOKE_HIGH, // Set the intensity of the smoke unit on the engine
        CHUFF_MODE_MANUAL, CHUFF_NORMAL, CHUFF_MODE_SPEED_DETECT, // Set the mode of the Chuff to manual versus auto detect (and return to go ahead chuffing)
        ACCEL, DECEL,                    // Set accel or decel inertia values
        CHANGE_ADDRESS,                  // Change address, sent directly to a single engine

        DOPPLER_LOOP_START, DOPPLER_LOOP_END, DOPPLER_LOOP_REPEAT, DOPPLER_LOOP_EXIT, // Doppler loop commands

        TRACK_VOLTAGE, TRACK_BELL, TRACK_WHISTLE, TRACK_DIRECTION, TRACK_REAR_COUPLER, TRACK_FRONT_COUPLER,
        TRACK_PFA, TRACK_DIRECTION_LOCK, TRACK_SPEED_CONTROL, TRACK_POWER_ON, TRACK_POWER_OFF,

        VOLUME_UP, VOLUME_DOWN,          // Volume up/down commands
        LIONEL_AUX,                      // Lionel aux commands
        LIONEL_MOMENTUM,
        SPEED_BOOST,                     // Ramp to top speed
        SPEED_BRAKE,                     // Ramp to stop
        SPEED_RELATIVE,                  // Max change one increment towards requested speed

        RAW_COMMAND,                     // Pass a raw command
        /**
         * A lashup builds this as "U" followed by its encoded engine list.
         */
        LASHUP_CREATE,                   // Create a permanent lashup link in each engine
        AUX1_SELECT,                     // Explicit Aux in selection
        AUX2_SELECT,
        /**
         * data must be an EngineCapabilityEnumeration. Only the extended startup and shutdown
         * values produce a command, and both give null while the engine's speed is above zero.
         */
        LIONEL_LEGACY_SOFTKEY,           // Exactly one of the Lionel startup/shutdown softkeys
        /**
         * data is an Integer sent as the data word of Legacy multi-word command 13.
         */
        LIONEL_LEGACY_LIGHTING,          // Turn lighting on or off
        /**
         * In the Legacy handler, data is an Integer OR'ed into 0x1C0. null uses the engine's
         * stored labor bias.
         */
        LABOR_BIAS
    }

    /**
     * Build the given type of command, using the given parameter data to modify how the command
     * is constructed.
     * @param commandType The type of command to build.
     * @param data Optional data for the command type.
     * @return The string with the command formatted for transmission over the serial channel.
     */
    public abstract String buildCommand (CommandType commandType, @Nullable Object data);

    /**
     * Build the given type of command, ignoring any optional parameter data.
     * @param commandType The type of command to build.
     * @return The string with the command formatted for transmission over the serial channel.
     */
    public String buildCommand (CommandType commandType)
    {
        // With null data, each handler falls back to its own default. For example, Legacy SPEED
        // uses the engine's current speed.
        return buildCommand(commandType, null);
    }

    /**
     * Send the given type of command by transmitting over the serial port, using the given
     * parameter data to modify how the command is constructed.
     * @param commandType The type of command to build.
     * @param data Optional data for the command type.
     * @param delayMillis The number of milliseconds to wait before sending the command.
     */
    public abstract void sendCommand (CommandType commandType, TIUConnection.CommandResponseReceiver responseReceiver,
                             Object data, long delayMillis);

    /**
     * Send the given type of command by transmitting over the serial port, using the given
     * parameter data to modify how the command is constructed.
     * @param commandType The type of command to build.
     * @param data Optional data for the command type.
     */
    public void sendCommand (CommandType commandType, TIUConnection.CommandResponseReceiver responseReceiver,
                             Object data)
    {
        // A delay of 0 sends without waiting.
        sendCommand(commandType, responseReceiver, data, 0);
    }

    /**
     * Send the given type of command by transmitting over the serial port, ignoring any optional
     * parameter data.
     * @param commandType The type of command to build.
     */
    public void sendCommand (CommandType commandType, TIUConnection.CommandResponseReceiver responseReceiver)
    {
        sendCommand(commandType, responseReceiver, null);
    }

    /**
     * Send the given type of command by transmitting over the serial port, ignoring any response
     * and optional parameter data.
     * @param commandType The type of command to build.
     */
    public void sendCommand (CommandType commandType)
    {
        // A null receiver means any response is ignored.
        sendCommand(commandType, null);
    }

    public abstract void sendCommandArray (String[] commands, final TIUConnection.CommandArrayResponseReceiver responseReceiver);

    /**
     * Send the given type of command synchronously.
     * @param commandType The type of command to send.
     * @return The response, or null if there is none.
     */
    @Nullable public abstract String sendCommandSync (CommandType commandType);
}
