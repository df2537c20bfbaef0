package com.norlelor.video.share.player.framework;

/**
 * Registered through OverlayContext.registerNotifyPlayerReceiver. The event is a plain int code.
 */
public interface OnNotifyPlayerListener {
    void onEvent(int event, Object data);
}
