package com.norlelor.video.player.feature.airecognize.controller;

import android.graphics.Bitmap;

import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;

import java.util.List;

/**
 * Both loaders are asynchronous. Results and images arrive through the given callbacks, not as
 * return values.
 */
interface RecognizeDataSource {
    public void loadItems(final AIRecognizeRequestResult<List<AIRecognizeResult>> callback);
    public void loadImage(final AIRecognizeRequestResult<Bitmap> callback);
}
