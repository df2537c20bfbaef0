package com.norlelor.video.module.observables;

import android.support.annotation.NonNull;

import com.norlelor.video.module.extend.rx.ObserveThreadObservable;
import com.norlelor.video.module.utils.ThreadUtils;

/**
 * Delivers to observers through ThreadUtils. The isPost flag picks one of two shared instances.
 */
public class ObserveAsyncObservable<T> extends ObserveThreadObservable<T> {
    private final static String TAG = "MMV2/ObserveAsyncObservable";
    private final static boolean DEBUG = false;

    private final boolean mIsPost;
    private static ObserveAsyncObservable sInstancePost;
    private static ObserveAsyncObservable sInstanceRun;

    public static <V> ObserveAsyncObservable<V> getInstance(boolean isPost) {
        if (isPost) {
            if (sInstancePost == null) {
                synchronized (ObserveAsyncObservable.class) {
                    if (sInstancePost == null) {
                        sInstancePost = new ObserveAsyncObservable<V>(true);
                    }
                }
            }
            return sInstancePost;
        } else {
            if (sInstanceRun == null) {
                synchronized (ObserveAsyncObservable.class) {
                    if (sInstanceRun == null) {
                        sInstanceRun = new ObserveAsyncObservable<V>(false);
                    }
                }
            }
            return sInstanceRun;
        }
    }

    public ObserveAsyncObservable(boolean isPost) {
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
