/*
 * Turns a command type and optional data into a command string for one track, and sends commands
 * over that track's TIU connection. buildCommand picks a protected builder by type. Each builder
 * passes the track's index, and for voltage also its current voltage, to a static Command helper.
 * The send methods look up the connection from the track on every call. With no connection they do
 * nothing, or return null, so callers get no response.
 */
package com.norderex.mthremote.commands;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.Track;

public class TrackCommandHandler extends CommandHandler {

    /**
     * Source of the track index and voltage for every built command, and of the connection used on
     * each send; set once in the constructor.
     */
    protected Track mTrack;

    public TrackCommandHandler(Track track) {
        mTrack = track;
    }

    @Override
    public String buildCommand(CommandHandler.CommandType type, Object data) {
        // Only bell, whistle and direction read data, casting it to Boolean: null there fails on
        // unboxing and a non-Boolean fails the cast. The other types ignore data, and any unlisted
        // type yields null.
        switch (type) {
            case TRACK_VOLTAGE:
                return trackVoltageCommand(mTrack);
            case TRACK_BELL:
                return trackBellCommand(mTrack, (Boolean)data);
            case TRACK_WHISTLE:
                return trackWhistleCommand(mTrack, (Boolean)data);
            case TRACK_DIRECTION:
                return trackDirectionCommand(mTrack, (Boolean)data);
            case TRACK_REAR_COUPLER:
                return trackRearCouplerCommand(mTrack);
            case TRACK_FRONT_COUPLER:
                return trackFrontCouplerCommand(mTrack);
            case TRACK_PFA:
                return trackPfaCommand(mTrack);
            case TRACK_DIRECTION_LOCK:
                return trackDirectionLockCommand(mTrack);
            case TRACK_SPEED_CONTROL:
                return trackSpeedControlCommand(mTrack);
            default:
                return null;
        }
    }

    @Override
    public void sendCommandArray(String[] commands, TIUConnection.CommandArrayResponseReceiver receiver) {
        // Without a connection the commands are dropped and the receiver is never called.
        if (mTrack.getTiuConnection() != null) {
            // The strings go out as given; buildCommand is not applied, so callers pass
            // ready-built commands.
            mTrack.getTiuConnection().sendCommands(commands, receiver);
        }
    }

    @Override
    public void sendCommand(CommandHandler.CommandType type, TIUConnection.CommandResponseReceiver receiver, Object data, long timeout) {
        if (mTrack.getTiuConnection() != null) {
            // The command is built only when a connection exists, just before it is queued with
            // the caller's timeout.
            mTrack.getTiuConnection().sendCommand(buildCommand(type, data), receiver, timeout);
        }
    }

    @Override
    public String sendCommandSync(CommandType type) {
        if (mTrack.getTiuConnection() != null) {
            // Returns the connection's reply string, or null when the track has no connection.
            return mTrack.getTiuConnection().sendCommandSync(buildCommand(type));
        } else {
            return null;
        }
    }

    protected String trackSpeedControlCommand(Track track) {
        return Command.trackSpeedControlCommand(track.getTrackIndex());
    }

    protected String trackDirectionLockCommand(Track track) {
        return Command.trackDirectionLockCommand(track.getTrackIndex());
    }

    protected String trackPfaCommand(Track track) {
        return Command.trackPfaCommand(track.getTrackIndex());
    }

    protected String trackFrontCouplerCommand(Track track) {
        return Command.trackFrontCouplerCommand(track.getTrackIndex());
    }

    protected String trackRearCouplerCommand(Track track) {
        return Command.trackRearCouplerCommand(track.getTrackIndex());
    }

    protected String trackWhistleCommand(Track track, boolean isOn) {
        return Command.trackWhistleCommand(track.getTrackIndex(), isOn);
    }

    protected String trackDirectionCommand(Track track, boolean isForward) {
        return Command.trackDirectionCommand(track.getTrackIndex(), isForward);
    }

    protected String trackBellCommand(Track track, boolean isOn) {
        return Command.trackBellCommand(track.getTrackIndex(), isOn);
    }

    /**
     * The voltage is read at build time, so set it on the track before building this command.
     */
    protected String trackVoltageCommand(Track track) {
        return Command.trackVoltageCommand(track.getTrackIndex(), track.getVoltage());
    }
}
