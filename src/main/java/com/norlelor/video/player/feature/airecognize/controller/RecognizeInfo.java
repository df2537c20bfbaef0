package com.norlelor.video.player.feature.airecognize.controller;

/**
 * What the recognize requests need from the app: the DRM flag and the authorization of the
 * registered device, and the recognize tag data (fetched from the dynamic-config url).
 */
public interface RecognizeInfo {
    int getDrmEnableFlag();

    String getAuthorization();

    /** Fetches the tag data; blocking (network), so not for the main thread. */
    String fetchTagData();
}
