/*
 * Read-only holder of an AI request failure's code, curl code and message, all kept as strings;
 * the fields are private and have no setter, so this class never assigns them.
 */
package com.norlelor.sdk.player;

/**
 * Why an AI recognition request failed: the error code, the curl code of the request and a
 * message.
 */
public class AIDataError {
    private String mCode;
    private String mCurlCode;
    private String mMsg;

    public String getCode() {
        return mCode;
    }

    public String getCurlCode() {
        return mCurlCode;
    }

    public String getMsg() {
        return mMsg;
    }

    @Override
    public String toString() {
        // Prints all three fields; any unset field appears as null.
        return "AIDataError{code=" + mCode + ", curlCode=" + mCurlCode + ", msg=" + mMsg + '}';
    }
}
