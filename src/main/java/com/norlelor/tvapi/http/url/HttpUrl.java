package com.norlelor.tvapi.http.url;

import com.norlelor.tvapi.utils.Logger;
import com.norlelor.tvapi.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <p>
 *     url means host/relative/path/xxx
 * </p>
 *
 */
public final class HttpUrl {

    private static final String TAG = "HttpUrl";

    private final Vector<String> parameters = new Vector<>();

    private String protocol;
    private String baseUrl;
    private String relativeUrl;
    private String requestName;

    private String fullUrl;

    /**
     * Order matters: query values first, then the URL is built and parsed, and only then are
     * relativeUrl ("" when null) and protocol appended.
     */
    public HttpUrl(Builder builder) {
        if (builder.queryValues != null) {
            parameters.addAll(builder.queryValues);
        }
        fullUrl = buildUrl(builder.url, builder.queryKeys);
        parseUrl(builder.requestName, fullUrl);
        parameters.add(relativeUrl == null ? "" : relativeUrl);
        parameters.add(protocol);
    }

    public Vector<String> getParameters() {
        return parameters;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    private static String buildUrl(String url, final List<String> queryKeys) {
        // The last key is "body", which Retrofit always adds; its value goes to the request body,
        // not to the url.
        if (queryKeys.size() > 1 && url.length() != 0) {
            List<String> keys = queryKeys.subList(0, queryKeys.size() - 1);
            StringBuilder query = new StringBuilder("");
            final int leftLen = url.length();
            int keyIndex = url.indexOf("?");
            for (String key: keys) {
                query
                        .append(key)
                        .append("=")
                        .append("%s")
                        .append("&");
            }
            // Drops the trailing "&" left by the loop.
            query.deleteCharAt(query.length() - 1);
            url = url.trim();
            if (keyIndex > -1) {
                if (keyIndex == leftLen - 1) {
                    url += query.toString();
                } else {
                    url = url + "&" + query.toString();
                }
            } else {
                url = url + "?" + query.toString();
            }
        }
        return url;
    }

    private void parseUrl(String requestName, String fullUrl) {
        if (!StringUtils.isEmpty(fullUrl)) {
            String[] elements = fullUrl.split("/");
            if (elements.length < 3) {
                throw new RuntimeException("url length < 3");
            }

            // Strips the trailing ":" from the scheme element.
            protocol = elements[0].substring(0, elements[0].length() - 1);

            baseUrl = elements[2];

            int index = fullUrl.indexOf(baseUrl);

            final String RELATIVE_ESCAPE = "/";

            if (index >= fullUrl.length()) {
                throw new RuntimeException("baseUrl index > url.length()");
            }

            int indexTemp = fullUrl.indexOf(RELATIVE_ESCAPE, index);

            if (indexTemp < fullUrl.length()) {
                relativeUrl = fullUrl.substring(indexTemp + 1);
                if (StringUtils.isEmpty(relativeUrl)) {
                    Logger.e(TAG, "relativeUrl is empty,are you sure?");
                }
            }

            // Without an explicit name, the relative path names the request.
            this.requestName = StringUtils.isEmpty(requestName) ? this.relativeUrl : requestName;

        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public String getRequestName() {
        return requestName;
    }

    public String getTag() {
        return baseUrl + "/" + relativeUrl;
    }

    private static class HttpUrlCache {

        private final static Map<String, HttpUrl> cache = new HashMap<>();

        /**
         * Entries are keyed by the raw builder URL only. A non-null requestName that differs from
         * the cached one forces a rebuild that replaces the entry.
         */
        static HttpUrl generateHttpUrl(Builder builder) {

            final List<String> queryKeys = builder.queryKeys;
            final String url = builder.url;
            final String requestName = builder.requestName;

            HttpUrl value = cache.get(url);
            if (value == null
                    || diffKeys(value.parameters, queryKeys)
                    || (requestName != null && !requestName.equals((value.requestName)))) {
                value = new HttpUrl(builder);
                cache.put(url, value);
            } else {
                Logger.d(TAG, "use cache of " + builder.url);
            }
            return value;
        }

        private static boolean diffKeys(final List<String> parameters, final List<String> newKeys) {
            return !parameters.retainAll(newKeys);
        }
    }

    public final static class Builder {
        private String url;
        private String requestName;
        final List<String> queryKeys = new ArrayList<>();
        private Vector<String> queryValues;


        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder requestName(String name) {
            this.requestName = name;
            return this;
        }

        /**
         * Names and values are kept in two parallel lists by index. Duplicate names are kept, and
         * a null value is allowed.
         */
        public void addQueryParameter(String name, String value) {
            if (name == null) {
                throw new NullPointerException("addQueryParameter name is null");
            }

            // Created lazily, so a builder without parameters leaves it null, which the
            // constructor handles.
            if (queryValues == null) {
                queryValues = new Vector<>();
            }

            queryKeys.add(name);
            queryValues.add(value);
        }

        public HttpUrl build() {
            return new HttpUrl(this);
        }

    }
}
