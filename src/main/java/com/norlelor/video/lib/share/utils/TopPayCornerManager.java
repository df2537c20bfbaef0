package com.norlelor.video.lib.share.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Eagerly created singleton that loads the top-pay corner image once and keeps it in memory.
 */
public class TopPayCornerManager {
    private static TopPayCornerManager INSTANCE = new TopPayCornerManager();
    /**
     * A single cached drawable, not keyed by URI. After one load it is returned even if the
     * configured URI changes.
     */
    private BitmapDrawable cachedDrawable;

    public interface TopPayCornerCallback {
        void onDrawableLoaded(Drawable drawable);

        void onNotFound(String uri);
    }

    public abstract static class TopPayCornerAdapter implements TopPayCornerCallback {
        @Override
        public void onNotFound(String uri) {
            Log.e("TopPayActionCorner", "onNotFound: toppay corner not found uri=" + uri);
        }
    }

    public static TopPayCornerManager getInstance() {
        return INSTANCE;
    }

    /**
     * An empty URI is reported as not found before the cache is checked, even when a drawable is
     * cached.
     */
    public void loadTopPayCorner(TopPayCornerCallback callback) {
        String payCornerUri = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getPaymentTopPayURL();
        if (TextUtils.isEmpty(payCornerUri)) {
            notifyNotFound(payCornerUri, callback);
        } else if (this.cachedDrawable != null) {
            // The callback may be null. In that case the result is simply dropped.
            if (callback != null) {
                callback.onDrawableLoaded(this.cachedDrawable);
            }
        } else {
            loadCornerImage(payCornerUri, callback);
        }
    }

    private void notifyNotFound(String uri, TopPayCornerCallback callback) {
        if (callback != null) {
            callback.onNotFound(uri);
        }
    }

    /**
     * Skips the cache check and always loads. A successful load replaces the cached drawable.
     */
    public void loadCornerImage(String uri, final TopPayCornerCallback callback) {
        ImageProviderApi.getImageProvider().loadImage(new ImageRequest(uri), (Activity) null, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                // A null bitmap is treated as not found and is not cached.
                if (bitmap == null) {
                    TopPayCornerManager.this.notifyNotFound(request.getUrl(), callback);
                    return;
                }
                TopPayCornerManager.this.cachedDrawable = new BitmapDrawable(ResourceUtil.getResource(), bitmap);
                if (callback != null) {
                    callback.onDrawableLoaded(TopPayCornerManager.this.cachedDrawable);
                }
            }

            @Override
            public void onFailure(ImageRequest request, Exception exception) {
                TopPayCornerManager.this.notifyNotFound(request.getUrl(), callback);
            }
        });
    }
}
