/*
 * Collects request headers as ready "name:value" strings in insertion order; both add methods
 * return this, so calls can chain.
 */
package com.norlelor.tvapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extra headers of one request, as "name:value" lines.
 */
public class TVApiHeader {
    private final List<String> mHeaders = new ArrayList<>();

    public TVApiHeader() {
    }

    public TVApiHeader(List<String> headers) {
        if (headers != null) {
            for (String h : headers) {
                // Goes through add(line), so null and empty entries in the list are dropped.
                add(h);
            }
        }
    }

    /** Adds "name:value"; null or empty names are ignored. */
    public TVApiHeader add(String name, String value) {
        if (name != null && !name.isEmpty()) {
            // A null value becomes empty, so add("X", null) stores "X:"; there is no trimming and
            // no duplicate check.
            mHeaders.add(name + ":" + (value != null ? value : ""));
        }
        return this;
    }

    /** Adds a "name:value" line as it is; null or empty lines are ignored. */
    public TVApiHeader add(String line) {
        if (line != null && !line.isEmpty()) {
            mHeaders.add(line);
        }
        return this;
    }

    /** The headers in the order added; never null. */
    public List<String> getHeaders() {
        // A read-only view of the live list, so later adds show through it.
        return Collections.unmodifiableList(mHeaders);
    }
}
