package com.norlelor.tvapi.api;

import java.util.Map;

public class RxJavaThrowable extends Throwable {

    public final Map<String, String> throwableMap;

    /**
     * Stores the given map reference and sets no message or cause.
     */
    public RxJavaThrowable(Map<String, String> throwableMap) {
        this.throwableMap = throwableMap;
    }
}
