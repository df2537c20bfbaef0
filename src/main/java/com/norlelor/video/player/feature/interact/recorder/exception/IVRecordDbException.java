/*
 * A recording exception whose category is always 503, with the message naming the operation.
 */
package com.norlelor.video.player.feature.interact.recorder.exception;

/**
 * The history database failed the named operation; category 503.
 */
public class IVRecordDbException extends IVRecordBaseException {
    /** The operation is not named. */
    public IVRecordDbException() {
        // Chains to the one-argument constructor, so the category is still 503.
        this("database operation");
    }

    public IVRecordDbException(String operation) {
        super(operation, 503);
    }
}
