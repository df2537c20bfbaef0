/*
 * An exception for history that breaks the story line's rules, with the caller choosing the
 * category.
 */
package com.norlelor.video.player.feature.interact.recorder.exception;

/**
 * The history breaks a rule of the story line, e.g. 500 when a block's predecessor is not
 * recorded, 501 when the blocks would link in a loop.
 */
public class IVRecordBizLogicException extends IVRecordBaseException {
    /**
     * The category is passed through unchanged, so the thrower must supply a code such as 500 or
     * 501.
     */
    public IVRecordBizLogicException(String message, int category) {
        super(message, category);
    }
}
