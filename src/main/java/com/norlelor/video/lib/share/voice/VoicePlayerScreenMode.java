/*
 * Gives the two player screen modes their lower-case labels for the voice service.
 */
package com.norlelor.video.lib.share.voice;

/**
 * The player's screen mode as reported to the voice service.
 */
public enum VoicePlayerScreenMode {
    FULLSCREEN("fullscreen"),
    WINDOW("window");

    /**
     * The label that toString returns.
     */
    private final String value;

    VoicePlayerScreenMode(String value) {
        this.value = value;
    }

    /** The reported label ("fullscreen", "window"). */
    @Override
    public String toString() {
        return value;
    }
}
