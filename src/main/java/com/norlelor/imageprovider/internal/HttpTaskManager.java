/*
 * Implements IImageProvider as one shared instance. load checks the request, records its context,
 * resets the stop flag and looks it up in the BitmapCache. A hit with a live bitmap is wrapped in
 * a BitmapModelBean and delivered; a miss goes to BitmapTaskLoader.downloadBitmap together with
 * the shared BitmapProcess and cache. Results go to the main thread unless the request asks
 * otherwise. initialize stores the application context that later loads use and starts
 * NativeLibraryLoader, ImageCacheManager and the lifecycle callbacks. The setters adjust cache,
 * sampling, decoding, thread and connection limits for later loads.
 */
package com.norlelor.imageprovider.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.norlelor.afinal.bitmap.core.BitmapCache;
import com.norlelor.afinal.bitmap.core.BitmapProcess;
import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.IProcessListener;
import com.norlelor.imageprovider.base.IStatisticCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.bean.BitmapModelBean;
import com.norlelor.imageprovider.misc.ImageCallbackAdapter;
import com.norlelor.imageprovider.misc.LifecycleCallbackRegistrar;
import com.norlelor.imageprovider.task.BitmapHttpTask;
import com.norlelor.imageprovider.task.BitmapTaskLoader;
import com.norlelor.imageprovider.util.ImageLog;

import java.util.List;

/**
 * The image provider: serves a request from the memory cache when it can, else queues a load
 * task (disk cache, then download) on the BitmapTaskLoader, and keeps track of running tasks.
 */
public class HttpTaskManager implements IImageProvider {
    private static final String TAG = "ImageProvider/HttpTaskManager";
    /**
     * Created eagerly, so getInstance and getImageProvider return the same object on every thread.
     */
    private static final HttpTaskManager INSTANCE = new HttpTaskManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BitmapTaskLoader bitmapLoader = new BitmapTaskLoader();
    private final BitmapProcess bitmapProcess = new BitmapProcess();
    private final BitmapCache bitmapCache;
    private volatile Context context;
    private volatile String userAgentVersion;
    /**
     * The default decoding format; setDecodeConfig ignores null, so it is never null.
     */
    private volatile Bitmap.Config decodeConfig = Bitmap.Config.ARGB_8888;
    private volatile float widthRation = 1f;
    private volatile float heightRation = 1f;
    private volatile boolean scaleEnabled = true;
    private volatile int memoryCacheSize;
    private volatile int ashmemCacheSize;
    private volatile boolean ashmemCacheEnabled = true;
    private IStatisticCallback statisticCallback;

    private HttpTaskManager() {
        // Both limits start at an eighth of the heap, clamped before the int cast: a 256 MiB heap
        // gives 32 MiB.
        memoryCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        ashmemCacheSize = memoryCacheSize;
        bitmapCache = new BitmapCache(memoryCacheSize);
    }

    public static HttpTaskManager getInstance() {
        return INSTANCE;
    }

    public static IImageProvider getImageProvider() {
        return INSTANCE;
    }

    @Override
    public void initialize(Context context) {
        // Keeps the version already set instead of clearing it.
        initialize(context, userAgentVersion);
    }

    @Override
    public void initialize(Context context, String userAgentVersion) {
        // Stores the application context, not the caller's, so no activity is held; a null context
        // throws here.
        this.context = context.getApplicationContext();
        this.userAgentVersion = userAgentVersion;
        NativeLibraryLoader.initialize(context);
        ImageCacheManager.getInstance().init(this.context);
        LifecycleCallbackRegistrar.getInstance().registerCallbacks(this.context);
    }

    @Override
    public void loadImage(ImageRequest request, Activity activity, IImageCallbackV2 callback) {
        load(request, activity, callback);
    }

    @Override
    public void loadImage(ImageRequest request, View view, IImageCallbackV2 callback) {
        // A null view loads with no context.
        load(request, view != null ? view.getContext() : null, callback);
    }

    @Override
    public void loadImage(ImageRequest request, IImageCallback callback) {
        // The adapter turns the older callback into the V2 form; no context is recorded.
        load(request, null, new ImageCallbackAdapter(callback));
    }

    @Override
    public void loadImages(List<ImageRequest> requests, Activity activity, IImageCallbackV2 callback) {
        if (requests != null) {
            // A null element fails the validity check and gets its own failure callback.
            for (ImageRequest request : requests) {
                load(request, activity, callback);
            }
        }
    }

    private void load(final ImageRequest request, Context context, final IImageCallbackV2 callback) {
        if (!ImageRequest.checkRequestValid(request)) {
            ImageLog.warn(TAG, "load: invalid request " + request);
            if (callback != null) {
                // A failure is delivered like a result: it is posted to the main thread when the
                // request is null or asks for that.
                deliver(request, new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, new IllegalArgumentException("PARAMS ERROR"));
                    }
                });
            }
            return;
        }
        if (context != null) {
            // A null context leaves any context set earlier in place.
            request.setContext(context);
        }
        // Clears a stop left by an earlier load, so the same request object can be loaded again.
        request.setStopFlag(false);
        final CloseableReference<CacheValue> cached = bitmapCache.getCloseableReferenceFromMemoryCache(request);
        CacheValue value = cached != null ? cached.get() : null;
        final ImageResult result = value instanceof BitmapCacheValue ? ((BitmapCacheValue) value).getBitmap() : null;
        // A recycled bitmap counts as a miss and is loaded again.
        if (result != null && result.getBitmap() != null && !result.getBitmap().isRecycled()) {
            if (ImageLog.debugEnabled) {
                ImageLog.debug(TAG, "load: from memory, url=" + request.getRealUrl());
            }
            deliver(request, new Runnable() {
                @Override
                public void run() {
                    // The bean is made on the delivery thread; with no callback, removeReference
                    // is called at once instead of handing the bitmap out.
                    BitmapModelBean bean = new BitmapModelBean(result, cached, request.getContextWeakReference(), request.isHoldReference());
                    if (callback != null) {
                        callback.onSuccess(request, bean.getBitmap());
                    } else {
                        bean.removeReference();
                    }
                }
            });
            return;
        }
        // The looked-up reference is closed on every miss, including a non-bitmap value or a
        // recycled bitmap, before the loader takes over.
        CloseableReference.closeSafely(cached);
        // Uses the application context once initialize has run, else the caller's, which may be
        // null.
        bitmapLoader.downloadBitmap(this.context != null ? this.context : context, request, callback, bitmapProcess, bitmapCache);
    }

    private void deliver(ImageRequest request, Runnable delivery) {
        // A null request states no preference, so it goes to the main thread.
        if (request == null || request.isCallbackInMainThread()) {
            mainHandler.post(delivery);
        } else {
            delivery.run();
        }
    }

    /**
     * Re-queues a task to load again.
     */
    public void addTask(BitmapHttpTask task) {
        // Goes to the loader's waiting tasks, unlike addTask(Runnable), which records a running
        // one.
        bitmapLoader.addTask(task);
    }

    /**
     * Records a running task, so stopping all tasks reaches it.
     */
    public void addTask(Runnable task) {
        bitmapLoader.addRunningTask(task);
    }

    /**
     * Pairs with addTask(Runnable) once the task ends.
     */
    public void removeTask(Runnable task) {
        bitmapLoader.removeRunningTask(task);
    }

    public void cancelRequest(ImageRequest request) {
        // A null request is ignored.
        if (request != null) {
            bitmapLoader.cancelRequest(request);
        }
    }

    @Override
    public void stopAllTasks() {
        bitmapLoader.cancelAllTasks();
    }

    public BitmapTaskLoader getBitmapDecoder() {
        return bitmapLoader;
    }

    public String getUserAgentVersion() {
        return userAgentVersion;
    }

    @Override
    public void setUserAgentVersion(String version) {
        this.userAgentVersion = version;
    }

    public Bitmap.Config getDecodeConfig() {
        return decodeConfig;
    }

    @Override
    public void setDecodeConfig(Bitmap.Config config) {
        if (config != null) {
            this.decodeConfig = config;
        }
    }

    /**
     * Target sizes are scaled by these when a bitmap is sampled down in decoding.
     */
    public float getWidthRation() {
        return widthRation;
    }

    public float getHeightRation() {
        return heightRation;
    }

    @Override
    public void setSampleRation(float widthRation, float heightRation) {
        // Both ratios must be positive; if either is invalid, both stay unchanged.
        if (widthRation > 0 && heightRation > 0) {
            this.widthRation = widthRation;
            this.heightRation = heightRation;
        }
    }

    @Override
    public void setSampleRation(float ration, boolean enable) {
        // Disabling resets both to 1; enabling with 0.5 sets both to 0.5.
        setSampleRation(enable ? ration : 1f, enable ? ration : 1f);
    }

    /**
     * Whether decoding samples a bitmap down to its target size.
     */
    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    @Override
    public void setEnableScale(boolean enable) {
        this.scaleEnabled = enable;
    }

    @Override
    public void recycleBitmap(String url) {
        bitmapCache.remove(url);
    }

    @Override
    public void clearMemoryCache() {
        bitmapCache.clearMemoryCache();
    }

    @Override
    public void setMemoryCacheEnable(boolean enable) {
        bitmapCache.setMemoryCacheEnabled(enable);
    }

    @Override
    public void setMemoryCacheSize(int size) {
        // Sizes of zero or less are ignored.
        if (size > 0) {
            memoryCacheSize = size;
            applyCacheSize();
        }
    }

    @Override
    public void setMemoryCacheSizeInAshmem(int size) {
        if (size > 0) {
            ashmemCacheSize = size;
            applyCacheSize();
        }
    }

    @Override
    public void setEnableAshmemInMemoryCache(boolean enable) {
        // Always stored, but applied only where bitmaps live in ashmem.
        ashmemCacheEnabled = enable;
        applyCacheSize();
    }

    /**
     * Bitmaps in the Java heap use the memory cache size; those in ashmem (before ART) the ashmem
     * size, or no memory cache when that is off.
     */
    private void applyCacheSize() {
        // On the Java heap the enable flag stays as setMemoryCacheEnable left it, and only the
        // heap size applies.
        if (Utils.shouldInJavaHeap()) {
            bitmapCache.setMaxSize(memoryCacheSize);
        } else {
            bitmapCache.setMemoryCacheEnabled(ashmemCacheEnabled);
            bitmapCache.setMaxSize(ashmemCacheSize);
        }
    }

    /**
     * Decoded bitmaps are not pooled for reuse, so there is no pool to size.
     */
    @Override
    public void setBitmapPoolSize(int size) {
    }

    @Override
    public void setDiskCacheEnable(boolean enable) {
        ImageCacheManager.getInstance().setEnabled(enable);
    }

    @Override
    public void setThreadSize(int size) {
        // Sizes the BitmapTaskLoader's threads, apart from the download pool that
        // setMaxNioConnectionCount sizes.
        bitmapLoader.setThreadSize(size);
    }

    @Override
    public void setMaxNioConnectionCount(int count) {
        // The dispatcher ignores counts below one.
        HttpRequestDispatcher.getInstance().setMaxConnectionCount(count);
    }

    @Override
    public void setEnableDebugLog(boolean enable) {
        // A static flag, so it affects logging everywhere ImageLog is used.
        ImageLog.debugEnabled = enable;
    }

    @Override
    public void setProcessListener(IProcessListener listener) {
        // Takes effect for every ImageRequest constructed from now on.
        ListenerDispatcher.getInstance().setListener(listener);
    }

    public IStatisticCallback getIStatisticCallback() {
        return statisticCallback;
    }
}
