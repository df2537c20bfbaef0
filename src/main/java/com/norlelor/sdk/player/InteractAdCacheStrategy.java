/*
 * Configures the base ad cache for the ads of interactive videos. It reports cache type 2, allows
 * at most 3 entries and stores them under the interact path suffix. The cache-found result given
 * to the constructor decides whether apply does anything. When it does, apply registers the
 * strategy with AdCacheManagerImpl, records the cache path in the sp_ad_cache preferences and
 * creates the no-media file, in that order.
 */
package com.norlelor.sdk.player;

import android.content.Context;

import com.norlelor.sdk.util.prefs.SharedPrefsStore;
import com.norlelor.video.app.player.adcache.BaseAdCacheStrategy;

/**
 * Ad cache strategy of type 2, for the ads of interactive videos, stored under the interact
 * suffix.
 */
public class InteractAdCacheStrategy extends BaseAdCacheStrategy {
    private static final int MAX_CACHE_NUM = 3;

    /**
     * Stores the result in the inherited field that apply checks; any value other than 1 or 2
     * makes apply a no-op.
     */
    public InteractAdCacheStrategy(int cacheFoundReuslt) {
        mCacheFoundReuslt = cacheFoundReuslt;
    }

    @Override
    public int getAdCacheType() {
        return 2;
    }

    @Override
    public void init(Context context) {
        // Only delegates to the base class, so the base init alone prepares this strategy.
        super.init(context);
    }

    @Override
    protected String getStoragePathSuffix() {
        return "/qcache/data/ad_cache/interact";
    }

    /**
     * Only a found location (results 1 and 2) registers the strategy, persists the path and
     * creates the no-media file.
     */
    @Override
    public void apply(Context context) {
        if (mCacheFoundReuslt == 2 || mCacheFoundReuslt == 1) {
            AdCacheManagerImpl.getInstance().addCacheStrategy(this);
            saveAdCachePathInSharedPreference(context);
            createNoMediaFile();
        }
    }

    @Override
    protected void saveAdCachePathInSharedPreference(Context context) {
        // Writes the inherited mCachePath under the key interact_ad_cache_path, so whatever value
        // that field holds when apply runs is what gets persisted.
        new SharedPrefsStore(context, "sp_ad_cache").putString("interact_ad_cache_path", mCachePath);
    }

    @Override
    public long getMaxCacheNum() {
        // The int constant 3 is widened to long to match the base signature.
        return MAX_CACHE_NUM;
    }
}
