/*
 * Fixes the case argument so plugin code gets lower-case digests from one call.
 */
package com.norlelor.video.plugincenter.download.utils;

/**
 * String helpers of the plugin requests.
 */
public class StringUtils {

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String md5(String content) {
        return MD5Util.md5(content, true);
    }
}
