package com.norlelor.video.app.player.utils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.SysPropUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;

/**
 * Test overrides read from system properties. They apply only after initialize received a config
 * that allows debug; otherwise every getter returns its default.
 */
public class PlayerDebugUtils
{
    private static PlayerDebugUtils instance;

    /**
     * Static so the static getters see it too. Calling initialize on any instance replaces it, and
     * passing null turns all overrides off.
     */
    private static PlayerConfig debugConfig;

    private PlayerDebugUtils()
    {
    }

    public static synchronized PlayerDebugUtils getInstance()
    {
        if (instance == null)
        {
            instance = new PlayerDebugUtils();
        }
        return instance;
    }

    public void initialize(PlayerConfig config)
    {
        debugConfig = config;
        if (debugConfig != null)
        {
            LogUtils.d("Player/Lib/Utils/PlayerDebugUtils", "initialize, allowDebug: " + debugConfig.isHcdnEnabled());
        }
    }

    private static boolean isDebugAllowed()
    {
        return debugConfig != null ? debugConfig.isHcdnEnabled() : false;
    }

    /**
     * Vip切换测试开关
     * 
     * @return true - 开启vip切换开关 false - 关闭vip切换开关
     */
    public boolean isVipStreamChangeEnabled()
    {
        return isDebugAllowed() ? SysPropUtils.getBoolean("gala.test.change.vipstream", false) : false;
    }

    /**
     * 播放器缓冲延时测试值，默认为-1
     */
    public int getPlayerBufferDelay()
    {
        // -1 means no buffer delay override. The channel-list, next-program and drm getters use -1
        // the same way.
        return isDebugAllowed() ? SysPropUtils.getInt("gala.test.player.buffer.delay", -1) : -1;
    }

    /**
     * 无效tvQid测试开关
     * 
     * @return true - 打开开关
     */
    public boolean isInvalidTvQidEnabled()
    {
        return isDebugAllowed() ? SysPropUtils.getBoolean("gala.test.invalid.tvQid", false) : false;
    }

    /**
     * 测试:
     * 直播频道列表缓存时间
     * 默认-1
     */
    public static int getChannelListCacheTime()
    {
        return isDebugAllowed() ? SysPropUtils.getInt("gala.test.channellist.cachetime", -1) : -1;
    }

    /**
     * 测试:
     * 直播下一个节目单缓存时间
     * 默认-1
     */
    public static int getNextProgramCacheTime()
    {
        return isDebugAllowed() ? SysPropUtils.getInt("gala.test.nextprogram.cachetime", -1) : -1;

    }

    /**
     * drm root检测测试值
     * 
     * @return 默认为-1
     */
    public int getDrmRootCheck()
    {
        return isDebugAllowed() ? SysPropUtils.getInt("gala.test.drm.rootcheck", -1) : -1;
    }

}
