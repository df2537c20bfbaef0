package com.norlelor.afinal.bitmap.core.common;

/**
 * Marks a member that is wider visible than its use needs, for tests.
 */
public @interface VisibleForTesting {
}
