/*
 * Null-tolerant size and emptiness checks for lists, collections, maps and SparseArrays, so
 * callers such as Page.collect can treat a missing list as empty without checking first.
 */
package com.norlelor.uikit.utils;

import android.util.SparseArray;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe size checks for the uikit's lists.
 */
public class ListUtils {

    private ListUtils() {
    }

    /** Size of the list, 0 for null. */
    public static int getCount(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /** Size of the array, 0 for null. */
    public static int getCount(SparseArray<?> array) {
        return array == null ? 0 : array.size();
    }

    public static int getCount(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /** Size of the collection, 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    /** True when position is a valid index into list. */
    public static boolean isLegal(List<?> list, int position) {
        // Only 0 to size - 1 pass: for a list of 3, positions 0, 1 and 2 are legal, and -1 and 3
        // are not.
        return list != null && position >= 0 && position < list.size();
    }
}
