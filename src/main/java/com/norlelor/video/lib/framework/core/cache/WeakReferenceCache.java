package com.norlelor.video.lib.framework.core.cache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * A value stays cached only while something else strongly references it.
 */
public class WeakReferenceCache<T> extends AbstractReferenceCache<T> {

    @Override
    protected Reference<T> createReference(T val) {
        return new WeakReference<T>(val);
    }
}
