/*
 * Names which playlist list a video came from, and maps stored ints back to constants.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * Which list of the playlist a video belongs to.
 */
public enum VideoSource {
    UNKNOWN,
    EPISODE,
    TRAILER,
    INSERT,
    GASKET,
    SIGNLE_RECOMMEND,
    RELATED,
    RELATED_START,
    RECOMMEND,
    BODAN,
    INTER_RECOMMEND,
    INTER_RECOMMEND_TRAILER,
    SUPER;

    /** The source of that ordinal, UNKNOWN when there is none. */
    public static VideoSource getByInt(int ordinal) {
        VideoSource[] values = values();
        // Example: 1 gives EPISODE, while -1 or 13 give UNKNOWN. Ordinals follow declaration
        // order, so reordering constants changes what stored ints map to.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : UNKNOWN;
    }
}
