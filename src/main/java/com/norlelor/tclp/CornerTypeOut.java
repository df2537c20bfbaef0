package com.norlelor.tclp;

/**
 * Corner type output
 */
public enum CornerTypeOut {

    /**
     * Corner to build. Kinds buildCornerMap does not handle yield null.
     */
    VIP,
    DUBO,
    LIVE,
    PLAYLIST,
    SCORE,
    MM_DD,
    XXS_SET,
    X_SET,
    INTERACTION,
    ZHUIJU,
    TOPLOCK
}
