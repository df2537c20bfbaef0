/*
 * Emptiness checks that treat null like an empty collection, map or array, so callers need no
 * separate null test.
 */
package com.norlelor.basecore.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks.
 */
public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /**
     * Arrays have no isNotEmpty form; negate this one.
     */
    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }
}
