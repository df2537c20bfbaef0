/*
 * Splits and encodes URL queries. encodedQuery cuts the raw query out of a URL,
 * queryStringToNamesAndValues flattens it, and queryParameterValues searches that flat list.
 * Percent escapes are never decoded here.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UrlUtils {

    /** The text encoded for a URL query; "" for null. */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Form encoding turns spaces into '+'; if encoding throws, the text is returned
            // unchanged.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** The raw query of the URL (after '?', before '#'), or null when it has none. */
    public static String encodedQuery(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        // The '#' is searched only after the '?', so "a#x?y" gives "y".
        int end = url.indexOf('#', start);
        return end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
    }

    /** "a=1&b" gives [a, 1, b, null]: each name followed by its value. */
    public static List<String> queryStringToNamesAndValues(String query) {
        List<String> result = new ArrayList<String>();
        if (query == null) {
            return result;
        }
        // Empty pieces from "&&" are skipped, so every kept pair adds exactly two entries and the
        // list size is always even.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            result.add(eq < 0 ? pair : pair.substring(0, eq));
            result.add(eq < 0 ? null : pair.substring(eq + 1));
        }
        return result;
    }

    /** The values the name has in a list made by queryStringToNamesAndValues. */
    public static List<String> queryParameterValues(List<String> namesAndValues, String name) {
        List<String> values = new ArrayList<String>();
        // Steps over name slots two at a time. Duplicate names yield every value in order, and a
        // name without '=' contributes null.
        for (int i = 0; i + 1 < namesAndValues.size(); i += 2) {
            if (name.equals(namesAndValues.get(i))) {
                values.add(namesAndValues.get(i + 1));
            }
        }
        return values;
    }
}
