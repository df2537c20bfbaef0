package com.norlelor.video.lib.share.network;

import android.widget.ImageView;

/**
 * Receives giant ad lifecycle events, image load requests and integer progress updates.
 */
public interface GiantAdCallback {
    void loadImage(ImageView imageView, Object obj);

    void onAdClose();

    void onAdComplete();

    void onAdError();

    void onAdFinish();

    void onAdPause();

    void onAdResume();

    void onAdShow();

    void onAdSkip();

    void onAdStart();

    void onAdTimeout();

    void onProgress(int i);
}
