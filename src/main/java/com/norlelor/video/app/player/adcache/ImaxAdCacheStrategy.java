package com.norlelor.video.app.player.adcache;

import android.content.Context;
import android.util.Log;

import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.sdk.util.prefs.SharedPrefsStore;
import com.norlelor.video.app.player.AdCacheManagerProxy;

/**
 * Ad cache strategy of type 4, stored under the imax suffix.
 */
public class ImaxAdCacheStrategy extends BaseAdCacheStrategy implements IAdCacheManager.IAdCacheStrategy
{
    private final String  logTag           = "AdImaxCacheStrategy";
    private long maxCacheNum;
    public ImaxAdCacheStrategy(int cacheFoundReuslt) {
        mCacheFoundReuslt = cacheFoundReuslt;
    }

    @Override
    public int getAdCacheType()
    {
        return 4;
    }

    @Override
    public void init(Context context)
    {
        super.init(context);
        SharedPrefsStore sharedPreferencesHelper = new SharedPrefsStore(context, "sp_ad_cache");
        // Stored maximum count, default 3. Result 1 triples it (3 becomes 9). Every other result
        // keeps it. The local shadows the field. Until init runs, getMaxCacheNum returns 0.
        long maxCacheNum = sharedPreferencesHelper.getLong("imax_ad_cache_path_maxnum", 3l);
        switch (mCacheFoundReuslt)
        {
            case 1:
                this.maxCacheNum = maxCacheNum * 3l;
                break;
            case 2:
                this.maxCacheNum = maxCacheNum;
                break;
            default:
                this.maxCacheNum = maxCacheNum;
                break;
        }
    }

    @Override
    protected String getStoragePathSuffix()
    {
        return "/qcache/data/ad_cache/imax";
    }

    @Override
    public void apply(Context context)
    {
        Log.e(logTag,"apply"+mCacheFoundReuslt);
        // Only results 1 and 2 register the strategy, persist the path and create the no-media
        // file. Otherwise apply does nothing beyond logging.
        if(mCacheFoundReuslt == 2 || mCacheFoundReuslt == 1){
            AdCacheManagerProxy.getInstance().addCacheStrategy(this);
            saveAdCachePathInSharedPreference(context);
            createNoMediaFile();
        }
    }
    @Override
    protected void saveAdCachePathInSharedPreference(Context context)
    {
        // Same "sp_ad_cache" file that init reads the maximum count from.
        SharedPrefsStore sharedPreferencesHelper = new SharedPrefsStore(context, "sp_ad_cache");
        sharedPreferencesHelper.putString("imax_ad_cache_path", mCachePath);
    }

    @Override
    public long getMaxCacheNum()
    {
        return maxCacheNum;
    }
}
