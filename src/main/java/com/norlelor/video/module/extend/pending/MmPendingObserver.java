package com.norlelor.video.module.extend.pending;

import android.util.Pair;

import com.norlelor.video.module.extend.helper.DisposableHelper;
import com.norlelor.video.module.extend.rx.MmDisposable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps a deferred observable and observer pair. It serves as the observer's disposable and as the
 * real subscriber when replayed.
 */
public class MmPendingObserver<T> implements MmDisposable, MmObserver<T> {

    private static final String TAG = "MMV2/MmPendingObserver";
    private static final boolean DEBUG = false;

    /**
     * The pair is cleared by the first terminal event or dispose. After that the observer gets no
     * more callbacks, so it sees at most one onComplete or onError.
     */
    private final AtomicReference<Pair<MmObservable<T>, MmObserver<T>>> mPendingPair;
    private final AtomicReference<MmDisposable> mDisposable = new AtomicReference<>(null);

    public MmPendingObserver(MmObservable<T> observable, MmObserver<T> observer) {
        mPendingPair = new AtomicReference<>(new Pair<MmObservable<T>, MmObserver<T>>(observable, observer));
    }


    public void subscribe() {
        Pair<MmObservable<T>, MmObserver<T>> pair = mPendingPair.get();
        if (pair != null) {
            // Subscribes with this wrapper, so a terminal event clears the pair.
            pair.first.subscribe(this);
        }
    }

    @Override
    public void onSubscribe(MmDisposable disposable) {
        DisposableHelper.trySet(mDisposable, disposable);
    }

    @Override
    public void onNext(T o) {
        Pair<MmObservable<T>, MmObserver<T>> pair = mPendingPair.get();
        if (pair != null) {
            pair.second.onNext(o);
        }
    }

    @Override
    public void onComplete() {
        Pair<MmObservable<T>, MmObserver<T>> pair = mPendingPair.getAndSet(null);
        if (pair != null) {
            pair.second.onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        Pair<MmObservable<T>, MmObserver<T>> pair = mPendingPair.getAndSet(null);
        if (pair != null) {
            pair.second.onError(e);
        }
    }

    @Override
    public void dispose() {
        // Only the call that clears the pair disposes the upstream.
        Pair<MmObservable<T>, MmObserver<T>> pair = mPendingPair.getAndSet(null);
        if (pair != null) {
            DisposableHelper.dispose(mDisposable);
        }
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(mDisposable.get());
    }

    /**
     * Returns true when disposed now or already disposed. It returns false only on a non-null tag
     * that has no invocation or does not equal the invocation's pending tag. A null tag disposes
     * unconditionally.
     */
    public boolean dispose(Object tag) {
        if (!isDisposed()) {
            if (tag == null) {
                dispose();
            } else {
                MmInvocation invocation = getInvocation();
                if (invocation != null) {
                    if (tag.equals(invocation.getPendingTag())) {
                        dispose();
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }



    /**
     * Null once the pair is cleared by a terminal event or dispose.
     */
    public MmInvocation getInvocation() {
        Pair<MmObservable<T>, MmObserver<T>> pair = mPendingPair.get();
        if (pair != null) {
            MmObservable<T> observable = pair.first;
            if (observable != null) {
                return observable.getInvocation();
            }
        }
        return null;
    }

    /**
     * Defaults to 0 without an invocation, so the dispatcher does not hold the observer back for
     * retry.
     */
    public int getPendingStrategy() {
        int strategy = 0;
        MmInvocation invocation = getInvocation();
        if (invocation != null) {
            strategy = invocation.getPendingStrategy();
        }
        return strategy;
    }

}
