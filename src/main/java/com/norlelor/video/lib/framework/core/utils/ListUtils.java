/*
 * Null-tolerant size and index checks for collections, maps and arrays. A null container counts as
 * empty, has a count of 0, and no index is legal in it, so callers can skip separate null checks.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int getCount(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int getCount(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static <T> int getCount(T[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * True when index points at an element of the list.
     */
    public static boolean isLegal(List<?> list, int index) {
        // e.g. for a list of size 3, the indices 0, 1 and 2 are legal, while -1 and 3 are not.
        return list != null && index >= 0 && index < list.size();
    }

    public static <T> boolean isLegal(T[] array, int index) {
        // Same bounds rule as the list overload, applied to the array's length.
        return array != null && index >= 0 && index < array.length;
    }
}
