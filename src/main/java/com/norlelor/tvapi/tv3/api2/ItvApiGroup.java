package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the itv request group and registers its ten GET items. The group is built once and then
 * reused through getGroup.
 */
public final class ItvApiGroup extends BaseUniversalApi
{
  /**
   * Stays null until initGroup runs. getGroup and every item helper below read it.
   */
  private JAPIGroup apiGroup;
  private String cachedDomain;

  @Override
  public final JAPIGroup getGroup()
  {
    // Returns null if initGroup has not been called yet.
    return this.apiGroup;
  }

  @Override
  public final void initGroup()
  {
    // This guard makes initGroup a no-op after the first call, so callers may invoke it before
    // every use without rebuilding the group or registering items twice.
    if (this.apiGroup == null)
    {
      String str = "";
      // On the TW platform the host comes from the configured domain: "norlelor.com" is replaced, so
      // the host becomes "tv.i" followed by TVApiConfig's domain. Other platforms use a fixed
      // host.
      if (PlatformManager.isTWPlatform())
        str = "tv.igala.com".replace("norlelor.com", TVApiConfig.get().getDomain());
      else
        str = "data2.itv.ptqy.gitv.tv";
      JAPIGroupConfig localJAPIGroupConfig = new JAPIGroupConfig(str, "http", false, "", 2, 10000L, 15000L);
      // The JSON Content-Type map goes onto the config before the group is constructed from it.
      // Setting it after the JAPIGroup is created would leave it off that construction.
      Map<String, String> localMap = new HashMap<>(1);
      localMap.put("Content-Type", "application/json");
      localJAPIGroupConfig.commonHeader = localMap;
      this.apiGroup = new JAPIGroup(localJAPIGroupConfig, null, getHttpDnsStrategy());
      // Each template's %s count must equal the number of values the caller passes; register takes
      // three. The register item is the only one whose last two flags are true.
      JAPIItemConfig localJAPIItemConfig1 = new JAPIItemConfig("itv/devRegister/%s/%s?p=%s&retTab=1", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      RegisterCallback localRegisterCallback = new RegisterCallback();
      // These item names are the keys requests are made under. They must stay identical to
      // ApiNames and to the helper methods below.
      this.apiGroup.createAPIItem("tv40_register", localJAPIItemConfig1, localRegisterCallback);
      JAPIItemConfig localJAPIItemConfig2 = new JAPIItemConfig("itv/feedbackState/%s?mac=%s&apkVer=%s&account=%s&retryTimes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      FeedbackStateCallback localFeedbackStateCallback = new FeedbackStateCallback();
      this.apiGroup.createAPIItem("tv40_feedbackState", localJAPIItemConfig2, localFeedbackStateCallback);
      JAPIItemConfig localJAPIItemConfig3 = new JAPIItemConfig("itv/queryState/%s?mac=%s&apkVer=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      QueryStateCallback localQueryStateCallback = new QueryStateCallback();
      this.apiGroup.createAPIItem("tv40_querystate", localJAPIItemConfig3, localQueryStateCallback);
      JAPIItemConfig localJAPIItemConfig4 = new JAPIItemConfig("itv/moduleUpdate/%s/%s?p=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      ModuleUpdateCallback localModuleUpdateCallback = new ModuleUpdateCallback();
      this.apiGroup.createAPIItem("tv40_moduleUpdate", localJAPIItemConfig4, localModuleUpdateCallback);
      // albumList takes eight values in order: six path segments, then u and pu.
      JAPIItemConfig localJAPIItemConfig5 = new JAPIItemConfig("itv/albumList/%s/%s/%s/%s/%s/%s?u=%s&pu=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      AlbumListCallback localAlbumListCallback = new AlbumListCallback();
      this.apiGroup.createAPIItem("tv40_albumList", localJAPIItemConfig5, localAlbumListCallback);
      JAPIItemConfig localJAPIItemConfig6 = new JAPIItemConfig("itv/liveChnList/%s/%s/%s?t=%s&version=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      LiveChnListCallback localLiveChnListCallback = new LiveChnListCallback();
      this.apiGroup.createAPIItem("tv40_liveChnList", localJAPIItemConfig6, localLiveChnListCallback);
      JAPIItemConfig localJAPIItemConfig7 = new JAPIItemConfig("itv/currLiveList/%s/%s?t=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      CurrLiveListCallback localCurrLiveListCallback = new CurrLiveListCallback();
      this.apiGroup.createAPIItem("tv40_currLiveList", localJAPIItemConfig7, localCurrLiveListCallback);
      JAPIItemConfig localJAPIItemConfig8 = new JAPIItemConfig("itv/albumInfo/%s/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      AlbumInfoCallback localAlbumInfoCallback = new AlbumInfoCallback();
      this.apiGroup.createAPIItem("tv40_albumInfo", localJAPIItemConfig8, localAlbumInfoCallback);
      JAPIItemConfig localJAPIItemConfig9 = new JAPIItemConfig("itv/themeList/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      ThemeListCallback localThemeListCallback = new ThemeListCallback();
      this.apiGroup.createAPIItem("tv40_themeList", localJAPIItemConfig9, localThemeListCallback);
      JAPIItemConfig localJAPIItemConfig10 = new JAPIItemConfig("itv/let2kb/%s/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      Let2KbCallback localLet2KbCallback = new Let2KbCallback();
      this.apiGroup.createAPIItem("tv40_let2KB", localJAPIItemConfig10, localLet2KbCallback);
    }
  }

  /**
   * Repeats the register entry from initGroup. It dereferences apiGroup, so it may only run after
   * initGroup has created the group. Keep template, flags and name identical to initGroup, as with
   * every helper below.
   */
  private void registerItem()
  {
    JAPIItemConfig localJAPIItemConfig = new JAPIItemConfig("itv/devRegister/%s/%s?p=%s&retTab=1", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    RegisterCallback localRegisterCallback = new RegisterCallback();
    this.apiGroup.createAPIItem("tv40_register", localJAPIItemConfig, localRegisterCallback);
  }

  private void feedbackStateItem()
  {
    JAPIItemConfig localJAPIItemConfig = new JAPIItemConfig("itv/feedbackState/%s?mac=%s&apkVer=%s&account=%s&retryTimes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    FeedbackStateCallback localFeedbackStateCallback = new FeedbackStateCallback();
    this.apiGroup.createAPIItem("tv40_feedbackState", localJAPIItemConfig, localFeedbackStateCallback);
  }

  private void queryStateItem()
  {
    JAPIItemConfig localJAPIItemConfig = new JAPIItemConfig("itv/queryState/%s?mac=%s&apkVer=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    QueryStateCallback localQueryStateCallback = new QueryStateCallback();
    this.apiGroup.createAPIItem("tv40_querystate", localJAPIItemConfig, localQueryStateCallback);
  }

  private void moduleUpdateItem()
  {
    JAPIItemConfig localJAPIItemConfig = new JAPIItemConfig("itv/moduleUpdate/%s/%s?p=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    ModuleUpdateCallback localModuleUpdateCallback = new ModuleUpdateCallback();
    this.apiGroup.createAPIItem("tv40_moduleUpdate", localJAPIItemConfig, localModuleUpdateCallback);
  }

  private void albumListItem()
  {
    JAPIItemConfig localJAPIItemConfig = new JAPIItemConfig("itv/albumList/%s/%s/%s/%s/%s/%s?u=%s&pu=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    AlbumListCallback localAlbumListCallback = new AlbumListCallback();
    this.apiGroup.createAPIItem("tv40_albumList", localJAPIItemConfig, localAlbumListCallback);
  }

  private void albumInfoItem()
  {
    JAPIItemConfig localJAPIItemConfig = new JAPIItemConfig("itv/albumInfo/%s/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    AlbumInfoCallback localAlbumInfoCallback = new AlbumInfoCallback();
    this.apiGroup.createAPIItem("tv40_albumInfo", localJAPIItemConfig, localAlbumInfoCallback);
  }

  private void liveChnListItem()
  {
    JAPIItemConfig localJAPIItemConfig = new JAPIItemConfig("itv/liveChnList/%s/%s/%s?t=%s&version=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    LiveChnListCallback localLiveChnListCallback = new LiveChnListCallback();
    this.apiGroup.createAPIItem("tv40_liveChnList", localJAPIItemConfig, localLiveChnListCallback);
  }

  private void currLiveListItem()
  {
    JAPIItemConfig localJAPIItemConfig = new JAPIItemConfig("itv/currLiveList/%s/%s?t=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    CurrLiveListCallback localCurrLiveListCallback = new CurrLiveListCallback();
    this.apiGroup.createAPIItem("tv40_currLiveList", localJAPIItemConfig, localCurrLiveListCallback);
  }

  private void themeListItem()
  {
    JAPIItemConfig localJAPIItemConfig = new JAPIItemConfig("itv/themeList/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    ThemeListCallback localThemeListCallback = new ThemeListCallback();
    this.apiGroup.createAPIItem("tv40_themeList", localJAPIItemConfig, localThemeListCallback);
  }

  private void let2KbItem()
  {
    JAPIItemConfig localJAPIItemConfig = new JAPIItemConfig("itv/let2kb/%s/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    Let2KbCallback localLet2KbCallback = new Let2KbCallback();
    this.apiGroup.createAPIItem("tv40_let2KB", localJAPIItemConfig, localLet2KbCallback);
  }

  /**
   * These are the names initGroup registers each item under. Spelling is exact, including
   * lowercase "querystate" and uppercase "KB".
   */
  public static final class ApiNames
  {
    private static String registerName = "tv40_register";
    private static String feedbackStateName = "tv40_feedbackState";
    private static String queryStateName = "tv40_querystate";
    private static String moduleUpdateName = "tv40_moduleUpdate";
    private static String albumListName = "tv40_albumList";
    private static String albumInfoName = "tv40_albumInfo";
    private static String liveChnListName = "tv40_liveChnList";
    private static String currLiveListName = "tv40_currLiveList";
    private static String themeListName = "tv40_themeList";
    private static String let2KbName = "tv40_let2KB";
  }
}
