package com.norderex.mthremote.listeners;

import com.norderex.mthremote.model.EngineStatusEvent;

import java.io.Serializable;

/**
 * Listens for engine status events.
 */
public interface EngineStatusListener {
    /**
     * This method is called when an event occurs.
     * @param event - a type of event
     * @param data - optional payload
     */
    void engineStatusChange(EngineStatusEvent event, Serializable data);
}
