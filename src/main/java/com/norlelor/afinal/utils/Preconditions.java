/*
 * Checks that return the checked reference, so a caller can guard and assign in one expression;
 * null throws NullPointerException, and a false state throws IllegalStateException.
 */
package com.norlelor.afinal.utils;

/**
 * Argument and state checks.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
