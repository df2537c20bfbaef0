package com.norlelor.video.lib.share.uikit2.utils;

import android.text.TextUtils;

import com.norlelor.tileui.style.DelegatingResourceProvider;
import com.norlelor.tileui.style.StyleParser;
import com.norlelor.tileui.style.StylePool;
import com.norlelor.tileui.style.model.StyleModel;

/**
 * Lazily created singleton. The volatile field and the double-checked lock make sure only one
 * instance is ever published.
 */
public class StyleResolver {
    private static volatile StyleResolver instance = null;

    private StyleResolver() {
    }

    public static StyleResolver getInstance() {
        if (instance == null) {
            synchronized (StyleResolver.class) {
                if (instance == null) {
                    instance = new StyleResolver();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the page-specific style name, parsing and registering the style for the page when it
     * is not yet in the pool. Returns "" when the base style is unknown.
     */
    public String resolveStyleName(String styleName, String pageId) {
        // Empty or null inputs come back unchanged, so the result can itself be null or empty.
        if (TextUtils.isEmpty(styleName) || TextUtils.isEmpty(pageId)) {
            return styleName;
        }
        String realStyleName = DelegatingResourceProvider.getInstance().resolveString(styleName, pageId);
        StylePool.StyleEntry realStyleEntry = StylePool.getInstance().getStyle(realStyleName);
        // A page style already in the pool with tiles is reused without parsing it again.
        if (realStyleEntry != null && realStyleEntry.hasTiles()) {
            return realStyleName;
        }
        StylePool.StyleEntry styleEntry = StylePool.getInstance().getStyle(styleName);
        if (styleEntry == null) {
            return "";
        }
        StyleModel styleModel = new StyleModel();
        // The new style keeps the page-specific name but borrows the base style's layout and tile
        // definitions.
        styleModel.name = realStyleName;
        styleModel.layout = styleEntry.themeName;
        styleModel.elements = styleEntry.tileDefs;
        StylePool.StyleEntry newStyleEntry = StyleParser.getInstance().parseStyle(styleModel, pageId);
        // On a parse failure nothing is registered and the base name is returned, so the next call
        // parses again.
        if (newStyleEntry == null || !newStyleEntry.hasTiles()) {
            return styleName;
        }
        StylePool.getInstance().putStyle(newStyleEntry);

        return realStyleName;
    }
}
