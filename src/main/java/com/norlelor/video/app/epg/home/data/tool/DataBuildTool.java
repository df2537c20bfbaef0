/*
 * Inserts a size suffix into a picture url; null or empty inputs return the url unchanged.
 */
package com.norlelor.video.app.epg.home.data.tool;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

/**
 * Builds the sized variants of picture urls: the size suffix goes before the file extension,
 * e.g. "http://a/b.jpg" with "_354_490" gives "http://a/b_354_490.jpg".
 */
public class DataBuildTool {
    public static String buildImageUrl(String url, String sizeSuffix) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(sizeSuffix)) {
            return url;
        }
        int dot = url.lastIndexOf('.');
        if (dot <= url.lastIndexOf('/')) {
            return url + sizeSuffix;
        }
        return url.substring(0, dot) + sizeSuffix + url.substring(dot);
    }
}
