package com.norlelor.video.lib.share.functionoptim;

import android.graphics.Bitmap;

/**
 * Feature switches and cache sizes for one optimisation mode. FunctionModeTool.get() returns the
 * single implementation chosen for the device, so callers read settings through it instead of
 * checking the mode themselves.
 */
public interface FunctionModeInterface {
    /**
     * FunctionModeTool.clearFunctionModeData() calls this just before dropping the instance, so
     * the next get() can choose a mode again.
     */
    void clearFunctionModel();

    Bitmap.Config getBitmapConfig();

    /**
     * Sizes and counts come straight from the active mode; this interface fixes no unit or range
     * for them.
     */
    int getCacheBitmappoolSize();

    int getCacheImgSize();

    int getCacheImgSizeInAshmem();

    int getCacheLogRecordSize();

    int getCacheTabNum();

    int getDataMemoryCacheSize();

    int getDownloadPoolSize();

    long getIntevalTabChange();

    int getMaxShowTabNum();

    int getPlayerBitmapMemoryCacheSize();

    boolean isSupportAIRecommend();

    boolean isSupportAIWatch();

    boolean isSupportAlbumDetailWindowPlay();

    boolean isSupportAlbumListCache();

    boolean isSupportAutoBoot();

    boolean isSupportBitStreamGuide();

    boolean isSupportBlur();

    boolean isSupportCacheHotMovie();

    boolean isSupportCardAddAnim();

    boolean isSupportCarousel();

    boolean isSupportChildMode();

    boolean isSupportDetailPageAlwaysShow();

    boolean isSupportElderMode();

    boolean isSupportEpisodeListAnimation();

    boolean isSupportFilterComplexCard();

    boolean isSupportFullScreenPlayCard();

    boolean isSupportGif();

    boolean isSupportGlobalBackground();

    boolean isSupportH5CardCollect();

    boolean isSupportHomeImageTab();

    boolean isSupportHomePageWindowPlay();

    boolean isSupportHomeTabTip();

    boolean isSupportImageProviderMemoryCache();

    boolean isSupportImageProviderPicCompress();

    boolean isSupportItemFocusedPlay();

    boolean isSupportItemWaveAnim();

    boolean isSupportJustLook();

    boolean isSupportLogoutRecommend();

    boolean isSupportLottery();

    boolean isSupportMarquee();

    boolean isSupportMsgDialogOutApp();

    boolean isSupportMultiScreen();

    boolean isSupportNewUserActivity();

    boolean isSupportOffLightAnim();

    boolean isSupportOperateImage();

    boolean isSupportOriginTabNum();

    boolean isSupportPlayerPicCompress();

    boolean isSupportPluginSerialize();

    boolean isSupportPointSystem();

    boolean isSupportPreInitPlayer();

    boolean isSupportScreensaver();

    boolean isSupportSeekBarConfig();

    boolean isSupportSeekPreview();

    boolean isSupportShowCardHeaderIcon();

    boolean isSupportSmallWindowPlay();

    boolean isSupportStartupAD();

    boolean isSupportTabBackground();

    boolean isSupportTabPageBackground();

    boolean isSupportTitleMarquee();

    boolean isSupportTopBarFlashy();

    boolean isSupportVodPlayPreload();

    boolean isSupprotHotStart();

    boolean isTinyAIRecognizingSoundAndAnim();

    boolean isTinyPlayLoading();

    boolean isTinyPlayMenu();
}
