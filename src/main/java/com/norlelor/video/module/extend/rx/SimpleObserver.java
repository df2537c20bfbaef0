/*
 * No-op adapter of MmObserver; the disposable from onSubscribe is ignored unless a subclass keeps
 * it.
 */
package com.norlelor.video.module.extend.rx;

/**
 * An observer that ignores every signal; subclasses override the ones they need.
 */
public class SimpleObserver<T> implements MmObserver<T> {
    @Override
    public void onSubscribe(MmDisposable disposable) {
    }

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
