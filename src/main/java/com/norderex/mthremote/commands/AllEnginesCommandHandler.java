package com.norderex.mthremote.commands;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.LashUp;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Broadcasts one command to every active engine on every connection. MTH engines get one
 * "V"-prefixed command after the address list, and each lashup gets its own copy wrapped with its
 * engine list.
 */
public class AllEnginesCommandHandler extends MTHEngineCommandHandler {
    public AllEnginesCommandHandler(Engine engine) {
        super(engine);
    }

    @Override
    public String buildCommand(CommandType commandType, @Nullable Object data) {
        // COMMAND_MODE has no all-engines form, so the caller receives null instead of a "V"
        // command.
        if (commandType == CommandType.COMMAND_MODE) {
            return null;
        }
        return "V" + super.buildCommand(commandType, data);
    }

    @Override
    public void sendCommand(CommandType commandType, final TIUConnection.CommandResponseReceiver responseReceiver, final Object data, long delayMillis) {

        EngineManager engineManager = MainApplication.getEngineManager();

        for (TIUConnection connection : MainApplication.getConnectionManager().getConnections()) {

            // Synchronize on the connection so the commands for all engines on it are sent together.
            synchronized (connection) {
                // This is the unprefixed form. It is built once per connection and reused to wrap
                // the command for each lashup below.
                String encodedCommand = super.buildCommand(commandType, data);

                String allEngineListCommand = getAllEngineListCommand(connection);

                // If there is at least one engine in MTH mode on the connection...
                if (allEngineListCommand != null) {

                    // Send command to update list of engines on connection based on currently active
                    // MTH engines.
                    connection.sendCommand(allEngineListCommand);

                    // Send command to all MTH engines.
                    connection.sendCommand(buildCommand(commandType, data));
                }

                // if active engines contain lashups, those must receive the "all" commands explicitly
                for (Engine myengine : engineManager.getActiveEnginesForConnection(connection)) {
                    // Each lashup is selected first. The wrapped command follows with a 100 ms
                    // delay.
                    if (LashUp.class.isInstance(myengine)) {
                        LashUp lashup = (LashUp) myengine;
                        LashUpCommandHandler lch = new LashUpCommandHandler(lashup);
                        lch.sendCommand(CommandHandler.CommandType.SELECT, null, null, 100L);
                        connection.sendCommand(lch.wrapCommand(encodedCommand), null, 100L);
                    }
                }
            }
        }

    }

    /**
     * Returns null when the connection has no active MTH engine. The set drops duplicate
     * addresses, and its iteration order is not fixed. For example, engines at addresses 1, 3 and
     * 3 give {0, 2}.
     */
    public @Nullable String getAllEngineListCommand(TIUConnection connection) {
        EngineManager engineManager = MainApplication.getEngineManager();

        // Engine addresses are sent zero-based.
        Set<Integer> mthEngineAddresses = new HashSet<>();
        for (Engine engine : engineManager.getActiveEnginesForConnection(connection)) {
            if (engine.isMTHEngine()) {
                mthEngineAddresses.add(engine.getAddress() - 1);
            }
        }

        if (mthEngineAddresses.size() > 0) {
            return Command.allEngineAddressListCommand(mthEngineAddresses);
        }

        return null;
    }

}
