package com.norlelor.video.lib.framework.core.job;

/**
 * Immutable error record; toString prints only code and message, while detail and extra are stored
 * but never shown.
 */
public final class JobError {
    private final String code;
    private final String detail;
    private final String extra;
    private final String message;

    public JobError(String code) {
        this(code, null, null, null);
    }

    public JobError(String code, String detail, String message, String extra) {
        this.code = code;
        this.detail = detail;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "JobError(mCode=[" + this.code + "], mMessage=[" + this.message + "])";
    }
}
