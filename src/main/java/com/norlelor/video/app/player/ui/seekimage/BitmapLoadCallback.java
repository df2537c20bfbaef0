package com.norlelor.video.app.player.ui.seekimage;

import android.graphics.Bitmap;

/**
 * 进度图加载的回调
 */
public interface BitmapLoadCallback {
    /**
     * 图片加载成功
     * 
     * @param urlString url
     * @param bitmap 位图
     */
    void onLoadBitmapSuccess(String urlString, Bitmap bitmap);

    /**
     * 图片加载失败
     * 
     * @param urlString url
     * @param e 异常
     */
    void onLoadBitmapFailed(String urlString, Exception e);
}
