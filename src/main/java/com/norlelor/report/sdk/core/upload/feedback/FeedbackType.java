/*
 * Lists the classic feedback problem kinds; toString gives the lowercase fb_class text the server
 * receives.
 */
package com.norlelor.report.sdk.core.upload.feedback;

/**
 * Kind of problem of a (classic) feedback; its text is the fb_class sent.
 */
public enum FeedbackType {
    COMMON("common"),
    PLAY("play"),
    NETWORK("network"),
    ACCOUNT("account"),
    PAY("pay"),
    SUGGEST("suggest");

    private final String mName;

    FeedbackType(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
