package com.norlelor.video.lib.share.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class DrawableUriUtils {
    public static boolean isDrawableUri(String uri) {
        return !TextUtils.isEmpty(uri) && uri.startsWith("drawable://");
    }

    public static Drawable getDrawableFromUri(String uri) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(uri)) {
            // 去掉 drawable:// 前缀得到资源名
            String name = uri.replace("drawable://", "");
            if (!TextUtils.isEmpty(name)) {
                drawable = ResourceUtil.getDrawable(name);
            }
        }
        return drawable;
    }
}
