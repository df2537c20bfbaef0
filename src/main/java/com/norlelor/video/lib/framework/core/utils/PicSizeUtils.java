package com.norlelor.video.lib.framework.core.utils;

/**
 * Image URLs of a given size: the server serves each size under the URL with "_width_height"
 * before the extension.
 */
public class PicSizeUtils {

    /**
     * The constant names become the URL suffix, because getUrlWithSize appends toString();
     * renaming a constant changes the URLs it builds.
     */
    public enum PhotoSize {
        _180_101,
        _195_260,
        _260_360,
        _300_300,
        _320_180,
        _480_270
    }

    /** "a/b.jpg" with _480_270 gives "a/b_480_270.jpg"; "" when the URL has no extension. */
    public static String getUrlWithSize(PhotoSize size, String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        // The last dot is used, so "a.b/c.jpg" becomes "a.b/c_480_270.jpg" and a dot in an earlier
        // path segment is left alone.
        int dot = url.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return url.substring(0, dot) + size.toString() + url.substring(dot);
    }
}
