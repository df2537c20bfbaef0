package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * The steps of a play check, in order: a check that ends on FINAL succeeded, one that ends
 * before failed at that step.
 */
public enum JNDPlayerStep {
    /** The check starts. */
    JND_PLAYER_STEP_BEGIN,
    /** The video's play information is asked for. */
    JND_PLAYER_STEP_VRS,
    /** The stream's address is taken from it. */
    JND_PLAYER_STEP_DISPATCH,
    /** The stream is downloaded for a while. */
    JND_PLAYER_STEP_DOWNLOAD,
    /** Everything worked. */
    JND_PLAYER_STEP_FINAL
}
