/*
 * Treats a null list the same as an empty one, so callers need no separate null check.
 */
package com.norlelor.video.widget.util;

import java.util.List;

/**
 * List helpers of the widgets.
 */
public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
