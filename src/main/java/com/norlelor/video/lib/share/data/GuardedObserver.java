package com.norlelor.video.lib.share.data;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Status values: 0 idle or disposed, 1 subscribed, 2 completed, 3 errored.
 */
public class GuardedObserver<T, E> implements Observer<T, E> {
    private Observer<T, E> observer;
    private AtomicBoolean active;
    private AtomicInteger status;

    public GuardedObserver(Observer<T, E> observer) {
        active = new AtomicBoolean(true);
        status = new AtomicInteger(0);
        this.observer = observer;
    }

    @Override
    public void onSubscribe(Observable observable) {
        if (active.get()) {
            ObserverNotifier.notifySubscribe(observer, observable);
            // Set after the callback, so isSubscribed() is still false while onSubscribe runs.
            status.set(1);
        }
    }

    @Override
    public void onComplete(T t) {
        if (active.get()) {
            ObserverNotifier.notifyComplete(observer, t);
            status.set(2);
        }
    }

    @Override
    public void onError(E err) {
        if (active.get()) {
            ObserverNotifier.notifyError(observer, err);
            status.set(3);
        }
    }

    /**
     * Permanent: nothing re-enables the guard, and later events are all ignored.
     */
    public void dispose() {
        active.set(false);
        status.set(0);
    }

    public boolean isSubscribed() {
        return status.get() == 1;
    }
}
