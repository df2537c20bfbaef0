/*
 * Each load takes a new request id from a counter, and the callback made for that load remembers
 * the id. When the provider or downloader answers, the result is passed on only if the counter
 * still equals that id and release() has not run. Any later load, or cancel(), raises the counter,
 * so only the newest request is ever delivered; a dropped bitmap has its reference released. A
 * delivered bitmap stays in mBitmap until recycle() or release(). Loading never checks init(),
 * which only sets flags.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IGifCallback;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Loads one picture at a time for a view: a bitmap through the image provider (cut to the crop
 * model's size), or a gif through the downloader. The result goes to the callbacks set; a result
 * that comes after cancel() or release() is dropped. The loader keeps the last bitmap it handed
 * out until recycle() lets it go.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    /** The size and cut of the picture wanted. */
    public static class ImageCropModel {
        public int width;
        public int height;
        public ImageRequest.ScaleType cropType;
        public int radius;
    }

    /** Hears how a picture load ended, with the url it was for. */
    public interface ImageLoadCallback {
        void onLoadSuccess(Bitmap bitmap, String url);

        void onLoadFailure(String url);
    }

    /** Hears how a picture load ended. */
    public interface BitmapLoadCallback {
        void onLoadBitmapSuccess(Bitmap bitmap);

        void onLoadBitmapFailed(String url);
    }

    /** Gets a loaded gif. */
    public interface GifLoadCallback {
        void onLoadGifSuccess(GifDrawable drawable);
    }

    private ImageLoadCallback mImageLoadCallback;
    private BitmapLoadCallback mBitmapLoadCallback;
    /**
     * Set by init() and cleared by release(); nothing here reads it except isInitialized().
     */
    private boolean mInitialized;
    /**
     * Once true, every answer that still arrives is dropped; init() turns it back off.
     */
    private boolean mReleased;
    /** Counts the requests, so a result can tell whether it is still wanted. */
    private int mRequestId;
    /**
     * The last bitmap passed to the callbacks; recycle() releases its reference and sets it to
     * null.
     */
    private Bitmap mBitmap;

    public void init() {
        mInitialized = true;
        mReleased = false;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void setImageLoadCallback(ImageLoadCallback callback) {
        mImageLoadCallback = callback;
    }

    public void setBitmapLoadCallback(BitmapLoadCallback callback) {
        mBitmapLoadCallback = callback;
    }

    public void loadImage(String url, ImageCropModel cropModel, Activity activity) {
        // The pre-increment gives this request the new counter value, which also makes every
        // earlier request stale.
        ImageProviderApi.getImageProvider().loadImage(buildRequest(url, cropModel), activity, new Callback(++mRequestId));
    }

    public void loadImage(String url, ImageCropModel cropModel, View view) {
        ImageProviderApi.getImageProvider().loadImage(buildRequest(url, cropModel), view, new Callback(++mRequestId));
    }

    /** Loads for an activity when the context is one, else without a lifetime owner. */
    public void loadImage(String url, ImageCropModel cropModel, Context context) {
        // Any context that is not an Activity, including null, loads with a null View as the
        // owner.
        if (context instanceof Activity) {
            loadImage(url, cropModel, (Activity) context);
        } else {
            loadImage(url, cropModel, (View) null);
        }
    }

    public void loadGif(final String url, final GifLoadCallback callback) {
        // Gifs take their id from the same counter as bitmaps, so a gif load makes a pending
        // bitmap load stale, and the other way round.
        final int requestId = ++mRequestId;
        DownloaderAPI.getDownloader().loadGif(new FileRequest(url), new IGifCallback() {
            @Override
            public void onSuccess(FileRequest request, GifDrawable gifDrawable) {
                // A stale or post-release gif is only logged, and the callback never hears of it.
                if (requestId != mRequestId || mReleased) {
                    LogUtils.d(TAG, "gif no longer wanted: ", url);
                    return;
                }
                if (callback != null) {
                    callback.onLoadGifSuccess(gifDrawable);
                }
            }

            @Override
            public void onFailure(FileRequest request, Exception exception) {
                // Failure is only logged; GifLoadCallback has no failure method, so the caller is
                // not told.
                LogUtils.e(TAG, "load gif failed: url=", url, ", ", exception);
            }
        });
    }

    /** Results of the loads started so far are dropped. */
    public void cancel() {
        // Raises the counter without starting a load, so no pending callback's id matches any more
        // and a late bitmap is released in onSuccess.
        mRequestId++;
    }

    /** Lets go of the last bitmap handed out. */
    public void recycle() {
        // The field is read and cleared first, so a second recycle() finds null and does nothing.
        Bitmap bitmap = mBitmap;
        mBitmap = null;
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }

    public boolean isRecycled() {
        return mBitmap == null;
    }

    /** Drops the pending results and the last bitmap; the loader is done. */
    public void release() {
        // Raising the counter and setting mReleased each make pending answers be dropped; the held
        // bitmap is released in between.
        cancel();
        recycle();
        mReleased = true;
        mInitialized = false;
    }

    public boolean isReleased() {
        return mReleased;
    }

    private static ImageRequest buildRequest(String url, ImageCropModel cropModel) {
        ImageRequest request = new ImageRequest(url);
        // With no crop model, the request gets no target size or scale type from here.
        if (cropModel != null) {
            request.setTargetWidth(cropModel.width);
            request.setTargetHeight(cropModel.height);
            // A null cropType keeps the request's own scale type, while width and height are set
            // even when they are 0.
            if (cropModel.cropType != null) {
                request.setScaleType(cropModel.cropType);
            }
        }
        return request;
    }

    private class Callback extends IImageCallbackV2 {
        private final int mId;

        Callback(int id) {
            mId = id;
        }

        @Override
        public void onSuccess(ImageRequest imageRequest, Bitmap result) {
            String url = imageRequest.getUrl();
            // The answer is stale (a newer load or a cancel came after it) or the loader is
            // released, so the bitmap is released here, since no caller will receive it.
            if (mId != mRequestId || mReleased) {
                LogUtils.d(TAG, "image no longer wanted: ", url);
                ImageUtils.releaseBitmapReference(result);
                return;
            }
            // Stored before the callbacks run, so isRecycled() is already false while they
            // execute.
            mBitmap = result;
            if (mImageLoadCallback != null) {
                mImageLoadCallback.onLoadSuccess(result, url);
            }
            // Both callbacks may be set; each gets the same bitmap, the image callback first.
            if (mBitmapLoadCallback != null) {
                mBitmapLoadCallback.onLoadBitmapSuccess(result);
            }
        }

        @Override
        public void onFailure(ImageRequest imageRequest, Exception error) {
            String url = imageRequest.getUrl();
            // Logged even for stale requests; only current ones reach the callbacks.
            LogUtils.e(TAG, "load image failed: url=", url, ", ", error);
            if (mId != mRequestId || mReleased) {
                return;
            }
            if (mImageLoadCallback != null) {
                mImageLoadCallback.onLoadFailure(url);
            }
            if (mBitmapLoadCallback != null) {
                mBitmapLoadCallback.onLoadBitmapFailed(url);
            }
        }
    }
}
