/*
 * No-op Observer base. A subclass that doesn't override onError ignores errors, and one that
 * doesn't keep the Disposable from onSubscribe can't cancel the stream.
 */
package com.norlelor.tvapi.rxjava2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose methods do nothing; subclasses override what they need.
 */
public class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
