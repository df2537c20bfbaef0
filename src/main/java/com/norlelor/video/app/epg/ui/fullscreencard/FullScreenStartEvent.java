package com.norlelor.video.app.epg.ui.fullscreencard;

/**
 * Posted on ExtendDataBus when full-screen playback starts; startPlayback always sends true.
 */
public class FullScreenStartEvent {
    private final boolean visible;

    public FullScreenStartEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
