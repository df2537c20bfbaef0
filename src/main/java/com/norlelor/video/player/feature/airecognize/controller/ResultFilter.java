package com.norlelor.video.player.feature.airecognize.controller;

public interface ResultFilter {
    /**
     * Decides from type, code and extra; callers define what true means.
     */
    boolean check(int type, int code, Object extra);
}
