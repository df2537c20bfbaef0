package com.norlelor.video.lib.share.functionoptim.cloudconfig.model;

import java.io.Serializable;

/**
 * Plain holder for optimisation settings. Every setting, numeric ones included, is kept as a
 * String and is neither parsed nor checked here, so callers must handle null, empty or malformed
 * values themselves.
 */
public class OptimItemModel implements Serializable
{
  private static final String TAG = "OptimItemModel";
  /**
   * Fixed so streams written before fields are added still deserialize. The added fields come back
   * as null. Changing this number makes every previously written instance fail with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Fields are public and stay null until a setter, a direct write or deserialization fills them.
   * The accessors add no logic, so writing a field directly has the same effect as calling its
   * setter.
   */
  public String bitmapConfig;
  /**
   * Stored as text despite the size-like name. Any unit or numeric range is decided by whoever
   * reads it.
   */
  public String cacheBitmappoolSize;
  public String cacheImgSize;
  public String cacheImgSizeInAshmem;
  public String cacheLogRecordSize;
  public String cacheTabNum;
  public String dataMemoryCacheSize;
  public String downloadPoolSize;
  /**
   * Name kept as spelled. With Java serialization the field name is part of the stored form, so
   * renaming it drops its old value on read.
   */
  public String intevalTabChange;
  public String playerBitmapMemoryCacheSize;
  public String showTabNum;
  public String supportAIRecommend;
  public String supportAIWatch;
  public String supportAlbumDetailWindowPlay;
  public String supportAutoBoot;
  public String supportBitStreamGuide;
  public String supportBlur;
  public String supportCacheAlbumprovider;
  public String supportCacheHotMovie;
  public String supportCardAddAnim;
  public String supportCarousel;
  public String supportChildMode;
  public String supportDetailPageAlwaysShow;
  public String supportElderMode;
  public String supportEpisodeListAnimation;
  public String supportFilterComplexCard;
  public String supportFullScreenPlayCard;
  public String supportGif;
  public String supportGlobalBackground;
  public String supportH5CardCollect;
  public String supportHomeImageTab;
  public String supportHomePageWindowPlay;
  public String supportHomeTabTip;
  public String supportHotStart;
  public String supportImageProviderMemoryCache;
  public String supportImageProviderPicCompress;
  public String supportItemFocusedPlay;
  public String supportItemWaveAnim;
  public String supportJustLook;
  public String supportLogoutRecommend;
  public String supportLottery;
  public String supportMarquee;
  public String supportMsgDialogOutApp;
  public String supportMultiScreen;
  public String supportNewUserActivity;
  public String supportOffLightAnim;
  public String supportOperateImage;
  public String supportOriginTabNum;
  public String supportPlayerPicCompress;
  public String supportPluginSerialize;
  public String supportPointSystem;
  public String supportPreInitPlayer;
  public String supportScreensaver;
  public String supportSeekBarConfig;
  public String supportSeekPreview;
  public String supportShowCardHeaderIcon;
  public String supportSmallWindowPlay;
  public String supportStartupAD;
  public String supportTabBackground;
  public String supportTabPageBackground;
  public String supportTitleMarquee;
  public String supportTopBarFlashy;
  public String supportVodPlayPreload;
  public String tinyAIRecognizingSoundAndAnim;
  public String tinyPlayLoading;
  public String tinyPlayMenu;

  /**
   * Setters store the argument unchanged. Null, empty or duplicate values are accepted and
   * overwrite the previous value without a check.
   */
  public void setSupportOriginTabNum(String supportOriginTabNum)
  {
    this.supportOriginTabNum = supportOriginTabNum;
  }

  public void setShowTabNum(String showTabNum)
  {
    this.showTabNum = showTabNum;
  }

  public void setCacheTabNum(String cacheTabNum)
  {
    this.cacheTabNum = cacheTabNum;
  }

  /**
   * Same spelling as the field on purpose of matching it exactly. The getter and setter pair
   * follows the field name letter for letter.
   */
  public void setIntevalTabChange(String intevalTabChange)
  {
    this.intevalTabChange = intevalTabChange;
  }

  public void setSupportTabBackground(String supportTabBackground)
  {
    this.supportTabBackground = supportTabBackground;
  }

  public void setSupportTabPageBackground(String supportTabPageBackground)
  {
    this.supportTabPageBackground = supportTabPageBackground;
  }

  public void setSupportStartupAD(String supportStartupAD)
  {
    this.supportStartupAD = supportStartupAD;
  }

  public void setSupportHomeImageTab(String supportHomeImageTab)
  {
    this.supportHomeImageTab = supportHomeImageTab;
  }

  public void setSupportMarquee(String supportMarquee)
  {
    this.supportMarquee = supportMarquee;
  }

  public void setBitmapConfig(String bitmapConfig)
  {
    this.bitmapConfig = bitmapConfig;
  }

  public void setSupportScreensaver(String supportScreensaver)
  {
    this.supportScreensaver = supportScreensaver;
  }

  public void setSupportGlobalBackground(String supportGlobalBackground)
  {
    this.supportGlobalBackground = supportGlobalBackground;
  }

  public void setSupportBlur(String supportBlur)
  {
    this.supportBlur = supportBlur;
  }

  public void setSupportSmallWindowPlay(String supportSmallWindowPlay)
  {
    this.supportSmallWindowPlay = supportSmallWindowPlay;
  }

  public void setSupportSeekPreview(String supportSeekPreview)
  {
    this.supportSeekPreview = supportSeekPreview;
  }

  public void setSupportCacheAlbumprovider(String supportCacheAlbumprovider)
  {
    this.supportCacheAlbumprovider = supportCacheAlbumprovider;
  }

  public void setCacheImgSize(String cacheImgSize)
  {
    this.cacheImgSize = cacheImgSize;
  }

  public void setCacheBitmappoolSize(String cacheBitmappoolSize)
  {
    this.cacheBitmappoolSize = cacheBitmappoolSize;
  }

  public void setCacheImgSizeInAshmem(String cacheImgSizeInAshmem)
  {
    this.cacheImgSizeInAshmem = cacheImgSizeInAshmem;
  }

  public void setCacheLogRecordSize(String cacheLogRecordSize)
  {
    this.cacheLogRecordSize = cacheLogRecordSize;
  }

  public void setSupportPlayerPicCompress(String supportPlayerPicCompress)
  {
    this.supportPlayerPicCompress = supportPlayerPicCompress;
  }

  public void setSupportImageProviderMemoryCache(String supportImageProviderMemoryCache)
  {
    this.supportImageProviderMemoryCache = supportImageProviderMemoryCache;
  }

  public void setSupportImageProviderPicCompress(String supportImageProviderPicCompress)
  {
    this.supportImageProviderPicCompress = supportImageProviderPicCompress;
  }

  public void setSupportFullScreenPlayCard(String supportFullScreenPlayCard)
  {
    this.supportFullScreenPlayCard = supportFullScreenPlayCard;
  }

  public void setSupportHotStart(String supportHotStart)
  {
    this.supportHotStart = supportHotStart;
  }

  public void setDataMemoryCacheSize(String dataMemoryCacheSize)
  {
    this.dataMemoryCacheSize = dataMemoryCacheSize;
  }

  public void setPlayerBitmapMemoryCacheSize(String playerBitmapMemoryCacheSize)
  {
    this.playerBitmapMemoryCacheSize = playerBitmapMemoryCacheSize;
  }

  public void setSupportGif(String supportGif)
  {
    this.supportGif = supportGif;
  }

  public void setSupportPreInitPlayer(String supportPreInitPlayer)
  {
    this.supportPreInitPlayer = supportPreInitPlayer;
  }

  /**
   * Getters return the stored reference as is. The result is null when the value was never set, so
   * callers must null-check before parsing or comparing.
   */
  public String getSupportOriginTabNum()
  {
    return this.supportOriginTabNum;
  }

  public String getShowTabNum()
  {
    return this.showTabNum;
  }

  public String getCacheTabNum()
  {
    return this.cacheTabNum;
  }

  public String getIntevalTabChange()
  {
    return this.intevalTabChange;
  }

  public String getSupportTabBackground()
  {
    return this.supportTabBackground;
  }

  public String getSupportTabPageBackground()
  {
    return this.supportTabPageBackground;
  }

  public String getSupportStartupAD()
  {
    return this.supportStartupAD;
  }

  public String getSupportHomeImageTab()
  {
    return this.supportHomeImageTab;
  }

  public String getSupportMarquee()
  {
    return this.supportMarquee;
  }

  public String getBitmapConfig()
  {
    return this.bitmapConfig;
  }

  public String getSupportScreensaver()
  {
    return this.supportScreensaver;
  }

  public String getSupportGlobalBackground()
  {
    return this.supportGlobalBackground;
  }

  public String getSupportBlur()
  {
    return this.supportBlur;
  }

  public String getSupportSmallWindowPlay()
  {
    return this.supportSmallWindowPlay;
  }

  public String getSupportSeekPreview()
  {
    return this.supportSeekPreview;
  }

  public String getSupportCacheAlbumprovider()
  {
    return this.supportCacheAlbumprovider;
  }

  public String getCacheImgSize()
  {
    return this.cacheImgSize;
  }

  public String getCacheBitmappoolSize()
  {
    return this.cacheBitmappoolSize;
  }

  public String getCacheImgSizeInAshmem()
  {
    return this.cacheImgSizeInAshmem;
  }

  public String getCacheLogRecordSize()
  {
    return this.cacheLogRecordSize;
  }

  public String getSupportPlayerPicCompress()
  {
    return this.supportPlayerPicCompress;
  }

  public String getSupportImageProviderMemoryCache()
  {
    return this.supportImageProviderMemoryCache;
  }

  public String getSupportImageProviderPicCompress()
  {
    return this.supportImageProviderPicCompress;
  }

  public String getSupportFullScreenPlayCard()
  {
    return this.supportFullScreenPlayCard;
  }

  public String getSupportHotStart()
  {
    return this.supportHotStart;
  }

  public String getDataMemoryCacheSize()
  {
    return this.dataMemoryCacheSize;
  }

  public String getPlayerBitmapMemoryCacheSize()
  {
    return this.playerBitmapMemoryCacheSize;
  }

  public String getSupportGif()
  {
    return this.supportGif;
  }

  public String getSupportPreInitPlayer()
  {
    return this.supportPreInitPlayer;
  }

  /**
   * From here on each getter is followed by its setter. Behaviour is the same as the accessors
   * above: plain reads and writes with no validation.
   */
  public String getSupportHomeTabTip()
  {
    return this.supportHomeTabTip;
  }

  public void setSupportHomeTabTip(String supportHomeTabTip)
  {
    this.supportHomeTabTip = supportHomeTabTip;
  }

  public String getSupportChildMode()
  {
    return this.supportChildMode;
  }

  public void setSupportChildMode(String supportChildMode)
  {
    this.supportChildMode = supportChildMode;
  }

  public String getSupportElderMode()
  {
    return this.supportElderMode;
  }

  public void setSupportElderMode(String supportElderMode)
  {
    this.supportElderMode = supportElderMode;
  }

  public String getSupportTopBarFlashy()
  {
    return this.supportTopBarFlashy;
  }

  public void setSupportTopBarFlashy(String supportTopBarFlashy)
  {
    this.supportTopBarFlashy = supportTopBarFlashy;
  }

  public String getSupportDetailPageAlwaysShow()
  {
    return this.supportDetailPageAlwaysShow;
  }

  public void setSupportDetailPageAlwaysShow(String supportDetailPageAlwaysShow)
  {
    this.supportDetailPageAlwaysShow = supportDetailPageAlwaysShow;
  }

  public String getSupportEpisodeListAnimation()
  {
    return this.supportEpisodeListAnimation;
  }

  public void setSupportEpisodeListAnimation(String supportEpisodeListAnimation)
  {
    this.supportEpisodeListAnimation = supportEpisodeListAnimation;
  }

  public String getSupportOffLightAnim()
  {
    return this.supportOffLightAnim;
  }

  public void setSupportOffLightAnim(String supportOffLightAnim)
  {
    this.supportOffLightAnim = supportOffLightAnim;
  }

  public String getSupportItemWaveAnim()
  {
    return this.supportItemWaveAnim;
  }

  public void setSupportItemWaveAnim(String supportItemWaveAnim)
  {
    this.supportItemWaveAnim = supportItemWaveAnim;
  }

  public String getSupportItemFocusedPlay()
  {
    return this.supportItemFocusedPlay;
  }

  public void setSupportItemFocusedPlay(String supportItemFocusedPlay)
  {
    this.supportItemFocusedPlay = supportItemFocusedPlay;
  }

  public String getTinyPlayMenu()
  {
    return this.tinyPlayMenu;
  }

  public void setTinyPlayMenu(String tinyPlayMenu)
  {
    this.tinyPlayMenu = tinyPlayMenu;
  }

  public String getTinyPlayLoading()
  {
    return this.tinyPlayLoading;
  }

  public void setTinyPlayLoading(String tinyPlayLoading)
  {
    this.tinyPlayLoading = tinyPlayLoading;
  }

  public String getSupportLottery()
  {
    return this.supportLottery;
  }

  public void setSupportLottery(String supportLottery)
  {
    this.supportLottery = supportLottery;
  }

  public String getSupportNewUserActivity()
  {
    return this.supportNewUserActivity;
  }

  public void setSupportNewUserActivity(String supportNewUserActivity)
  {
    this.supportNewUserActivity = supportNewUserActivity;
  }

  public String getSupportBitStreamGuide()
  {
    return this.supportBitStreamGuide;
  }

  public void setSupportBitStreamGuide(String supportBitStreamGuide)
  {
    this.supportBitStreamGuide = supportBitStreamGuide;
  }

  public String getSupportTitleMarquee()
  {
    return this.supportTitleMarquee;
  }

  public void setSupportTitleMarquee(String supportTitleMarquee)
  {
    this.supportTitleMarquee = supportTitleMarquee;
  }

  public String getSupportCarousel()
  {
    return this.supportCarousel;
  }

  public void setSupportCarousel(String supportCarousel)
  {
    this.supportCarousel = supportCarousel;
  }

  public String getSupportAutoBoot()
  {
    return this.supportAutoBoot;
  }

  public void setSupportAutoBoot(String supportAutoBoot)
  {
    this.supportAutoBoot = supportAutoBoot;
  }

  public String getSupportMsgDialogOutApp()
  {
    return this.supportMsgDialogOutApp;
  }

  public void setSupportMsgDialogOutApp(String supportMsgDialogOutApp)
  {
    this.supportMsgDialogOutApp = supportMsgDialogOutApp;
  }

  public String getSupportMultiScreen()
  {
    return this.supportMultiScreen;
  }

  public void setSupportMultiScreen(String supportMultiScreen)
  {
    this.supportMultiScreen = supportMultiScreen;
  }

  public String getSupportShowCardHeaderIcon()
  {
    return this.supportShowCardHeaderIcon;
  }

  public void setSupportShowCardHeaderIcon(String supportShowCardHeaderIcon)
  {
    this.supportShowCardHeaderIcon = supportShowCardHeaderIcon;
  }

  public String getSupportPointSystem()
  {
    return this.supportPointSystem;
  }

  public void setSupportPointSystem(String supportPointSystem)
  {
    this.supportPointSystem = supportPointSystem;
  }

  public String getSupportLogoutRecommend()
  {
    return this.supportLogoutRecommend;
  }

  public void setSupportLogoutRecommend(String supportLogoutRecommend)
  {
    this.supportLogoutRecommend = supportLogoutRecommend;
  }

  public String getSupportH5CardCollect()
  {
    return this.supportH5CardCollect;
  }

  public void setSupportH5CardCollect(String supportH5CardCollect)
  {
    this.supportH5CardCollect = supportH5CardCollect;
  }

  public String getTinyAIRecognizingSoundAndAnim()
  {
    return this.tinyAIRecognizingSoundAndAnim;
  }

  public void setTinyAIRecognizingSoundAndAnim(String tinyAIRecognizingSoundAndAnim)
  {
    this.tinyAIRecognizingSoundAndAnim = tinyAIRecognizingSoundAndAnim;
  }

  public String getSupportFilterComplexCard()
  {
    return this.supportFilterComplexCard;
  }

  public void setSupportFilterComplexCard(String supportFilterComplexCard)
  {
    this.supportFilterComplexCard = supportFilterComplexCard;
  }

  public String getSupportCacheHotMovie()
  {
    return this.supportCacheHotMovie;
  }

  public void setSupportCacheHotMovie(String supportCacheHotMovie)
  {
    this.supportCacheHotMovie = supportCacheHotMovie;
  }

  public String getSupportVodPlayPreload()
  {
    return this.supportVodPlayPreload;
  }

  public void setSupportVodPlayPreload(String supportVodPlayPreload)
  {
    this.supportVodPlayPreload = supportVodPlayPreload;
  }

  public String getSupportAIRecommend()
  {
    return this.supportAIRecommend;
  }

  public void setSupportAIRecommend(String supportAIRecommend)
  {
    this.supportAIRecommend = supportAIRecommend;
  }

  public String getSupportJustLook()
  {
    return this.supportJustLook;
  }

  public void setSupportJustLook(String supportJustLook)
  {
    this.supportJustLook = supportJustLook;
  }

  public String getSupportAIWatch()
  {
    return this.supportAIWatch;
  }

  public void setSupportAIWatch(String supportAIWatch)
  {
    this.supportAIWatch = supportAIWatch;
  }

  public String getSupportSeekBarConfig()
  {
    return this.supportSeekBarConfig;
  }

  public void setSupportSeekBarConfig(String supportSeekBarConfig)
  {
    this.supportSeekBarConfig = supportSeekBarConfig;
  }

  public String getSupportCardAddAnim()
  {
    return this.supportCardAddAnim;
  }

  public void setSupportCardAddAnim(String supportCardAddAnim)
  {
    this.supportCardAddAnim = supportCardAddAnim;
  }

  public String getSupportHomePageWindowPlay()
  {
    return this.supportHomePageWindowPlay;
  }

  public void setSupportHomePageWindowPlay(String supportHomePageWindowPlay)
  {
    this.supportHomePageWindowPlay = supportHomePageWindowPlay;
  }

  public String getSupportAlbumDetailWindowPlay()
  {
    return this.supportAlbumDetailWindowPlay;
  }

  public void setSupportAlbumDetailWindowPlay(String supportAlbumDetailWindowPlay)
  {
    this.supportAlbumDetailWindowPlay = supportAlbumDetailWindowPlay;
  }

  public String getSupportOperateImage()
  {
    return this.supportOperateImage;
  }

  public void setSupportOperateImage(String supportOperateImage)
  {
    this.supportOperateImage = supportOperateImage;
  }

  /**
   * Held as a String like the other sizes. Converting it to a number, and handling a value that
   * does not parse, is left to the caller.
   */
  public String getDownloadPoolSize()
  {
    return this.downloadPoolSize;
  }

  public void setDownloadPoolSize(String downloadPoolSize)
  {
    this.downloadPoolSize = downloadPoolSize;
  }

  public String getSupportPluginSerialize()
  {
    return this.supportPluginSerialize;
  }

  public void setSupportPluginSerialize(String supportPluginSerialize)
  {
    this.supportPluginSerialize = supportPluginSerialize;
  }

  /**
   * Used for readable output. Each field is written by hand into the chain below, so a newly added
   * field shows up here only if it is also added to that chain.
   */
  public String toString()
  {
    // Concatenating a null field yields the text null inside the quotes. An unset value therefore
    // prints the same as one holding those four letters, so 'null' in the output does not prove
    // the field is unset.
    return "OptimItemModel{supportOriginTabNum='" + this.supportOriginTabNum + '\'' + ", showTabNum='" + this.showTabNum + '\'' + ", cacheTabNum='" + this.cacheTabNum + '\'' + ", intevalTabChange='" + this.intevalTabChange + '\'' + ", supportTabBackground='" + this.supportTabBackground + '\'' + ", supportTabPageBackground='" + this.supportTabPageBackground + '\'' + ", supportStartupAD='" + this.supportStartupAD + '\'' + ", supportHomeImageTab='" + this.supportHomeImageTab + '\'' + ", supportMarquee='" + this.supportMarquee + '\'' + ", bitmapConfig='" + this.bitmapConfig + '\'' + ", supportScreensaver='" + this.supportScreensaver + '\'' + ", supportGlobalBackground='" + this.supportGlobalBackground + '\'' + ", supportBlur='" + this.supportBlur + '\'' + ", supportSmallWindowPlay='" + this.supportSmallWindowPlay + '\'' + ", supportSeekPreview='" + this.supportSeekPreview + '\'' + ", supportCacheAlbumprovider='" + this.supportCacheAlbumprovider + '\'' + ", cacheImgSize='" + this.cacheImgSize + '\'' + ", cacheBitmappoolSize='" + this.cacheBitmappoolSize + '\'' + ", cacheImgSizeInAshmem='" + this.cacheImgSizeInAshmem + '\'' + ", cacheLogRecordSize='" + this.cacheLogRecordSize + '\'' + ", supportPlayerPicCompress='" + this.supportPlayerPicCompress + '\'' + ", supportImageProviderMemoryCache='" + this.supportImageProviderMemoryCache + '\'' + ", supportImageProviderPicCompress='" + this.supportImageProviderPicCompress + '\'' + ", supportFullScreenPlayCard='" + this.supportFullScreenPlayCard + '\'' + ", supportHotStart='" + this.supportHotStart + '\'' + ", dataMemoryCacheSize='" + this.dataMemoryCacheSize + '\'' + ", playerBitmapMemoryCacheSize='" + this.playerBitmapMemoryCacheSize + '\'' + ", supportGif='" + this.supportGif + '\'' + ", supportPreInitPlayer='" + this.supportPreInitPlayer + '\'' + ", supportHomeTabTip='" + this.supportHomeTabTip + '\'' + ", supportChildMode='" + this.supportChildMode + '\'' + ", supportElderMode='" + this.supportElderMode + '\'' + ", supportTopBarFlashy='" + this.supportTopBarFlashy + '\'' + ", supportDetailPageAlwaysShow='" + this.supportDetailPageAlwaysShow + '\'' + ", supportEpisodeListAnimation='" + this.supportEpisodeListAnimation + '\'' + ", supportOffLightAnim='" + this.supportOffLightAnim + '\'' + ", supportItemWaveAnim='" + this.supportItemWaveAnim + '\'' + ", supportItemFocusedPlay='" + this.supportItemFocusedPlay + '\'' + ", tinyPlayMenu='" + this.tinyPlayMenu + '\'' + ", tinyPlayLoading='" + this.tinyPlayLoading + '\'' + ", supportLottery='" + this.supportLottery + '\'' + ", supportNewUserActivity='" + this.supportNewUserActivity + '\'' + ", supportBitStreamGuide='" + this.supportBitStreamGuide + '\'' + ", supportTitleMarquee='" + this.supportTitleMarquee + '\'' + ", supportCarousel='" + this.supportCarousel + '\'' + ", supportAutoBoot='" + this.supportAutoBoot + '\'' + ", supportMsgDialogOutApp='" + this.supportMsgDialogOutApp + '\'' + ", supportMultiScreen='" + this.supportMultiScreen + '\'' + ", supportShowCardHeaderIcon='" + this.supportShowCardHeaderIcon + '\'' + ", supportPointSystem='" + this.supportPointSystem + '\'' + ", supportLogoutRecommend='" + this.supportLogoutRecommend + '\'' + ", supportH5CardCollect='" + this.supportH5CardCollect + '\'' + ", tinyAIRecognizingSoundAndAnim='" + this.tinyAIRecognizingSoundAndAnim + '\'' + ", supportCacheHotMovie='" + this.supportCacheHotMovie + '\'' + ", supportVodPlayPreload='" + this.supportVodPlayPreload + '\'' + ", supportAIRecommend='" + this.supportAIRecommend + '\'' + ", supportJustLook='" + this.supportJustLook + '\'' + ", supportAIWatch='" + this.supportAIWatch + '\'' + ", supportSeekBarConfig='" + this.supportSeekBarConfig + '\'' + ", supportCardAddAnim='" + this.supportCardAddAnim + '\'' + ", supportHomePageWindowPlay='" + this.supportHomePageWindowPlay + '\'' + ", supportAlbumDetailWindowPlay='" + this.supportAlbumDetailWindowPlay + '\'' + ", supportOperateImage='" + this.supportOperateImage + '\'' + ", downloadPoolSize='" + this.downloadPoolSize + '\'' + ", supportPluginSerialize='" + this.supportPluginSerialize + '\'' + '}';
  }
}
