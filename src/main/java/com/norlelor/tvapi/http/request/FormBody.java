/*
 * Holds the form fields of a request body.
 */
package com.norlelor.tvapi.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a form-encoded request body.
 */
public final class FormBody {
    private final Map<String, String> fields;

    public FormBody(Map<String, String> fields) {
        // The copy keeps the caller's later changes out of the body and keeps the fields in
        // insertion order; a null map throws.
        this.fields = new LinkedHashMap<String, String>(fields);
    }

    public Map<String, String> fields() {
        return fields;
    }

    @Override
    public String toString() {
        return "FormBody" + fields;
    }
}
