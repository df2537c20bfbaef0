/*
 * Carries one flag on the event bus telling whether text-to-speech is available.
 */
package com.norlelor.video.lib.share.voice;

/**
 * Event (on the event bus) telling whether text-to-speech is available, so pages that read
 * items aloud (the elder mode) can show or hide their voice entry.
 */
public class TtsSupportEvent {
    /**
     * Fixed at construction; an event never changes after it is posted.
     */
    private final boolean supported;

    public TtsSupportEvent(boolean supported) {
        this.supported = supported;
    }

    public boolean isSupported() {
        return supported;
    }

    @Override
    public String toString() {
        // Used when the event is logged.
        return "TtsSupportEvent{supported=" + supported + "}";
    }
}
