package com.norlelor.video.player.feature.airecognize.controller;

/**
 * Receives recognition events as type, subType and payload, and accepts result filters.
 */
public interface RecognizeListener{
    void onEvent(int type, int subType, Object data);
    void registerListener(ResultFilter filter);
}
