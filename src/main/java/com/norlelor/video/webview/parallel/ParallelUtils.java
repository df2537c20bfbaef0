/*
 * Static helpers that turn a preloaded connection's data into what a web resource response needs:
 * a MIME type from the URL, a charset from Content-Type, and a flat header map.
 */
package com.norlelor.video.webview.parallel;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for answering a web view's request with a preloaded response.
 */
class ParallelUtils {
    static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * The MIME type of the url's extension; "text/html" for a page without one.
     */
    static String getMime(String url) {
        // For example, "a/style.css" gives extension "css" and so "text/css". "a/page" has no
        // extension, and an unknown extension maps to null; both fall back to "text/html".
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mime = TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime == null ? "text/html" : mime;
    }

    /**
     * The charset of a Content-Type value, UTF-8 when it names none.
     */
    static String getCharset(String contentType) {
        // contentType must not be null. For example, "text/html; Charset=GBK" splits into
        // "text/html" and "Charset=GBK". The prefix match ignores case, and "GBK" is returned in
        // its original case.
        for (String part : contentType.split(";")) {
            String value = part.trim();
            if (value.toLowerCase().startsWith("charset=")) {
                return value.substring("charset=".length()).trim();
            }
        }
        return DEFAULT_CHARSET;
    }

    /**
     * One value per header, under the lower-case name; the status line (null name) is dropped.
     */
    static HashMap<String, String> getFilteredHeaders(Map<String, List<String>> headers) {
        HashMap<String, String> result = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    // Several values are joined with commas, so two Set-Cookie values a and b
                    // become "a,b". Names differing only in case collapse into one key, and the
                    // last one iterated wins.
                    result.put(entry.getKey().toLowerCase(), TextUtils.join(",", entry.getValue()));
                }
            }
        }
        return result;
    }
}
