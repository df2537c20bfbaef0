package com.norlelor.video.lib.share.rxbinding;

import android.view.View;

import com.norlelor.video.lib.share.uikit2.view.standard.wrapper.AbsStandardItemWrapperView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class ViewFocusObservable extends Observable<Boolean> {

    private final View view;

    ViewFocusObservable(View view) {
        this.view = view;
    }

    /**
     * onSubscribe runs before the listener is attached, so the observer can dispose before any
     * focus event arrives.
     */
    @Override
    protected void subscribeActual(Observer<? super Boolean> observer) {
        FocusChangeDisposable disposable = new FocusChangeDisposable(view, observer);
        observer.onSubscribe(disposable);

        // Wrapper views get the extra listener slot. Any other view keeps a single focus listener,
        // so only the newest subscription receives events.
        if (view instanceof AbsStandardItemWrapperView) {
            ((AbsStandardItemWrapperView) view).setExtraOnFocusChangeListener(disposable);
        } else {
            view.setOnFocusChangeListener(disposable);
        }
    }

    private static final class FocusChangeDisposable extends MainThreadDisposable
            implements View.OnFocusChangeListener {

        private View view;
        private Observer<? super Boolean> observer;

        FocusChangeDisposable(View view,
                              Observer<? super Boolean> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Events arriving after disposal are dropped.
            if (!isDisposed()) {
                observer.onNext(hasFocus);
            }
        }

        /**
         * MainThreadDisposable runs this on the main thread; it clears the same slot that
         * subscribeActual filled.
         */
        @Override
        protected void onDispose() {
            if (view instanceof AbsStandardItemWrapperView) {
                ((AbsStandardItemWrapperView) view).setExtraOnFocusChangeListener(null);
            } else {
                view.setOnFocusChangeListener(null);
            }
        }
    }
}
