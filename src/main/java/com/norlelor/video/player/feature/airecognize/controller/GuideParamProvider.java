package com.norlelor.video.player.feature.airecognize.controller;

interface GuideParamProvider {
    /**
     * May return null when no guide applies at that timestamp; the loader then runs a placeholder
     * guide job.
     */
    FixedGuideRecognizeParam getGuideParam(long timestamp);
}
