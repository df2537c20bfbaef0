package com.norlelor.video.player.feature.airecognize.data;

/**
 * status stays 0 until a request sets it to 1 (parsed), 2 (API error) or 3 (HTTP failure or no
 * DataManager).
 */
public abstract class BaseResult {
    private int status = 0;
    private int httpCode;
    private String response;
    private String msg;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BaseResult() {
        super();
    }

    public abstract int getType();

}
