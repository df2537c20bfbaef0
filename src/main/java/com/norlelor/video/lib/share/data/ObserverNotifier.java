package com.norlelor.video.lib.share.data;

/**
 * A null observer turns each notification into a no-op, so callers need no null checks.
 */
public class ObserverNotifier {
    public static <T, E> void notifySubscribe(Observer<T, E> observer, Observable observable) {
        if (observer != null) {
            observer.onSubscribe(observable);
        }
    }

    public static <T, E> void notifyComplete(Observer<T, E> observer, T t) {
        if (observer != null) {
            observer.onComplete(t);
        }
    }

    public static <T, E> void notifyError(Observer<T, E> observer, E err) {
        if (observer != null) {
            observer.onError(err);
        }
    }
}
