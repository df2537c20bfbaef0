/*
 * Interceptor that moves delivery to another thread. It subscribes the upstream on the current
 * thread and wraps the downstream in an observer that reposts each signal through checkOnThread
 * and runOnThread. All runnables posted by one wrapper share that wrapper's token, so
 * cancelRunnable can drop every pending signal of that subscription at once.
 */
package com.norlelor.video.module.extend.rx;

import com.norlelor.video.module.extend.helper.DisposableHelper;

/**
 * Subscribes the upstream where it is, and hands each signal to the downstream on the thread of
 * the subclass. Disposing cancels the signals not yet delivered.
 */
public abstract class ObserveThreadObservable<T> extends BaseThreadObservable<T> {

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> downstream) {
        // The upstream runs synchronously here; only the delivery of its signals moves to another
        // thread.
        upstream.subscribe(new ObserverImpl<T>(downstream));
    }

    private class ObserverImpl<R> extends PipeObserver<R> {
        /**
         * One token per subscription, so two subscriptions are cancelled independently.
         */
        private final Object _token = new Object();

        ObserverImpl(MmObserver<? super R> observer) {
            super(observer);
        }

        private void deliver(Runnable runnable) {
            // With the base defaults, checkOnThread is false and runOnThread runs the work inline,
            // so delivery stays on the current thread.
            if (checkOnThread()) {
                runnable.run();
            } else {
                runOnThread(runnable, _token);
            }
        }

        @Override
        public void onNext(final MmObserver<? super R> downstream, final R value) {
            // A signal is dropped when PipeObserver hands no downstream.
            if (downstream != null) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        downstream.onNext(value);
                    }
                });
            }
        }

        @Override
        public void onError(final MmObserver<? super R> downstream, final Throwable e) {
            if (downstream != null) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        downstream.onError(e);
                    }
                });
            }
        }

        @Override
        public void onComplete(final MmObserver<? super R> downstream) {
            if (downstream != null) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        downstream.onComplete();
                    }
                });
            }
        }

        @Override
        public void dispose(MmObserver<? super R> downstream) {
            if (downstream != null) {
                // Pending deliveries are cancelled before the upstream is disposed, so nothing
                // queued reaches the downstream afterwards.
                cancelRunnable(_token);
                DisposableHelper.dispose(mUpstream);
            }
        }
    }
}
