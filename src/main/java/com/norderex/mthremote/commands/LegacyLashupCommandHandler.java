/*
 * Builds and sends commands for a Lionel lash-up, handing every type except SELECT and
 * LASHUP_CREATE to the parent handler. Creating the lash-up expands into one batch. The batch
 * opens with setup commands, then has a select, an address assignment and a position/direction
 * code for each component, and closes with commands addressed to the lash-up. The whole batch goes
 * to the connection manager in one call.
 */
package com.norderex.mthremote.commands;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;
import com.norderex.mthremote.model.LashUpComponent;
import com.norderex.mthremote.model.LionelLashUp;

import java.util.LinkedList;
import java.util.List;

public class LegacyLashupCommandHandler extends LegacyCommandHandler {

    LionelLashUp mLashup;
    public LegacyLashupCommandHandler(LionelLashUp engine) {
        super(engine);
        mLashup = engine;
    }

    @Override
    public String buildCommand(CommandHandler.CommandType command, Object parameter) {
        // SELECT ignores the parameter and always uses the lash-up's own address.
        switch (command) {
            case SELECT:
                return selectEngineCommand(mLashup, mLashup.getAddress());
            default:
                return super.buildCommand(command, parameter);
        }
    }

    @Override
    public void sendCommand(CommandHandler.CommandType commandType, TIUConnection.CommandResponseReceiver commandResponseReceiver, Object parameter, long delay) {
        TIUConnection conn =  mLashup.getTIUConnection();
        // Without a connection nothing is sent, not even the command types that would be delegated
        // to the parent.
        if (conn == null)
            return;
        String[] commands = null;
        switch (commandType) {
            case LASHUP_CREATE:
                List<String> lashupCommands = new LinkedList<>();
                String command = build3ByteCommand(0x12c, mLashup.getLionelAddress(), true);
                lashupCommands.add(command);
                lashupCommands.add(command);
                lashupCommands.add(command);
                lashupCommands.add(buildLegacyAuxCommand(EngineCapabilityEnumeration.Aux_1_0, true));
                // for each component: select, assign the lash-up address, then set position and direction
                MTHEngineCommandHandler handler = new MTHEngineCommandHandler(mEngine);
                for (LashUpComponent component: mLashup.getComponents()) {
                    lashupCommands.add(handler.buildCommand(CommandType.SELECT, component.getEngineAddress()));
                    {
                        // The data is the lash-up's Lionel address with the 16 bit set; e.g.
                        // address 3 gives 19 (0x13).
                        int comm = mLashup.getLionelAddress() | 16;
                        command = buildTmcc1Command(component.getEngineAddress(), comm);
                        lashupCommands.add(command);
                        lashupCommands.add(command);
                        lashupCommands.add(command);
                    }
                    //direction
                    int lastDirection = component.getDirection() == 1 ?
                        (component.getPosition() == 1 ? 1 : (component.getPosition() == 2 ? 2 : 3)) :
                        (component.getPosition() == 1 ? 5 : (component.getPosition() == 2 ? 6 : 7));
                    // The code comes from the ternary above: direction 1 gives 1, 2 or 3 for
                    // position 1, 2 or any other, and any other direction gives 5, 6 or 7; e.g.
                    // direction 2 at position 2 yields 6, which for engine 5 builds "TFE02A6".
                    command = buildTmcc1Command(component.getEngineAddress(), lastDirection);
                    lashupCommands.add(command);
                    lashupCommands.add(command);
                    lashupCommands.add(command);
                }
                lashupCommands.add(handler.buildCommand(CommandType.SELECT, mLashup.getLionelAddress()));
                command = buildLegacyAuxCommand(EngineCapabilityEnumeration.Aux_1_0, true);
                lashupCommands.add(command);
                lashupCommands.add(command);
                lashupCommands.add(build3ByteCommand(0x128, mLashup.getLionelAddress(), true));
                // select the lash-up itself
                lashupCommands.add(handler.buildCommand(CommandType.SELECT, mLashup.getAddress()));

                commands = new String[lashupCommands.size()];
                lashupCommands.toArray(commands);
                break;
            default:
                // Delegated types leave commands null, so the batch send below is skipped for
                // them.
                super.sendCommand(commandType, commandResponseReceiver, parameter, delay);
        }
        if (commands != null) {
            // The batch is sent with a delay argument of 100, and the receiver, if any, gets only
            // the last response packet.
            MainApplication.getConnectionManager().sendCommands(conn, commands, responsePacket -> {
                if (commandResponseReceiver != null) {
                    commandResponseReceiver.responseReceived(responsePacket[responsePacket.length - 1]);
                }
            }, 100);
        }
    }

    protected String buildTmcc1Command(final int eng, final int data) {
        // The engine is shifted above bit 7, 0x20 is set and the data is ORed in, printed as at
        // least four uppercase hex digits; e.g. eng 5, data 19 gives 0x280|0x20|0x13 = 0x2B3, so
        // "TFE02B3".
        return "TFE" + String.format("%04x", (eng << 7) | 0x20 | data).toUpperCase();
    }

}
