/*
 * Read-only result of one request; with no setters here, the codes stay 0 and the response stays
 * null unless written from outside.
 */
package com.norlelor.sdk.player.data.common;

/**
 * The outcome of a network request: http code, api code and the response body. The native
 * request fills it.
 */
public class NetworkData {
    private int mHttpCode;
    private int mApiCode;
    private String mResponse;

    public int getHttpCode() {
        return mHttpCode;
    }

    public int getApiCode() {
        return mApiCode;
    }

    public String getResponse() {
        return mResponse;
    }

    @Override
    public String toString() {
        // Includes the full response body, so a logged instance can be as long as the response
        // itself.
        return "NetworkData{httpCode=" + mHttpCode + ", apiCode=" + mApiCode + ", response=" + mResponse + '}';
    }
}
