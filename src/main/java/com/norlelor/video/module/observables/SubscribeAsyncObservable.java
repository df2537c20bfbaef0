package com.norlelor.video.module.observables;

import android.support.annotation.NonNull;

import com.norlelor.video.module.extend.rx.SubscribeThreadObservable;
import com.norlelor.video.module.utils.ThreadUtils;

/**
 * Subscribes the upstream through ThreadUtils. The isPost flag picks one of two shared instances.
 */
public class SubscribeAsyncObservable<T> extends SubscribeThreadObservable<T> {
    private final static String TAG = "MMV2/SubscribeAsyncObservable";
    private final static boolean DEBUG = false;

    private final boolean mIsPost;
    private static SubscribeAsyncObservable sInstancePost;
    private static SubscribeAsyncObservable sInstanceRun;

    public static <V> SubscribeAsyncObservable<V> getInstance(boolean isPost) {
        if (isPost) {
            if (sInstancePost == null) {
                synchronized (SubscribeAsyncObservable.class) {
                    if (sInstancePost == null) {
                        sInstancePost = new SubscribeAsyncObservable<V>(true);
                    }
                }
            }
            return sInstancePost;
        } else {
            if (sInstanceRun == null) {
                synchronized (SubscribeAsyncObservable.class) {
                    if (sInstanceRun == null) {
                        sInstanceRun = new SubscribeAsyncObservable<V>(false);
                    }
                }
            }
            return sInstanceRun;
        }
    }

    public SubscribeAsyncObservable(boolean isPost) {
        mIsPost = isPost;
    }

    @Override
    public boolean checkOnThread() {
        // Without post, being on an async thread already counts as on-thread. With post, the base
        // class decides.
        return !mIsPost ? isAsyncThread() : super.checkOnThread();
    }

    @Override
    public void runOnThread(@NonNull Runnable runnable, Object token) {
        // The token is the key cancelRunnable later uses to drop the queued runnable.
        ThreadUtils.execute(runnable, token);
    }

    @Override
    public void cancelRunnable(Object token) {
        ThreadUtils.cancel(token);
    }
}
