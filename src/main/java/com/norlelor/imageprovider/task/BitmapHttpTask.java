package com.norlelor.imageprovider.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norlelor.afinal.bitmap.core.BitmapCache;
import com.norlelor.afinal.bitmap.core.BitmapProcess;
import com.norlelor.afinal.bitmap.core.memory.BitmapCounter;
import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.bean.BitmapModelBean;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.internal.AsyncHttpGet;
import com.norlelor.imageprovider.internal.BitmapCacheValue;
import com.norlelor.imageprovider.internal.CacheValue;
import com.norlelor.imageprovider.internal.CloseableReference;
import com.norlelor.imageprovider.internal.HttpRequestDispatcher;
import com.norlelor.imageprovider.internal.HttpResponse;
import com.norlelor.imageprovider.internal.HttpTaskManager;
import com.norlelor.imageprovider.internal.ImageResult;
import com.norlelor.imageprovider.internal.NetworkFutureManager;
import com.norlelor.imageprovider.internal.ResultFuture;
import com.norlelor.imageprovider.util.ImageLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Provides a Http Task for loading a URL.
 */
public class BitmapHttpTask implements Serializable, Runnable {
    private static final long serialVersionUID = 1L;

    /**
     * Retries allowed after the first attempt, so a download runs at most three times.
     */
    protected static final int TOTAL_RETRY_COUNT = 2;

    private int mRetryCounter = 0;

    public ImageRequest mImageRequest;

    private boolean mIsDeprecated = false;

    private Context mContext;

    /**
     * Bound to the main looper; used whenever the request is null or asks for callbacks on the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private IImageCallbackV2 mImageCallbackV2;

    private BitmapProcess mBitmapProcess;

    private BitmapCache mImageCache;

    /**
     * Identity hash in the tag tells apart log lines from tasks that share a URL.
     */
    private final String TAG = "ImageProvider/BitmapHttpTask@" + Integer.toHexString(hashCode());

    /**
     * When true, the non-Java-heap disk path checks the memory cache again before caching its own
     * decode, so an entry added meanwhile is reused.
     */
    public static boolean sDetectMemoryAgain = true;

    BitmapHttpTask(Context context, ImageRequest imageRequest, IImageCallbackV2 callback, BitmapProcess bitmapProcess, BitmapCache imageCache) {
        mContext = context;
        mBitmapProcess = bitmapProcess;
        mImageCache = imageCache;
        mImageRequest = imageRequest;
        mImageCallbackV2 = callback;
    }

    protected ImageRequest getImageRequest() {
        return mImageRequest;
    }

    public void deprecate() {
        if (ImageLog.debugEnabled) {
            ImageLog.debug(TAG, String.format("deprecate,mImageRequest=%s", mImageRequest));
        }
        mIsDeprecated = true;
    }

    public boolean isEquals(String url) {
        return mImageRequest.getRealUrl().equals(url);
    }

    public boolean isEquals(ImageRequest request) {
        return mImageRequest.equals(request);
    }

    @Override
    public void run() {
        //标记某个地址在该阶段的时间戳
        if (ImageLog.isTimestampEnabled()) {
            ImageLog.logTimestamp(mImageRequest.getUrlHashcode(), TAG + "BitmapHttpTask begin run");
        }
        // A deprecated task always reports a cancel through error(), never a failure.
        if (mIsDeprecated) {
            ImageLog.debug(TAG, String.format(">>>>> run(): deprecated,mImageRequest=%s",
                    mImageRequest));
            error(ImageProviderException.CANCELED_EXCEPTION);
        } else if (!ImageRequest.checkRequestValid(mImageRequest)) {
            ImageLog.error(TAG, ">>>>> run(): invalid request: " + mImageRequest);
            // The flag is read again so that a deprecate() arriving after the first check is still
            // reported as a cancel.
            if (!mIsDeprecated) {
                failure(new Exception("PARAMS ERROR"));
            } else {
                error(ImageProviderException.CANCELED_EXCEPTION);
            }
        } else {
            // Registered before the disk read so BitmapRunningQueue.shutdown() can deprecate it;
            // the disk-hit branch removes it again below.
            HttpTaskManager.getInstance().addTask((Runnable) this);
            ImageResult bmResult = mBitmapProcess.getFromDisk(mImageRequest);
            if (bmResult != null && bmResult.getBitmap() != null) {
                if (ImageLog.debugEnabled) {
                    ImageLog.debug(TAG,
                            ">>>>> load bitmap continue [from disk] [get from disk file success] [in sub thread] url="
                                    + mImageRequest.getRealUrl());
                }

                // Non-Java-heap path: every CloseableReference taken here must be closed, which
                // the finally block does for the two locals.
                if (!Utils.shouldInJavaHeap()) {
                    CloseableReference<CacheValue> dalvikCloseableImageReference = null;
                    CloseableReference<CacheValue> closeableImageReference = null;
                    if (sDetectMemoryAgain) {
                        //去内存中检查是否还有可以用的值
                        closeableImageReference = mImageCache.getCloseableReferenceFromMemoryCache(mImageRequest);
                    }
                    try {
                        ImageResult result = null;
                        if (closeableImageReference != null) {
                            CacheValue value = closeableImageReference.get();
                            if (value instanceof BitmapCacheValue) {
                                result = ((BitmapCacheValue) value).getBitmap();
                            }
                        }
                        if (result != null && result.getBitmap() != null) {
                            // Memory hit: the callback gets its own clone, the local reference is
                            // closed in finally, and the freshly decoded disk bitmap is released
                            // from BitmapCounter instead of being delivered.
                            success(result, CloseableReference.cloneOrNull(closeableImageReference), false);
                            if (ImageLog.debugEnabled) {
                                ImageLog.info("ImageProvider/BitmapCounter",
                                        "BitmapCounter Decrease can ignore once below,url=" + (mImageRequest != null ? mImageRequest.getRealUrl() : ""));
                            }
                            BitmapCounter.getInstance().release(bmResult);
                        } else {
                            // The disk bitmap is wrapped once; the callback and the cache each
                            // receive a clone, and the original is closed in finally, so each
                            // holder owns exactly one reference.
                            dalvikCloseableImageReference = BitmapCache.getCloseableImageReference4Dalvik(bmResult);
                            success(bmResult, CloseableReference.cloneOrNull(dalvikCloseableImageReference), false);
                            //每次取出bitmap后都要加到内存缓存中
                            mImageCache.addToMemoryCache(mImageRequest, bmResult, CloseableReference.cloneOrNull(dalvikCloseableImageReference));
                        }
                    } finally {
                        CloseableReference.closeSafely(closeableImageReference);
                        CloseableReference.closeSafely(dalvikCloseableImageReference);
                    }
                } else {
                    //art
                    CloseableReference<CacheValue> artCloseableImageReference = BitmapCache.getCloseableImageReference4Art(bmResult);
                    if (ImageLog.isTimestampEnabled()) {
                        ImageLog.logTimestamp(mImageRequest.getUrlHashcode(), TAG + " get bitmap form cache, will call success");
                    }
                    success(bmResult, CloseableReference.cloneOrNull(artCloseableImageReference), false);
                    //每次取出bitmap后都要加到内存缓存中
                    mImageCache.addToMemoryCache(mImageRequest, bmResult, null);
                    CloseableReference.closeSafely(artCloseableImageReference);
                }
                HttpTaskManager.getInstance().removeTask(this);
                if (ImageLog.debugEnabled) {
                    ImageLog.debug(TAG,
                            ">>>>> load bitmap end [from disk] [in sub thread] url="
                                    + mImageRequest.getRealUrl());
                }
            } else if (bmResult != null && bmResult.isFromLocal()) {
                error(new ImageProviderException(100, "disk cancel"));
            } else {
                // Disk miss: the task stays in HttpTaskManager until the download or decode step
                // removes it.
                downLoadAsync(mImageRequest);
            }
            if (ImageLog.isTimestampEnabled()) {
                //标记某个地址在该阶段的时间戳
                ImageLog.logTimestamp(mImageRequest.getUrlHashcode(), TAG + "BitmapHttpTask run finish");
            }
        }

    }

    /**
     * Call the retry the request, return true if success. If the request has
     * been retried in a limit count, and all failed, ths requist is over.
     *
     * @return false : can't retry ; true : call retry success
     */
    public boolean callRetry() {
        // A deprecated task reports a cancel and returns false. Otherwise up to
        // getTotalRetryCount() re-queues are allowed; after that the failure goes through
        // notifyUIFailure.
        boolean success = false;

        if (mIsDeprecated) {
            error(ImageProviderException.CANCELED_EXCEPTION);
        } else if (mRetryCounter < getTotalRetryCount()) {
            mRetryCounter++;
            onRetryDownload();
            success = true;
        } else {
            ImageLog.debug(TAG, "callRetry: limit reached, failed url=" + mImageRequest.getRealUrl());
            notifyUIFailure(new Exception("IsDeprecated is true"));
        }

        return success;
    }

    /**
     * Gets the total retry count. By default it equals TOTAL_RETRY_COUNT.
     * Override this method to change the max count of retry.
     *
     * @return The total max count of retry.
     */
    protected int getTotalRetryCount() {
        return TOTAL_RETRY_COUNT;
    }

    /**
     * Do retry download When the request failed.
     */
    protected void onRetryDownload() {
        ImageLog.debug(TAG, "onRetryDownload: url=" + mImageRequest.getRealUrl());
        HttpTaskManager.getInstance().addTask(this);
    }

    private String createFilePath(String url) {
        String fileName = null;
        int idx = url.lastIndexOf("/");

        if (idx < 0) {
            fileName = null;
        } else {
            fileName = url.substring(idx + 1, url.length());
            fileName = Long.valueOf(Math.round(Math.random() * 1000)).toString() + "_" + fileName;
        }

        return fileName;
    }

    private void downLoadAsync(final ImageRequest request) {
        final long begintime = System.currentTimeMillis();
        final String url = request.getRealUrl();
        String randomFile = createFilePath(url);

        // A URL without '/' skips the download and only logs; no callback is sent.
        if (randomFile == null) {
            ImageLog.debug(TAG, ">>>>> randomFile is null, url=" + url);
        } else {
            final AsyncHttpGet galaAsyncHttpGet = AsyncHttpGet.create(request, HttpTaskManager.getInstance().getUserAgentVersion());
            if (ImageLog.debugEnabled) {
                galaAsyncHttpGet.setLogging("ImageProvider/AHttpGet", Log.VERBOSE);
            }
            // Paired with markRequestEnd() at the top of onCompleted, which runs for every
            // outcome.
            AsyncHttpGet.markRequestStart();
            ResultFuture<ByteArrayOutputStream> resultFuture = HttpRequestDispatcher.getInstance().execute(galaAsyncHttpGet,
                    new HttpRequestDispatcher.CompletionListener() {
                        @Override
                        public void onCompleted(Exception e, HttpResponse source,
                                                ByteArrayOutputStream value) {
                            AsyncHttpGet.markRequestEnd();
                            if (ImageLog.isTimestampEnabled()) {
                                ImageLog.logTimestamp(galaAsyncHttpGet.getImageRequest().getUrlHashcode(), " nio onCompleted");
                            }
                            if (ImageLog.debugEnabled) {
                                ImageLog.info(TAG, "remove: galaAsyncHttpGet before synchronized");
                            }
                            // Undoes the add() after execute(), before any result handling.
                            NetworkFutureManager.getInstance().removeFuture(galaAsyncHttpGet);
                            if (e != null) {
                                e.printStackTrace();
                                // On error and cancel the stream is closed here because it is
                                // never handed to the decoder.
                                if (value != null) {
                                    try {
                                        value.close();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                ImageLog.error(TAG,
                                        ">>>>> BitmapProcess ExitTasksError [from http], url-"
                                                + request.getRealUrl(),
                                        e);
                                // A cancel needs both the stop flag and getShouldBeKilled(); code
                                // 100 marks cancels and 101 marks HTTP failures throughout this
                                // class.
                                if (request.getStopFlag() && request.getShouldBeKilled()) {
                                    error(new ImageProviderException(100, "http error and cancel", e));
                                } else {
                                    failure(new ImageProviderException(101, "http error", e));
                                }
                            } else if (request.getStopFlag() && request.getShouldBeKilled()) {
                                if (value != null) {
                                    try {
                                        value.close();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                ImageLog.warn(TAG,
                                        ">>>>> BitmapProcess ExitTasksEarly [from http], has canceled,url-"
                                                + request.getRealUrl());
                                error(new ImageProviderException(100, "http cancel"));
                            } else {
                                if (ImageLog.debugEnabled) {
                                    long duration = System.currentTimeMillis() - begintime;
                                    ImageLog.debug(TAG, String.format(
                                            ">>>>> load bitmap continue [from http] thread[%s] , [http time]:[%d ms] , url=%s",
                                            Thread.currentThread().getName(), duration,
                                            request.getRealUrl()));
                                } else {
                                    // Without debug logging, only downloads slower than 1000 ms
                                    // are logged.
                                    long duration = System.currentTimeMillis() - begintime;
                                    if (duration > 1000) {
                                        ImageLog.debug(TAG, String.format(
                                                ">>>>> load bitmap continue [from http] thread[%s] , [http time]:[%d ms] , url=%s",
                                                Thread.currentThread().getName(), duration,
                                                request.getRealUrl()));
                                    }
                                }
                                // A null stream removes the task from HttpTaskManager without any
                                // callback.
                                if (value == null) {
                                    ImageLog.warn(TAG,
                                            ">>>>> BitmapProcess ExitTasksEarly [from http], ByteArrayOutputStream is null,url-"
                                                    + request.getRealUrl());
                                    HttpTaskManager.getInstance().removeTask(BitmapHttpTask.this);
                                } else {
                                    // Decoding is handed off with this task, the stream and the
                                    // cache; this listener does not close the stream on this path.
                                    HttpTaskManager.getInstance().getBitmapDecoder().decodeBitmap(BitmapHttpTask.this, value,
                                            request, begintime, mImageCache);
                                }
                            }
                        }
                    });
            if (ImageLog.debugEnabled) {
                ImageLog.info(TAG, "add: galaAsyncHttpGet before synchronized");
            }
            NetworkFutureManager.getInstance().addFuture(galaAsyncHttpGet, resultFuture);
        }
    }

    public void notifyUISuccess(final ImageResult result, final CloseableReference<CacheValue> imageCloseableReference) {
        // A task deprecated while downloading turns its success into a cancel error.
        if (!mIsDeprecated) {
            success(result, imageCloseableReference, true);
        } else {
            error(ImageProviderException.CANCELED_EXCEPTION);
        }
    }

    public void notifyUIFailure(final Exception e) {
        // A null exception produces no callback at all, whether or not the task is deprecated.
        if (!mIsDeprecated) {
            if (e != null) {
                failure(e);
            }
        } else {
            if (e != null) {
                error(new ImageProviderException(100, "notify ui failure", e));
            }
        }
    }

    public void error(final ImageProviderException ex) {
        ImageRequest imageRequest = getImageRequest();
        // error(), failure() and success() all run the callback on the main thread when the
        // request is null or asks for it, otherwise directly on the calling thread.
        if (imageRequest == null || imageRequest.isCallbackInMainThread()) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        errorInternal(ex);
                    }
                });
            }
        } else {
            errorInternal(ex);
        }
    }

    private void errorInternal(final ImageProviderException ex) {
        if (mImageCallbackV2 != null) {
            mImageCallbackV2.onError(getImageRequest(), ex);
        }
    }

    public void failure(final Exception ex) {
        // A null exception is dropped without notifying anyone.
        if (ex == null) {
            return;
        }
        ImageRequest imageRequest = getImageRequest();
        if (imageRequest == null || imageRequest.isCallbackInMainThread()) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        failureInternal(ex);
                    }
                });
            }
        } else {
            failureInternal(ex);
        }
    }

    private void failureInternal(final Exception ex) {
        if (mImageCallbackV2 != null) {
            mImageCallbackV2.onFailure(getImageRequest(), ex);
        }
    }

    public void success(final ImageResult bitmapModel, final CloseableReference<CacheValue> imageCloseableReference, final boolean isfromhttp) {
        ImageRequest imageRequest = getImageRequest();
        if (imageRequest == null || imageRequest.isCallbackInMainThread()) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        onSuccessInternal(bitmapModel, imageCloseableReference, isfromhttp);
                    }
                });
            }
        } else {
            onSuccessInternal(bitmapModel, imageCloseableReference, isfromhttp);
        }
    }

    private void onSuccessInternal(final ImageResult bitmapModel, final CloseableReference<CacheValue> imageCloseableReference, final boolean isfromhttp) {
        // Without a callback, the reference is closed so the delivered value is not kept alive.
        if (mImageCallbackV2 != null) {
            ImageRequest imageRequest = getImageRequest();
            WeakReference<Context> reference = imageRequest.getContextWeakReference();
            // The bean takes the reference along with the request's weak context and hold flag;
            // the callback receives only its bitmap.
            BitmapModelBean bitmapModelBean = new BitmapModelBean(bitmapModel, imageCloseableReference, reference, imageRequest.isHoldReference());
            if (ImageLog.debugEnabled) {
                final String fromStr = isfromhttp ? "http" : "disk";
                ImageLog.debug(TAG, ">>>>> load bitmap end [from " + fromStr + "] [before onSuccess] url="
                        + mImageRequest.getRealUrl());
            }
            if (ImageLog.isTimestampEnabled()) {
                ImageLog.logTimestamp(mImageRequest.getUrlHashcode(), TAG + " onSuccessInternal get bitmap, now call success");
            }
            mImageCallbackV2.onSuccess(getImageRequest(), bitmapModelBean.getBitmap());
            if (ImageLog.debugEnabled) {
                final String fromStr = isfromhttp ? "http" : "disk";
                ImageLog.debug(TAG, ">>>>> load bitmap end [from " + fromStr + "] [after onSuccess] url="
                        + mImageRequest.getRealUrl());
            }
        } else {
            //释放value的引用
            CloseableReference.closeSafely(imageCloseableReference);
        }
    }

    public IImageCallbackV2 getImageCallbackV2() {
        return mImageCallbackV2;
    }

}
