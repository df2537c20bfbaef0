package com.norlelor.video.app.player.common;

/**
 * Single-int callback. Each caller defines what the value means.
 */
public interface IntValueListener {
    void onIntValue(int position);
}
