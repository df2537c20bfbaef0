package com.norlelor.video.player.feature.airecognize.controller;

import android.os.Looper;

/**
 * execute takes two loopers plus a callback; start and cancel are separate calls.
 */
public interface RecognizeTask {
    void cancel();

    void execute(Looper looper, Looper secondLooper, RecognizeConfig callback);

    void start();
}
