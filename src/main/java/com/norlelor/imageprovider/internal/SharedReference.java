/*
 * The count starts at one for the creator and changes under the object's monitor. Any add or
 * delete after it reaches zero throws IllegalStateException. The call that takes it to zero clears
 * value, so get returns null from then on, and runs releaser.onResult outside the lock, so a slow
 * releaser does not block get or other callers.
 */
package com.norlelor.imageprovider.internal;

/**
 * A value shared by several CloseableReferences, counted: when the last one lets go, the releaser
 * gets the value.
 */
public class SharedReference<T> {
    private T value;
    private int refCount;
    private final ResultListener<T> releaser;

    public SharedReference(T value, ResultListener<T> releaser) {
        this.value = value;
        this.releaser = releaser;
        this.refCount = 1;
    }

    public synchronized T get() {
        return value;
    }

    public synchronized void addReference() {
        if (refCount <= 0) {
            throw new IllegalStateException("reference already released");
        }
        refCount++;
    }

    public void deleteReference() {
        T released = null;
        synchronized (this) {
            if (refCount <= 0) {
                throw new IllegalStateException("reference already released");
            }
            refCount--;
            if (refCount == 0) {
                released = value;
                value = null;
            }
        }
        if (released != null) {
            releaser.onResult(released);
        }
    }
}
