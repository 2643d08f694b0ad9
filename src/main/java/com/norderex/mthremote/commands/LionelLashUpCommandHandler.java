/*
 * Creates a Lionel lash-up by sending each component engine a select, an address assignment and a
 * position/direction code. A closing sequence addressed to the lash-up follows. All other command
 * types go to the Lionel handler. Each command is sent separately over the lash-up's connection
 * with a delay argument of 50 and no response receiver.
 */
package com.norderex.mthremote.commands;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.LashUpComponent;
import com.norderex.mthremote.model.LionelLashUp;

import java.util.ArrayList;
import java.util.List;

public class LionelLashUpCommandHandler extends LionelCommandHandler {

    private LionelLashUp mLashUp;

    public LionelLashUpCommandHandler(LionelLashUp engine) {
        super(engine);
        mLashUp = engine;
    }

    @Override
    public String buildCommand(CommandType command, Object parameter) {
        // SELECT ignores the parameter and always uses the lash-up's own address.
        switch (command) {
            case SELECT:
                return selectEngineCommand(mLashUp, mLashUp.getAddress());
            default:
                return super.buildCommand(command, parameter);
        }
    }

    @Override
    public void sendCommand(CommandType commandType, TIUConnection.CommandResponseReceiver commandResponseReceiver, Object parameter, long delay) {
        String command;
        List<String> commands;
        switch (commandType) {

            case LASHUP_CREATE:

                commands = new ArrayList<>();

                for (LashUpComponent component : mLashUp.getComponents()) {
                    // super.buildCommand is used so that the passed address is honoured; this
                    // class's SELECT would ignore it and select the lash-up instead.
                    commands.add(super.buildCommand(CommandType.SELECT, component.getEngineAddress()));
                    commands.add(Command.lionelLashupAssignAddress(mLashUp.getLionelAddress()));
                    // Position 1 maps to T20/T21, position 2 to T22/T23 and any other position to
                    // T24/T25, with the first code when direction is 1; e.g. position 2, direction
                    // 0 gives "T23".
                    if (component.getPosition() == 1) {
                        command = component.getDirection() == 1 ? "T20" : "T21";
                        commands.add(command);
                    } else {
                        if (component.getPosition() == 2) {
                            command = component.getDirection() == 1 ? "T22" : "T23";
                            commands.add(command);
                        } else {
                            command = component.getDirection() == 1 ? "T24" : "T25";
                            commands.add(command);
                        }
                    }
                }
                commands.add(super.buildCommand(CommandType.SELECT, mLashUp.getLionelAddress()));
                commands.add("T27");
                commands.add("T50");
                commands.add(super.buildCommand(CommandType.SELECT, mLashUp.getAddress()));
                TIUConnection connection = mLashUp.getTIUConnection();
                // The list is built first but dropped when there is no connection, and the
                // response receiver is not used on this path.
                if (connection == null) {
                    break;
                }
                for (String commandStr : commands) {
                    connection.sendCommand(commandStr, null, 50);
                }
                break;
            default:
                super.sendCommand(commandType, commandResponseReceiver, parameter, delay);
        }

    }

}
