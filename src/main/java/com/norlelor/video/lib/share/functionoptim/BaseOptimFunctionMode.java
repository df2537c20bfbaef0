package com.norlelor.video.lib.share.functionoptim;

import android.graphics.Bitmap;
import android.os.Build;

import com.norlelor.video.lib.framework.core.cache.SharedDataStore;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.data.CloudConfigKeys;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.data.OptimItemDefaultValue;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.CustomizationModel;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.tool.ExpressionParser;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.util.MultiProcessMode;
import com.norlelor.video.lib.share.project.Project;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Abstract base for function modes. Each getter combines local flags, build flags and a cloud
 * option. The cloud option falls back to an OptimItemDefaultValue string when the config is not
 * loaded or a read fails.
 */
public abstract class BaseOptimFunctionMode implements FunctionModeInterface
{
    public static String TAG = "BasicOptimFuncs";

    public static BaseOptimFunctionMode instance;
    /**
     * Shared by all instances. When it or its config is null, every option resolves to its
     * built-in default.
     */
    public static CustomizationModel customizationModel = null;

    /**
     * Single worker thread used only by fetchOptionValue. It lives until clearFunctionModel shuts
     * it down.
     */
    ExecutorService executor =  Executors.newSingleThreadExecutor();

    /** 缓存已读取的配置值，下次调用时直接从cache读取 **/
    Map<String, Object> valueCache = new HashMap<>();


    /**
     * 是否支持原始tab数目.
     * @return 是否支持原始tab数目.
     */
    @Override
    public boolean isSupportOriginTabNum() {
        boolean support = getBooleanOption(CloudConfigKeys.supportOriginTabNumKey, OptimItemDefaultValue.getSupportOriginTabNum());
        LogUtils.d(TAG, "supportOriginTabNum:", support);
        return support;
    }

    /**
     * 获取最多显示的tab数目.
     * @return tab数目.
     */
    @Override
    public int getMaxShowTabNum() {
        int num = getIntOption(CloudConfigKeys.showTabNumKey, OptimItemDefaultValue.getShowTabNum());
        // Lower bound only. Anything under 12 becomes 12, and larger values pass unchanged.
        if( num < 12) {
            num = 12;
        }
        LogUtils.d(TAG, "getMaxShowTabNum:", num);
        return num;
    }

    /**
     * 是否支持tab背景.
     * @return 是否支持tab背景.
     */
    @Override
    public boolean isSupportTabBackground() {
        boolean support = getBooleanOption(CloudConfigKeys.supportTabBackgroundKey, OptimItemDefaultValue.getSupportTabBackground());
        LogUtils.d(TAG, "isSupportTabBackground:", support);
        return support;
    }

    /**
     * 是否支持tab page背景.
     * @return 是否支持tab page背景.
     */
    @Override
    public boolean isSupportTabPageBackground() {
        boolean support = getBooleanOption(CloudConfigKeys.supportTabPageBackgroundKey, OptimItemDefaultValue.getSupportTabPageBackground());
        LogUtils.d(TAG, "isSupportTabPageBackground:", support);
        return support;
    }

    /**
     * 是否支持首页动态图标
     * @return 是否支持首页动态图标
     */
    @Override
    public boolean isSupportHomeImageTab() {
        // The local flag is read first and && short-circuits. When the flag is false, the cloud
        // option is neither fetched nor cached.
        boolean support = parseBool(SharedDataStore.getInstance().get("APK_ENABLE_VIP_ANIMATION", "true"))
                && getBooleanOption(CloudConfigKeys.supportHomeImageTabKey, OptimItemDefaultValue.getSupportHomeTabTip());
        LogUtils.d(TAG, "isSupportHomeImageTab:", support);
        return support;
    }

    /**
     * 是否支持标题栏跑马灯.
     * @return 是否支持标题栏跑马灯.
     */
    @Override
    public boolean isSupportMarquee() {
        boolean support = getBooleanOption(CloudConfigKeys.supportMarqueeKey, OptimItemDefaultValue.getSupportMarquee());
        LogUtils.d(TAG, "isSupportMarquee:", support);
        return support;
    }

    /**
     * 获取bitmap的format.
     * @return bitmap的format.
     */
    @Override
    public Bitmap.Config getBitmapConfig() {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        // On API 19 and above, ARGB_8888 is always returned and the cloud option is never read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return config;
        }

        config = getBitmapConfigOption(CloudConfigKeys.bitmapConfigKey, OptimItemDefaultValue.getBitmapConfig());
        LogUtils.d(TAG, "getBitmapConfig:", config);

        return config;
    }

    /**
     * 是否支持屏保.
     * @return 是否支持屏保.
     */
    @Override
    public boolean isSupportScreensaver() {
        // All three must hold. Screen saver availability and the cloud option are checked only
        // when the local flag allows it.
        boolean support = parseBool(SharedDataStore.getInstance().get("APK_SUPPORT_SCREENSAVER", "true")) && GetInterfaceTools.getIInit().isScreenSaverAvailable()
                && getBooleanOption(CloudConfigKeys.supportScreensaverKey, OptimItemDefaultValue.getSupportScreensaver());
        LogUtils.d(TAG, "isSupportScreensaver:", support);
        return support;
    }

    /**
     * 是否支持全局背景.
     * @return 是否支持全局背景.
     */
    @Override
    public boolean isSupportGlobalBackground() {
        boolean support = getBooleanOption(CloudConfigKeys.supportGlobalBackgroundKey, OptimItemDefaultValue.getSupportGlobalBackground());
        LogUtils.d(TAG, "isSupportGlobalBackground:", support);
        return support;
    }

    /**
     * 是否支持背景虚化.
     * @return 是否支持背景虚化.
     */
    @Override
    public boolean isSupportBlur() {
        boolean support = getBooleanOption(CloudConfigKeys.supportBlurKey, OptimItemDefaultValue.getSupportBlur());
        LogUtils.d(TAG, "isSupportBlur:", support);
        return support;
    }

    @Override
    public boolean isSupportSmallWindowPlay() {
        boolean infunctionModeConfig = getBooleanOption(CloudConfigKeys.supportSmallWindowPlayKey, OptimItemDefaultValue.getSupportSmallWindowPlay());
        // Both parts are already computed, so the option is fetched and cached even when small
        // windows are disabled.
        boolean supportSmallWindowPlay = (isSmallWindowEnabled() && infunctionModeConfig);
        LogUtils.i(TAG, "final isSupportSmallWindowPlay:", supportSmallWindowPlay, ",infunctionModeConfig:", infunctionModeConfig);
        return supportSmallWindowPlay;
    }

    /**
     * The checks run in order and return early: first the secret switch, then the customer and
     * operator exclusions, and only then the player provider. The provider is not queried when an
     * earlier check returns false. All three final flags must be true.
     */
    private boolean isSmallWindowEnabled() {
        if (SecretManager.getInstance().isEnabled("disable_small_window")) {
            LogUtils.w(TAG, "User choose to disable small window from secret activity!");
            return false;
        }
        if (SharedDataStore.getInstance().get("APK_CUSTOMER", "gala").contains("qianhuanmojing")
                || (Project.getInstance().getBuild().isOperatorVersion() && Project.getInstance().getBuild().isSupportThirdAuth())) {
            return false;
        }
        boolean playerSupport = GetInterfaceTools.getPlayerProvider().getSupportSmallwindow().isSupportSmallWindow();
        boolean playerDebug = MultiProcessMode.isEnabled();
        boolean buildBoolean = Project.getInstance().getBuild().isSupportAlbumDetailWindowPlay();
        LogUtils.i(TAG, "isSupportSmallWindowPlay: playerSupport = " + playerSupport + " playerDebug = " + playerDebug
                + " buildBoolean = " + buildBoolean);
        return playerSupport && playerDebug && buildBoolean;
    }

    /**
     * 是否支持首页播放.
     * @return 是否支持首页播放.
     */
    @Override
    public boolean isSupportHomePageWindowPlay() {
        // The non-short-circuit & always calls isSmallWindowEnabled, so its checks and log line
        // run even when the option is false.
        boolean homepageWinPlay = getBooleanOption(CloudConfigKeys.supportHomePageWindowPlayKey, OptimItemDefaultValue.getSupportHomePageWindowPlay())
                & isSmallWindowEnabled();
        LogUtils.d(TAG, "isSupportHomePageWindowPlay:", homepageWinPlay);
        return homepageWinPlay;
    }

    /**
     * 是否支持详情页播放.
     * @return 是否支持详情页播放.
     */
    @Override
    public boolean isSupportAlbumDetailWindowPlay() {
        // As above, & always runs isSmallWindowEnabled, whatever the option value.
        boolean isSupportAlbumDetailWindowPlay = getBooleanOption(CloudConfigKeys.supportAlbumDetailWindowPlayKey, OptimItemDefaultValue.getSupportAlbumDetailWindowPlay())
                & isSmallWindowEnabled();
        LogUtils.d(TAG, "isSupportAlbumDetailWindowPlay:", isSupportAlbumDetailWindowPlay);
        return isSupportAlbumDetailWindowPlay;
    }

    /**
     * 是否支持开机广告.
     * @return 是否支持开机广告.
     */
    @Override
    public boolean isSupportStartupAD() {
        boolean support =  parseBool(SharedDataStore.getInstance().get("APK_IS_SUPPORT_START_AD", "true")) &&
                getBooleanOption(CloudConfigKeys.supportStartupADKey, OptimItemDefaultValue.getSupportStartupAD());
        LogUtils.d(TAG, "isSupportStartupAD:", support);
        return support;
    }

    /**
     * 是否支持时间条缩略图预览.
     * @return 是否支持时间条缩略图预览.
     */
    @Override
    public boolean isSupportSeekPreview() {
        boolean isSupportSeekPreview = getBooleanOption(CloudConfigKeys.supportSeekPreviewKey, OptimItemDefaultValue.getSupportSeekPreview());
        LogUtils.d(TAG, "isSupportSeekPreview:", isSupportSeekPreview);
        return isSupportSeekPreview;
    }

    /**
     * 是否使用并支持使用代理缓存.
     * @return 是否使用并支持使用代理缓存.
     */
    @Override
    public boolean isSupportAlbumListCache() {
        // The cloud option is fetched only when the build enables the album list cache.
        boolean supportAlbumListCache =Project.getInstance().getBuild().isUseAlbumListCache() && getBooleanOption(CloudConfigKeys.supportCacheAlbumproviderKey, OptimItemDefaultValue.getSupportCacheAlbumprovider());
        LogUtils.d(TAG, "isSupportCacheAlbumprovider:", supportAlbumListCache);
        return supportAlbumListCache;
    }

    /**
     * 获取图片内存缓存的大小.
     * @return 图片内存缓存的大小.
     */
    @Override
    public int getCacheImgSize() {
        int cacheImgSize = getIntOption(CloudConfigKeys.cacheImgSizeKey, OptimItemDefaultValue.getCacheImgSize());
        // Lower bound of 2097153, one more than 2 * 1024 * 1024. Smaller configured values are
        // raised to it.
        if (cacheImgSize < 2097153) {
            cacheImgSize = 2097153;
        }
        LogUtils.d(TAG, "cacheImgSize:", cacheImgSize);
        return cacheImgSize;
    }

    /**
     * 获取切换tab的时间间隔.
     * @return 切换tab的时间间隔.
     */
    @Override
    public long getIntevalTabChange() {
        long tabChange = getLongOption(CloudConfigKeys.intevalTabChangeKey, OptimItemDefaultValue.getIntevalTabChange());
        LogUtils.d(TAG, "intevalTabChange:", tabChange);
        return tabChange;
    }

    @Override
    public int getCacheBitmappoolSize() {
        int cacheBitmappoolKey = getIntOption(CloudConfigKeys.cacheBitmappoolSizeKey, OptimItemDefaultValue.getCacheBitmappoolSize());
        LogUtils.d(TAG, "getCacheBitmappoolSize:", cacheBitmappoolKey);
        return cacheBitmappoolKey;
    }

    /**
     * 获取缓存图片在共享内容中的大小.
     * @return 缓存图片在共享内容中的大小.
     */
    @Override
    public int getCacheImgSizeInAshmem() {
        int cacheImgKey = getIntOption(CloudConfigKeys.cacheImgSizeInAshmemKey, OptimItemDefaultValue.getCacheImgSizeInAshmem());
        // Lower bound of 4194304, which is 4 * 1024 * 1024.
        if (cacheImgKey < 4194304) {
            cacheImgKey = 4194304;
        }
        LogUtils.d(TAG, "getCacheImgSizeInAshmem:", cacheImgKey);
        return cacheImgKey;
    }

    /**
     * 获取记住的tab的数目.
     * @return 记住的tab的数目.
     */
    @Override
    public int getCacheTabNum() {
        int cacheTabNum = getIntOption(CloudConfigKeys.cacheTabNumKey, OptimItemDefaultValue.getCacheTabNum());
        // Upper bound only. Values above 2 become 2, while zero and negative values pass through.
        if (cacheTabNum > 2) {
            cacheTabNum = 2;
        }
        LogUtils.d(TAG, "getCacheTabNum:", cacheTabNum);
        return cacheTabNum;
    }

    /**
     * 获取日志记录大小.
     * @return 日志记录文件大小.
     */
    @Override
    public int getCacheLogRecordSize() {
        int cacheLogKey = getIntOption(CloudConfigKeys.cacheLogRecordSizeKey, OptimItemDefaultValue.getCacheLogRecordSize());
        // Lower bound of 2097152, which is 2 * 1024 * 1024.
        if (cacheLogKey < 2097152) {
            cacheLogKey = 2097152;
        }
        LogUtils.d(TAG, "getCacheLogRecordSize:", cacheLogKey);
        return cacheLogKey;
    }

    /**
     * 播放器中是否需要缩放图片
     * @return 是否需要缩放图片.
     */
    @Override
    public boolean isSupportPlayerPicCompress() {
        boolean support = getBooleanOption(CloudConfigKeys.supportPlayerPicCompressKey, OptimItemDefaultValue.getSupportPlayerPicCompress());
        LogUtils.d(TAG, "isSupportPlayerPicCompress:", support);
        return support;
    }

    /**
     * 是否支持图片Provider的图片内存缓存
     * @return 是否支持.
     */
    @Override
    public boolean isSupportImageProviderMemoryCache() {
        boolean support = getBooleanOption(CloudConfigKeys.supportImageProviderMemoryCacheKey, OptimItemDefaultValue.getSupportImageProviderMemoryCache());
        LogUtils.d(TAG, "isSupportImageProviderMemoryCache:", support);
        return support;
    }

    /**
     * 是否支持缩放provider中的瓦片图
     * @return 是否支持缩放provider中的瓦片图
     */
    @Override
    public boolean isSupportImageProviderPicCompress() {
        boolean support = getBooleanOption(CloudConfigKeys.supportImageProviderPicCompressKey, OptimItemDefaultValue.getSupportImageProviderPicCompress());
        LogUtils.i(TAG, "isSupportImageProviderPicCompress:", support);
        return support;
    }

    /**
     * 是否支持有tab的全屏播放卡片信息.
     * @return 是否支持有tab的全屏播放卡片信息.
     */
    @Override
    public boolean isSupportFullScreenPlayCard() {
        boolean support = getBooleanOption(CloudConfigKeys.supportFullScreenPlayCardKey, OptimItemDefaultValue.getSupportFullScreenPlayCard());
        LogUtils.d(TAG, "isSupportFullScreenPlayCard:", support);
        return support;
    }

    /**
     * 是否支持秒开功能.
     * @return 是否支持秒开功能.
     */
    @Override
    public boolean isSupprotHotStart() {
        boolean support = parseBool(SharedDataStore.getInstance().get("ENABLE_HOT_START", "true")) &&
                getBooleanOption(CloudConfigKeys.supportHotStartKey, OptimItemDefaultValue.getSupportHotStart());
        LogUtils.d(TAG, "isSupprotHotStart:", support);
        return support;
    }

    /**
     * 获取数据内存缓存的大小.
     * @return 数据缓存大小.
     */
    @Override
    public int getDataMemoryCacheSize() {
        int cacheSize = getIntOption(CloudConfigKeys.dataMemoryCacheSizeKey, OptimItemDefaultValue.getDataMemoryCacheSize());

        LogUtils.d(TAG, "getDataMemoryCacheSize:", cacheSize);
        return cacheSize;
    }

    /**
     * 获取播放器图片缓存的大小.
     * @return 数据缓存大小.
     */
    @Override
    public int getPlayerBitmapMemoryCacheSize() {
        // max is the heap limit in KiB; a 256 MiB limit gives 262144. The configured size is
        // capped at max, and there is no lower bound.
        int max = (int)(Runtime.getRuntime().maxMemory() / 1024);
        int defaultSize = max / 8;

        int cacheSize = getIntOption(CloudConfigKeys.playerBitmapMemoryCacheSizeKey, OptimItemDefaultValue.getPlayerBitmapMemoryCacheSize());
        //容量不大于系统内存
        if (cacheSize > max) {
            cacheSize = max;
        }

        LogUtils.d(TAG, "getPlayerBitmapMemoryCacheSize:", cacheSize);
        return cacheSize;
    }

    /**
     * 是否支持GIF.
     * @return 是否支持GIF.
     */
    @Override
    public boolean isSupportGif() {
        boolean support = getBooleanOption(CloudConfigKeys.supportGifKey, OptimItemDefaultValue.getSupportGif());
        LogUtils.d(TAG, "isSupportGif:", support);
        return support;
    }

    /**
     * 是否支持预初始化播放器.
     * @return 是否支持预初始化播放器.
     */
    @Override
    public boolean isSupportPreInitPlayer() {
        boolean isSupportPreInitPlayer = getBooleanOption(CloudConfigKeys.supportPreInitPlayerKey, OptimItemDefaultValue.getSupportPreInitPlayer());
        // Either window-play mode forces true and overrides the configured value. The log line is
        // written only when nothing overrides it.
        if (isSupportAlbumDetailWindowPlay() || isSupportHomePageWindowPlay()) {
            isSupportPreInitPlayer = true;
        } else {
            LogUtils.i(TAG, "isSupportPreInitPlayer:", isSupportPreInitPlayer);
        }
        return isSupportPreInitPlayer;
    }

    /**
     * 是否支持首页tab的tip.
     * @return 是否支持.
     */
    @Override
    public boolean isSupportHomeTabTip() {
        boolean support = getBooleanOption(CloudConfigKeys.supportHomeTabTipKey, OptimItemDefaultValue.getSupportHomeTabTip());
        LogUtils.d(TAG, "isSupportHomeTabTip:", support);
        return support;
    }

    /**
     * 是否支持儿童模式.
     * @return 是否支持儿童模式.
     */
    @Override
    public boolean isSupportChildMode() {
        // The home-version check comes before the secret switch, so "OpenElderChildMode" cannot
        // enable the mode on a home version.
        if (Project.getInstance().getBuild().isHomeVersion()) {
            return false;
        }

        // The secret switch returns true without checking the build flag, the dynamic data or the
        // cloud option.
        if (SecretManager.getInstance().isEnabled("OpenElderChildMode")) {
            return true;
        } else {
            boolean support = Project.getInstance().getBuild().isSupportChildMode() &&
                    GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().isEnableChildMode() &&
                    getBooleanOption(CloudConfigKeys.supportChildModeKey, OptimItemDefaultValue.getSupportChildMode());
            LogUtils.d(TAG, "isSupportChildMode:", support);
            return support;
        }
    }

    /**
     * 是否支持老人模式.
     * @return 是否支持老人模式.
     */
    @Override
    public boolean isSupportElderMode() {
        if (Project.getInstance().getBuild().isHomeVersion()) {
            return false;
        }

        if (SecretManager.getInstance().isEnabled("OpenElderChildMode")) {
            return true;
        } else {
            // Unlike child mode, no build flag is required here.
            boolean support = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().isEnableElderMode() &&
                    getBooleanOption(CloudConfigKeys.supportElderModeKey, OptimItemDefaultValue.getSupportElderMode());
            LogUtils.d(TAG, "isSupportElderMode:", support);
            return support;
        }
    }

    /**
     * 是否支持顶部标题栏滚动
     * @return 是否支持顶部标题栏滚动.
     */
    @Override
    public boolean isSupportTopBarFlashy() {
        return parseBool(SharedDataStore.getInstance().get("APK_ENABLE_VIP_ANIMATION", "true"))
                && getBooleanOption(CloudConfigKeys.supportTopBarFlashyKey, OptimItemDefaultValue.getSupportTopBarFlashy());
    }

    /**
     * 是否保持详情页常驻
     * @return 是否保持详情页常驻.
     */
    @Override
    public boolean isSupportDetailPageAlwaysShow() {
        boolean support = getBooleanOption(CloudConfigKeys.supportDetailPageAlwaysShowKey, OptimItemDefaultValue.getSupportDetailPageAlwaysShow());
        LogUtils.d(TAG, "isSupportDetailPageAlwaysShow:", support);
        return support;
    }

    /**
     * 是否保持选集层显示动画
     * @return 是否支持选集层显示动画.
     */
    @Override
    public boolean isSupportEpisodeListAnimation() {
        return getBooleanOption(CloudConfigKeys.supportEpisodeListAnimationKey, OptimItemDefaultValue.getSupportEpisodeListAnimation());
    }

    @Override
    public boolean isSupportOffLightAnim() {
        boolean support = getBooleanOption(CloudConfigKeys.supportOffLightAnimKey, OptimItemDefaultValue.getSupportOffLightAnim());
        LogUtils.d(TAG, "isSupportOffLightAnim:", support);
        return support;
    }

    @Override
    public boolean isSupportItemWaveAnim() {
        boolean isSupportItemWaveAnim = getBooleanOption(CloudConfigKeys.supportItemWaveAnimKey, OptimItemDefaultValue.getSupportItemWaveAnim());
        LogUtils.d(TAG, "isSupportItemWaveAnim:", isSupportItemWaveAnim);
        return isSupportItemWaveAnim;
    }

    @Override
    public boolean isSupportItemFocusedPlay() {
        boolean isSupportItemFocusedPlay = getBooleanOption(CloudConfigKeys.supportItemFocusedPlayKey, OptimItemDefaultValue.getSupportItemFocusedPlay());
        LogUtils.d(TAG, "isSupportItemFocusedPlay:", isSupportItemFocusedPlay);
        return isSupportItemFocusedPlay;
    }

    @Override
    public boolean isTinyPlayMenu() {
        boolean isTinyPlayMenu = getBooleanOption(CloudConfigKeys.tinyPlayMenuKey, OptimItemDefaultValue.getTinyPlayMenu());
        LogUtils.d(TAG, "isTinyPlayMenu:", isTinyPlayMenu);
        return isTinyPlayMenu;
    }

    @Override
    public boolean isTinyPlayLoading() {
        boolean isTinyPlayLoading = getBooleanOption(CloudConfigKeys.tinyPlayLoadingKey, OptimItemDefaultValue.getTinyPlayLoading());
        LogUtils.d(TAG, "isTinyPlayLoading:", isTinyPlayLoading);
        return isTinyPlayLoading;
    }

    /**
     * 是否支持抽奖功能.
     * @return 是否支持抽奖功能.
     */
    @Override
    public boolean isSupportLottery() {
        if (Project.getInstance().getBuild().isHomeVersion()) {
            return false;
        }

        boolean support = getBooleanOption(CloudConfigKeys.supportLotteryKey, OptimItemDefaultValue.getSupportLottery());
        LogUtils.d(TAG, "isSupportLottery:", support);
        return support;
    }

    /**
     * 是否支持新用户活动.
     * @return 是否支持新用户活动.
     */
    @Override
    public boolean isSupportNewUserActivity() {
        boolean support = parseBool(SharedDataStore.getInstance().get("SHOW_NEW_USER_GIFT", "true"));
        support = support && getBooleanOption(CloudConfigKeys.supportNewUserActivityKey, OptimItemDefaultValue.getSupportNewUserActivity());
        LogUtils.d(TAG, "isSupportNewUserActivity:", support);
        return support;
    }

    @Override
    public boolean isSupportBitStreamGuide() {
        boolean isSupportBitStreamGuide = getBooleanOption(CloudConfigKeys.supportBitStreamGuideKey, OptimItemDefaultValue.getSupportBitStreamGuide());
        LogUtils.i(TAG, "isSupportBitStreamGuide:", isSupportBitStreamGuide);
        return isSupportBitStreamGuide;
    }

    @Override
    public boolean isSupportTitleMarquee() {
        boolean isSupport = getBooleanOption(CloudConfigKeys.supportTitleMarqueeKey, OptimItemDefaultValue.getSupportTitleMarquee());
        LogUtils.d(TAG, "isSupportTitleMarquee:", isSupport);

        return isSupport;
    }

    /**
     * 是否支持轮播功能.
     * @return 是否支持轮播功能.
     */
    @Override
    public boolean isSupportCarousel() {
        // & evaluates both sides, so the build flag is read even when the dynamic data says false.
        boolean isSupportCarousel = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getIsSupportCarousel() &
                Project.getInstance().getBuild().isSupportCarousel();
        boolean optimSupport = getBooleanOption(CloudConfigKeys.supportCarouselKey, OptimItemDefaultValue.getSupportCarousel());

        boolean support = isSupportCarousel && optimSupport;
        LogUtils.d(TAG, "isSupportCarousel:", support);
        return support;
    }

    /**
     * 是否支持开机启动.
     * @return 是否支持开机启动.
     */
    @Override
    public boolean isSupportAutoBoot() {
        boolean support = Project.getInstance().getBuild().isSupportAutoBoot() && getBooleanOption(CloudConfigKeys.supportAutoBootKey, OptimItemDefaultValue.getSupportAutoBoot());
        LogUtils.d(TAG, "isSupportAutoBoot:", support);
        return support;
    }

    @Override
    public boolean isSupportMsgDialogOutApp() {
        boolean support = getBooleanOption(CloudConfigKeys.supportMsgDialogOutAppKey, OptimItemDefaultValue.getSupportMsgDialogOutApp());
        LogUtils.d(TAG, "isSupportMsgDialogOutApp:", support);
        return support;
    }

    @Override
    public boolean isSupportMultiScreen() {
        boolean support = parseBool(SharedDataStore.getInstance().get("APK_SUPPORT_MULTISCREEN", "true"));
        support = support && getBooleanOption(CloudConfigKeys.supportMultiScreenKey, OptimItemDefaultValue.getSupportMultiScreen());
        LogUtils.d(TAG, "isSupportMultiScreen:", support);
        return support;
    }

    @Override
    public boolean isSupportShowCardHeaderIcon() {
        boolean support = getBooleanOption(CloudConfigKeys.supportShowCardHeaderIconKey, OptimItemDefaultValue.getSupportShowCardHeaderIcon());
        LogUtils.d(TAG, "isSupportShowCardHeaderIcon:", support);
        return support;
    }

    /**
     * 是否支持积分系统.
     * @return true：支持积分，false：不支持
     */
    @Override
    public boolean isSupportPointSystem() {
        boolean support = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().enablePoint() &&
                Project.getInstance().getBuild().isSupportPointSystem() &&
                getBooleanOption(CloudConfigKeys.supportPointSystemKey, OptimItemDefaultValue.getSupportPointSystem());
        LogUtils.d(TAG, "isSupportPointSystem:", support);
        return support;
    }

    /**
     * 是否支持退出推荐.
     * @return boolean 是否支持退出推荐.
     */
    @Override
    public boolean isSupportLogoutRecommend() {
        boolean support = getBooleanOption(CloudConfigKeys.supportLogoutRecommendKey, OptimItemDefaultValue.getSupportLogoutRecommend());
        LogUtils.d(TAG, "isSupportLogoutRecommend:", support);
        return support;
    }

    /**
     * 是否支持h5播放页专题收藏
     * @return true：支持，false：不支持
     */
    @Override
    public boolean isSupportH5CardCollect() {
        boolean support = getBooleanOption(CloudConfigKeys.supportH5CardCollectKey, OptimItemDefaultValue.getSupportH5CardCollect());
        LogUtils.d(TAG, "isSupportH5CardCollect:", support);
        return support;
    }

    /**
     * 是否询问一句话点播，响铃拾音放大动画、缩小动画
     * @return true：支持询问一句话点播，响铃拾音放大动画、缩小动画；false：不支持
     */
    @Override
    public boolean isTinyAIRecognizingSoundAndAnim() {
        boolean support = getBooleanOption(CloudConfigKeys.tinyAIRecognizingSoundAndAnimKey, OptimItemDefaultValue.getTinyAIRecognizingSoundAndAnim());
        LogUtils.d(TAG, "isTinyAIRecognizingSoundAndAnim:", support);
        return support;
    }

    /**
     * 是否支持过滤复杂卡片.
     * @return 是否支持过滤复杂卡片.
     */
    @Override
    public boolean isSupportFilterComplexCard() {
        boolean support = getBooleanOption(CloudConfigKeys.supportFilterComplexCardKey, OptimItemDefaultValue.getSupportFilterComplexCard());
        LogUtils.d(TAG, "isSupportFilterComplexCard:", support);
        return support;
    }

    /**
     * 是否支持缓存热门影片.
     */
    @Override
    public boolean isSupportCacheHotMovie() {
        boolean support = getBooleanOption(CloudConfigKeys.supportCacheHotMovieKey, OptimItemDefaultValue.getSupportCacheHotMovie());
        LogUtils.d(TAG, "supportCacheHotMovie:", support);
        return support;
    }

    /**
     * 是否支持播放页预加载.
     */
    @Override
    public boolean isSupportVodPlayPreload() {
        boolean supportVodPlayPreload = getBooleanOption(CloudConfigKeys.supportVodPlayPreloadKey, OptimItemDefaultValue.getSupportVodPlayPreload());
        LogUtils.d(TAG, "supportVodPlayPreload:", supportVodPlayPreload);
        return supportVodPlayPreload;
    }

    /**
     * 是否支持AI推荐.
     */
    @Override
    public boolean isSupportAIRecommend() {
        boolean isSupportAIRecommend = getBooleanOption(CloudConfigKeys.supportAIRecommendKey, OptimItemDefaultValue.getSupportAIRecommend());
        LogUtils.d(TAG, "supportAIRecommend:", isSupportAIRecommend);
        return isSupportAIRecommend;
    }

    /**
     * 是否支持语音快捷播放.
     */
    @Override
    public boolean isSupportJustLook() {
        boolean justLook = getBooleanOption(CloudConfigKeys.supportJustLookKey, OptimItemDefaultValue.getSupportJustLook());
        LogUtils.d(TAG, "supportJustLook:", justLook);
        return justLook;
    }

    /**
     * 是否支持麦克风第一入口点击"想看"、“播放”指令
     * @return true：支持麦克风第一入口点击"想看"、“播放”指令，false：不支持
     */
    @Override
    public boolean isSupportAIWatch() {
        boolean support = Project.getInstance().getBuild().isSupportAIWatch() && getBooleanOption(CloudConfigKeys.supportAIWatchKey, OptimItemDefaultValue.getSupportAIWatch());
        LogUtils.d(TAG, "supportAIWatch:", support);
        return support;
    }

    /**
     * 是否支持播放页时间条配置.
     */
    @Override
    public boolean isSupportSeekBarConfig() {
        boolean isSupportSeekBarConfig = getBooleanOption(CloudConfigKeys.supportSeekBarConfigKey, OptimItemDefaultValue.getSupportSeekBarConfig());
        LogUtils.d(TAG, "isSupportSeekBarConfig:", isSupportSeekBarConfig);
        return isSupportSeekBarConfig;
    }

    /**
     * 是否支持卡片新增动效
     * @return 是否支持卡片新增动效
     */
    @Override
    public boolean isSupportCardAddAnim() {
        return getBooleanOption(CloudConfigKeys.supportCardAddAnimKey, OptimItemDefaultValue.getSupportCardAddAnim());
    }

    /**
     * 是否支持运营配置图标
     * @return 是否支持运营配置图标
     */
    @Override
    public boolean isSupportOperateImage() {
        boolean supportOperateImage = parseBool(SharedDataStore.getInstance().get("APK_IS_SUPPORT_START_OPERATE", "true"));
        supportOperateImage = supportOperateImage &&
                getBooleanOption(CloudConfigKeys.supportOperateImageKey, OptimItemDefaultValue.getSupportOperateImage());
        LogUtils.d(TAG, "isSupportOperateImage:", supportOperateImage);

        return supportOperateImage;
    }

    @Override
    public int getDownloadPoolSize() {
        int downloadPoolSize = getIntOption(CloudConfigKeys.downloadPoolSizeKey, OptimItemDefaultValue.getDownloadPoolSize());
        // At least 1, so a zero or negative configured size becomes 1.
        if (downloadPoolSize < 1) {
            downloadPoolSize = 1;
        }
        LogUtils.d(TAG, "getDownloadPoolSize:", downloadPoolSize);
        return downloadPoolSize;
    }

    @Override
    public boolean isSupportPluginSerialize() {
        boolean supportPluginSerialize = getBooleanOption(CloudConfigKeys.supportPluginSerializeKey, OptimItemDefaultValue.getSupportPluginSerialize());
        LogUtils.d(TAG, "isSupportPluginSerialize:", supportPluginSerialize);
        return supportPluginSerialize;
    }

    /**
     * Before the config is loaded, the built-in default is returned and nothing is cached, so the
     * first read after loading still goes to the config. valueCache is keyed by option name alone,
     * so a key must always be read through the same typed getter.
     */
    public boolean getBooleanOption(String option, String defaultValue) {
        Boolean defaultBoolean = parseBool(defaultValue);

        // This value is returned if anything below throws. That includes a ClassCastException when
        // the cached object for this key is not a Boolean, and in that case the answer is true,
        // not the default.
        boolean result = true;
        try {
            if (isConfigLoaded()) {
                // config loaded: use cached value or read it from the config
                if (valueCache == null || valueCache.get(option) == null) {
                    result = (Boolean)fetchOptionValue(option, defaultBoolean);
                } else {
                    result = (Boolean)valueCache.get(option);
                }

            } else {
                // config not loaded: use built-in default
                result = defaultBoolean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public int getIntOption(String option, String defaultValue) {
        Integer defaultInt = parseIntValue(defaultValue);

        // If anything throws, the result stays Integer.MAX_VALUE. That value passes through
        // lower-bound clamps such as the one in getMaxShowTabNum, and becomes 2 in getCacheTabNum.
        int result = Integer.MAX_VALUE;
        try {
            if (isConfigLoaded()) {
                // config loaded: use cached value or read it from the config
                if (valueCache == null || valueCache.get(option) == null) {
                    result = (Integer)fetchOptionValue(option, defaultInt);
                } else {
                    result = (Integer)valueCache.get(option);
                }

            } else {
                // config not loaded: use built-in default
                result = defaultInt;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public long getLongOption(String option, String defaultValue) {
        Long defaultLong = parseLongValue(defaultValue);

        // If anything throws, 0 is returned, not the default.
        long result = 0L;
        try {
            if (isConfigLoaded()) {
                // config loaded: use cached value or read it from the config
                if (valueCache == null || valueCache.get(option) == null) {
                    result = (Long)fetchOptionValue(option, defaultLong);
                } else {
                    result = (Long)valueCache.get(option);
                }

            } else {
                // config not loaded: use built-in default
                result = defaultLong;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public Bitmap.Config getBitmapConfigOption(String option, String defaultValue) {
        // defaultValue must be the exact name of a Bitmap.Config constant. This line runs outside
        // the try, so a bad name throws to the caller.
        Bitmap.Config defaultConfig = Bitmap.Config.valueOf(defaultValue);

        // ARGB_8888 is returned when a step inside the try throws.
        Bitmap.Config result = Bitmap.Config.ARGB_8888;
        try {
            if (isConfigLoaded()) {
                // config loaded: use cached value or read it from the config
                if (valueCache == null || valueCache.get(option) == null) {
                    result = (Bitmap.Config)fetchOptionValue(option, defaultConfig);
                } else {
                    result = (Bitmap.Config)valueCache.get(option);
                }

            } else {
                // config not loaded: use built-in default
                result = defaultConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs the reflective read on the single-thread executor and blocks until it finishes. Lookups
     * therefore run one at a time, and the calling thread waits for each one.
     */
    private Object fetchOptionValue(String key, Object defaultValue) {
        Object result = defaultValue;

        ConfigOptionCallable callable = new ConfigOptionCallable(key, defaultValue);
        Future<Object> future = executor.submit(callable);
        try {
            Object value = future.get();
            if (value != null) {
                valueCache.put(key, value);
                result = value;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // The result is cached even when the fetch failed and the fallback was used. A key is
        // fetched at most once while it is cached, and later calls return that value without
        // reading the config again.
        valueCache.put(key, result);

        return result;
    }

    /**
     * Run on the executor. Returns the parsed config value, or the fallback when any step fails.
     */
    class ConfigOptionCallable implements Callable {
        String configKey;
        Object fallbackValue;

        public ConfigOptionCallable(String key, Object defaultValue) {
            configKey = key;
            fallbackValue = defaultValue;
        }

        @Override
        public Object call() {
            Object result = fallbackValue;
            try {
                //把属性名称转为方法名称
                String getMethodName = "get" + configKey.substring(0, 1).toUpperCase() + configKey.substring(1);
                LogUtils.i(TAG, getMethodName, " result by reflect");
                // getDeclaredMethod finds only methods declared on the config's own runtime class,
                // not inherited ones. The getter must also return a String for the casts below to
                // work. A missing getter or a failed cast leaves the fallback as the result.
                Method method = customizationModel.getConfig().getClass().getDeclaredMethod(getMethodName);

                // The type of the fallback chooses the parser, so the type of each getter's
                // default decides how the config string is read.
                if (fallbackValue instanceof Boolean) {
                    String tmpResult = (String) method.invoke(customizationModel.getConfig());
                    // A null string keeps the fallback. Unlike the other branches, an unrecognised
                    // string gives false here, not the fallback.
                    result = tmpResult == null ? fallbackValue : parseBool(tmpResult);
                } else if (fallbackValue instanceof Integer) {
                    String tmpResult = (String) method.invoke(customizationModel.getConfig());
                    result = parseIntWithDefault(tmpResult, (int)fallbackValue);
                } else if (fallbackValue instanceof Long) {
                    String tmpResult = (String) method.invoke(customizationModel.getConfig());
                    result = parseLongWithDefault(tmpResult, (long)fallbackValue);
                } else if (fallbackValue instanceof Bitmap.Config) {
                    String tmpResult = (String) method.invoke(customizationModel.getConfig());
                    // Enum.valueOf needs the exact constant name. An unknown or null name throws,
                    // is caught below, and the fallback is kept.
                    result = Bitmap.Config.valueOf(tmpResult);
                } else {
                    LogUtils.d(TAG, "undefined optim item type");
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * True only when both the model and its config object exist.
     */
    public boolean isConfigLoaded() {
        if (customizationModel != null && customizationModel.getConfig() != null) {
            return true;
        }
        return false;
    }

    public boolean parseBool(String value) {
        boolean result = false;
        // Only a case-insensitive "true" is true. null, "null", "1" and "yes" all give false.
        if (value != null && !"null".equals(value)) {
            result = value.equalsIgnoreCase("true");
        }
        return result;
    }

    public int parseIntWithDefault(String value, int defaultValue) {
        int result = defaultValue;
        // Spaces are stripped first, so "2 * 1024" becomes "2*1024" before the operator check.
        value = StringUtils.isEmpty(value) ? value : value.replace(" ", "");

        try {
            // Any of + - * / sends the string to ExpressionParser, so "2*1024*1024" evaluates to
            // 2097152. A leading minus such as "-5" also goes this way. Only NumberFormatException
            // is caught here; other parser errors reach the caller, and call() then returns the
            // fallback.
            if (!StringUtils.isEmpty(value)
                && (value.contains("+") || value.contains("-") || value.contains("*") || value.contains("/"))) {
                ExpressionParser parser = new ExpressionParser();
                result = parser.evaluate(parser.toPostfix(parser.tokenize(value)));
            } else if (!"null".equals(value)) {
                result = StringUtils.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public int parseIntValue(String value) {
        int result = 0;
        // value must be non-null, because replace runs before the try.
        value = value.replace(" ", "");

        try {
            if (!StringUtils.isEmpty(value)
                && (value.contains("+") || value.contains("-") || value.contains("*") || value.contains("/"))) {
                ExpressionParser parser = new ExpressionParser();
                result = parser.evaluate(parser.toPostfix(parser.tokenize(value)));
            } else if (!"null".equals(value)) {
                result = StringUtils.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any failure gives 0, and getIntOption then uses that 0 as its built-in default.
            e.printStackTrace();
        }

        return result;
    }

    public long parseLongWithDefault(String value, long defaultValue) {
        long result = defaultValue;
        try {
            // Arithmetic expressions are not evaluated for longs, unlike the int parsers. The
            // string "null" keeps the default.
            if (!"null".equals(value)) {
                result = StringUtils.parseLong(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public long parseLongValue(String value) {
        long result = 0;
        try {
            // The string "null" gives 0, and so does a NumberFormatException.
            if (!"null".equals(value)) {
                result = StringUtils.parseLong(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Clears the shared statics, so isConfigLoaded turns false and every getter returns built-in
     * defaults. valueCache is left as it is. The executor is shut down, which ends reflective
     * reads for this object.
     */
    @Override
    public void clearFunctionModel() {
        LogUtils.d(TAG, "clearFunctionModel");
        if (customizationModel != null) {
            customizationModel = null;
        }
        if (instance != null) {
            instance = null;
        }
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
