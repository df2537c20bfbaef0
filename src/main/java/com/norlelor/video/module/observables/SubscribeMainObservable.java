package com.norlelor.video.module.observables;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.norlelor.video.module.extend.rx.SubscribeThreadObservable;

/**
 * Subscribes the upstream on the main looper. The isPost flag picks one of two shared instances.
 */
public class SubscribeMainObservable<T> extends SubscribeThreadObservable<T> {
    private final static String TAG = "MMV2/SubscribeMainObservable";
    private final static boolean DEBUG = false;

    private final boolean mIsPost;
    private final Handler mHandler;
    private static SubscribeMainObservable sInstancePost;
    private static SubscribeMainObservable sInstanceRun;

    public static <V> SubscribeMainObservable<V> getInstance(boolean isPost) {
        if (isPost) {
            if (sInstancePost == null) {
                synchronized (SubscribeMainObservable.class) {
                    if (sInstancePost == null) {
                        sInstancePost = new SubscribeMainObservable<V>(true);
                    }
                }
            }
            return sInstancePost;
        } else {
            if (sInstanceRun == null) {
                synchronized (SubscribeMainObservable.class) {
                    if (sInstanceRun == null) {
                        sInstanceRun = new SubscribeMainObservable<V>(false);
                    }
                }
            }
            return sInstanceRun;
        }
    }

    public SubscribeMainObservable(boolean isPost) {
        mHandler = new Handler(Looper.getMainLooper());
        mIsPost = isPost;
    }

    @Override
    public boolean checkOnThread() {
        // Without post, the main thread counts as on-thread. With post, the base class decides.
        return !mIsPost ? isMainThread() : super.checkOnThread();
    }

    @Override
    public void runOnThread(@NonNull Runnable runnable, Object token) {
        // postAtTime with the current uptime runs as soon as possible, like post, but also
        // attaches the token that cancelRunnable removes by.
        mHandler.postAtTime(runnable, token, SystemClock.uptimeMillis());
    }

    @Override
    public void cancelRunnable(Object token) {
        // Removes every callback posted with this token. A null token would clear everything
        // pending on this handler.
        mHandler.removeCallbacksAndMessages(token);
    }
}
