package com.norlelor.video.app.player.utils;

import android.content.Context;

import com.norlelor.video.app.iptv.IptvHelper;

import com.norlelor.sdk.log.SdkLog;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.app.player.prefs.PlayerPrefs;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.utils.a.SystemPlayerConfig;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.configs.AppClientUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipapi.AccountUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicQDataProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.modulemanager.api.IScreenSaverOperate;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.webview.data.BridgeParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CommonPlayerProfileImpl
  implements PlayerConfig
{
  /**
   * Captured once at construction. Every account and preference call in this class uses this
   * application context.
   */
  private final Context appContext = AppRuntimeEnv.get().getApplicationContext();

  @Override
  public void logOutAccount()
  {
    GetInterfaceTools.getIGalaAccountManager().logOut(this.appContext, "", "passive");
  }

  @Override
  public boolean isDebugProfile()
  {
    boolean isDebug = AppClientUtils.isDebug();
    LogUtils.d("CommonPlayerProfile", new Object[] { "profile isDebug=", Boolean.valueOf(isDebug) });
    return isDebug;
  }

  @Override
  public void updateScreenSaver(boolean isEnable, String bookId)
  {
    LogUtils.e("CommonPlayerProfile", "setScreenSaverEnable() enable=" + isEnable);
    IScreenSaverOperate screenSaver = ScreenSaverCreator.getIScreenSaver();
    screenSaver.setScreenSaverEnable(isEnable, bookId);
    if (isEnable) {
      screenSaver.reStart(bookId);
    }
    GetInterfaceTools.getPlayerProvider().getPPlayerUpgradeManager().setVisible(!isEnable);
  }

  @Override
  public String getAuthCookie()
  {
    return GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
  }

  @Override
  public String getUserId()
  {
      LogUtils.d("CommonPlayerProfile", new Object[]{"getMediaPlayerTypeConfig return:", AppRuntimeEnv.get().getDefaultUserId()});
      return AppRuntimeEnv.get().getDefaultUserId();
  }

  @Override
  public String getDeviceIp()
  {
      return AppRuntimeEnv.get().getDeviceIp();
  }

  @Override
  public String getMediaPlayerType() {
    LogUtils.d("CommonPlayerProfile", new Object[] { "getMediaPlayerTypeConfig return ", Project.getInstance().getBuild().getMediaPlayerTypeConfig() });
    return Project.getInstance().getBuild().getMediaPlayerTypeConfig();
  }

  /**
   * A null dynamic model gives false. The model is fetched twice, so a non-null first fetch is
   * followed by a second call whose result is used.
   */
  @Override
  public boolean isPayBeforePreview() {
    IDynamicQDataProvider provider = GetInterfaceTools.getIDynamicQDataProvider();
    boolean payBeforePreview = provider.getDynamicQDataModel() != null ? provider.getDynamicQDataModel().getPayBeforePreview() : false;
    LogUtils.d("CommonPlayerProfile", new Object[]{"isPayBeforePreview():provider.getDynamicQDataModel=", Boolean.valueOf(payBeforePreview)});
    return payBeforePreview;
  }

  @Override
  public boolean isPayAfterPreview()
  {
    IDynamicQDataProvider provider = GetInterfaceTools.getIDynamicQDataProvider();
    boolean payAfterPreview = provider.getDynamicQDataModel() != null ? provider.getDynamicQDataModel().getPayAfterPreview() : false;
    LogUtils.d("CommonPlayerProfile", new Object[]{"isPayAfterPreview():provider.getDynamicQDataModel=", Boolean.valueOf(payAfterPreview)});
    return payAfterPreview;
  }

  @Override
  public int getFlags()
  {
    return 67108864;
  }

  @Override
  public String getMacAddress()
  {
    return DeviceUtils.getMacAddr();
  }

  /**
   * Each call builds a fresh stream from the stored user definition and audio type settings.
   */
  @Override
  public BitStream createBitStream() {
    int def = PlayerSettings.getUserDefinitionSetting();
    int audioType = PlayerSettings.getUserAudioTypeSetting();
    BitStream stream = new BitStream(new VideoStream(), new AudioStream());

    stream.getVideoStream().setDefinition(def);
    stream.getAudioStream().setAudioType(audioType);
    return stream;
  }

  @Override
  public String getVersionName()
  {
    return Project.getInstance().getBuild().getVersionString();
  }

  /**
   * A nonzero system setting is returned unchanged. Only 0 falls through: the package script then
   * forces 1, or else the stored preference is read with 0 as its default. For example, system 2
   * returns 2, and system 0 with the script flag returns 1.
   */
  @Override
  public int getSurfaceFormat() {
    int surfaceSettings = SystemPlayerConfig.getInstance().getSurfaceFormat();
    int format = surfaceSettings;
    if (surfaceSettings == 0) {
      boolean shouldChange = Project.getInstance().getConfig().shouldChangeSurfaceFormat();
      LogUtils.d("CommonPlayerProfile", new Object[]{"getSurfaceFormat(), shouldChangeSurfaceFormat from package script:", Boolean.valueOf(shouldChange)});
      format = shouldChange ? 1 : PlayerPrefs.getInstance().getSurfaceFormat(surfaceSettings);
    }
    LogUtils.d("CommonPlayerProfile", "getSurfaceFormat(), return " + format);
    return format;
  }

  @Override
  public boolean isHardwareFlagEnabled()
  {
    return PlayerSettings.isHdrOpen();
  }

  @Override
  public String getDomainName()
  {
    return Project.getInstance().getBuild().getDomainName();
  }

  @Override
  public Context getAppContext()
  {
    return this.appContext;
  }

  /**
   * This answer, like those of isInteractiveEnabled, isAlwaysEnabled, getDefaultMode,
   * getLanguageCode and getPlaceholder, is a constant independent of build and settings.
   */
  @Override
  public boolean isFeatureDisabled()
  {
    return false;
  }

  @Override
  public String getPassportDeviceId()
  {
    String deviceId = DeviceUtils.getDeviceId();
    LogUtils.d("CommonPlayerProfile", new Object[] { "getPassportDeviceId(), deviceId=", deviceId });
    return deviceId;
  }

  @Override
  public String getQimoAgentType()
  {
    return "qimo";
  }

  @Override
  public String getPingbackP2()
  {
    return Project.getInstance().getBuild().getPingbackP2();
  }

  @Override
  public String getUid()
  {
    return GetInterfaceTools.getIGalaAccountManager().getUID();
  }

  @Override
  public void onPlayerEvent(String event)
  {
  }

  @Override
  public String getAppVersion()
  {
    return Project.getInstance().getBuild().getVersionString();
  }

  @Override
  public String getVrsUuid()
  {
    return Project.getInstance().getBuild().getVrsUUID();
  }

  @Override
  public boolean isLogin()
  {
    return GetInterfaceTools.getIGalaAccountManager().isLogin(this.appContext);
  }

  @Override
  public boolean isAccountLinked()
  {
    return AccountUtils.getAccountFlag(this.appContext);
  }

  /**
   * Operator builds always disable net diagnosis; every other build enables it.
   */
  @Override
  public boolean isNetDiagnoseEnabled()
  {
    boolean isOperatorVerson = Project.getInstance().getBuild().isOperatorVersion();
    boolean result;
    if (isOperatorVerson) {
      LogUtils.d("CommonPlayerProfile", "OperatorVersion disable net diagnose.");
      result = false;
    } else {
      result = true;
    }
    return result;
  }

  @Override
  public boolean isSupportFeature()
  {
    return PlayerSettings.getSkipVideoHeaderAndTail();
  }

  /**
   * Reports the stored auto-skip setting.
   */
  @Override
  public boolean isLowMemoryDevice() {
    return PlayerSettings.isAutoSkipEnabled();
  }

  /**
   * Writes the skip-header-and-tail setting that isSupportFeature reads back.
   */
  @Override
  public void setPlayerFlag(boolean isShow)
  {
    PlayerSettings.setSkipVideoHeaderAndTail(isShow);
  }

  @Override
  public boolean isInteractiveEnabled()
  {
    return false;
  }

  /**
   * Persists the stream's definition, which createBitStream later uses as the user setting. The
   * stream must be non-null.
   */
  @Override
  public void setDefinitionFromStream(BitStream stream)
  {
    PlayerSettings.setUserDefinitionSetting(stream.getDefinition());
  }

  /**
   * "window_disable" has the inverse sense: "0" when small-window play is supported, "1" when not.
   * The map is filled by an anonymous HashMap subclass.
   */
  @Override
  public Map<String, String> getPlayerExtraParams()
  {
    HashMap<String, String> params = new HashMap<String,String>() {
        {
          put("window_disable", Project.getInstance().getBuild().isSupportSmallWindowPlay() ? "0" : "1");
          put("p2", Project.getInstance().getBuild().getPingbackP2());
        }
      };

    return params;
  }

  @Override
  public String getWebJsonParams()
  {
    return GetInterfaceTools.getWebJsonParmsProvider().getTitle();
  }

  @Override
  public int getDefaultMode() {
    return 1;
  }

  @Override
  public String getLanguageCode() {
    return "cn_s";
  }

  /**
   * False unless a dynamic model exists and turns root check on.
   */
  @Override
  public boolean isDrmRootCheckOpen()
  {
    IDynamicResult dynamicQData = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    boolean openDrmRootCheck;
    if ((dynamicQData != null) && (dynamicQData.getIsOpenRootCheck()))
      openDrmRootCheck = true;
    else {
      openDrmRootCheck = false;
    }
    LogUtils.d("CommonPlayerProfile", new Object[] { "isOpenDrmRootCheck=", Boolean.valueOf(openDrmRootCheck) });
    return openDrmRootCheck;
  }

  @Override
  public boolean isSmallWindowSupported()
  {
    return Project.getInstance().getBuild().isSupportSmallWindowPlay();
  }

  /**
   * False unless a dynamic model exists and turns the ad vip guide on.
   */
  @Override
  public boolean isAdVipGuideOpen()
  {
    IDynamicResult dynamicQData = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    boolean openAdVipGuide;
    if ((dynamicQData != null) && (dynamicQData.getIsOpenAdVipGuide()))
      openAdVipGuide = true;
    else {
      openAdVipGuide = false;
    }
    LogUtils.d("CommonPlayerProfile", new Object[] { "isOpenAdVipGuide=", Boolean.valueOf(openAdVipGuide) });
    return openAdVipGuide;
  }

  @Override
  public boolean isAutoDefinition()
  {
    return PlayerSettings.isSelectionPanelShown();
  }

  /**
   * Writes the account flag that isAccountLinked reads.
   */
  @Override
  public void setAccountFlag(boolean isHide)
  {
    AccountUtils.setAccountFlag(this.appContext, isHide);
  }

  @Override
  public boolean isSeekEnabled()
  {
    return PlayerSettings.isSeekEnabled();
  }

  @Override
  public boolean isAlwaysEnabled()
  {
    return true;
  }

  @Override
  public boolean isFreeAd()
  {
    return GetInterfaceTools.getFreeAdManager().isFreeAd();
  }

  /**
   * Returns null when no dynamic model is loaded, unlike the string getters below, which return
   * "".
   */
  @Override
  public String getPlayerTips()
  {
    String playerTips = null;
    IDynamicResult dynamic = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    if (dynamic != null) {
      playerTips = dynamic.getPlayerTipCollections();
      SdkLog.debug("CommonPlayerProfile", "getPlayerTipCollections():" + playerTips);
    }
    return playerTips;
  }

  @Override
  public String getDynamicJson()
  {
    // An empty string stands for a missing dynamic model here and in the https switch, config
    // path, net config and H265 getters.
    IDynamicResult dynamic = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    return dynamic != null ? dynamic.getHAJSONString() : "";
  }

  @Override
  public String getUserVipInfoJson()
  {
    String userVipInfo = GetInterfaceTools.getIGalaAccountManager().getVipUserJson();
    SdkLog.debug("CommonPlayerProfile", "getUserVipInfoJson():" + userVipInfo);
    return userVipInfo;
  }

  @Override
  public void onTokenRefresh(String type)
  {
  }

  /**
   * Reads "fingerspinfo" from the "fingersp" preference file and yields "" when it is absent.
   */
  @Override
  public String getFingerInfo()
  {
    AppPreference pt = new AppPreference(this.appContext, "fingersp");
    String fingerInfo = pt.get("fingerspinfo", "");
    SdkLog.debug("CommonPlayerProfile", "getFingerInfo():" + fingerInfo);
    return fingerInfo;
  }

  /**
   * Only BridgeParams are forwarded to the web bridge. Any other param, including null, is
   * ignored.
   */
  @Override
  public void pushToWeb(int code, Object param)
  {
    if ((param instanceof BridgeParams)) {
      SdkLog.debug("CommonPlayerProfile", "pushToClientForWeb():" + ((BridgeParams)param).paramJson);
      CreateInterfaceTools.createWebBridgeProvider().onBridgeExecute(code, (BridgeParams)param);
    }
  }

  @Override
  public String getHttpsSwitch()
  {
    IDynamicResult dynamic = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    return dynamic != null ? dynamic.httpsSwitch() : "";
  }

  @Override
  public String getJsConfigPath()
  {
    IDynamicResult dynamic = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    String path = dynamic != null ? dynamic.getPlayerConfigPath() : "";
    LogUtils.d("CommonPlayerProfile", new Object[] { "getJsConfigPath : ", path });
    return path;
  }

  /**
   * Later puts overwrite earlier ones: common config beats DIY config, plugin serial config beats
   * both, and "hcdnForceConfig" from the cache value always wins. For example, a key set to "a" in
   * DIY and "b" in common ends up "b".
   */
  @Override
  public Map<String, String> getForceConfigs()
  {
    Map map = new HashMap();
    Map<String, String> diyConfig = PlayerConfigHelper.getPlayerDiyConfig();
    Map<String, String> commonConfig = PlayerConfigHelper.getPlayerConfigMap();
    Map<String, String> pluginSerialConfig = PlayerConfigHelper.getPluginUpdateSerialConfig();
    for (Map.Entry entry : diyConfig.entrySet()) {
      map.put(entry.getKey(), entry.getValue()); }
    for (Map.Entry entry : commonConfig.entrySet()) {
      map.put(entry.getKey(), entry.getValue()); }
    for (Map.Entry entry : pluginSerialConfig.entrySet()) {
      map.put(entry.getKey(), entry.getValue()); }
    map.put("hcdnForceConfig", PlayerConfigHelper.getPlayerCacheValue());
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      LogUtils.d("CommonPlayerProfile", new Object[] { "forceConfigs key : ", entry.getKey(), " , value : ", entry.getValue() });
    }
    return map;
  }

  @Override
  public boolean isInteractiveMarketingEnabled() {
    boolean enableInteractiveMarketing = true;
    // The build switch is checked first, so the dynamic model is read only when vip buying is not
    // shielded.
    if (Project.getInstance().getBuild().isOpenApkMixShieldVipBuy()) {
      enableInteractiveMarketing = false;
    } else {
      enableInteractiveMarketing = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo();
    }
    LogUtils.d("CommonPlayerProfile", new Object[] { "enableInteractiveMarketing:", Boolean.valueOf(enableInteractiveMarketing) });
    return enableInteractiveMarketing;
  }

  @Override
  public boolean isOriginalAdSeekEnabled()
  {
    // The starting true is always replaced: by the model's value when a model exists, and by false
    // when it is null.
    boolean isOriginalAdSeekEnabled = true;
    IDynamicResult model = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    if (model != null) {
      isOriginalAdSeekEnabled = model.enableOriginalAdSeek();
      LogUtils.d("CommonPlayerProfile", new Object[] { "isOriginalAdSeekEnabled() model.enableOriginalAdSeek()", Boolean.valueOf(isOriginalAdSeekEnabled) });
    } else {
      LogUtils.d("CommonPlayerProfile", "isOriginalAdSeekEnabled() IDynamicResult is null");
      isOriginalAdSeekEnabled = false;
    }
    return isOriginalAdSeekEnabled;
  }

  @Override
  public boolean isApkTest()
  {
    return Project.getInstance().getBuild().isApkTest();
  }

  @Override
  public String getNetConfig()
  {
    IDynamicResult dynamicQData = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    return dynamicQData != null ? dynamicQData.getNetConfig() : "";
  }

  @Override
  public String getH265Date()
  {
    IDynamicResult dynamicQData = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    return dynamicQData != null ? dynamicQData.getH265Date() : "";
  }

  @Override
  public boolean isHcdnEnabled()
  {
    return PlayerConfigHelper.isDebugEnabled();
  }

  public String getDefaultLanguage() {
    return "cn_s";
  }

  @Override
  public String getPlatformCode()
  {
    return Project.getInstance().getBuild().getPlatformCode();
  }

  @Override
  public String getAgentType()
  {
    return Project.getInstance().getBuild().getAgentType();
  }

  @Override
  public String getPlaceholder()
  {
    return "";
  }

  @Override
  public boolean isJustLookSupported()
  {
    return FunctionModeTool.get().isSupportJustLook();
  }

  @Override
  public boolean isAiRecommendSupported()
  {
    return FunctionModeTool.get().isSupportAIRecommend();
  }

  /** The common profile asks the AI-watch stations without live ones. */
  @Override
  public boolean isIncludeLive()
  {
    return false;
  }

  /** Its login state is read from the account each time, so a login leaves nothing to refresh. */
  @Override
  public boolean isLoginRefreshPending()
  {
    return false;
  }

  @Override
  public void refreshOnLogin()
  {
  }

  @Override
  public void setVipBenefit(boolean hasBenefit)
  {
    LogUtils.d("CommonPlayerProfile", "setVipBenefit ", hasBenefit);
  }

  @Override
  public boolean isPreviewDisabled()
  {
    return IptvHelper.isPreviewDisabled();
  }

  @Override
  public boolean isSkipPlayCheck()
  {
    return false;
  }

  @Override
  public boolean isWeChatPushEnabled()
  {
    return false;
  }

  @Override
  public boolean isWideVideoRatioEnabled()
  {
    return PlayerSettings.getStretchPlaybackToFullScreen();
  }

  /** The full episode list is fetched at once. */
  @Override
  public boolean getEpisodeRequestCount()
  {
    return true;
  }
}
