package com.norlelor.video.lib.share.functionoptim.cloudconfig.data;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.tool.ConfigDataProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the default value of each optimisation config item as a static String. Callers treat the
 * field names as the item names. setValue and restoreOriginValue find fields by that name through
 * reflection, so renaming a field silently breaks lookups for that item. Flags are stored as the
 * text "true" or "false", not as booleans.
 */
public class OptimItemDefaultValue {
    private static String supportOriginTabNum = "true";
    private static String showTabNum = "12";
    private static String cacheTabNum = "1";
    private static String intevalTabChange = "0";
    private static String supportTabBackground = "true";
    private static String supportTabPageBackground = "true";
    private static String supportStartupAD = "true";
    private static String supportHomeImageTab = "true";
    private static String supportMarquee = "true";
    private static String bitmapConfig = "RGB_565";
    private static String supportScreensaver = "true";
    private static String supportGlobalBackground = "true";
    private static String supportBlur = "true";
    private static String supportSmallWindowPlay = "true";
    private static String supportSeekPreview = "true";
    private static String supportCacheAlbumprovider = "true";

    /**
     * These sizes are stored as the text of a product, not as a number. For example, "1024*1024*5"
     * works out to 5,242,880, and "1024*1024*8" to 8,388,608. Whatever reads them must evaluate
     * the expression itself.
     */
    private static String cacheImgSize = "1024*1024*5";
    private static String cacheBitmappoolSize = "1024*1024*3";
    private static String cacheImgSizeInAshmem = "1024*1024*8";
    private static String cacheLogRecordSize = "1024*1024*4";
    private static String supportPlayerPicCompress = "false";
    private static String supportImageProviderMemoryCache = "true";
    private static String supportImageProviderPicCompress = "false";

    private static String supportFullScreenPlayCard = "true";
    private static String supportHotStart = "true";
    /**
     * This is the text "2147483647", the largest int value.
     */
    private static String dataMemoryCacheSize = String.valueOf(Integer.MAX_VALUE);
    /**
     * player bitmap内存缓存大小
     */
    private static String playerBitmapMemoryCacheSize = String.valueOf((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);

    private static String supportGif = "true";
    private static String supportPreInitPlayer = "true";

    private static String supportHomeTabTip = "true";
    private static String supportChildMode = "true";
    private static String supportElderMode = "true";
    private static String supportTopBarFlashy = "true";
    private static String supportDetailPageAlwaysShow = "true";
    private static String supportEpisodeListAnimation = "true";
    private static String supportOffLightAnim = "true";
    private static String supportItemWaveAnim = "true";
    private static String supportItemFocusedPlay = "true";
    private static String tinyPlayMenu = "false";
    private static String tinyPlayLoading = "false";

    private static String supportLottery = "true";
    private static String supportNewUserActivity = "true";
    private static String supportBitStreamGuide = "true";
    private static String supportTitleMarquee = "true";
    private static String supportCarousel = "true";

    private static String supportAutoBoot = "true";
    private static String supportMsgDialogOutApp = "true";
    private static String supportMultiScreen = "true";
    private static String supportShowCardHeaderIcon = "true";

    private static String supportPointSystem = "true";

    private static String supportLogoutRecommend = "true";

    private static String supportH5CardCollect = "true";

    private static String tinyAIRecognizingSoundAndAnim = "false";

    private static String supportFilterComplexCard = "false";

    private static String supportCacheHotMovie = "true";
    private static String supportVodPlayPreload = "true";
    private static String supportAIRecommend = "true";
    private static String supportJustLook = "true";
    private static String supportAIWatch = "true";
    private static String supportSeekBarConfig = "true";
    private static String supportCardAddAnim = "true";
    /**
     * 首页小窗
     */
    private static String supportHomePageWindowPlay = "true";
    /**
     * 详情页小窗
     */
    private static String supportAlbumDetailWindowPlay = "true";

    private static String supportOperateImage = "true";

    /**
     * This is computed once when the class loads, as twice the processors available at that
     * moment. A 4-core device gets "8". Later changes in processor count do not update it.
     */
    private static String downloadPoolSize = String.valueOf(Runtime.getRuntime().availableProcessors() * 2);

    private static String supportPluginSerialize = "false";

    /**
     * The getters return the current value. That value may already have been replaced by a setter,
     * by initForLevel1/2/3, or by restoreOriginValue, so it is not always the literal default
     * above.
     */
    public static String getSupportOriginTabNum() {
        return supportOriginTabNum;
    }

    public static String getShowTabNum() {
        return showTabNum;
    }

    public static String getCacheTabNum() {
        return cacheTabNum;
    }

    public static String getIntevalTabChange() {
        return intevalTabChange;
    }

    public static String getSupportTabBackground() {
        return supportTabBackground;
    }

    public static String getSupportTabPageBackground() {
        return supportTabPageBackground;
    }

    public static String getSupportStartupAD() {
        return supportStartupAD;
    }

    public static String getSupportHomeImageTab() {
        return supportHomeImageTab;
    }

    public static String getSupportMarquee() {
        return supportMarquee;
    }

    public static String getBitmapConfig() {
        return bitmapConfig;
    }

    public static String getSupportScreensaver() {
        return supportScreensaver;
    }

    public static String getSupportGlobalBackground() {
        return supportGlobalBackground;
    }

    public static String getSupportBlur() {
        return supportBlur;
    }

    public static String getSupportSmallWindowPlay() {
        return supportSmallWindowPlay;
    }

    public static String getSupportSeekPreview() {
        return supportSeekPreview;
    }

    public static String getSupportCacheAlbumprovider() {
        return supportCacheAlbumprovider;
    }

    public static String getCacheImgSize() {
        return cacheImgSize;
    }

    public static String getCacheBitmappoolSize() {
        return cacheBitmappoolSize;
    }

    public static String getCacheImgSizeInAshmem() {
        return cacheImgSizeInAshmem;
    }

    public static String getCacheLogRecordSize() {
        return cacheLogRecordSize;
    }

    public static String getSupportPlayerPicCompress() {
        return supportPlayerPicCompress;
    }

    public static String getSupportImageProviderMemoryCache() {
        return supportImageProviderMemoryCache;
    }

    public static String getSupportImageProviderPicCompress() {
        return supportImageProviderPicCompress;
    }

    public static String getSupportFullScreenPlayCard() {
        return supportFullScreenPlayCard;
    }

    public static String getSupportHotStart() {
        return supportHotStart;
    }

    public static String getDataMemoryCacheSize() {
        return dataMemoryCacheSize;
    }

    /**
     * This default is fixed at class load. It is one eighth of the maximum heap, measured in KiB.
     * A 256 MiB heap gives 268435456 / 1024 = 262144, and 262144 / 8 = "32768".
     */
    public static String getPlayerBitmapMemoryCacheSize() {
        return playerBitmapMemoryCacheSize;
    }

    public static String getSupportGif() {
        return supportGif;
    }

    public static String getSupportPreInitPlayer() {
        return supportPreInitPlayer;
    }

    public static String getSupportHomeTabTip() {
        return supportHomeTabTip;
    }

    public static String getSupportChildMode() {
        return supportChildMode;
    }

    public static String getSupportElderMode() {
        return supportElderMode;
    }

    public static String getSupportTopBarFlashy() {
        return supportTopBarFlashy;
    }

    public static String getSupportDetailPageAlwaysShow() {
        return supportDetailPageAlwaysShow;
    }

    public static String getSupportEpisodeListAnimation() {
        return supportEpisodeListAnimation;
    }

    public static String getSupportOffLightAnim() {
        return supportOffLightAnim;
    }

    public static String getSupportItemWaveAnim() {
        return supportItemWaveAnim;
    }

    public static String getSupportItemFocusedPlay() {
        return supportItemFocusedPlay;
    }

    public static String getTinyPlayMenu() {
        return tinyPlayMenu;
    }

    public static String getTinyPlayLoading() {
        return tinyPlayLoading;
    }

    public static String getSupportLottery() {
        return supportLottery;
    }

    public static String getSupportNewUserActivity() {
        return supportNewUserActivity;
    }

    public static String getSupportBitStreamGuide() {
        return supportBitStreamGuide;
    }

    public static String getSupportTitleMarquee() {
        return supportTitleMarquee;
    }

    public static String getSupportCarousel() {
        return supportCarousel;
    }

    public static String getSupportAutoBoot() {
        return supportAutoBoot;
    }

    public static String getSupportMsgDialogOutApp() {
        return supportMsgDialogOutApp;
    }

    public static String getSupportMultiScreen() {
        return supportMultiScreen;
    }

    public static String getSupportShowCardHeaderIcon() {
        return supportShowCardHeaderIcon;
    }

    public static String getSupportPointSystem() {
        return supportPointSystem;
    }

    public static String getSupportLogoutRecommend() {
        return supportLogoutRecommend;
    }

    public static String getSupportH5CardCollect() {
        return supportH5CardCollect;
    }

    public static String getSupportFilterComplexCard() {
        return supportFilterComplexCard;
    }

    public static String getTinyAIRecognizingSoundAndAnim() {
        return tinyAIRecognizingSoundAndAnim;
    }

    public static String getSupportCacheHotMovie() {
        return supportCacheHotMovie;
    }

    public static String getSupportVodPlayPreload() {
        return supportVodPlayPreload;
    }

    public static String getSupportAIRecommend() {
        return supportAIRecommend;
    }

    public static String getSupportJustLook() {
        return supportJustLook;
    }

    public static String getSupportAIWatch() {
        return supportAIWatch;
    }

    public static String getSupportSeekBarConfig() {
        return supportSeekBarConfig;
    }

    public static String getSupportCardAddAnim() {
        return supportCardAddAnim;
    }

    public static String getSupportHomePageWindowPlay() {
        return supportHomePageWindowPlay;
    }

    public static String getSupportAlbumDetailWindowPlay() {
        return supportAlbumDetailWindowPlay;
    }

    public static String getSupportOperateImage() {
        return supportOperateImage;
    }

    public static String getDownloadPoolSize() {
        return downloadPoolSize;
    }

    public static String getSupportPluginSerialize() {
        return supportPluginSerialize;
    }

    /**
     * The setters store the value as given, without parsing or checking it. A null or non-numeric
     * string is kept and returned by the getter.
     */
    public static void setSupportOperateImage(String supportOperateImage) {
        OptimItemDefaultValue.supportOperateImage = supportOperateImage;
    }

    public static void setSupportOriginTabNum(String supportOriginTabNum) {
        OptimItemDefaultValue.supportOriginTabNum = supportOriginTabNum;
    }

    public static void setShowTabNum(String showTabNum) {
        OptimItemDefaultValue.showTabNum = showTabNum;
    }

    public static void setCacheTabNum(String cacheTabNum) {
        OptimItemDefaultValue.cacheTabNum = cacheTabNum;
    }

    public static void setIntevalTabChange(String intevalTabChange) {
        OptimItemDefaultValue.intevalTabChange = intevalTabChange;
    }

    public static void setSupportTabBackground(String supportTabBackground) {
        OptimItemDefaultValue.supportTabBackground = supportTabBackground;
    }

    public static void setSupportTabPageBackground(String supportTabPageBackground) {
        OptimItemDefaultValue.supportTabPageBackground = supportTabPageBackground;
    }

    public static void setSupportStartupAD(String supportStartupAD) {
        OptimItemDefaultValue.supportStartupAD = supportStartupAD;
    }

    public static void setSupportHomeImageTab(String supportHomeImageTab) {
        OptimItemDefaultValue.supportHomeImageTab = supportHomeImageTab;
    }

    public static void setSupportMarquee(String supportMarquee) {
        OptimItemDefaultValue.supportMarquee = supportMarquee;
    }

    public static void setBitmapConfig(String bitmapConfig) {
        OptimItemDefaultValue.bitmapConfig = bitmapConfig;
    }

    public static void setSupportScreensaver(String supportScreensaver) {
        OptimItemDefaultValue.supportScreensaver = supportScreensaver;
    }

    public static void setSupportGlobalBackground(String supportGlobalBackground) {
        OptimItemDefaultValue.supportGlobalBackground = supportGlobalBackground;
    }

    public static void setSupportBlur(String supportBlur) {
        OptimItemDefaultValue.supportBlur = supportBlur;
    }

    public static void setSupportSmallWindowPlay(String supportSmallWindowPlay) {
        OptimItemDefaultValue.supportSmallWindowPlay = supportSmallWindowPlay;
    }

    public static void setSupportSeekPreview(String supportSeekPreview) {
        OptimItemDefaultValue.supportSeekPreview = supportSeekPreview;
    }

    public static void setSupportCacheAlbumprovider(String supportCacheAlbumprovider) {
        OptimItemDefaultValue.supportCacheAlbumprovider = supportCacheAlbumprovider;
    }

    public static void setCacheImgSize(String cacheImgSize) {
        OptimItemDefaultValue.cacheImgSize = cacheImgSize;
    }

    public static void setCacheBitmappoolSize(String cacheBitmappoolSize) {
        OptimItemDefaultValue.cacheBitmappoolSize = cacheBitmappoolSize;
    }

    public static void setCacheImgSizeInAshmem(String cacheImgSizeInAshmem) {
        OptimItemDefaultValue.cacheImgSizeInAshmem = cacheImgSizeInAshmem;
    }

    public static void setCacheLogRecordSize(String cacheLogRecordSize) {
        OptimItemDefaultValue.cacheLogRecordSize = cacheLogRecordSize;
    }

    public static void setSupportPlayerPicCompress(String supportPlayerPicCompress) {
        OptimItemDefaultValue.supportPlayerPicCompress = supportPlayerPicCompress;
    }

    public static void setSupportImageProviderMemoryCache(String supportImageProviderMemoryCache) {
        OptimItemDefaultValue.supportImageProviderMemoryCache = supportImageProviderMemoryCache;
    }

    public static void setSupportImageProviderPicCompress(String supportImageProviderPicCompress) {
        OptimItemDefaultValue.supportImageProviderPicCompress = supportImageProviderPicCompress;
    }

    public static void setSupportFullScreenPlayCard(String supportFullScreenPlayCard) {
        OptimItemDefaultValue.supportFullScreenPlayCard = supportFullScreenPlayCard;
    }

    public static void setSupportHotStart(String supportHotStart) {
        OptimItemDefaultValue.supportHotStart = supportHotStart;
    }

    public static void setDataMemoryCacheSize(String dataMemoryCacheSize) {
        OptimItemDefaultValue.dataMemoryCacheSize = dataMemoryCacheSize;
    }

    public static void setPlayerBitmapMemoryCacheSize(String playerBitmapMemoryCacheSize) {
        OptimItemDefaultValue.playerBitmapMemoryCacheSize = playerBitmapMemoryCacheSize;
    }

    public static void setSupportGif(String supportGif) {
        OptimItemDefaultValue.supportGif = supportGif;
    }

    public static void setSupportPreInitPlayer(String supportPreInitPlayer) {
        OptimItemDefaultValue.supportPreInitPlayer = supportPreInitPlayer;
    }

    public static void setSupportHomeTabTip(String supportHomeTabTip) {
        OptimItemDefaultValue.supportHomeTabTip = supportHomeTabTip;
    }

    public static void setSupportChildMode(String supportChildMode) {
        OptimItemDefaultValue.supportChildMode = supportChildMode;
    }

    public static void setSupportElderMode(String supportElderMode) {
        OptimItemDefaultValue.supportElderMode = supportElderMode;
    }

    public static void setSupportTopBarFlashy(String supportTopBarFlashy) {
        OptimItemDefaultValue.supportTopBarFlashy = supportTopBarFlashy;
    }

    public static void setSupportDetailPageAlwaysShow(String supportDetailPageAlwaysShow) {
        OptimItemDefaultValue.supportDetailPageAlwaysShow = supportDetailPageAlwaysShow;
    }

    public static void setSupportEpisodeListAnimation(String supportEpisodeListAnimation) {
        OptimItemDefaultValue.supportEpisodeListAnimation = supportEpisodeListAnimation;
    }

    public static void setSupportOffLightAnim(String supportOffLightAnim) {
        OptimItemDefaultValue.supportOffLightAnim = supportOffLightAnim;
    }

    public static void setSupportItemWaveAnim(String supportItemWaveAnim) {
        OptimItemDefaultValue.supportItemWaveAnim = supportItemWaveAnim;
    }

    public static void setSupportItemFocusedPlay(String supportItemFocusedPlay) {
        OptimItemDefaultValue.supportItemFocusedPlay = supportItemFocusedPlay;
    }

    public static void setTinyPlayMenu(String tinyPlayMenu) {
        OptimItemDefaultValue.tinyPlayMenu = tinyPlayMenu;
    }

    public static void setTinyPlayLoading(String tinyPlayLoading) {
        OptimItemDefaultValue.tinyPlayLoading = tinyPlayLoading;
    }

    public static void setSupportLottery(String supportLottery) {
        OptimItemDefaultValue.supportLottery = supportLottery;
    }

    public static void setSupportNewUserActivity(String supportNewUserActivity) {
        OptimItemDefaultValue.supportNewUserActivity = supportNewUserActivity;
    }

    public static void setSupportBitStreamGuide(String supportBitStreamGuide) {
        OptimItemDefaultValue.supportBitStreamGuide = supportBitStreamGuide;
    }

    public static void setSupportTitleMarquee(String supportTitleMarquee) {
        OptimItemDefaultValue.supportTitleMarquee = supportTitleMarquee;
    }

    public static void setSupportCarousel(String supportCarousel) {
        OptimItemDefaultValue.supportCarousel = supportCarousel;
    }

    public static void setSupportAutoBoot(String supportAutoBoot) {
        OptimItemDefaultValue.supportAutoBoot = supportAutoBoot;
    }

    public static void setSupportMsgDialogOutApp(String supportMsgDialogOutApp) {
        OptimItemDefaultValue.supportMsgDialogOutApp = supportMsgDialogOutApp;
    }

    public static void setSupportMultiScreen(String supportMultiScreen) {
        OptimItemDefaultValue.supportMultiScreen = supportMultiScreen;
    }

    public static void setSupportShowCardHeaderIcon(String supportShowCardHeaderIcon) {
        OptimItemDefaultValue.supportShowCardHeaderIcon = supportShowCardHeaderIcon;
    }

    public static void setSupportPointSystem(String supportPointSystem) {
        OptimItemDefaultValue.supportPointSystem = supportPointSystem;
    }

    public static void setSupportLogoutRecommend(String supportLogoutRecommend) {
        OptimItemDefaultValue.supportLogoutRecommend = supportLogoutRecommend;
    }

    public static void setSupportH5CardCollect(String supportH5CardCollect) {
        OptimItemDefaultValue.supportH5CardCollect = supportH5CardCollect;
    }

    public static void setTinyAIRecognizingSoundAndAnim(String tinyAIRecognizingSoundAndAnim) {
        OptimItemDefaultValue.tinyAIRecognizingSoundAndAnim = tinyAIRecognizingSoundAndAnim;
    }

    public static void setSupportFilterComplexCard(String supportFilterComplexCard) {
        OptimItemDefaultValue.supportFilterComplexCard = supportFilterComplexCard;
    }

    public static void setSupportCacheHotMovie(String supportCacheHotMovie) {
        OptimItemDefaultValue.supportCacheHotMovie = supportCacheHotMovie;
    }

    public static void setSupportVodPlayPreload(String supportVodPlayPreload) {
        OptimItemDefaultValue.supportVodPlayPreload = supportVodPlayPreload;
    }

    public static void setSupportAIRecommend(String supportAIRecommend) {
        OptimItemDefaultValue.supportAIRecommend = supportAIRecommend;
    }

    public static void setSupportJustLook(String supportJustLook) {
        OptimItemDefaultValue.supportJustLook = supportJustLook;
    }

    public static void setSupportAIWatch(String supportAIWatch) {
        OptimItemDefaultValue.supportAIWatch = supportAIWatch;
    }

    public static void setSupportSeekBarConfig(String supportSeekBarConfig) {
        OptimItemDefaultValue.supportSeekBarConfig = supportSeekBarConfig;
    }

    public static void setSupportCardAddAnim(String supportCardAddAnim) {
        OptimItemDefaultValue.supportCardAddAnim = supportCardAddAnim;
    }

    public static void setSupportHomePageWindowPlay(String supportHomePageWindowPlay) {
        OptimItemDefaultValue.supportHomePageWindowPlay = supportHomePageWindowPlay;
    }

    public static void setSupportAlbumDetailWindowPlay(String supportAlbumDetailWindowPlay) {
        OptimItemDefaultValue.supportAlbumDetailWindowPlay = supportAlbumDetailWindowPlay;
    }

    public static void setDownloadPoolSize(String downloadPoolSize) {
        OptimItemDefaultValue.downloadPoolSize = downloadPoolSize;
    }

    public static void setSupportPluginSerialize(String supportPluginSerialize) {
        OptimItemDefaultValue.supportPluginSerialize = supportPluginSerialize;
    }

    /**
     * 调用此方法后，保存的默认值，将被更新掉
     *
     * @param name  ：配置项名
     * @param value ：配置项对应的值
     */
    public static void initForLevel1(String name, String value) {
        // Level 1 records the item under levels "1", "2" and "3". Level 2 records it under "2" and
        // "3", and level 3 under "3" only. So an item set at a lower level number is also listed
        // for every higher level. The value is written before the name is recorded.
        setValue(name, value);
        collectOptim(name, "1");
        collectOptim(name, "2");
        collectOptim(name, "3");
    }

    /**
     * This does the same as initForLevel1, but registers the name only under levels "2" and "3".
     */
    public static void initForLevel2(String name, String value) {
        setValue(name, value);
        collectOptim(name, "2");
        collectOptim(name, "3");
    }

    /**
     * This does the same as initForLevel1, but registers the name only under level "3".
     */
    public static void initForLevel3(String name, String value) {
        setValue(name, value);
        collectOptim(name, "3");
    }

    /**
     * This adds name to the list kept for optimLevel in ConfigDataProvider.excludedFields. Level
     * keys are the strings "1", "2" and "3".
     */
    private static void collectOptim(String name, String optimLevel) {
        // While excludedFields is null, nothing is recorded. The value written by setValue still
        // stands, so the item is changed but not listed for any level.
        if (ConfigDataProvider.excludedFields != null) {
            // The list for a level is created on first use. A level only gets a key once some item
            // is recorded under it.
            if (ConfigDataProvider.excludedFields.get(optimLevel) == null) {
                ConfigDataProvider.excludedFields.put(optimLevel, new ArrayList<String>());
            }
            // Each name appears at most once per level. Calling an init method again for the same
            // item does not add a duplicate.
            if (!ConfigDataProvider.excludedFields.get(optimLevel).contains(name)) {
                ConfigDataProvider.excludedFields.get(optimLevel).add(name);
            }
        }
    }

    /**
     * This writes value into the static field whose declared name equals name exactly, with
     * matching case. Every field here is a String, so any String value, including null, can be
     * written.
     */
    private static void setValue(String name, String value) {
        try {
            Field field = OptimItemDefaultValue.class.getDeclaredField(name);
            field.get(null);
            field.setAccessible(true);
            field.set(null, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This stores value under optimItemName in ConfigDataProvider.stringOverrides, so
     * restoreOriginValue can put it back later. The map is created on first use. A second save for
     * the same name replaces the first.
     */
    public static void saveOriginValue(String optimItemName, String value) {
        if (ConfigDataProvider.stringOverrides == null) {
            ConfigDataProvider.stringOverrides = new HashMap<String, String>();
        }
        LogUtils.d("OptimItemDefaultValue", "saveOriginValue, optimItemName:", optimItemName, ",value: " + value);
        ConfigDataProvider.stringOverrides.put(optimItemName, value);
    }

    /**
     * This writes the saved value for defaultValue's name back into that field. The Field is used
     * on null, so it must be a static field. A failure is printed and leaves the field unchanged.
     */
    public static void restoreOriginValue(Field defaultValue) {
        // When nothing has been saved, or clearData has run, this does nothing and the field keeps
        // its current value.
        if (ConfigDataProvider.stringOverrides != null && ConfigDataProvider.stringOverrides.size() > 0) {
            if (defaultValue != null) {
                try {
                    // If no value was saved under this field's name, the map returns null and the
                    // field is set to null.
                    defaultValue.set(null, ConfigDataProvider.stringOverrides.get(defaultValue.getName()));
                    LogUtils.d("OptimItemDefaultValue", "restoreOriginValue, defaultValue.getName():", defaultValue.getName(),
                            ", value:", ConfigDataProvider.stringOverrides.get(defaultValue.getName()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This drops every saved origin value. Until saveOriginValue runs again, restoreOriginValue
     * changes nothing.
     */
    public static void clearData() {
        if (ConfigDataProvider.stringOverrides != null) {
            ConfigDataProvider.stringOverrides.clear();
            // Nulling the map, rather than only clearing it, makes the next saveOriginValue create
            // a new one.
            ConfigDataProvider.stringOverrides = null;
        }
    }
}
