package com.norlelor.video.player.ui.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.player.ui.ad.frontad.ResourceHelper;
import com.norlelor.video.player.utils.BackgroundThread;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

/**
 * Decodes watermark images from local file paths on a background thread and posts results to the
 * main looper.
 */
public class LocalWaterMarkImageStrategy extends WaterMarkImageStrategy {

    private Handler handler;

    public LocalWaterMarkImageStrategy(WeakReference<Context> contextRef) {
        super(contextRef);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void updateImage(String imageFilePath) {
        // Without a callback there is nobody to report to, so no decode is started.
        if (bitmapCache == null || callback == null) {
            return;
        }

        // A cache hit with a live bitmap reports synchronously on the caller's thread. A missing,
        // null or recycled entry starts a fresh decode.
        if (!bitmapCache.containsKey(imageFilePath) || bitmapCache.get(imageFilePath) == null
                || bitmapCache.get(imageFilePath).isRecycled()) {
            loadFromFile(imageFilePath);
        } else {
            callback.onSuccess(bitmapCache.get(imageFilePath));
        }
    }

    @Override
    public void release() {
        // Drops pending success and failure posts before the base release recycles the cached
        // bitmaps.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.release();
    }

    private void loadFromFile(final String imageFilePath) {
        new BackgroundThread(new Runnable() {

            @Override
            public void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (contextRef != null && contextRef.get() != null) {
                        options.outWidth = -2;
                        options.outHeight = ResourceHelper
                                .getDimen(contextRef.get(), R.dimen.dimen_31dp);
                    }
                    // decodeFile returns null when the file is missing or cannot be decoded. That
                    // case is reported as a failure with a null exception.
                    final Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath, options);
                    if (bitmap != null) {
                        notifySuccess(bitmap);
                        cacheBitmap(imageFilePath, bitmap);
                    } else {
                        notifyFailure(null);
                    }
                } catch (Exception ex) {
                    notifyFailure(ex);
                }
            }
        }).start();
    }

    /**
     * Runs on the main looper. callback is read at run time, so a release in between suppresses
     * delivery.
     */
    private void notifySuccess(final Bitmap bitmap) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            }
        });
    }

    private void notifyFailure(final Exception exception) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        });
    }
}
