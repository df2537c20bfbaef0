package com.norlelor.video.lib.share.uikit2.utils;

import android.text.TextUtils;

import com.norlelor.tileui.style.StylePool;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

/**
 * 选取风格：带后缀的风格存在且可用时使用它，否则使用原风格名
 */
public class StyleNameResolver {

    public static String resolveStyleName(String styleName, String styleSuffix) {
        // An empty or null name or suffix returns styleName unchanged.
        if (TextUtils.isEmpty(styleName) || TextUtils.isEmpty(styleSuffix)) {
            return styleName;
        }
        
        String resolvedName = StringUtils.append(styleName, styleSuffix);
        StylePool.StyleEntry style = StylePool.getInstance().getStyle(resolvedName);
        // The suffixed name is kept only when the pool has that style and it has tiles. Otherwise
        // the plain name is used.
        if (style == null || !style.hasTiles()) {
            resolvedName = styleName;
        }
        
        return resolvedName;
    }
}
