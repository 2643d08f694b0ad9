/*
 * Names the events raised around TIU discovery and reconnects, engine queries, interrogation and
 * capability loading, and additions or updates of engines, accessories, switches and TIUs. Each
 * event is paired with a fixed string, and fromString maps such a string back to its constant.
 */
package com.norderex.mthremote.model;

public enum EngineStatusEvent {
    TIU_DISCOVERY_FAILED("TiuDiscoveryFailed"),
    TIU_DISCOVERY_COMPLETE("TiuDiscoveryComplete"),
    CONNECTIONLESS_TIU_DISCOVERY_COMPLETE("ConnectionlessTiuDiscoveryComplete"),
    SELECTED_SYSTEM_TYPE_CHANGED("SelectedSystemTypeChanged"),
    TIU_RECONNECT_COMPLETE("TiuReconnectComplete"),
    AVAILABLE_ENGINES_QUERY_COMPLETE("AvailableEnginesQueryComplete"),
    ENGINE_INTERROGATED("EngineInterrogated"),
    ENGINE_INTERROGATION_COMPLETE("EngineInterrogationComplete"),
    ENGINE_CAPABILITIES_LOADED("EngineCapabilitiesLoaded"),
    ENGINE_UPDATED("EngineUpdated"),
    ENGINE_ADDED("EngineAdded"),
    ENGINE_DELETED("EngineDeleted"),
    TIU_UPDATED("TiuUpdated"),
    ENGINE_CUSTOM_SOUND_CHANGED("CustomSoundChanged"),
    ACCESSORY_ADDED("AccessoryAdded"),
    ACCESSORY_UPDATED("AccessoryUpdated"),
    SWITCH_ADDED("SwitchAdded"),
    SWITCH_UPDATED("SwitchUpdated"),
    ENGINE_TYPE_CHANGED("EngineTypeChanged"),
    HIDE_VIEW_HIDER_VIEW("HideViewHiderView");
    private String mEvent;

    EngineStatusEvent(String name) {
        mEvent = name;
    }

    public String getValue() {
        return mEvent;
    }

    /**
     * Scans every constant in declaration order and compares strings exactly and case-sensitively.
     * "EngineAdded" gives ENGINE_ADDED, while "engineadded", an unknown string or null gives null.
     * ENGINE_CUSTOM_SOUND_CHANGED is found only by "CustomSoundChanged".
     */
    public static EngineStatusEvent fromString(String event) {
        EngineStatusEvent[] eventArray = EngineStatusEvent.values();
        for (EngineStatusEvent status : eventArray) {
            if (status.getValue().equals(event)) {
                return status;
            }
        }
        return null;
    }
}
