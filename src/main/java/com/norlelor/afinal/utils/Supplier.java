/*
 * A single-method source of T values, read through get.
 */
package com.norlelor.afinal.utils;

/**
 * Hands out a T, each time it is asked.
 */
public interface Supplier<T> {
    T get();
}
