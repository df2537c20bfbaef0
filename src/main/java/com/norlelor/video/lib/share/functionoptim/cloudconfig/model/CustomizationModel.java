package com.norlelor.video.lib.share.functionoptim.cloudconfig.model;

import java.io.Serializable;

/**
 * One entry of ConfigModel's list: device identity (model, cpu), a level, and the switch values
 * held in an OptimItemModel. Numeric values such as showTabNum or cacheImgSize are passed as
 * strings too, and nothing here checks their format.
 */
public class CustomizationModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    public CustomizationModel()
    {

    }
    // 项目信息对象
    private DeviceModel deviceInfo = new DeviceModel();
    private String level = "";
    // 配置项对象
    private OptimItemModel config = new OptimItemModel();

    /**
     * Takes the builder's objects as they are. deviceInfo and config are the same instances the
     * builder filled, and level stays null if setLevel was never called, unlike the "" default of
     * the no-arg constructor.
     */
    public CustomizationModel(Builder builder) {
        this.deviceInfo = builder.deviceInfo;
        this.level = builder.level;
        this.config = builder.config;
    }



    public DeviceModel getDeviceInfo() {
        return deviceInfo;
    }
    public void setDeviceInfo(DeviceModel deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public OptimItemModel getConfig() {
        return config;
    }
    public void setConfig(OptimItemModel config) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "ConfigModel{" +
               "deviceInfo=" + deviceInfo +
               ", level='" + level + '\'' +
               ", config=" + config +
               '}';
    }

    /**
     * Starts with a fresh DeviceModel and OptimItemModel, so the shortcut setters below always
     * have an object to write into.
     */
    public static class Builder {
        DeviceModel deviceInfo = new DeviceModel();
        String level;
        OptimItemModel config = new OptimItemModel();

        /**
         * Replaces the whole DeviceModel, and values set earlier through setModel or setCpu are
         * lost with the old one. Call this first, then apply the shortcuts. Passing null makes
         * those later shortcuts throw NullPointerException.
         */
        public Builder setDeviceInfo(DeviceModel deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setModel(String model) {
            deviceInfo.setModel(model);
            return this;
        }

        public Builder setCpu(String cpu) {
            deviceInfo.setCpu(cpu);
            return this;
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        /**
         * Replaces the whole OptimItemModel, so any shortcut setter called before this is
         * discarded. Call it first and apply per-key overrides afterwards. Passing null makes
         * later shortcuts throw NullPointerException.
         */
        public Builder setConfig(OptimItemModel config) {
            this.config = config;
            return this;
        }

        /**
         * Each shortcut from here writes one value into the current config under the name of the
         * matching CloudConfigKeys entry.
         */
        public Builder setSupportOriginTabNum(String supportOriginTabNum) {
            config.setSupportOriginTabNum(supportOriginTabNum);
            return this;
        }

        public Builder setShowTabNum(String showTabNum) {
            config.setShowTabNum(showTabNum);
            return this;
        }
        public Builder setCacheTabNum(String cacheTabNum) {
            config.setCacheTabNum(cacheTabNum);
            return this;
        }

        /**
         * Keeps the "inteval" spelling of intevalTabChangeKey.
         */
        public Builder setIntevalTabChange(String intevalTabChange) {
            config.setIntevalTabChange(intevalTabChange);
            return this;
        }


        public Builder setSupportTabBackground(String supportTabBackground) {
            config.setSupportTabBackground(supportTabBackground);
            return this;
        }

        public Builder setSupportTabPageBackground(String supportTabPageBackground) {
            config.setSupportTabPageBackground(supportTabPageBackground);
            return this;
        }

        public Builder setSupportStartupAD(String supportStartupAD) {
            config.setSupportStartupAD(supportStartupAD);
            return this;
        }

        public Builder setSupportHomeImageTab(String supportHomeImageTab) {
            config.setSupportHomeImageTab(supportHomeImageTab);
            return this;
        }

        public Builder setSupportMarquee(String supportMarquee) {
            config.setSupportMarquee(supportMarquee);
            return this;
        }

        public Builder setBitmapConfig(String bitmapConfig) {
            config.setBitmapConfig(bitmapConfig);
            return this;
        }

        public Builder setSupportScreensaver(String supportScreensaver) {
            config.setSupportScreensaver(supportScreensaver);
            return this;
        }

        public Builder setSupportGlobalBackground(String supportGlobalBackground) {
            config.setSupportGlobalBackground(supportGlobalBackground);
            return this;
        }

        public Builder setSupportBlur(String supportBlur) {
            config.setSupportBlur(supportBlur);
            return this;
        }

        public Builder setSupportSmallWindowPlay(String supportSmallWindowPlay) {
            config.setSupportSmallWindowPlay(supportSmallWindowPlay);
            return this;
        }


        public Builder setSupportSeekPreview(String supportSeekPreview) {
            config.setSupportSeekPreview(supportSeekPreview);
            return this;
        }

        public Builder setSupportCacheAlbumprovider(String supportCacheAlbumprovider) {
            config.setSupportCacheAlbumprovider(supportCacheAlbumprovider);
            return this;
        }

        public Builder setCacheImgSize(String cacheImgSize) {
            config.setCacheImgSize(cacheImgSize);
            return this;
        }

        public Builder setCacheBitmappoolSize(String cacheBitmappoolSize) {
            config.setCacheBitmappoolSize(cacheBitmappoolSize);
            return this;
        }

        public Builder setCacheImgSizeInAshmem(String cacheImgSizeInAshmem) {
            config.setCacheImgSizeInAshmem(cacheImgSizeInAshmem);
            return this;
        }
        public Builder setCacheLogRecordSize(String cacheLogRecordSize) {
            config.setCacheLogRecordSize(cacheLogRecordSize);
            return this;
        }



        public Builder setSupportPlayerPicCompress(String supportPlayerPicCompress) {
            config.setSupportPlayerPicCompress(supportPlayerPicCompress);
            return this;
        }

        public Builder setSupportImageProviderMemoryCache(String supportImageProviderMemoryCache) {
            config.setSupportImageProviderMemoryCache(supportImageProviderMemoryCache);
            return this;
        }

        public Builder setSupportImageProviderPicCompress(String supportImageProviderPicCompress) {
            config.setSupportImageProviderPicCompress(supportImageProviderPicCompress);
            return this;
        }

        public Builder setSupportFullScreenPlayCard(String supportFullScreenPlayCard) {
            config.setSupportFullScreenPlayCard(supportFullScreenPlayCard);
            return this;
        }

        public Builder setSupportHotStart(String supportHotStart) {
            config.setSupportHotStart(supportHotStart);
            return this;
        }

        public Builder setDataMemoryCacheSize(String dataMemoryCacheSize) {
            config.setDataMemoryCacheSize(dataMemoryCacheSize);
            return this;
        }

        public Builder setPlayerBitmapMemoryCacheSize(String playerBitmapMemoryCacheSize) {
            config.setPlayerBitmapMemoryCacheSize(playerBitmapMemoryCacheSize);
            return this;
        }
        public Builder setSupportGif(String supportGif) {
            config.setSupportGif(supportGif);
            return this;
        }
        public Builder setSupportPreInitPlayer(String supportPreInitPlayer) {
            config.setSupportPreInitPlayer(supportPreInitPlayer);
            return this;
        }

        /**
         * From here on the builder assigns config fields directly instead of calling setters.
         * These fields must stay visible to this class, and no setter logic in OptimItemModel runs
         * for them.
         */
        public Builder setSupportHomeTabTip(String supportHomeTabTip) {
            config.supportHomeTabTip = supportHomeTabTip;
            return this;
        }

        public Builder setSupportChildMode(String supportChildMode) {
            config.supportChildMode = supportChildMode;
            return this;
        }

        public Builder setSupportElderMode(String supportElderMode) {
            config.supportElderMode = supportElderMode;
            return this;
        }

        public Builder setSupportTopBarFlashy(String supportTopBarFlashy) {
            config.supportTopBarFlashy = supportTopBarFlashy;
            return this;
        }

        public Builder setSupportDetailPageAlwaysShow(String supportDetailPageAlwaysShow) {
            config.supportDetailPageAlwaysShow = supportDetailPageAlwaysShow;
            return this;
        }

        public Builder setSupportEpisodeListAnimation(String supportEpisodeListAnimation) {
            config.supportEpisodeListAnimation = supportEpisodeListAnimation;
            return this;
        }

        public Builder setSupportOffLightAnim(String supportOffLightAnim) {
            config.supportOffLightAnim = supportOffLightAnim;
            return this;
        }

        public Builder setSupportItemWaveAnim(String supportItemWaveAnim) {
            config.supportItemWaveAnim = supportItemWaveAnim;
            return this;
        }

        public Builder setSupportItemFocusedPlay(String supportItemFocusedPlay) {
            config.supportItemFocusedPlay = supportItemFocusedPlay;
            return this;
        }
        public Builder setTinyPlayMenu(String tinyPlayMenu) {
            config.tinyPlayMenu = tinyPlayMenu;
            return this;
        }
        public Builder setTinyPlayLoading(String tinyPlayLoading)
        {
            config.tinyPlayLoading = tinyPlayLoading;
            return this;
        }
        public Builder setSupportLottery(String supportLottery) {
            config.supportLottery = supportLottery;
            return this;
        }
        public Builder setSupportNewUserActivity(String supportNewUserActivity) {
            config.supportNewUserActivity = supportNewUserActivity;
            return this;
        }

        public Builder setSupportBitStreamGuide(String supportBitStreamGuide) {
            config.supportBitStreamGuide = supportBitStreamGuide;
            return this;
        }

        public Builder setSupportTitleMarquee(String supportTitleMarquee) {
            config.supportTitleMarquee = supportTitleMarquee;
            return this;
        }


        public Builder setSupportCarousel(String supportCarousel) {
            config.supportCarousel = supportCarousel;
            return this;
        }

        public Builder setSupportAutoBoot(String supportAutoBoot) {
            config.supportAutoBoot = supportAutoBoot;
            return this;
        }

        public Builder setSupportMsgDialogOutApp(String supportMsgDialogOutApp) {
            config.supportMsgDialogOutApp = supportMsgDialogOutApp;
            return this;
        }

        public Builder setSupportMultiScreen(String supportMultiScreen) {
            config.supportMultiScreen = supportMultiScreen;
            return this;
        }

        public Builder setSupportShowCardHeaderIcon(String supportShowCardHeaderIcon) {
            config.supportShowCardHeaderIcon = supportShowCardHeaderIcon;
            return this;
        }

        public Builder setSupportPointSystem(String supportPointSystem) {
            config.supportPointSystem = supportPointSystem;
            return this;
        }

        public Builder setSupportLogoutRecommend(String supportLogoutRecommend) {
            config.supportLogoutRecommend = supportLogoutRecommend;
            return this;
        }

        public Builder setSupportH5CardCollect(String supportH5CardCollect) {
            config.supportH5CardCollect = supportH5CardCollect;
            return this;
        }

        public Builder setTinyAIRecognizingSoundAndAnim(String tinyAIRecognizingSoundAndAnim) {
            config.tinyAIRecognizingSoundAndAnim = tinyAIRecognizingSoundAndAnim;
            return this;
        }

        public Builder setSupportFilterComplexCard(String supportFilterComplexCard) {
            config.supportFilterComplexCard = supportFilterComplexCard;
            return this;
        }

        public Builder setSupportCacheHotMovie(String supportCacheHotMovie) {
            config.supportCacheHotMovie = supportCacheHotMovie;
            return this;
        }

        public Builder setSupportVodPlayPreload(String supportVodPlayPreload) {
            config.supportVodPlayPreload = supportVodPlayPreload;
            return this;
        }

        public Builder setSupportAIRecommend(String supportAIRecommend) {
            config.supportAIRecommend = supportAIRecommend;
            return this;
        }

        public Builder setSupportJustLook(String supportJustLook) {
            config.supportJustLook = supportJustLook;
            return this;
        }

        public Builder setSupportAIWatch(String supportAIWatch) {
            config.supportAIWatch = supportAIWatch;
            return this;
        }

        public Builder setSupportSeekBarConfig(String supportSeekBarConfig) {
            config.supportSeekBarConfig = supportSeekBarConfig;
            return this;
        }

        public Builder setSupportCardAddAnim(String supportCardAddAnim) {
            config.supportCardAddAnim = supportCardAddAnim;
            return this;
        }

        /**
         * Nothing is copied. Two builds from one builder share the same DeviceModel and
         * OptimItemModel, so a later shortcut call changes both results.
         */
        public CustomizationModel build() {
            return new CustomizationModel(this);
        }
    }
}
