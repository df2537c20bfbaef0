/*
 * Tints logo drawables with per-logo colors from ThemeManager and memoizes each color in a sparse
 * array. The single, eagerly built instance also reads a JSON asset into a static field during
 * class initialization. Callers use getInstance and then either applyLogoColorFilter or
 * isColorDifferent, and both go through the same cache.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.utils.JsonAssetUtils;

/**
 * 用于对logo着色的工具类
 */
public class TopBarLogoHelper {
    /**
     * Has no initializer of its own, so the value the constructor writes while the class
     * initializes is the one kept.
     */
    public static String logoColorConfig;

    private final static TopBarLogoHelper instance = new TopBarLogoHelper();
    private final SparseIntArray colorCache = new SparseIntArray();

    private TopBarLogoHelper() {
        logoColorConfig = JsonAssetUtils.readAssetFile("logo_color.json");
    }

    public static TopBarLogoHelper getInstance() {
        return instance;
    }

    /**
     * 为一个logo的Drawable上应用logo色
     */
    public Drawable applyLogoColorFilter(int logoId, Drawable drawable) {
        final int color = getColorOrCache(logoId, true);
        LogUtils.d("TopBarLogoUtils", "generateShaderLogoDrawable of " + logoId + " color: " + color);
        // A zero color means no color is known, so the drawable is returned unchanged with no
        // filter.
        if (color != 0) {
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        return drawable;
    }

    /**
     * 获取色值或者将线上色值抓到内存缓存中
     */
    private int getColorOrCache(int logoId, boolean log) {
        int color = colorCache.get(logoId);
        // Zero doubles as the marker for a missing entry, so a logo whose color really is 0 is
        // fetched from ThemeManager again on every call.
        if (color == 0) {
            color = ThemeManager.getInstance().getLogoColor(logoId);
            colorCache.put(logoId, color);
        }

        if (log) {
            LogUtils.d("TopBarLogoUtils", "getColorOnlineOrCache color result: " + color);
        }
        return color;
    }

    /**
     * 判断2个logo的色是否不同
     */
    public boolean isColorDifferent(int a, int b) {
        return getColorOrCache(a, false) != getColorOrCache(b, false);
    }
}
