/*
 * Holds the prefixes that the "customer" value of incoming open-play requests is compared against;
 * the private constructor keeps the class from being instantiated.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.constants;

/**
 * Values of the open-play broadcasts (requests other apps send the app by broadcast).
 */
public final class BroadcastConstants {
    /**
     * The "customer" of detail requests sent for messages (the app's own message service): such
     * requests are served only when their customer starts with this.
     */
    public static final String CUSTOMER_PREFIX = "com.norlelor.message";

    /** The "customer" prefix of the small apk's requests. */
    public static final String SMALL_APK_CUSTOMER_PREFIX = "com.norlelor.smallapk";

    private BroadcastConstants() {
    }
}
