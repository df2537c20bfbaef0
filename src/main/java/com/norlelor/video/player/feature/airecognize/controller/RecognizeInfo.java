package com.norlelor.video.player.feature.airecognize.controller;

/**
 * Exposes category, title and TvId of the item to recognize.
 */
public interface RecognizeInfo {
    int getCategory();

    String getTitle();

    String getTvId();
}
