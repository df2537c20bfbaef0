package com.norlelor.video.player.ui.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.ad.frontad.ResourceHelper;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

/**
 * Loads watermark images by URL through the image provider and hands results to the main looper
 * via ImageResultHandler.
 */
public class FactoryWaterMarkImageStrategy extends WaterMarkImageStrategy {

    private Handler handler;

    public FactoryWaterMarkImageStrategy(WeakReference<Context> contextRef) {
        super(contextRef);
        handler = new ImageResultHandler(Looper.getMainLooper());

    }

    @Override
    public void updateImage(final String imageUrl) {
        LogUtils.d("FactoryWaterMarkImageStrategy", " <<<< updateImage");
        // Without a callback there is nobody to report to, so no request is made.
        if (bitmapCache == null || callback == null) {
            return;
        }

        // A cache hit with a live bitmap reports synchronously on the caller's thread. Otherwise a
        // new thread starts the request.
        if (!bitmapCache.containsKey(imageUrl) || bitmapCache.get(imageUrl) == null
                || bitmapCache.get(imageUrl).isRecycled()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ImageRequest request = new ImageRequest(imageUrl);
                    // Target height comes from dimen_31dp and is left unset once the context is
                    // gone.
                    if (contextRef != null && contextRef.get() != null) {
                        request.setTargetHeight(ResourceHelper.getDimen(contextRef.get(),
                                R.dimen.dimen_31dp));
                        request.setTargetWidth(-2);
                    }
                    // The provider is asked to clear its memory cache before every load.
                    ImageProviderApi.getImageProvider().clearMemoryCache();
                    ImageProviderApi.getImageProvider().loadImage(request, new IImageCallback() {
                        @Override
                        public void onFailure(ImageRequest imageRequest, Exception e) {
                            LogUtils.d("FactoryWaterMarkImageStrategy", " <<<< updateImage -- onFailure");
                            Message message = Message.obtain();
                            message.obj = e;
                            message.what = 112;
                            // An undelivered result of the same kind is replaced, so only the
                            // latest failure (112) or success (111) is delivered.
                            handler.removeMessages(112);
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                            LogUtils.d("FactoryWaterMarkImageStrategy", " <<<< updateImage -- onSuccess");
                            Message message = Message.obtain();
                            message.obj = bitmap;
                            message.what = 111;
                            handler.removeMessages(111);
                            handler.sendMessage(message);
                            // Cached after posting, so the main thread may show the bitmap before
                            // the cache holds it.
                            cacheBitmap(imageUrl, bitmap);
                        }
                    });
                }
            }).start();
        } else {
            LogUtils.d("FactoryWaterMarkImageStrategy", " <<<< updateImage cache hit");
            callback.onSuccess(bitmapCache.get(imageUrl));
        }

    }

    /**
     * Runs on the main looper. callback is read at delivery, so results arriving after release are
     * dropped.
     */
    private class ImageResultHandler extends Handler {

        public ImageResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 112:
                    if (callback != null) {
                        callback.onFailure((Exception) msg.obj);
                    }
                    break;
                case 111:
                    if (callback != null) {
                        callback.onSuccess((Bitmap) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
