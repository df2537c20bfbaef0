package com.norlelor.video.player.feature.airecognize.controller;

import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;

import java.util.List;

public interface RecognizeResultListener {
    /**
     * Receives result lists; onStart is a separate notification without data.
     */
    void onResult2(List<AIRecognizeResult> results);

    void onStart();
}
