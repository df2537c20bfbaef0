/*
 * Lists the problems a current-path feedback can report; toString yields the form's "problems"
 * value rather than the constant name.
 */
package com.norlelor.report.sdk.core.upload.feedback;

/**
 * The problem a feedback reports; its text is the form's "problems" field.
 */
public enum NewFeedbackType {
    NOT_SCAN_QR("not_scan_qr"),
    PLAY_ERROR("play_error"),
    PLAY_STUCK("play_stuck"),
    NETWORK_ERROR("network_error"),
    LOGIN_ERROR("login_error"),
    PAY_ERROR("pay_error"),
    SUGGESTION("suggestion"),
    /**
     * Fallback type: RecorderBuilder uses OTHER when no type or a null type is given.
     */
    OTHER("other");

    private final String mName;

    NewFeedbackType(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
