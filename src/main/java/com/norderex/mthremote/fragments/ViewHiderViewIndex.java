package com.norderex.mthremote.fragments;

/**
 * The index for each view in the view hider.
 */
public enum ViewHiderViewIndex {

    /**
     * Declaration order gives HIDDEN ordinal 0 and SHOWN ordinal 1.
     */
    HIDDEN,  // Hiding/Hidden
    SHOWN;   // Being shown

}
