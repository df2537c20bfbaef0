/*
 * A checked exception that carries a message, and optionally the underlying cause, for an enter
 * request that failed.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.enter;

/**
 * Why an "enter" request (an outside request to open a page of the app) could not be served.
 */
public class EnterException extends Exception {
    private static final long serialVersionUID = 1L;

    public EnterException(String message) {
        super(message);
    }

    public EnterException(String message, Throwable cause) {
        super(message, cause);
    }
}
