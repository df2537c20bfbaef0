/*
 * Callers of getHintType must treat null as no hint, since the enum declares no constants.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * The hint shown over the player in full screen (FullScreenHintOverlay), chosen by the overlay's
 * show type. No code of the player shows that overlay with a type that has a hint, so none is
 * known: getHintType finds nothing, and the overlay logs that and shows nothing.
 */
public enum FullScreenHintType {
    ;

    public static FullScreenHintType getHintType(int showType) {
        return null;
    }
}
