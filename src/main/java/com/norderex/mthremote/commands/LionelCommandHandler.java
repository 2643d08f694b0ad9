/*
 * Turns command types into short Lionel command strings and sends them through the MTH handler.
 * Most types map to fixed "T" codes. Select, speed, relative speed, aux and momentum codes are
 * computed from the parameter or from the engine's stored state. The inherited sendCommand calls
 * buildCommand, which resolves to the override here, so most commands are built by this class and
 * sent by the parent. Forward and reverse are sent as a two-command array instead.
 */
package com.norderex.mthremote.commands;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.LionelInterface;

/**
 * An engine command handler for Lionel-compatible engines.
 */
public class LionelCommandHandler extends MTHEngineCommandHandler {

    /**
     * The same engine passed to the parent, held with its Lionel type so that the Lionel address,
     * speed steps and momentum can be read.
     */
    protected LionelInterface mLionelEngine;

    public LionelCommandHandler(LionelInterface engine) {
        super((Engine) engine);
        mLionelEngine = engine;
    }

    @Override
    public String buildCommand(CommandType command, Object param) {

        // The parent's lookup table is not consulted, so any type not listed here returns null and
        // the inherited sendCommand then sends nothing.
        switch (command) {
            case SELECT:

                // A null parameter falls back to the engine's Lionel address in
                // selectEngineCommand.
                return selectEngineCommand((Engine) mLionelEngine, (Integer) param);


            case BELL_SOUND_DISABLE:
            case BELL_SOUND_ENABLE:
                return "T14";

            case HORN_SOUND_ENABLE:
                return "T15";

            case HORN_SOUND_DISABLE:
                return "T16";

            case HEADLIGHTS_ENABLE:
                return "T09";
            case HEADLIGHTS_DISABLE:
                return "T08";

            case SMOKE_DISABLE:
                return "T12";

            case SMOKE_ENABLE:
                return "T13";

            case REAR_COUPLER:
                return "T06";
            case FRONT_COUPLER:
                return "T05";

            case SHUTDOWN:
                return "T55";

            case STARTUP:
                return "T0D";

            case DIRECTION_FORWARD:
                return "T01";

            case DIRECTION_REVERSE:
                return  "T03";

            case DIRECTION_TOGGLE:
                return  "T02";

            case ENGINE_FEATURE_RESET:
                return "T0A";

            case VOLUME_DOWN:
                return "T0E";
            case VOLUME_UP:
                return "T0B";

            case CHUFF_REV_UP:
                return "T0D";
            case CHUFF_REV_DOWN:
                return "T10";

            case SPEED:
                return speedCommand((Engine) mLionelEngine, (Integer) param);

            case SPEED_BOOST:
                return "T04";
            case SPEED_BRAKE:
                return "T07";

            case SPEED_RELATIVE:
                return relativeSpeedCommand((Engine) mLionelEngine, (Integer) param);

            case LIONEL_AUX:
                // Only the first entry of the capability's simple command array is used.
                return ((EngineCapabilityEnumeration) param).getSimpleCommand()[0];

            case LIONEL_MOMENTUM:
                return getLionelMomentumCommand(mLionelEngine, (LionelEngine.Momentum) param);

            case CHANGE_ADDRESS:
                // The parameter is ignored; only this fixed code is returned.
                return "T1D";

            case AUX1_SELECT:
                return "T27";

            case AUX2_SELECT:
                return "T28";

            case RAW_COMMAND:
                return (String) param;

            default:
                return null;
        }
    }

    @Override
    public void sendCommand(CommandType commandType, TIUConnection.CommandResponseReceiver commandResponseReceiver, Object param, long delay) {
        mEngine.getTIUConnection();

        switch (commandType) {

            case DIRECTION_FORWARD:
                // A toggle code is sent first, then the wanted direction code, as one array.
                specialLionelSendCommandArray(new String[] {buildCommand(CommandType.DIRECTION_TOGGLE), buildCommand(commandType)},
                        commandResponseReceiver, delay);
                break;
            case DIRECTION_REVERSE:
                specialLionelSendCommandArray(new String[] {buildCommand(CommandType.DIRECTION_TOGGLE), buildCommand(commandType)},
                        commandResponseReceiver, delay);
                break;
            default:
                super.sendCommand(commandType, commandResponseReceiver, param, delay);
                break;


        }
    }

    protected void specialLionelSendCommandArray(String[] commands, final TIUConnection.CommandResponseReceiver commandResponseReceiver, long delay) {


        TIUConnection conn = mEngine.getTIUConnection();

        if (conn != null) {
            // The receiver, if given, gets only the last response packet; with no connection the
            // commands are dropped.
            MainApplication.getConnectionManager().sendCommands(conn, commands, responsePacket -> {
                if (commandResponseReceiver != null) {
                    commandResponseReceiver.responseReceived(responsePacket[responsePacket.length - 1]);
                }
            }, delay);
        }

    }

    protected String relativeSpeedCommand(Engine engine, Integer relativeSpeed) {
        // Clamps the step to -5..5 and adds 0x45; e.g. 3 gives 0x48 ("T48"), and -7 clamps to -5,
        // giving 0x40 ("T40").
        int normalized = Math.max(Math.min(relativeSpeed, 5), -5) + 0x45;
        return String.format("T%02X", normalized);
    }

    @Override
    protected String speedCommand(Engine engine, Integer param) {
        int speed = param == null ? engine.getSpeed() : param;

        // Caps the speed at the top step, speed steps minus one; e.g. speed 200 with 32 steps
        // becomes 31, giving 0x60+31 = "T7F".
        int maxSpeed = Math.min(speed, mLionelEngine.getSpeedSteps() - 1);

        return String.format("T%02X", 0x60 + maxSpeed);
    }

    @Override
    protected String selectEngineCommand(Engine engine, Integer param) {
        // The address is written in decimal after "y".
        return "y" +   (param == null ? mLionelEngine.getLionelAddress() : param);
    }

    private String getLionelMomentumCommand(LionelInterface engine, LionelEngine.Momentum mode) {
        // A null mode falls back to the engine's stored momentum; LOW and MEDIUM have their own
        // codes and any other value yields "T1C".
        mode = (mode != null ? mode : engine.getMomentum());

        if (mode == LionelEngine.Momentum.LOW) {
            return "T1A";
        }
        if (mode == LionelEngine.Momentum.MEDIUM) {
            return "T1B";
        }

        return "T1C";
    }
}
