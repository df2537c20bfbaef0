/*
 * An unchecked exception that carries a message and an integer category, so callers need not
 * declare it.
 */
package com.norlelor.video.player.feature.interact.recorder.exception;

/**
 * Why recording an interactive video's history failed; its category is the operation code that
 * the recorder reports for it.
 */
public class IVRecordBaseException extends RuntimeException {
    /**
     * Fixed at construction; the subclasses choose the code, such as 400 or 503.
     */
    private final int category;

    public IVRecordBaseException(String message, int category) {
        super(message);
        this.category = category;
    }

    public int getCategory() {
        return category;
    }
}
