package com.norlelor.video.app.player.ui.overlay.contents;

/**
 * A single action signal with no arguments. Implementers must get any state they need elsewhere.
 */
public interface ContentCallback {
    void onAction();
}
