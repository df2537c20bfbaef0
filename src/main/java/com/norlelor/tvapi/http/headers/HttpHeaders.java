package com.norlelor.tvapi.http.headers;

import com.norlelor.tvapi.utils.StringUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;

public final class HttpHeaders implements Serializable {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String name, String value) {
        this();
        put(name, value);
    }

    public void put(String name, String value) {
        // An empty name or value is ignored, so put cannot clear a header; use remove instead.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
            return;
        }

        synchronized (headersMap) {
            // Removing first moves a re-set name to the end, so iteration follows the order of the
            // latest puts.
            headersMap.remove(name);
            headersMap.put(name, value);
        }
    }

    public String get(String name) {
        return headersMap.get(name);
    }

    public void remove(String name) {
        headersMap.remove(name);
    }

    /**
     * Returns the live map, so edits through it skip put's checks.
     */
    public LinkedHashMap<String, String> getHeadersMap() {
        return headersMap;
    }

    @Override
    public String toString() {
        return "HttpHeaders{" +
                "headersMap=" + headersMap +
                '}';
    }

}
