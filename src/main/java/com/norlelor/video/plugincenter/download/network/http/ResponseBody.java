/*
 * Wraps the body text unchanged; toString returns the same text, so logging it prints the whole
 * body.
 */
package com.norlelor.video.plugincenter.download.network.http;

/**
 * A response's body text.
 */
public class ResponseBody {
    private final String mBody;

    public ResponseBody(String body) {
        mBody = body;
    }

    public String getResponseBody() {
        return mBody;
    }

    @Override
    public String toString() {
        return mBody;
    }
}
