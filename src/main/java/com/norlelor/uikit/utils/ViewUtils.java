/*
 * Hands out increasing int ids from one process-wide AtomicInteger, for use as view ids or setTag
 * keys.
 */
package com.norlelor.uikit.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View helpers.
 */
public final class ViewUtils {
    /**
     * Ids are taken in the app package's range (top byte 0x7f) under a resource type aapt never
     * numbers (0xff), so they clash with no R id and View.setTag(int, Object) takes them as keys.
     */
    private static final int FIRST_ID = 0x7fff0001;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(FIRST_ID);

    private ViewUtils() {
    }

    /**
     * A view id not used before in this process, also good as a view tag key.
     */
    public static int generateViewId() {
        // If another thread changes the counter between get and compareAndSet, the swap fails and
        // the loop reads again, so two concurrent callers never get the same value.
        while (true) {
            int result = NEXT_ID.get();
            int next = result + 1;
            // After Integer.MAX_VALUE, result + 1 overflows to a negative number below FIRST_ID,
            // so the counter starts over at FIRST_ID.
            if (next < FIRST_ID) {
                next = FIRST_ID;
            }
            if (NEXT_ID.compareAndSet(result, next)) {
                return result;
            }
        }
    }
}
