package com.norlelor.video.lib.share.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;

import java.util.HashMap;

/**
 * Decoded corner images sit in one static cache keyed by URL and shared by all instances.
 */
public abstract class VipCornerProvider {
    private static HashMap<String, BitmapDrawable> drawableCache = new HashMap<>();
    private static final IImageProvider imageProvider = ImageProviderApi.getImageProvider();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ICallBack {
        void onSuccess(Drawable drawable);
    }

    /**
     * An inner class so it can release bitmaps and deliver results through the owning provider.
     */
    private class ImageLoadCallback extends IImageCallbackV2 {
        private ICallBack callBack;
        private String imageUrl;

        public ImageLoadCallback(String imageUrl, ICallBack callBack) {
            this.imageUrl = imageUrl;
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
            // A null bitmap ends the request without calling back.
            if (bitmap == null) {
                LogUtils.d("VipCornerProvider", "bitmap == null");
                return;
            }
            // Another request for the same URL may have filled the cache first. In that case the
            // new bitmap is released and the cached drawable is delivered.
            BitmapDrawable drawable = VipCornerProvider.getCached(this.imageUrl);
            if (drawable != null) {
                LogUtils.d("VipCornerProvider", "get drawable success: [existed] url=", this.imageUrl, " bitmap=", bitmap);
                VipCornerProvider.this.releaseBitmap(bitmap);
                VipCornerProvider.this.startCallBack(this.callBack, drawable);
                return;
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(ResourceUtil.getResource(), bitmap);
            int density = ResourceUtil.getResource().getDisplayMetrics().densityDpi;
            LogUtils.d("VipCornerProvider", "width = ", Integer.valueOf(bitmapDrawable.getIntrinsicWidth()), ", height = ", Integer.valueOf(bitmapDrawable.getIntrinsicHeight()), ",densityDpi=", Integer.valueOf(density), ",px=", Integer.valueOf(ResourceUtil.getPx(density)));
            // If put replaced an entry, the old bitmap is released only after the new drawable has
            // been handed out.
            BitmapDrawable preDrawable = VipCornerProvider.putCached(this.imageUrl, bitmapDrawable);
            VipCornerProvider.this.startCallBack(this.callBack, bitmapDrawable);
            LogUtils.d("VipCornerProvider", "get drawable success: [from http] url=", this.imageUrl, " bitmap=", bitmap);
            if (preDrawable != null) {
                LogUtils.w("get drawable warn: release pre drawable, un use bitmap=", preDrawable.getBitmap());
                VipCornerProvider.this.releaseBitmap(ImageUtils.getBitmapFromDrawable(preDrawable));
            }
        }

        @Override
        public void onFailure(ImageRequest imageRequest, Exception e) {
            // A failure is only logged, and the callback is never called.
            LogUtils.e("VipCornerProvider", "get drawable error: url = ", this.imageUrl, ", Exception = ", e);
        }
    }

    /**
     * Does nothing when custom_getVipCorner is on, or for an illegal URL or a null callback. The
     * cache key is the versioned URL.
     */
    protected void getDrawable(String imageUrl, ICallBack callBack) {
        if (!IPTVInterface_share.custom_getVipCorner()) {
            imageUrl = buildVersionedUrl(imageUrl, callBack);
            if (imageUrl != null) {
                BitmapDrawable d = getCached(imageUrl);
                LogUtils.i("VipCornerProvider", "getDrawable imageUrl  :", imageUrl, " d :", d);
                if (d != null) {
                    // Each cache hit gets its own BitmapDrawable over the shared bitmap, so
                    // callers do not share drawable state such as bounds.
                    startCallBack(callBack, new BitmapDrawable(ResourceUtil.getResource(), d.getBitmap()));
                } else {
                    loadImage(imageUrl, callBack);
                }
            }
        }
    }

    /**
     * Works like getDrawable, but caches and loads the URL exactly as given.
     */
    public void getDrawableNoReplace(String imageUrl, ICallBack callBack) {
        if (!IPTVInterface_share.custom_getVipCorner() && checkLegal(imageUrl, callBack)) {
            BitmapDrawable d = getCached(imageUrl);
            LogUtils.i("VipCornerProvider", "getDrawableNoReplace imageUrl  :", imageUrl, " d :", d);
            if (d != null) {
                startCallBack(callBack, new BitmapDrawable(ResourceUtil.getResource(), d.getBitmap()));
            } else {
                loadImage(imageUrl, callBack);
            }
        }
    }

    protected boolean checkLegal(String imageUrl, ICallBack callBack) {
        // Only "http:" URLs pass; "https:" URLs are rejected.
        return !TextUtils.isEmpty(imageUrl) && callBack != null && imageUrl.startsWith("http:");
    }

    private String buildVersionedUrl(String imageUrl, ICallBack callBack) {
        if (checkLegal(imageUrl, callBack)) {
            return imageUrl.replace(".png", "_v2_0_36.png");
        }
        return null;
    }

    /**
     * Callbacks always run on the main thread: inline when already there, and posted otherwise.
     */
    protected void startCallBack(final ICallBack callBack, final Drawable drawable) {
        if (ThreadUtils.isUIThread()) {
            callBack.onSuccess(drawable);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(drawable);
                }
            });
        }
    }

    protected void loadImage(String imageUrl, ICallBack callBack) {
        ImageRequest imageRequest = new ImageRequest(imageUrl);
        // The image is kept in memory only and never written to disk.
        imageRequest.setHoldReference(true);
        imageRequest.setCacheInDisk(false);
        imageProvider.loadImage(imageRequest, (Activity) null, new ImageLoadCallback(imageUrl, callBack));
    }

    private void releaseBitmap(Bitmap bitmap) {
        ImageUtils.forceReleaseBitmapReference(bitmap);
    }

    private static synchronized BitmapDrawable getCached(String url) {
        return drawableCache.get(url);
    }

    private static synchronized BitmapDrawable putCached(String url, BitmapDrawable drawable) {
        return drawableCache.put(url, drawable);
    }
}
