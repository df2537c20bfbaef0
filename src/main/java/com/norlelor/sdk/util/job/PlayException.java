/*
 * Checked exception whose codes are strings rather than ints. The cause passed in is both kept as
 * exception and handed to Exception, so getCause and getException return the same throwable.
 * getMessage gives the message, while getErrorMessage gives the reason.
 */
package com.norlelor.sdk.util.job;

/**
 * Why a play job failed: an error code (an api's code or a name such as "live_not_started"), a
 * message, the detailed reason, the api that failed and the exception it threw, if any.
 */
public class PlayException extends Exception {
    private final String code;
    private final String reason;
    private final String apiName;
    private final Throwable exception;

    /**
     * The code also serves as the message.
     */
    public PlayException(String code) {
        // e.g. new PlayException("live_not_started") has that text as code and message, with
        // reason, api and cause null.
        this(code, code, null, null, null);
    }

    public PlayException(String code, String message, String reason, String apiName) {
        this(code, message, reason, apiName, null);
    }

    public PlayException(String code, String message, String reason, String apiName, Throwable exception) {
        super(message, exception);
        this.code = code;
        this.reason = reason;
        this.apiName = apiName;
        this.exception = exception;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the same value as getCode.
     */
    public String getErrorCode() {
        return code;
    }

    /**
     * Returns the reason, not getMessage(); the one-argument constructor leaves it null.
     */
    public String getErrorMessage() {
        return reason;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        // Prints every part, including the api name, which has no getter.
        return "PlayException{code=" + code + ", message=" + getMessage() + ", reason=" + reason + ", api=" + apiName
                + ", exception=" + exception + '}';
    }
}
