package com.norlelor.video.app.player.common;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IPingbackCacheManager;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerMarker;

import java.util.HashMap;
import java.util.Map;

/**
 * 填充打点缓存的开关保存和后续分发处理
 */
public final class PingbackCacheSwitchManager implements PlayerMarker {

    //缓存开关，保存拉取到的配置值
    private boolean mOpenPingbackCacheSwitch = true;
    /**
     * Config is read once, until resetConfig clears this flag.
     */
    private boolean mConfigRequested = false;
    /**
     * Set only by the init success callback. Until then, ht values are dropped rather than queued.
     */
    private boolean initialized = false;

    private IPlayerProvider.PlayerInitCallback initListener = new IPlayerProvider.PlayerInitCallback() {
        @Override
        public void onSuccess() {
            LogUtils.i("PingbackCacheSwitchManager", ">>notifyPingbackCacheSwitchListener onSuccess");
            initialized = true;
            notifyPingbackCacheSwitchInner();

        }

        @Override
        public void onCanceled() {

        }
    };

    /**
     * Holder idiom: the instance is created lazily and thread-safely on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final PingbackCacheSwitchManager INSTANCE = new PingbackCacheSwitchManager();
    }

    public static PingbackCacheSwitchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PingbackCacheSwitchManager() {

    }

    /**
     * 清理上次获取过的状态，下次重新获取开关
     */
    public void resetConfig() {
        mConfigRequested = false;
    }

    /**
     * 返回打点缓存开关，首次调用时拉取配置
     */
    public boolean isPingbackCachedAndRemoveFetch() {
        // On the first call, reads the switch (true when no provider) and starts player init. Init
        // success pushes the switch to the cache manager.
        if (!mConfigRequested) {
            //fetch setting
            IConfigProvider proxy = PlayerSdk.getInstance().getConfigProvider();
            if (proxy != null) {
                mOpenPingbackCacheSwitch = proxy.getBoolean("is_detail_player_remove_fetch_album_info");
                LogUtils.i("PingbackCacheSwitchManager", "isPingbackCachedAndRemoveFetch configGot: mOpenPingbackCacheSwitch = " , mOpenPingbackCacheSwitch);
            } else {
                //null case, default true;
                mOpenPingbackCacheSwitch = true;
            }
            //初始化成功后下发缓存开关
            GetInterfaceTools.getPlayerProvider().initialize(AppRuntimeEnv.get().getApplicationContext(), initListener, false);
            // Set only after initialize returns, so an exception there means the next call
            // retries.
            mConfigRequested = true;
        }
        return mOpenPingbackCacheSwitch;
    }

    public void notifyPingbackCacheSwitch() {
        LogUtils.d("PingbackCacheSwitchManager", "notifyPingbackCacheSwitch");
        // Every call runs init again, and each success pushes the current switch value again.
        GetInterfaceTools.getPlayerProvider().initialize(AppRuntimeEnv.get().getApplicationContext(), initListener, false);
    }

    private void notifyPingbackCacheSwitchInner() {
        LogUtils.i("PingbackCacheSwitchManager", ">>notifyPingbackCacheSwitchInner switchState = ", mOpenPingbackCacheSwitch);
        IPingbackCacheManager pingbackCacheManager = GetInterfaceTools.getPlayerProvider().getPingbackCacheManager();
        if (pingbackCacheManager != null) {
            LogUtils.d("PingbackCacheSwitchManager", ">>notifyPingbackCacheSwitchInner");
            pingbackCacheManager.updatePBCacheDynamicSwitch(mOpenPingbackCacheSwitch);
        }
    }

    /**
     * ht is sent as a string under key "ht". The variants send "-1", "", "1" or "0".
     */
    public void notifyHtNegative() {
        notifyHtValue("-1");
    }

    public void notifyHtEmpty() {
        notifyHtValue("");
    }

    public void notifyHtOn() {
        notifyHtValue("1");
    }

    public void notifyHtOff() {
        notifyHtValue("0");
    }

    private void notifyHtValue(String value) {
        try {
            if (initialized) {
                IPingbackCacheManager pingbackCacheManager = GetInterfaceTools.getPlayerProvider().getPingbackCacheManager();
                Map<String, String> maps = new HashMap<>();
                maps.put("ht", value);
                Parameter parameter =  Parameter.createInstance();
                parameter.setGroupParams("m_pingback_map", maps);
                LogUtils.i("PingbackCacheSwitchManager", "notiftPingbackCacheHtValue maps:{", maps, "}");
                parameter.setInvokeType(17);
                pingbackCacheManager.updatePBSpecialFieldInfo(parameter);
            }
        } catch (Exception e) {
            // Failures are only logged at debug level and never reach the caller.
            LogUtils.d("PingbackCacheSwitchManager", "notiftPingbackCacheHtValue", e);
        }
    }

}
