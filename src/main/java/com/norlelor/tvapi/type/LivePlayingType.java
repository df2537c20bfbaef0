/*
 * Names the states of a live program, with DEFAULT first.
 */
package com.norlelor.tvapi.type;

/**
 * Where a live program stands: not started, on air or over.
 */
public enum LivePlayingType {
    DEFAULT,
    BEFORE,
    PLAYING,
    END
}
