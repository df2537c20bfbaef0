/*
 * Null and zero-length text both count as empty; text of only spaces does not.
 */
package com.norlelor.video.widget.util;

/**
 * String helpers of the widgets.
 */
public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
