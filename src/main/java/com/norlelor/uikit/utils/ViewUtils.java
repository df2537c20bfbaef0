package com.norlelor.uikit.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View helpers.
 */
public final class ViewUtils {
    /**
     * Ids from here on stay clear of the aapt ids, which start at 0x01000000.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private ViewUtils() {
    }

    /**
     * A view id not used before in this process (View.generateViewId's rule).
     */
    public static int generateViewId() {
        while (true) {
            int result = NEXT_ID.get();
            int next = result + 1;
            if (next > 0x00FFFFFF) {
                next = 1;
            }
            if (NEXT_ID.compareAndSet(result, next)) {
                return result;
            }
        }
    }
}
