package com.norlelor.video.module.observables;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.module.extend.helper.DisposableHelper;
import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmDisposable;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;

import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Fails a subscription with TimeoutException when no terminal event arrives within mTimeout
 * milliseconds. For example, newInstance(3000) reports the error 3000 ms after subscribing, on the
 * main looper.
 */
public class TimeoutObservable<T> extends InterceptObservable<T, T> {

    private final static String TAG = "MMV2/TimeoutObservable";
    private final static boolean DEBUG = false;

    private final static Handler sHandler = new Handler(Looper.getMainLooper());

    private final long mTimeout;

    public TimeoutObservable(long timeout) {
        mTimeout = timeout;
    }

    public static <V> TimeoutObservable<V> newInstance(long timeout) {
        return new TimeoutObservable<>(timeout);
    }

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> downstream) {
        if (upstream.getInvocation() == null) {
            upstream.subscribe(downstream);
        } else if (mTimeout <= 0) {
            // no timer for a non-positive timeout
            upstream.subscribe(downstream);
        } else {
            TimeoutObserver<? super T> observer = new TimeoutObserver<>(downstream);
            upstream.subscribe(observer);
            // The timer is posted only after subscribe returns, and is skipped if the subscription
            // was disposed during that call.
            if (!observer.isDisposed()) {
                sHandler.postDelayed(observer, mTimeout);
            }
        }
    }

    /**
     * The held downstream is cleared by whichever of onError, onComplete, dispose or the timer
     * runs first, so only that first one takes effect. onNext only reads it and may repeat.
     */
    class TimeoutObserver<R> extends AtomicReference<MmObserver<R>> implements MmDisposable, MmObserver<R>, Runnable {
        private final AtomicReference<MmDisposable> _disposable = new AtomicReference<>(null);

        TimeoutObserver(MmObserver<R> observer) {
            super(observer);
        }

        @Override
        public void dispose() {
            if (getAndSet(null) != null) {
                // Only this observer's pending timer is removed from the shared handler.
                sHandler.removeCallbacks(this);
                DisposableHelper.dispose(_disposable);
            }
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(_disposable.get());
        }

        @Override
        public void onSubscribe(MmDisposable disposable) {
            MmObserver<R> observer = get();
            if (observer != null) {
                DisposableHelper.trySet(_disposable, disposable);
                // Downstream gets this wrapper rather than the upstream disposable, so disposing
                // it also cancels the timer.
                observer.onSubscribe(this);
            }
        }

        @Override
        public void onNext(R result) {
            MmObserver<R> observer = get();
            if (observer != null) {
                observer.onNext(result);
            }
        }

        @Override
        public void onError(Throwable e) {
            MmObserver<R> observer = getAndSet(null);
            if (observer != null) {
                sHandler.removeCallbacks(this);
                observer.onError(e);
            }
        }

        @Override
        public void onComplete() {
            MmObserver<R> observer = getAndSet(null);
            if (observer != null) {
                sHandler.removeCallbacks(this);
                observer.onComplete();
            }
        }

        @Override
        public void run() {
            MmObserver<R> observer = getAndSet(null);
            if (observer != null) {
                // The upstream is disposed before the error is reported. Any late event from it
                // finds the observer cleared and is dropped.
                DisposableHelper.dispose(_disposable);
                observer.onError(new TimeoutException("subscribe observable timeout for " + mTimeout));
            }
        }
    }
}
