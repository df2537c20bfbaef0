package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/**
 * Callback with no arguments, invoked when playback starts.
 */
public interface PlayerStartListener {
    /**
     * 播放开始
     */
    public void onStart();
}
