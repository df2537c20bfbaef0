/*
 * Reads one parameter out of a URL's query string, and falls back to the raw text when the string
 * cannot be parsed as a URL.
 */
package com.norlelor.tvapi.tv3.api2;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlQueryReader {
    private static String tvShowKey = "tv_show";
    private static String multipleSubjectKey = "multiple_subject";
    private static String marketLayerKey = "market_layer";
    private URL url;
    private String rawUrl;

    /**
     * With this constructor both fields stay null, so findQueryParam returns null.
     */
    public UrlQueryReader() {
    }

    /**
     * A malformed string only prints a stack trace; url stays null and rawUrl keeps the input,
     * which findQueryParam then returns.
     */
    private UrlQueryReader(String url) {
        this.url = null;
        this.rawUrl = "";
        this.rawUrl = url;
        try {
            this.url = new URL(this.rawUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            this.url = null;
        }
    }

    public String findQueryParam(String key) {
        if (this.url != null) {
            String query = this.url.getQuery();
            String[] params = query.split("&");
            for (String param : params) {
                // This is a substring test, so a key can match inside another name: for query
                // "vid=5&cid=7", key "id" returns "vid=5", the first segment that contains it.
                if (param.contains(key)) {
                    return param;
                }
            }
            // If no segment contains the key, it returns an empty assignment, e.g. "cid=".
            return key + "=";
        }
        return this.rawUrl;
    }
}
