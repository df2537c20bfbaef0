package com.norlelor.video.lib.share.functionoptim.cloudconfig.data;

/**
 * Lookup names for the cloud config values. Each string equals its field name without the Key
 * suffix and matches a CustomizationModel.Builder setter after "set", e.g. showTabNumKey holds
 * "showTabNum", set by setShowTabNum. The fields are not final, so assigning one changes the key
 * for every reader at once.
 */
public class CloudConfigKeys
{
    public static String supportOriginTabNumKey = "supportOriginTabNum";
    public static String showTabNumKey = "showTabNum";
    public static String cacheTabNumKey = "cacheTabNum";
    /**
     * The spelling "inteval" is part of the key string and the setter name; changing it here alone
     * would make lookups miss the value.
     */
    public static String intevalTabChangeKey = "intevalTabChange";
    //Tab背景
    public static String supportTabBackgroundKey = "supportTabBackground";

    //Tab页面背景
    public static String supportTabPageBackgroundKey = "supportTabPageBackground";

    //开机广告
    public static String supportStartupADKey = "supportStartupAD";

    public static String supportHomeImageTabKey = "supportHomeImageTab";
    /**
     * A separate switch from supportTitleMarqueeKey further down; the two strings must not be
     * merged.
     */
    public static String supportMarqueeKey ="supportMarquee";
    //BitmapConfig
    public static String bitmapConfigKey = "bitmapConfig";

    //屏保开关
    public static String supportScreensaverKey = "supportScreensaver";

    // 全局背景
    public static String supportGlobalBackgroundKey = "supportGlobalBackground";

    //高斯模糊开关
    public static String supportBlurKey = "supportBlur";
    //播放小窗口
    public static String supportSmallWindowPlayKey = "supportSmallWindowPlay";


    //进度条预览
    public static String supportSeekPreviewKey = "supportSeekPreview";

    /**
     * The lower-case p in "Albumprovider", like "Bitmappool" below, is part of the key string and
     * must match the setter name.
     */
    public static String supportCacheAlbumproviderKey ="supportCacheAlbumprovider";
    //配置缓存大小
    public static String cacheImgSizeKey ="cacheImgSize";
    public static String cacheBitmappoolSizeKey ="cacheBitmappoolSize";
    public static String cacheImgSizeInAshmemKey ="cacheImgSizeInAshmem";
    public static String cacheLogRecordSizeKey ="cacheLogRecordSize";

    //SupportPlayer图片压缩功能
    public static String supportPlayerPicCompressKey ="supportPlayerPicCompress";

    //图片加载内存缓存优化功能
    public static String supportImageProviderMemoryCacheKey ="supportImageProviderMemoryCache";

    //图片加载压缩优化功能
    public static String supportImageProviderPicCompressKey ="supportImageProviderPicCompress";
    //全屏播放卡片
    public static String supportFullScreenPlayCardKey = "supportFullScreenPlayCard";
    //APK热启动
    public static String supportHotStartKey = "supportHotStart";

    public static String dataMemoryCacheSizeKey = "dataMemoryCacheSize";

    public static String playerBitmapMemoryCacheSizeKey = "playerBitmapMemoryCacheSize";

    public static String supportGifKey = "supportGif";

    public static String supportPreInitPlayerKey="supportPreInitPlayer";

    public static String supportHomeTabTipKey = "supportHomeTabTip";

    //儿童模式
    public static String supportChildModeKey = "supportChildMode";

    public static String supportElderModeKey = "supportElderMode";

    public static String supportTopBarFlashyKey = "supportTopBarFlashy";

    //专辑详情页默认展示
    public static String supportDetailPageAlwaysShowKey = "supportDetailPageAlwaysShow";

    public static String supportEpisodeListAnimationKey = "supportEpisodeListAnimation";

    //关灯动画效果
    public static String supportOffLightAnimKey = "supportOffLightAnim";

    //item波纹动画效果
    public static String supportItemWaveAnimKey = "supportItemWaveAnim";

    public static String supportItemFocusedPlayKey = "supportItemFocusedPlay";

    public static String tinyPlayMenuKey = "tinyPlayMenu";

    public static String tinyPlayLoadingKey = "tinyPlayLoading";

    // 福利活动
    public static String supportLotteryKey = "supportLottery";
    // 新用户活动
    public static String supportNewUserActivityKey = "supportNewUserActivity";
    public static String supportBitStreamGuideKey = "supportBitStreamGuide";

    // 跑马灯
    public static String supportTitleMarqueeKey = "supportTitleMarquee";

    //轮播图滚动动画开关
    public static String supportCarouselKey = "supportCarousel";

    //自动开机功能开关
    public static String supportAutoBootKey = "supportAutoBoot";

    public static String supportMsgDialogOutAppKey = "supportMsgDialogOutApp";

    //多屏协同
    public static String supportMultiScreenKey = "supportMultiScreen";

    //卡片带签显示开关
    public static String supportShowCardHeaderIconKey = "supportShowCardHeaderIcon";
    // 积分系统
    public static String supportPointSystemKey = "supportPointSystem";
    //已退出登录轮播
    public static String supportLogoutRecommendKey = "supportLogoutRecommend";

    //H5 Card 收集器
    public static String supportH5CardCollectKey = "supportH5CardCollect";

    //tiny AI视频识别声音与动画
    public static String tinyAIRecognizingSoundAndAnimKey = "tinyAIRecognizingSoundAndAnim";
    //是否启用过滤复杂的卡片类型
    public static String supportFilterComplexCardKey = "supportFilterComplexCard";

    public static String supportCacheHotMovieKey = "supportCacheHotMovie";

    //是否启预加载视频播放
    public static String supportVodPlayPreloadKey = "supportVodPlayPreload";

    public static String supportAIRecommendKey = "supportAIRecommend";
    public static String supportJustLookKey = "supportJustLook";
    public static String supportAIWatchKey = "supportAIWatch";
    public static String supportSeekBarConfigKey = "supportSeekBarConfig";
    public static String supportCardAddAnimKey = "supportCardAddAnim";
    //小窗播放
    public static String supportHomePageWindowPlayKey = "supportHomePageWindowPlay";
    /**
     * This key and every key below it have no shortcut setter in CustomizationModel.Builder, so
     * their values reach the model only through setConfig.
     */
    public static String supportAlbumDetailWindowPlayKey = "supportAlbumDetailWindowPlay";
    //OperateImage
    public static String supportOperateImageKey = "supportOperateImage";

    public static String downloadPoolSizeKey = "downloadPoolSize";

    public static String supportPluginSerializeKey = "supportPluginSerialize";
}
