/*
 * Maps collect kinds to raw codes 1 and 2.
 */
package com.norlelor.tvapi.type;

/**
 * What a collect (favourite) entry holds: one video or a whole series.
 */
public enum CollectType {
    SINGLE(1),
    SERIES(2);

    private final int value;

    CollectType(int value) {
        this.value = value;
    }

    /**
     * Gives 1 or 2, which is not the ordinal (0 or 1), so use this method when sending or
     * comparing raw codes.
     */
    public int getValue() {
        return value;
    }
}
