package com.norlelor.video.app.player.ui.seekimage;

import android.graphics.Bitmap;

/**
 * 进度预览图加载回调
 */
public interface PreviewCallback extends BitmapLoadCallback {
    /**
     * 位图加载的回调函数
     * 
     * @param position 进度位置
     * @param imageView 预览图View
     * @param loadStatus 加载状态
     * @param loadTime 加载时间
     * @param loadBitmap 加载的位图
     */
    void callBack(int position, SeekPreView imageView, int loadStatus, long loadTime,
            final Bitmap loadBitmap);
}
