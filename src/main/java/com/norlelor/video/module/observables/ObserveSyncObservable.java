package com.norlelor.video.module.observables;

import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.observers.ObserveSyncObserver;

/**
 * Each subscription goes to a fresh ObserveSyncObserver built with this instance's timeout, so a
 * shared instance holds no per-subscription state.
 */
public class ObserveSyncObservable<T> extends InterceptObservable<T, T> {
    private final static String TAG = "MMV2/ObserveSyncObservable";
    private final static boolean DEBUG = false;

    private static ObserveSyncObservable sInstance;

    public static <V> ObserveSyncObservable<V> getInstance() {
        if (sInstance == null) {
            synchronized (ObserveSyncObservable.class) {
                if (sInstance == null) {
                    // The shared instance always uses a timeout of 0. Any other timeout needs
                    // newInstance.
                    sInstance = new ObserveSyncObservable<V>(0);
                }
            }
        }

        return sInstance;
    }

    private final long mTimeout;

    public ObserveSyncObservable(long timeout) {
        mTimeout = timeout;
    }

    public static <V> ObserveSyncObservable<V> newInstance(long timeout) {
        return new ObserveSyncObservable<V>(timeout);
    }

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> downstream) {
        new ObserveSyncObserver<T>(mTimeout).subscribe(upstream, downstream);
    }
}
