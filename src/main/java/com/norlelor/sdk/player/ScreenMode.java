/*
 * Four display modes for the player, UNKNOWN among them.
 */
package com.norlelor.sdk.player;

/**
 * How the player is shown: full screen, in a window, or in a window that scrolls with its page.
 */
public enum ScreenMode {
    UNKNOWN,
    WINDOWED,
    FULLSCREEN,
    SCROLL_WINDOWED
}
