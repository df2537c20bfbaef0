/*
 * Source observable of a module call chain. Each subscription creates its own disposable and hands
 * it to the observer first. It then runs the callable synchronously on the subscribing thread.
 * Every later signal checks that disposable before it is sent.
 */
package com.norlelor.video.module.extend.rx;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Emits the one value of its callable, then completes; an exception from the callable becomes
 * onError. Nothing is called once the subscription is disposed.
 */
public class MmCallerObservable<V> extends MmObservable<V> {
    private final MmInvocation mInvocation;
    private final MmCallable<V> mCallable;

    private MmCallerObservable(MmInvocation invocation, MmCallable<V> callable) {
        mInvocation = invocation;
        mCallable = callable;
    }

    public static <V> MmCallerObservable<V> of(MmInvocation invocation, MmCallable<V> callable) {
        return new MmCallerObservable<>(invocation, callable);
    }

    @Override
    public MmInvocation getInvocation() {
        return mInvocation;
    }

    @Override
    protected void subscribeActual(MmObserver<? super V> observer) {
        CallDisposable disposable = new CallDisposable();
        observer.onSubscribe(disposable);
        // The observer may dispose inside onSubscribe, and then the callable never runs.
        if (disposable.isDisposed()) {
            return;
        }
        V value;
        try {
            value = mCallable.call();
        } catch (Throwable e) {
            // Any Throwable becomes onError, Errors included, unless the observer disposed while
            // the call ran.
            if (!disposable.isDisposed()) {
                observer.onError(e);
            }
            return;
        }
        if (!disposable.isDisposed()) {
            observer.onNext(value);
            // Disposing inside onNext suppresses onComplete.
            if (!disposable.isDisposed()) {
                observer.onComplete();
            }
        }
    }

    /**
     * AtomicBoolean makes a dispose from another thread visible to the checks in subscribeActual.
     */
    private static class CallDisposable extends AtomicBoolean implements MmDisposable {
        @Override
        public void dispose() {
            set(true);
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
