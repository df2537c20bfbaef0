/*
 * A singleton whose only job is to forward clear() to UikitDataCache.reset(), so loader code can
 * drop the cached pages without reaching the data cache itself.
 */
package com.norlelor.video.lib.share.uikit2.loader.page;

import com.norlelor.video.lib.share.uikit2.cache.UikitDataCache;

/**
 * The page loader's cache of loaded pages: clear() drops the pages kept in memory (those saved
 * on disk for the next start stay).
 */
public final class PageCacheManager {
    private static final PageCacheManager INSTANCE = new PageCacheManager();

    private PageCacheManager() {
    }

    public static PageCacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        UikitDataCache.getInstance().reset();
    }
}
