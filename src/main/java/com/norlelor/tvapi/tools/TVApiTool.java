/*
 * Static helpers that turn raw numbers from api answers into the ContentType and PayMarkType
 * enums, move licence urls onto the domain configured in TVApiConfig, and bound response size.
 * None of them keeps state; parseLicenceUrl reads TVApiConfig on each call.
 */
package com.norlelor.tvapi.tools;

import com.norlelor.tvapi.TVApiConfig;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.tvapi.type.PayMarkType;

/**
 * 接口工具: content type and pay mark mapping, licence urls, response size check.
 */
public class TVApiTool {
    /**
     * Largest response the apis accept.
     */
    private static final int MAX_RESPONSE_SIZE = 10 * 1024 * 1024;

    /**
     * The ContentType of a raw content type; an unknown value is OTHER. The channel is not used.
     */
    public static ContentType getContentType(int contentType, int chnId) {
        // A linear scan of the enum; the first constant whose value matches wins.
        for (ContentType type : ContentType.values()) {
            if (type.getValue() == contentType) {
                return type;
            }
        }
        return ContentType.OTHER;
    }

    /**
     * A pay mark number counts from NONE_MARK in PayMarkType's order; out of range gives DEFAULT.
     */
    public static PayMarkType getPayMarkType(int payMark) {
        PayMarkType[] types = PayMarkType.values();
        // The index is the enum ordinal, so reordering PayMarkType's constants changes the
        // mapping. For example, 0 gives the first constant, while -1 or values().length gives
        // DEFAULT.
        return payMark >= 0 && payMark < types.length ? types[payMark] : PayMarkType.DEFAULT;
    }

    /**
     * The url on the licence holder's domain: the built-in domain is replaced by the one set in
     * TVApiConfig, when one is set.
     */
    public static String parseLicenceUrl(String url) {
        String domain = TVApiConfig.getDomain();
        if (url == null || StringUtils2.isAllEmpty(domain)) {
            return url;
        }
        // Every occurrence of DEFAULT_DOMAIN is replaced. A url that does not contain it comes
        // back unchanged.
        return url.replace(TVApiConfig.DEFAULT_DOMAIN, domain);
    }

    /**
     * False for a response over 10MB.
     */
    public static boolean checkStringSize(String response) {
        // Length is counted in chars, not bytes, and a null response passes the check.
        return response == null || response.length() <= MAX_RESPONSE_SIZE;
    }
}
