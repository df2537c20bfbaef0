package com.norlelor.video.lib.share.data;

import java.lang.ref.WeakReference;

/**
 * Holds the observer weakly, so this wrapper does not keep it alive.
 */
public class WeakObserver<T, E> extends WeakReference<Observer<T, E>> implements Observer<T, E> {
    public static <R, E> WeakObserver<R, E> wrap(Observer<R, E> observer) {
        return new WeakObserver<>(observer);
    }

    private WeakObserver(Observer<T, E> observer) {
        super(observer);
    }

    @Override
    public void onSubscribe(Observable observable) {
        // After collection get() returns null and the event is silently dropped.
        ObserverNotifier.notifySubscribe(get(), observable);
    }

    @Override
    public void onComplete(T t) {
        ObserverNotifier.notifyComplete(get(), t);
    }

    @Override
    public void onError(E err) {
        ObserverNotifier.notifyError(get(), err);
    }
}
