package com.norlelor.video.lib.share.dynamicimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shares dynamic images by URL. It keeps drawables behind soft references in an LRU cache and
 * groups waiting callbacks per URL, so repeated requests can share one fetch.
 */
public class ImageCacheProvider
{
    private   static ImageCacheProvider	instance;
    private static String	tag;
    private LruCache<String, SoftReference<Drawable>> drawableCache;
    private ConcurrentHashMap<String, ListenerRegistry<ImageLoadCallback>> callbackMap;

    /**
     * The instance is created on first call without locking, and the tag is set at the same time.
     */
    public static ImageCacheProvider getInstance() {
        if (instance == null) {
            instance = new ImageCacheProvider();
            tag = "ImageCacheProvider@" + Integer.toHexString(instance.hashCode());
        }
        return instance;
    }
    /**
     * 有缓存时直接回调成功；否则在没有进行中的请求时发起网络请求
     */
    public void loadImage(ImageUrlProvider imageUrlProvider, final ImageLoadCallback callback) {

        final String url = imageUrlProvider.getUrl();

        LogUtils.d("getBitmap,url=", imageUrlProvider.getUrl(), ",imageUrlProvider=",
                imageUrlProvider);

        // A null or empty URL fails at once with reason 1. Nothing is registered or fetched.
        if (StringUtils.isEmpty(url)) {
            if(callback != null) {
                callback.onError(url, 1, false);
            }
            return;
        }

        ListenerRegistry<ImageLoadCallback> imageCallbackListenerRegistry = callbackMap.get(url);
        if (imageCallbackListenerRegistry == null) {
            imageCallbackListenerRegistry = new ListenerRegistry();
            callbackMap.put(url, imageCallbackListenerRegistry);
        }

        // The callback is registered before the cache check, so a hit notifies it together with
        // any callbacks already waiting.
        if(callback != null){
            imageCallbackListenerRegistry.addListener(
                    callback);
        }

        SoftReference<Drawable> drawableSoftReference = drawableCache.get(url);

        LogUtils.d("getBitmap,drawableSoftReference=", drawableSoftReference);

        if (drawableSoftReference != null) {
            Drawable drawable = drawableSoftReference.get();
            if (drawable != null) {
                LogUtils.d("getBitmap,cacheImageCallback drawable=", drawable);
                for (ImageLoadCallback cacheImageCallback : imageCallbackListenerRegistry
                        .getListeners()) {
                    cacheImageCallback.onSuccess(url, drawable, false);
                }
                clearListeners(imageCallbackListenerRegistry);
            } else {
                // The garbage collector cleared the drawable, so the stale entry is dropped before
                // refetching.
                drawableCache.remove(url);
                // 已有等待中的回调时说明请求正在进行，不重复请求
                if(imageCallbackListenerRegistry.getListeners().size()<2){
                    fetchOnline(url);
                }
            }
        } else {
            // A fetch starts while fewer than two callbacks wait. For example, the first callback
            // makes 1 and fetches, and a second makes 2 and just waits. Null callbacks add
            // nothing, so each null-callback call starts its own fetch.
            if(imageCallbackListenerRegistry.getListeners().size()<2){
                fetchOnline(url);
            }
        }
    }

    public ImageCacheProvider() {
        // LruCache counts entries here because sizeOf is not overridden, so at most 10 URLs are
        // kept.
        drawableCache = new LruCache(10);
        callbackMap = new ConcurrentHashMap<>();
    }

    private void fetchOnline(final String url) {
        LogUtils.d("fetchOnLine,url=",url);
        ImageProviderApi.getImageProvider().loadImage(new com.norlelor.imageprovider.base.ImageRequest(url),
                (Activity) null, new IImageCallbackV2() {
                    @Override
                    public void onSuccess(final ImageRequest imageRequest, final Bitmap bitmap) {

                        if (bitmap == null) {
                            LogUtils.d("fetchOnLine,bitmap isnull");
                            notifyFailure(url, 3);
                        } else {
                            BitmapDrawable drawable = new BitmapDrawable(ResourceUtil.getResource(),
                                    bitmap);
                            // The drawable is cached before notifying, so a callback that calls
                            // loadImage again gets a cache hit.
                            drawableCache.put(url, new SoftReference(drawable));
                            LogUtils.d("fetchOnLine,onSuccess",url);
                            notifySuccess(url, drawable);
                        }
                    }

                    @Override
                    public void onFailure(final ImageRequest imageRequest, final Exception e) {
                        LogUtils.d("fetchOnLine,onFailure",e.getMessage());
                        notifyFailure(url, 2);
                    }
                });
    }

    private void notifySuccess(String url, Drawable drawable) {
        ListenerRegistry<ImageLoadCallback> listenerRegistry = callbackMap.get(url);
        if(listenerRegistry != null) {
            for (ImageLoadCallback callback : listenerRegistry
                    .getListeners()) {
                // Network successes pass true as the third argument. Cache hits and all failures
                // pass false.
                callback.onSuccess(url, drawable, true);
            }

            clearListeners(listenerRegistry);
        }
    }

    /**
     * Reason codes are 1 for an empty URL, 2 for a failed request and 3 for a null bitmap.
     */
    private void notifyFailure(String url, int reason) {
        ListenerRegistry<ImageLoadCallback> listenerRegistry = callbackMap.get(url);
        if(listenerRegistry != null) {
            for (ImageLoadCallback callback : listenerRegistry
                    .getListeners()) {
                callback.onError(url, reason, false);
            }

            clearListeners(listenerRegistry);
        }
    }

    /**
     * This empties the registry but keeps it in callbackMap for the next load. This class never
     * removes entries from callbackMap.
     */
    private void clearListeners(ListenerRegistry<ImageLoadCallback> listenerRegistry) {
        for (ImageLoadCallback restCallback : listenerRegistry.getListeners()) {
            listenerRegistry.removeListener(restCallback);
        }
    }
}
