/*
 * Callback interface through which every observable of a module call chain delivers its signals.
 */
package com.norlelor.video.module.extend.rx;

/**
 * Receives a module call's signals: onSubscribe first, then values, then onError or onComplete.
 */
public interface MmObserver<T> {
    void onSubscribe(MmDisposable disposable);

    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
