/*
 * Rewrites request URLs by adding a host prefix read from SharedDataStore under APK_DOMAIN_PREFIX;
 * an empty prefix leaves every URL unchanged.
 */
package com.norlelor.video.lib.framework.core.utils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.cache.SharedDataStore;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

public class DomainPrefixUtils {

    private static final String TAG = "DomainPrefixUtils";

    public static String getDomainPrefix() {
        return SharedDataStore.getInstance().get("APK_DOMAIN_PREFIX", "");
    }

    /**
     * The suffix entries are always empty strings; the result is null only if building the object
     * throws.
     */
    public static JSONObject getDomainRules() {
        JSONObject rules = null;
        try {
            rules = new JSONObject();
            rules.put("domain_prefix", getDomainPrefix());
            rules.put("domain_suffix_original", "");
            rules.put("domain_suffix_replace", "");
        } catch (Exception e) {
            rules = null;
        }
        return rules;
    }

    public static String getReplacedDomain(String url) {
        String domain = DomainPrefixUtils.getDomainPrefix();
        String result = url;
        String host;

        if (StringUtils.isEmpty(domain)) {
            LogUtils.i(TAG, "result: ", result);
            return result;
        }

        // With no "://", the whole input counts as the host and gets the prefix: prefix "test."
        // and "example.com/a" → "test.example.com/a".
        if (!Pattern.matches(".*://.*", result)) {
            host = url;
            result = DomainPrefixUtils.getDomainPrefix() + url;
            LogUtils.i(TAG, "url: ", url, ", host: ", host);
        } else {
            host = "";
            try {
                host = new URI(url).getHost();
                LogUtils.i(TAG, "url: ", url, ", host: ", host);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // Leaves the URL as it is when its host can't be parsed or already starts with the
            // prefix, so a second call does not add it again.
            if (StringUtils.isEmpty(host) || host.startsWith(domain)) {
                // host unknown or already prefixed: keep the url
            } else {
                result = url.replaceAll("://", "://" + domain);
            }
        }
        LogUtils.i(TAG, "result: ", result);
        return result;
    }
}
