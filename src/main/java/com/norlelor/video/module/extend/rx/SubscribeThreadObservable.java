package com.norlelor.video.module.extend.rx;

import com.norlelor.video.module.extend.helper.DisposableHelper;

public class SubscribeThreadObservable<T> extends BaseThreadObservable<T> {

    private static final boolean DEBUG = false;
    private static final String TAG = "MMV2/SubscribeThreadObservable";

    @Override
    protected void intercept(final MmObservable<? extends T> observable, MmObserver<? super T> observer) {
        // On the target thread, subscribe directly. Otherwise the downstream first gets a wrapper,
        // so it can dispose before the subscription starts on the thread.
        boolean onThread = checkOnThread();
        if (onThread) {
            observable.subscribe(observer);
        } else {
            Object token = new Object();
            final ObserverImpl<T> wrapper = new ObserverImpl<T>(observer, token);
            observer.onSubscribe(wrapper);

            // If the downstream disposed inside onSubscribe, no runnable is posted at all.
            if (!wrapper.isDisposed()) {
                runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        wrapper.subscribe(observable);
                    }
                }, token);
            }
        }
    }

    /**
     * Holds the token of the posted runnable, so disposing before it runs cancels the pending
     * work.
     */
    private class ObserverImpl<R> extends PipeObserver<R> {

        // Token of the pending runnable; cleared once the subscription actually starts
        private Object _token;

        ObserverImpl(MmObserver<? super R> observer, Object token) {
            super(observer);
            _token = token;
        }

        public void subscribe(MmObservable<? extends R> observable) {
            if (isDisposed()) {
                return;
            }
            // Clearing the token marks that the runnable has started. A later dispose then only
            // cuts the upstream.
            _token = null;
            observable.subscribe(this);
        }

        @Override
        public void onSubscribe(MmObserver<? super R> downstream, MmDisposable disposable) {
            // The downstream already received this wrapper in intercept, so it is not notified
            // again here.
            DisposableHelper.trySet(mUpstream, disposable);
        }

        @Override
        public void dispose(MmObserver<? super R> downstream) {
            if (downstream != null) {
                Object token = _token;
                if (token != null) {
                    cancelRunnable(token);
                }
                DisposableHelper.dispose(mUpstream);
            }
        }
    }

}
