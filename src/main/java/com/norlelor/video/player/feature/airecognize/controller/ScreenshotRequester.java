package com.norlelor.video.player.feature.airecognize.controller;

import android.graphics.Bitmap;

import com.norlelor.sdk.util.Callback2;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;

public interface ScreenshotRequester {
    /**
     * Returns nothing; the screenshot result arrives through the callback.
     */
    void requestScreenshot(int type, long timestamp, Callback2<AIRecognizeRequestResult<Bitmap>> callback);
}
