package com.norlelor.video.module.extend.helper;

import com.norlelor.video.module.extend.rx.MmDisposable;

import java.util.concurrent.atomic.AtomicReference;

public class DisposableHelper {

    private static final boolean DEBUG = false;
    private static final String TAG = "MMV2/DisposableHelper";

    /**
     * Sentinel for a terminally disposed reference. It is compared by identity, so any other
     * MmDisposable whose isDisposed() returns true does not count.
     */
    private static final MmDisposable DISPOSED = new MmDisposable() {
        @Override
        public void dispose() {
        }

        @Override
        public boolean isDisposed() {
            return true;
        }
    };

    public static boolean isDisposed(MmDisposable d) {
        return d == DISPOSED;
    }

    /**
     * Installs d and disposes the previous value. Once the reference holds DISPOSED, d is disposed
     * instead and false is returned. The loop retries whenever another thread changed the
     * reference between get and compareAndSet.
     */
    public static boolean set(AtomicReference<MmDisposable> mmDisposable, MmDisposable d) {
        for (; ; ) {
            MmDisposable current = mmDisposable.get();
            if (current == DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                return false;
            }
            if (mmDisposable.compareAndSet(current, d)) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
    }

    public static boolean setOnce(AtomicReference<MmDisposable> mmDisposable, MmDisposable d) {
        if (!mmDisposable.compareAndSet(null, d)) {
            d.dispose();
            return false;
        }
        return true;
    }

    /**
     * Same as set, but the previous value is not disposed.
     */
    public static boolean replace(AtomicReference<MmDisposable> mmDisposable, MmDisposable d) {
        for (; ; ) {
            MmDisposable current = mmDisposable.get();
            if (current == DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                return false;
            }
            if (mmDisposable.compareAndSet(current, d)) {
                return true;
            }
        }
    }

    /**
     * Only the thread whose getAndSet actually swaps in DISPOSED disposes the old value and gets
     * true. The first get skips the write when already disposed.
     */
    public static boolean dispose(AtomicReference<MmDisposable> mmDisposable) {
        MmDisposable current = mmDisposable.get();
        MmDisposable d = DISPOSED;
        if (current != d) {
            current = mmDisposable.getAndSet(d);
            if (current != d) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Succeeds only on an empty reference. d is disposed only if the reference is already
     * DISPOSED; otherwise it stays with the caller.
     */
    public static boolean trySet(AtomicReference<MmDisposable> mmDisposable, MmDisposable d) {
        if (!mmDisposable.compareAndSet(null, d)) {
            if (mmDisposable.get() == DISPOSED) {
                d.dispose();
            }
            return false;
        }
        return true;
    }
}
