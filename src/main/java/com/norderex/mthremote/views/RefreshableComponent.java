/*
 * Declares a single refreshUI callback for components that redraw their state on request.
 */
package com.norderex.mthremote.views;

public interface RefreshableComponent {
    void refreshUI();
}
