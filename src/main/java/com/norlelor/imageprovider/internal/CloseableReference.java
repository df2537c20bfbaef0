package com.norlelor.imageprovider.internal;

import static com.norlelor.imageprovider.util.ImageLog.warn;

import com.facebook.infer.annotation.PropagatesNullable;
import com.norlelor.afinal.bitmap.core.common.CloseUtils;
import com.norlelor.afinal.bitmap.core.common.VisibleForTesting;
import com.norlelor.afinal.utils.Preconditions;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * A handle onto a SharedReference. Each handle calls deleteReference at most once, when it is
 * closed or finalized. Clones share the value but must each be closed separately.
 */
public final class CloseableReference<T> implements Closeable, Cloneable {
    private static String LOG_TAG = "ImageProvider/CReference";
    private final SharedReference<T> sharedReference;
    @GuardedBy("this")
    private boolean closed = false;

    @Override
    public Object clone() {
        return cloneReference();
    }

    /**
     * Default releaser for Closeable values. Any IOException thrown while closing is dropped.
     */
    private static final ResultListener<Closeable> CLOSE_RELEASER =
            new ResultListener<Closeable>() {
                @Override
                public void onResult(Closeable value) {
                    try {
                        CloseUtils.close(value, true);
                    } catch (IOException e) {
                    }
                }
            };

    /**
     * Adds one count to an existing shared value. Used by cloneReference.
     */
    private CloseableReference(SharedReference<T> sharedReference) {
        this.sharedReference = Preconditions.checkNotNull(sharedReference);
        sharedReference.addReference();
    }

    /**
     * Starts a new shared value. Unlike the other constructor, it does not call addReference.
     */
    private CloseableReference(T t, ResultListener<T> releaser) {
        this.sharedReference = new SharedReference<T>(t, releaser);
    }

    /**
     * A null value gives a null reference rather than throwing.
     */
    public static <T extends Closeable> CloseableReference<T> of(
            @PropagatesNullable T t) {
        if (t == null) {
            return null;
        }

        // Unchecked cast. The close releaser works for any Closeable T.
        return new CloseableReference<T>(t, (ResultListener<T>) CLOSE_RELEASER);
    }

    public static <T> CloseableReference<T> of(
            @PropagatesNullable T t,
            ResultListener<T> listener) {
        if (t == null) {
            return null;
        }

        return new CloseableReference<T>(t, listener);
    }

    public synchronized T get() {
        // Reading through a closed handle throws, even while other handles keep the value alive.
        Preconditions.checkState(!closed);
        return sharedReference.get();
    }

    public synchronized CloseableReference<T> cloneReference() {
        // Throws on a closed handle. Use cloneIfOpen to get null instead.
        Preconditions.checkState(isOpen());
        return new CloseableReference<T>(sharedReference);
    }

    @Nullable
    public synchronized CloseableReference<T> cloneIfOpen() {
        return isOpen() ? cloneReference() : null;
    }

    public synchronized boolean isOpen() {
        return !closed;
    }

    @VisibleForTesting
    public synchronized SharedReference<T> getSharedReference() {
        return sharedReference;
    }

    /**
     * Identity hash of the shared value, or 0 once this handle is closed.
     */
    public int getValueIdHash() {
        return isOpen() ? System.identityHashCode(sharedReference.get()) : 0;
    }

    @Override
    public void close() {
        // The flag flips under the lock and the count is released outside it. A second close
        // returns early and never releases twice.
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        sharedReference.deleteReference();
    }

    public static boolean isValid(@Nullable CloseableReference<?> ref) {
        return ref != null && ref.isOpen();
    }

    @Nullable
    public static <T> CloseableReference<T> cloneOrNull(@Nullable CloseableReference<T> ref) {
        return ref != null ? ref.cloneIfOpen() : null;
    }

    /**
     * The result has one entry per input, with null for references already closed. A null
     * collection gives null.
     */
    public static <T> List<CloseableReference<T>> cloneAll(
            @PropagatesNullable Collection<CloseableReference<T>> references) {
        if (references == null) {
            return null;
        }
        List<CloseableReference<T>> result = new ArrayList<>(references.size());
        for (CloseableReference<T> ref : references) {
            result.add(cloneOrNull(ref));
        }
        return result;
    }

    public static void closeSafely(@Nullable CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }

    public static void closeAll(@Nullable Iterable<? extends CloseableReference<?>> references) {
        if (references == null) {
            return;
        }
        for (CloseableReference<?> ref : references) {
            closeSafely(ref);
        }
    }

    /**
     * A handle collected without close logs a warning and releases its count here.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            synchronized (this) {
                if (closed) {
                    return;
                }
            }
            warn(
                    LOG_TAG,
                    String.format(
                            "Finalized without closing: %x %x (type = %s)",
                            System.identityHashCode(this),
                            System.identityHashCode(sharedReference),
                            sharedReference.get().getClass().getName()));
            close();
        } finally {
            super.finalize();
        }
    }
}
