package com.norlelor.video.player.feature.airecognize.ui;

/**
 * Callback with no arguments, so implementers learn nothing about which tab acted.
 */
public interface OnTabActionListener {

    void onAction();
}
