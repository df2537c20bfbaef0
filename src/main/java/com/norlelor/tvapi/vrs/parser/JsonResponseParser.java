/*
 * A generic JSON parser for answers; it gives back null instead of parsing when it has nothing to
 * parse.
 */
package com.norlelor.tvapi.vrs.parser;

import com.alibaba.fastjson.JSON;

/**
 * Parses an answer (JSON) into its result class; null for an empty answer.
 */
public class JsonResponseParser<T> {

    public T parse(String response, Class<T> clazz) {
        // Checks a null or empty body and a null class first, so callers get null rather than an
        // exception in those cases.
        if (response == null || response.isEmpty() || clazz == null) {
            return null;
        }
        // fastjson maps the JSON fields onto the class. Malformed JSON makes it throw rather than
        // give back null.
        return JSON.parseObject(response, clazz);
    }
}
