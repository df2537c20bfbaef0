// Stand-in (stubs/): the Android framework's hidden com.android.internal.util.Predicate, absent from android-all 35.
package com.android.internal.util;

/**
 * Stand-in for the Android framework's hidden com.android.internal.util.Predicate, which the
 * image provider's caches use and the host's android-all (API 35) no longer has.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
