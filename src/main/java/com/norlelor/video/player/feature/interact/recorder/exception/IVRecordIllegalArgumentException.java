/*
 * A recording exception whose category is always 400.
 */
package com.norlelor.video.player.feature.interact.recorder.exception;

/**
 * The history to record is not valid; category 400, as the dao answers rejected input.
 */
public class IVRecordIllegalArgumentException extends IVRecordBaseException {
    public IVRecordIllegalArgumentException() {
        // Chains to the message constructor, giving the message "illegal argument" and category
        // 400.
        this("illegal argument");
    }

    public IVRecordIllegalArgumentException(String message) {
        super(message, 400);
    }
}
