package com.norlelor.video.app.player;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.util.prefs.SharedPrefsStore;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.adcache.AdCacheManager;
import com.norlelor.video.lib.share.adcache.CacheListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide proxy that forwards to the SDK's IAdCacheManager once PlayerSdk returns one. It
 * keeps the strategies and info listener so flushCachedInvokes can register them again.
 */
public class AdCacheManagerProxy extends com.norlelor.video.player.ads.cache.BaseAdCacheManager implements AdCacheManager {
    private static AdCacheManagerProxy instance = null;

    private IAdCacheManager adCacheManager;
    private IAdCacheManager.OnAdCacheInfoListener cacheInfoListener;
    private CacheListener callback;
    private final Object lock = new Object();
    /**
     * Copy-on-write, so getRootPath can iterate while addCacheStrategy adds from another thread
     * without a ConcurrentModificationException.
     */
    private List<IAdCacheManager.IAdCacheStrategy> strategies = new CopyOnWriteArrayList<>();
    public final String tag = ("Player/AdCacheManagerInnerProxy@" + Integer.toHexString(super.hashCode()));

    private AdCacheManagerProxy() {
    }

    /**
     * Synchronized lazy creation gives exactly one instance even when first called from several
     * threads.
     */
    public static synchronized AdCacheManagerProxy getInstance() {
        if (instance == null) {
            instance = new AdCacheManagerProxy();
        }
        return instance;
    }

    @Override
    public synchronized void addCacheStrategy(IAdCacheManager.IAdCacheStrategy strategy) {
        synchronized (this.lock) {
            LogUtils.i(this.tag, "addAdCacheStrategy: strategy=" + strategy);
            ensureAdCacheManager();
            IAdCacheManager adCacheManager = this.adCacheManager;
            if (strategy != null) {
                // The list stays free of duplicates, but the strategy is still forwarded to the
                // SDK on every call, including replays from flushCachedInvokes.
                if (!this.strategies.contains(strategy)) {
                    this.strategies.add(strategy);
                }
                if (adCacheManager != null) {
                    adCacheManager.addCacheStrategy(strategy);
                }
            }
        }
    }

    @Override
    public void setMaxAdCacheNum(int adType, long maxNum) {
        LogUtils.i(this.tag, "setMaxAdCacheNum: type=", Integer.valueOf(adType), " num = ", Long.valueOf(maxNum));
        Context context = AppRuntimeEnv.get().getApplicationContext();
        SharedPrefsStore store = new SharedPrefsStore(context, "sp_ad_cache");
        // Only types 1 and 4 are stored; any other type is dropped silently.
        switch (adType) {
            case 1:
                store.putLong("startup_ad_cache_maxnum", maxNum);
                return;
            case 4:
                store.putLong("imax_ad_cache_path_maxnum", maxNum);
                return;
            default:
                return;
        }
    }

    @Override
    public void addTask(IAdCacheManager.AdCacheTaskInfo item) {
        synchronized (this.lock) {
            LogUtils.i(this.tag, "addCacheTask: item=", item.toJsonString());
            ensureAdCacheManager();
            IAdCacheManager adCacheManager = this.adCacheManager;
            // The SDK manager may not exist yet, so the task goes to the base class instead.
            if (adCacheManager == null) {
                super.addTask(item);
            } else {
                adCacheManager.addTask(item);
            }
        }
    }

    @Override
    public synchronized void setAdCallback(CacheListener callback) {
        this.callback = callback;
        // Each call replaces the listener. It is kept in a field so flushCachedInvokes can
        // register it with the SDK manager later.
        this.cacheInfoListener = new IAdCacheManager.OnAdCacheInfoListener() {
            @Override
            public void onAdCacheInfo(String infoJson) {
                LogUtils.i(AdCacheManagerProxy.this.tag, ">>onAdCacheInfo infoJson = ", infoJson);
                JSONObject jsonObj = JSONObject.parseObject(infoJson);
                String adUrl = jsonObj.getString("url");
                String cachedUrl = jsonObj.getString("url");
                boolean diskPoor = jsonObj.getBooleanValue("disk_space_poor");
                // Map the SDK download state to the callback's state code; unknown states are ignored
                int networkErr = 1;
                switch (jsonObj.getIntValue("download_state")) {
                    case 1:
                        networkErr = 4;
                        break;
                    case 2:
                        break;
                    case 3:
                        networkErr = 3;
                        break;
                    default:
                        return;
                }
                // On low disk space, onFinish runs first and onFailed still follows with the
                // mapped code. For example, download_state 2 keeps code 1.
                if (diskPoor && AdCacheManagerProxy.this.callback != null) {
                    AdCacheManagerProxy.this.callback.onFinish();
                }
                if (AdCacheManagerProxy.this.callback != null) {
                    AdCacheManagerProxy.this.callback.onFailed(adUrl, cachedUrl, networkErr);
                }
            }
        };
        setOnAdCacheInfoListenter(this.cacheInfoListener);
    }

    @Override
    public synchronized String getRootPath(int adType) {
        String cachePath;
        cachePath = "";
        LogUtils.i(this.tag, ">>getRootPath cacheAdType = ", Integer.valueOf(adType));
        if (this.strategies != null) {
            for (IAdCacheManager.IAdCacheStrategy strategy : this.strategies) {
                if ((strategy.getAdCacheType() & adType) != 0) {
                    cachePath = strategy.getCachePath();
                    break;
                }
            }
        }
        if (StringUtils.isEmpty(cachePath)) {
            LogUtils.i(this.tag, "none IAdCacheStrategy has set.");
            switch (adType) {
                case 1:
                    cachePath = new SharedPrefsStore(AppRuntimeEnv.get().getApplicationContext(), "sp_ad_cache")
                            .getString("startup_ad_cache_path", null);
                    break;
                case 4:
                    cachePath = new SharedPrefsStore(AppRuntimeEnv.get().getApplicationContext(), "sp_ad_cache")
                            .getString("imax_ad_cache_path", null);
                    break;
                default:
                    break;
            }
        }
        if (StringUtils.isEmpty(cachePath) && LogUtils.mIsDebug) {
            LogUtils.i(this.tag, "<<getRootPath path = ", cachePath);
        }
        return cachePath;
    }

    /**
     * Order matters: the listener goes first, then strategies, then the base-class flush. The
     * nested locks are reentrant, so calling addCacheStrategy here does not deadlock.
     */
    public synchronized void flushCachedInvokes() {
        LogUtils.i(this.tag, "flushCachedInvokes");
        synchronized (this.lock) {
            ensureAdCacheManager();
            if (this.cacheInfoListener != null) {
                setOnAdCacheInfoListenter(this.cacheInfoListener);
            }
            if (this.strategies != null) {
                for (IAdCacheManager.IAdCacheStrategy strategy : this.strategies) {
                    addCacheStrategy(strategy);
                }
            }
            flushAllCachedInvokes();
        }
    }

    @Override
    public void setOnAdCacheInfoListenter(IAdCacheManager.OnAdCacheInfoListener listener) {
        // A null listener is ignored and never clears the one already set.
        if (listener != null) {
            synchronized (this.lock) {
                LogUtils.d(this.tag, "setOnAdCacheInfoListenter: listener=", listener);
                ensureAdCacheManager();
                IAdCacheManager adCacheManager = this.adCacheManager;
                if (adCacheManager != null) {
                    adCacheManager.setOnAdCacheInfoListenter(listener);
                }
            }
        }
    }

    /**
     * Called only under lock. The result stays null until the SDK provides a manager, so every
     * call retries.
     */
    private void ensureAdCacheManager() {
        if (this.adCacheManager == null) {
            this.adCacheManager = PlayerSdk.getInstance().getAdCacheManager();
        }
    }

    @Override
    public String getRenameFileName(String ori, int adType) {
        switch (adType) {
            case 1:
            case 4:
                return ori.replace(".mp4", "_mp4");
            default:
                return ori;
        }
    }
}
