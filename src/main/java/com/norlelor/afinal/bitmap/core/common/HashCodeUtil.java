/*
 * Hashes one int the way a one-element list would, 31 * 1 + value, so hash(5) is 36.
 */
package com.norlelor.afinal.bitmap.core.common;

public final class HashCodeUtil {
    private static final int X = 31;

    private HashCodeUtil() {
    }

    /**
     * The hash of a single value, mixed the way a list of one element hashes.
     */
    public static int hash(int value) {
        return X + value;
    }
}
