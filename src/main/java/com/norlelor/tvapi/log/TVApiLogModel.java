package com.norlelor.tvapi.log;

import java.io.Serializable;

/**
 * 内部日志数据结构，可扩展
 *
 */
public class TVApiLogModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url = "";
    private String response = "";

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getUrl() {
        return url;
    }

    public String getResponse() {
        return response;
    }
}
