/*
 * Represents a group of engines run as one, extending Engine with a list of components that each
 * give an address, a position and a direction. It always reports itself as a lash-up and builds a
 * command handler on each call, chosen by the engine manager's current mode. The head and tail
 * addresses are found by scanning the components in list order.
 */
package com.norderex.mthremote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.commands.AllEnginesCommandHandler;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.commands.LashUpCommandHandler;

import java.util.ArrayList;
import java.util.List;

public class LashUp extends Engine {

    @Expose
    @SerializedName("components")
    private List<LashUpComponent> mComponents;

    @Expose
    @SerializedName("lashup_type")
    private EngineConstants.LashupType mLashupType;

    /**
     * A new lash-up starts with no components and the DCS lash-up type.
     */
    public LashUp() {
        mComponents = new ArrayList<>();
        mLashupType = EngineConstants.LashupType.DCS;
    }


    public List<LashUpComponent> getComponents() {
        return mComponents;
    }

    public void setComponents(List<LashUpComponent> mComponents) {
        this.mComponents = mComponents;
    }

    /**
     * Builds a new handler on every call. When the engine manager is in all-engines mode, that
     * handler takes precedence over the lash-up one.
     */
    @Override
    public CommandHandler getCommandHandler() {
        if (MainApplication.getEngineManager().isAllEnginesMode()) {
            return new AllEnginesCommandHandler(this);
        }

        return new LashUpCommandHandler(this);
    }

    @Override
    public boolean isLashUp() {
        return true;
    }

    public void setLashupType(EngineConstants.LashupType lashupType) {
        mLashupType = lashupType;
    }

    public EngineConstants.LashupType getLashupType() {
        return mLashupType;
    }

    /**
     * Returns the address of the first component marked POSITION_HEAD, so if several are marked
     * head the earliest wins; gives -1 when none is, including for an empty list. A null component
     * list throws here.
     */
    public int getHeadEngineAddress() {

        for (LashUpComponent component : getComponents()) {

            if (component.getPosition() == LashUpComponent.POSITION_HEAD) {

                return component.getEngineAddress();
            }
        }
        return -1;
    }

    /**
     * Same scan as getHeadEngineAddress but for POSITION_TAIL, returning -1 when no component is
     * at the tail.
     */
    public int getTailEngineAddress() {

        for (LashUpComponent component : getComponents()) {

            if (component.getPosition() == LashUpComponent.POSITION_TAIL) {

                return component.getEngineAddress();
            }
        }
        return -1;
    }
}
