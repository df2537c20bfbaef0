package com.norlelor.video.app.epg.ads.cache;

import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.adcache.AdCacheManager;
import com.norlelor.video.lib.share.adcache.CacheListener;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Process-wide wrapper around the player provider's ad cache manager. It logs each call and
 * forwards it unchanged.
 */
public class AdCacheProxy implements AdCacheManager {
    private static AdCacheProxy instance;
    /**
     * The hex identity hash in the tag tells apart log lines from different instances.
     */
    public final String tag = "AdCacheManagerProxy" + Integer.toHexString(hashCode());
    private AdCacheManager cacheManager;

    /**
     * The constructor installs this class's own listener on the wrapped manager, so cache events
     * always reach AdsClientUtils.
     */
    private AdCacheProxy() {
        this.cacheManager = GetInterfaceTools.getPlayerProvider().getAdCacheManager();
        this.cacheManager.setAdCallback(new CacheListener() {
            @Override
            public void onFailed(String creativeId, String url, int adType) {
                AdsClientUtils.getInstance().onCreativeDownloadFinished(creativeId, url, adType);
            }

            @Override
            public void onFinish() {
                AdsClientUtils.getInstance().notifyBootScreenRelativeScene(5);
            }
        });
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still build only one instance.
     */
    public static synchronized AdCacheProxy getInstance() {
        if (instance == null) {
            instance = new AdCacheProxy();
        }
        return instance;
    }

    /**
     * Listeners passed in here are not registered. The one installed in the constructor stays in
     * place.
     */
    @Override
    public void setAdCallback(CacheListener listener) {
    }

    @Override
    public void setMaxAdCacheNum(int type, long num) {
        LogUtils.d(this.tag, new Object[]{"setMaxAdCacheNum: adtype=" + type, " num = ", Long.valueOf(num)});
        this.cacheManager.setMaxAdCacheNum(type, num);
    }

    @Override
    public boolean isCached(IAdCacheManager.AdCacheTaskInfo taskInfo) {
        boolean isCached = this.cacheManager.isCached(taskInfo);
        LogUtils.d(this.tag, new Object[]{"isCached: task=" + taskInfo, " isCached = ", Boolean.valueOf(isCached)});
        return isCached;
    }

    @Override
    public void addTask(IAdCacheManager.AdCacheTaskInfo taskInfo) {
        LogUtils.d(this.tag, "addTask: task=" + taskInfo);
        this.cacheManager.addTask(taskInfo);
    }
}
