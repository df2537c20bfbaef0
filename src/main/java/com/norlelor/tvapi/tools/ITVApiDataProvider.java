/*
 * A single shared instance through which other modules read the device registration values held by
 * ApiDataCache, reach CertUtils for the certificate file, and build session ids and request
 * signatures. The getters call ApiDataCache on every call rather than keeping their own copies.
 */
package com.norlelor.tvapi.tools;

import com.norlelor.tvapi.cache.ApiDataCache;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.utils.CertUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * What the api layer knows and other modules need: registration values, the certificate and
 * request signing.
 */
public final class ITVApiDataProvider {
    private static final ITVApiDataProvider INSTANCE = new ITVApiDataProvider();

    private ITVApiDataProvider() {
    }

    public static ITVApiDataProvider getInstance() {
        return INSTANCE;
    }

    public String getAuthorization() {
        return ApiDataCache.getRegisterDataCache().getAuthorization();
    }

    public int getDrmEnableFlag() {
        return ApiDataCache.getRegisterDataCache().getDrmEnableFlag();
    }

    public long getManId() {
        return ApiDataCache.getRegisterDataCache().getManId();
    }

    public long getSubManId() {
        return ApiDataCache.getRegisterDataCache().getSubManId();
    }

    public String getCertFilePath() {
        return CertUtils.getCertFilePath();
    }

    public boolean copyCertFile() {
        return CertUtils.copyCertFile();
    }

    public String createSessionId() {
        // A random UUID with its four dashes removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * md5 of the parameters as "key=value" pairs sorted by key and joined with "&", followed by
     * the secret key.
     */
    public String sign(Map<String, String> params, String secretKey) {
        StringBuilder joined = new StringBuilder();
        // Copying into a TreeMap orders the keys by natural String order, so the signature does
        // not depend on the caller's map order. A null key makes the TreeMap throw a
        // NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            // A null value is signed as an empty value. For example, {b=2, a=null} with secret key
            // "k" becomes "a=&b=2k" before hashing.
            joined.append(entry.getKey()).append('=').append(entry.getValue() != null ? entry.getValue() : "");
        }
        return StringUtils2.md5(joined.append(secretKey != null ? secretKey : "").toString());
    }
}
