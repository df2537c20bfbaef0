package com.norlelor.video.app.albumdetail.data.observer;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Observer that disposes itself on terminal events and forwards each event to its accept callback.
 * @param <T> item type
 */
public abstract class RxDetailObserver<T>
        extends AtomicReference<Disposable>
        implements Observer<T>, Disposable {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (DisposableHelper.setOnce(this, d)) {
            try {
                // Callbacks receive this observer, not the upstream disposable, so disposing
                // always goes through this wrapper.
                onSubscribeAccept(this);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                d.dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        // Items that arrive after disposal or after a terminal event are dropped.
        if (!isDisposed()) {
            try {
                onNextAccpet(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable t) {
        if (!isDisposed()) {
            // The observer is marked disposed before the callback runs. Later events are ignored,
            // and isDisposed() already returns true inside onErrorAccpet.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onErrorAccpet(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                // If the error callback itself throws, both throwables are combined and sent to
                // the global RxJava handler.
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        } else {
            // An error that arrives after termination goes to the global handler instead of being
            // swallowed.
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // The observer is marked disposed before onCompleteAccpet runs, as in onError.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onCompleteAccpet();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    public abstract void onSubscribeAccept(@NonNull Disposable d);

    public abstract void onNextAccpet(@NonNull T t);

    public abstract void onErrorAccpet(@NonNull Throwable t);

    public abstract void onCompleteAccpet();
}
