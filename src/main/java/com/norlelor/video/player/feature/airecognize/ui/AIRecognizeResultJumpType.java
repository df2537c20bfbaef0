/*
 * Maps a jump target that was sent as an int back to its constant.
 */
package com.norlelor.video.player.feature.airecognize.ui;

/**
 * Where a recognition result jumps to: the star's detail, or the star's relations. Sent by its
 * ordinal.
 */
public enum AIRecognizeResultJumpType {
    /**
     * Ordinal 0; the declaration order is what gets sent, so reordering the constants changes
     * their meaning.
     */
    STAR_DETAIL,
    STAR_RELATION;

    /**
     * The type of the ordinal that was sent; an unknown ordinal throws.
     */
    public static AIRecognizeResultJumpType valueOf(int ordinal) {
        // Passing 1 gives STAR_RELATION; a negative or too large value throws
        // ArrayIndexOutOfBoundsException.
        return values()[ordinal];
    }
}
