package com.norderex.mthremote.model;

/**
 * ordinal() follows declaration order, so reordering constants changes ordinals.
 */
public enum ButtonType {
    SIMPLE,    // Sends the same command each time, and has no state.
    TOGGLE,   // Turns something ON, and sends the same command to turn it OFF.
    QUERY,
    OTHER,
    LIONEL_AUX,
    LIONEL_LEGACY,
    LIONEL_LEGACY_TOGGLE,
    LIONEL_LEGACY_ENUM
}
