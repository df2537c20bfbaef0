package com.norlelor.video.app.player.adcache;

import android.content.Context;

/**
 * Sets limits in MB from mCacheFoundReuslt. Result 1 gives min free 300 and max cache 50. Result 2
 * gives 300 and 15. Any other result sets both to 0.
 */
public abstract class BaseAdCacheStrategy extends com.norlelor.video.player.ads.cache.BaseAdCacheStrategy
{
    @Override
    protected void init(Context context)
    {
        super.init(context);

        final long ALLOW_MIN_FREE = 300l;
        final long DELETE_CACHE = 50l;
        final long DELETE_CACHE_ONLY_AVAILABLE = 15l;

        switch (mCacheFoundReuslt)
        {
            case 1:
                mMinFreeMBytes = ALLOW_MIN_FREE;
                mMaxCacheMBytes = DELETE_CACHE;
                break;

            case 2:
                mMinFreeMBytes = ALLOW_MIN_FREE;
                mMaxCacheMBytes = DELETE_CACHE_ONLY_AVAILABLE;
                break;

            default:
                mMinFreeMBytes = 0;
                mMaxCacheMBytes = 0;
                break;

        }
    }

    @Override
    public long getMinFreeMBytes()
    {
        return mMinFreeMBytes;
    }

    @Override
    public long getMaxCacheMBytes()
    {
        return mMaxCacheMBytes;
    }

    @Override
    public long getSharedType()
    {
        // The same shared type for every subclass.
        return 5l;
    }
}
