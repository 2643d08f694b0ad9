/*
 * Builds MTH command strings that address every engine of a lashup at once. Most command types
 * take the parent MTH command, wrap it as "|" + command + "," and append an encoded list of member
 * engine addresses. Speed scan and lashup creation use the same list behind their own prefixes.
 * Selecting the lashup also flags each saved member engine for a post-lashup reset and saves it.
 * The address list is computed on first use and cached for the life of this handler, so later
 * changes to the lashup's components do not reach it.
 */
package com.norderex.mthremote.commands;

import com.google.common.collect.FluentIterable;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.LashUpComponent;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

public class LashUpCommandHandler extends MTHEngineCommandHandler  {

    private LashUp mLashUp;
    /**
     * Null until getEncodedEngineList first runs, then reused by every later command from this
     * handler.
     */
    private String mEngineListEncoded;      // List of engine addresses used in lashup built lazily

    public LashUpCommandHandler(LashUp lashUp) {
        super(lashUp);
        mLashUp = lashUp;
    }

    @Override
    public String buildCommand(CommandType commandType, @Nullable Object data) {
        switch (commandType) {
            case SELECT:
                // Mark the engines that are part of this lashup as needing a reset after the lashup.
                for (LashUpComponent component : mLashUp.getComponents()) {
                    Engine engine =
                            MainApplication.getEngineManager().getSavedEngineWithInetAddress(component.getEngineAddress());
                    if (engine != null) {
                        engine.setRequiresPostLashupReset(true);
                        MainApplication.getEngineManager().saveEngine(engine);
                    }
                }
                // data must be an Integer or null, because any other type fails the cast here.
                return selectEngineCommand(mLashUp, (Integer) data);
            case COMMAND_MODE:
                return null;
            case PFA_ADVANCE:
                // Recurses into the default branch, so PFA advance is sent to the lashup as a
                // wrapped forward-direction command.
                return buildCommand(CommandType.DIRECTION_FORWARD, data);
            case SPEED_SCAN:
                return speedScanCommand();
            case LASHUP_CREATE:
                return createLashupCommand();
            default:
                // A lashup command is the engine command followed by the encoded list of lashup engines.
                return "|" + super.buildCommand(commandType, data) + "," + getEncodedEngineList();
        }
    }

    /**
     * Applies the same lashup wrapping to a command string that is already built; the all-engines
     * handler uses it to resend its encoded command to each active lashup.
     */
    public String wrapCommand(String cmd) {
        return "|" + cmd + "," + getEncodedEngineList();
    }

    private String speedScanCommand(){
        return "#" + getEncodedEngineList();
    }

    protected String createLashupCommand() {
        return "U" + getEncodedEngineList();
    }

    /**
     * Members are ordered by position, and each address becomes two uppercase hex digits, followed
     * by one 0xFF character. Example: position 1 is address 12 with direction 2 and position 2 is
     * address 5, which gives "8C", then "05", then the 0xFF character.
     */
    private String getEncodedEngineList() {
        if (mEngineListEncoded != null) {
            return mEngineListEncoded;
        }

        List<LashUpComponent> components = FluentIterable.from(mLashUp.getComponents()).
                toSortedList(new Comparator<LashUpComponent>() {
                    @Override
                    public int compare(LashUpComponent lhs, LashUpComponent rhs) {
                        return lhs.getPosition() - rhs.getPosition();
                    }
                });

        StringBuilder sb = new StringBuilder();
        for (LashUpComponent component : components) {
            int encodedAddress = component.getEngineAddress();
            // Reversed engines get the high bit set
            if (component.getDirection() == 2) {
                encodedAddress |= 0x80;
            }
            sb.append(String.format("%02X", Integer.valueOf(encodedAddress)));
        }
        sb.append((char) 0xff);
        mEngineListEncoded = sb.toString();
        return mEngineListEncoded;
    }

}
