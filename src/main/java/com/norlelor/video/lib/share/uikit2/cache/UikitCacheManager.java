/*
 * A single eagerly created instance with no state of its own. Its clear empties the loaded page
 * cache first, then every card cache.
 */
package com.norlelor.video.lib.share.uikit2.cache;

import com.norlelor.video.lib.share.uikit2.loader.page.PageCacheManager;

/**
 * Empties uikit's memory caches when the app exits: the loaded pages and the cached cards.
 */
public final class UikitCacheManager {
    private static final UikitCacheManager INSTANCE = new UikitCacheManager();

    private UikitCacheManager() {
    }

    public static UikitCacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        PageCacheManager.getInstance().clear();
        CardCache.clearAll();
    }
}
