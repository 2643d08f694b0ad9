/*
 * Builds MTH engine command strings and sends them over the engine's connection. Fixed commands
 * come from a static table that is filled once when the class loads and is shared by all
 * instances. Commands that carry a value are built by protected helpers, each reading either the
 * passed parameter or the engine's stored setting. sendCommand, sendCommandSync and
 * sendCommandArray fetch the connection from the engine at call time and send nothing when it is
 * null. Subclasses override buildCommand and the helpers, and the inherited send methods then pick
 * up those overrides.
 */
package com.norderex.mthremote.commands;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.Engine;

import java.util.HashMap;
import java.util.Map;

public class MTHEngineCommandHandler extends CommandHandler {

    /**
     * Maps command types to fixed strings that ignore the parameter; a type found here is answered
     * before the switch below is reached.
     */
    private static Map<CommandType, String> mSimpleCommandLookups = new HashMap<>();

    static {
        mSimpleCommandLookups.put(CommandType.ENABLE_PLAYABLE_WHISTLE, "ab20");
        mSimpleCommandLookups.put(CommandType.DISABLE_PLAYABLE_WHISTLE, "ab21");
        mSimpleCommandLookups.put(CommandType.PLAYABLE_WHISTLE_FULL, "ab29");
        mSimpleCommandLookups.put(CommandType.PLAYABLE_WHISTLE_IDLE, "ab26");
        mSimpleCommandLookups.put(CommandType.PLAYABLE_WHISTLE_ONE_THIRD, "ab27");
        mSimpleCommandLookups.put(CommandType.PLAYABLE_WHISTLE_TWO_THIRDS, "ab28");
        mSimpleCommandLookups.put(CommandType.HORN_SOUND_DISABLE, "bFFFD");
        mSimpleCommandLookups.put(CommandType.HORN_SOUND_ENABLE, "w2");
        mSimpleCommandLookups.put(CommandType.BELL_SOUND_DISABLE, "bFFFB");
        mSimpleCommandLookups.put(CommandType.BELL_SOUND_ENABLE, "w4");
        mSimpleCommandLookups.put(CommandType.COUPLER_SLACK, "h1");
        mSimpleCommandLookups.put(CommandType.REAR_COUPLER, "c1");
        mSimpleCommandLookups.put(CommandType.FRONT_COUPLER, "c0");
        mSimpleCommandLookups.put(CommandType.DOPPLER_DISABLE, "l0");
        mSimpleCommandLookups.put(CommandType.DOPPLER_ENABLE, "l1");
        mSimpleCommandLookups.put(CommandType.PFA_ADVANCE, "m24");
        mSimpleCommandLookups.put(CommandType.PFA_DISABLE, "u0");
        mSimpleCommandLookups.put(CommandType.PFA_ENABLE, "u1");
        mSimpleCommandLookups.put(CommandType.PROTOCAST_DISABLE, "p0");
        mSimpleCommandLookups.put(CommandType.PROTOCAST_ENABLE, "p1");
        mSimpleCommandLookups.put(CommandType.DIRECTION_FORWARD, "d0");
        mSimpleCommandLookups.put(CommandType.DIRECTION_REVERSE, "d1");
        mSimpleCommandLookups.put(CommandType.SMOKE_DISABLE, "abE");
        mSimpleCommandLookups.put(CommandType.SMOKE_ENABLE, "abF");
        mSimpleCommandLookups.put(CommandType.HEADLIGHTS_DISABLE, "ab0");
        mSimpleCommandLookups.put(CommandType.HEADLIGHTS_ENABLE, "ab1");
        mSimpleCommandLookups.put(CommandType.STARTUP, "u4");
        mSimpleCommandLookups.put(CommandType.SHUTDOWN, "u5");
        mSimpleCommandLookups.put(CommandType.COMMAND_MODE, "m4");
        mSimpleCommandLookups.put(CommandType.LEGACY_MODE, "m8");
        mSimpleCommandLookups.put(CommandType.CONVENTIONAL_MODE, "m2");
        mSimpleCommandLookups.put(CommandType.BRAKES_DISABLE, "ab18");
        mSimpleCommandLookups.put(CommandType.BRAKES_ENABLE, "ab17");
        mSimpleCommandLookups.put(CommandType.CAB_CHATTER_DISABLE, "ab14");
        mSimpleCommandLookups.put(CommandType.CAB_CHATTER_ENABLE, "ab13");
        mSimpleCommandLookups.put(CommandType.CLICKETY_CLACK_DISABLE, "ab16");
        mSimpleCommandLookups.put(CommandType.CLICKETY_CLACK_ENABLE, "ab15");
        mSimpleCommandLookups.put(CommandType.ENGINE_FACTORY_RESET, "F1");
        mSimpleCommandLookups.put(CommandType.ENGINE_FEATURE_RESET, "F0");
        mSimpleCommandLookups.put(CommandType.ENABLE_WHISTLE_STEAM, "ab22");
        mSimpleCommandLookups.put(CommandType.DISABLE_WHISTLE_STEAM, "ab23");
        mSimpleCommandLookups.put(CommandType.SMOKE_LOW, "ab12");
        mSimpleCommandLookups.put(CommandType.SMOKE_MEDIUM, "ab11");
        mSimpleCommandLookups.put(CommandType.SMOKE_HIGH, "ab10");
        mSimpleCommandLookups.put(CommandType.CHUFF_MODE_MANUAL, "ab1A");
        mSimpleCommandLookups.put(CommandType.CHUFF_NORMAL, "r15");
        mSimpleCommandLookups.put(CommandType.CHUFF_MODE_SPEED_DETECT, "ab19");
        mSimpleCommandLookups.put(CommandType.DOPPLER_LOOP_START, "r12");
        mSimpleCommandLookups.put(CommandType.DOPPLER_LOOP_END, "r13");
        mSimpleCommandLookups.put(CommandType.DOPPLER_LOOP_REPEAT, "r14");
        mSimpleCommandLookups.put(CommandType.DOPPLER_LOOP_EXIT, "l0");
        mSimpleCommandLookups.put(CommandType.CHUFF_LABOR, "r16");
        mSimpleCommandLookups.put(CommandType.CHUFF_DRIFT, "r17");
        mSimpleCommandLookups.put(CommandType.TRACK_POWER_OFF, "o0");
        mSimpleCommandLookups.put(CommandType.TRACK_POWER_ON, "o1");
    }

    /**
     * The engine whose address, stored settings and connection the helpers and send methods read;
     * subclass handlers also reach the connection through it.
     */
    protected Engine mEngine;

    public MTHEngineCommandHandler(Engine engine) {
        mEngine = engine;
    }

    @Override
    public String buildCommand(CommandType command, Object parameter) {

        // The table lookup comes first, so an entry added to the table takes precedence over any
        // switch case for the same type.
        if (mSimpleCommandLookups.containsKey(command)) {
            return mSimpleCommandLookups.get(command);
        }

        switch (command) {
            case SELECT:
                // The parameter must be an Integer or null; null selects the engine's own address.
                return selectEngineCommand(mEngine, (Integer) parameter);
            case CHUFF_REV_UP:
            case CHUFF_REV_DOWN:
                return chuffCommand(mEngine, (Integer) parameter);
            case BELL_VOLUME:
                // Bell, whistle and master volume ignore the parameter and send the engine's
                // stored level.
                return bellVolumeCommand(mEngine);
            case WHISTLE_VOLUME:
                return whistleVolumeCommand(mEngine);
            case ENGINE_VOLUME:
                return engineVolumeCommand(mEngine, (Integer) parameter);
            case MASTER_VOLUME:
                return masterVolumeCommand(mEngine);
            case ACCENT_VOLUME:
                return accentVolumeCommand(mEngine, (Integer) parameter);
            case SPEED:
                return speedCommand(mEngine, (Integer) parameter);
            case CUSTOM_NAME:
                return customNameCommand(mEngine, (String) parameter);
            case ACCEL:
                return accelCommand(mEngine);
            case DECEL:
                return decelCommand(mEngine);
            case CHANGE_ADDRESS:
                return changeAddressCommand(mEngine, (Integer) parameter);
            case RAW_COMMAND:
                // Raw strings pass through unchanged; unknown types return null, which sendCommand
                // and sendCommandSync treat as nothing to send.
                return (String) parameter;
            default:
                return null;
        }

    }

    @Override
    public void sendCommandArray(final String[] commands, final TIUConnection.CommandArrayResponseReceiver commandArrayResponseReceiver) {

        TIUConnection conn = mEngine.getTIUConnection();

        if (conn != null) {
            // This overload passes no delay and hands the array receiver straight to the
            // connection manager.
            MainApplication.getConnectionManager().sendCommands(conn, commands, commandArrayResponseReceiver);
        }

    }

    @Override
    public void sendCommand(CommandType commandType, TIUConnection.CommandResponseReceiver commandResponseReceiver, Object param, long delay) {
        TIUConnection conn = mEngine.getTIUConnection();
        if (conn != null) {
            String command = buildCommand(commandType, param);
            if (command != null) {
                // The receiver and delay are passed through unchanged.
                MainApplication.getConnectionManager().sendCommand(conn, command, commandResponseReceiver, delay);
            }
        }
    }

    @Override
    public String sendCommandSync(CommandType commandType) {

        if (mEngine.getTIUConnection() != null) {

            // Returns the connection's reply string, or null when there is no connection or the
            // type builds no command.
            String command = buildCommand(commandType);
            if (command != null) {
                return mEngine.getTIUConnection().sendCommandSync(command);
            }
        }
        return null;
    }

    protected String changeAddressCommand(Engine engine, Integer param) {
        // The new address comes only from the parameter.
        return Command.changeEngineAddressCommand(param);
    }

    protected String accelCommand(Engine engine) {
        // Acceleration here and deceleration below are sent as "Da" or "Dd" followed by the
        // engine's stored value in decimal.
        return "Da" + engine.getAccel();
    }

    protected String decelCommand(Engine engine) {
        return "Dd" + engine.getDecel();
    }

    protected String customNameCommand(Engine engine, String param) {
        // param must not be null, because a StringBuilder cannot be built from a null string.
        StringBuilder name = new StringBuilder(param);

        // pad the name to 16 characters
        while (name.length() < 16) {
            // Names longer than 16 characters are kept whole; e.g. "Big Boy" (7 characters) gets 9
            // spaces, giving "Ns" plus 16 characters.
            name.append(" ");
        }

        return "Ns" + name.toString();
    }

    protected String selectEngineCommand(Engine engine, Integer param) {
        int address = (param == null ? engine.getAddress() : param);

        return Command.engineAddressCommand(address);
    }

    protected String chuffCommand(Engine engine, Integer param) {
        // Rev up and rev down share this helper, so the value comes only from the parameter or the
        // engine's stored rev, sent as "g" plus the number.
        int rev = (param != null ? param : engine.getRev());

        return "g" + rev;
    }

    protected String bellVolumeCommand(Engine engine) {
        return Command.bellVolumeCommand(engine.getBellVolume());
    }

    protected String whistleVolumeCommand(Engine engine) {

        return Command.whistleVolumeCommand(engine.getHornVolume());
    }

    protected String engineVolumeCommand(Engine engine, Integer param) {

        // Engine and accent volume take an explicit level when one is given and the engine's
        // stored level otherwise.
        int val = param == null ? engine.getEngineVolume() : param;

        return Command.engineVolumeCommand(val);
    }

    protected String masterVolumeCommand(Engine engine) {
        return Command.masterVolumeCommand(engine.getVolume());
    }

    protected String accentVolumeCommand(Engine engine, Integer param) {
        int val = param == null ? engine.getAccentVolume() : param;

        return Command.accentVolumeCommand(val);
    }

    protected String speedCommand(Engine engine, Integer param) {
        // Lionel subclasses override this; here the speed, passed or stored, is formatted by
        // Command.speedCommand.
        int speed = param == null ? engine.getSpeed() : param;

        return Command.speedCommand(speed);
    }
}
