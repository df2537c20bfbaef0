package com.norlelor.video.app.player.utils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {
    /**
     * Never returns null: null or empty input, and a failed UTF-8 encode, all give an empty
     * string.
     */
    public static String encodeUrl(String url) {
        String newUrl = "";
        if (!android.text.TextUtils.isEmpty(url)) {
            try {
                newUrl = URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException enex) {
                LogUtils.e("urlEncode", enex.getMessage());
            }
        }
        return newUrl;
    }

    public enum PhotoSize {
        _260_360, _320_180, _354_490, _195_270, _230_230, _470_230, _280_280, _480_270, _160_90, _128_128, _495_495
    }
}
