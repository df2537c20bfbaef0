/*
 * Delivery thread choices for bus listeners, from the posting thread to a separate one.
 */
package com.norlelor.video.lib.framework.core.bus;

/**
 * Where a listener is called: POSTING on the posting thread, MAIN on the main thread, BACKGROUND
 * off the main thread, ASYNC always on another thread.
 */
public enum ThreadMode {
    POSTING,
    MAIN,
    BACKGROUND,
    ASYNC
}
