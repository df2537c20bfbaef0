/*
 * Holds the code and message that every parsed TV API answer shares, with per-request timing kept
 * out of serialization.
 */
package com.norlelor.video.api;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the TV API answers parsed from JSON: the server's code and message; "A00000", or no
 * code at all, means success. The request and parse times are kept for the logs.
 */
public class ApiResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to empty, so an answer whose JSON has no code counts as a success.
     */
    public String code = "";
    public String msg = "";
    /**
     * Transient, so after deserialization this is null and parseTime is 0.
     */
    private transient List<Integer> requestTimes;
    private transient int parseTime;

    public String getCode() {
        return code;
    }

    public boolean isSuccessfull() {
        return code == null || code.isEmpty() || "A00000".equals(code);
    }

    public void setRequestTimes(List<Integer> requestTimes) {
        this.requestTimes = requestTimes;
    }

    public List<Integer> getRequestTimes() {
        return requestTimes;
    }

    public void setParseTime(int parseTime) {
        this.parseTime = parseTime;
    }

    public int getParseTime() {
        return parseTime;
    }
}
