package com.norlelor.video.player.ui.watermark;

import android.graphics.Bitmap;

/**
 * Receives load results. onFailure may get null when decoding yields no bitmap.
 */
public interface WaterMarkImageCallback {

    void onSuccess(Bitmap bitmap);

    void onFailure(Exception exception);
}
