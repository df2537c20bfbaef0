/*
 * Pairs URL building with the header list sent with it.
 */
package com.norlelor.video.api;

import java.util.List;

/**
 * Builds an API's URL from the caller's values, and names the extra headers ("name:value") its
 * requests carry.
 */
public interface UrlBuilder {
    String buildUrl(String... args);

    List<String> getExtraHeaders();

    /**
     * The same headers, as the callers of the API ask for them.
     */
    default List<String> getParams() {
        // Defaults to the extra headers, so an implementation overrides only getExtraHeaders.
        return getExtraHeaders();
    }
}
