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
      String host = "";
      // On the TW platform the host comes from the configured domain: "norlelor.com" is replaced, so
      // the host becomes "tv.i" followed by TVApiConfig's domain. Other platforms use a fixed
      // host.
      if (PlatformManager.isTWPlatform())
        host = "tv.igala.com".replace("norlelor.com", TVApiConfig.get().getDomain());
      else
        host = "data2.itv.ptqy.gitv.tv";
      JAPIGroupConfig groupConfig = new JAPIGroupConfig(host, "http", false, "", 2, 10000L, 15000L);
      // The JSON Content-Type map goes onto the config before the group is constructed from it.
      // Setting it after the JAPIGroup is created would leave it off that construction.
      Map<String, String> headers = new HashMap<>(1);
      headers.put("Content-Type", "application/json");
      groupConfig.commonHeader = headers;
      this.apiGroup = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());
      // Each template's %s count must equal the number of values the caller passes; register takes
      // three. The register item is the only one whose last two flags are true.
      JAPIItemConfig registerConfig = new JAPIItemConfig("itv/devRegister/%s/%s?p=%s&retTab=1", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
      RegisterCallback registerCallback = new RegisterCallback();
      // These item names are the keys requests are made under. They must stay identical to
      // ApiNames and to the helper methods below.
      this.apiGroup.createAPIItem("tv40_register", registerConfig, registerCallback);
      JAPIItemConfig feedbackStateConfig = new JAPIItemConfig("itv/feedbackState/%s?mac=%s&apkVer=%s&account=%s&retryTimes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      FeedbackStateCallback feedbackStateCallback = new FeedbackStateCallback();
      this.apiGroup.createAPIItem("tv40_feedbackState", feedbackStateConfig, feedbackStateCallback);
      JAPIItemConfig queryStateConfig = new JAPIItemConfig("itv/queryState/%s?mac=%s&apkVer=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      QueryStateCallback queryStateCallback = new QueryStateCallback();
      this.apiGroup.createAPIItem("tv40_querystate", queryStateConfig, queryStateCallback);
      JAPIItemConfig moduleUpdateConfig = new JAPIItemConfig("itv/moduleUpdate/%s/%s?p=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      ModuleUpdateCallback moduleUpdateCallback = new ModuleUpdateCallback();
      this.apiGroup.createAPIItem("tv40_moduleUpdate", moduleUpdateConfig, moduleUpdateCallback);
      // albumList takes eight values in order: six path segments, then u and pu.
      JAPIItemConfig albumListConfig = new JAPIItemConfig("itv/albumList/%s/%s/%s/%s/%s/%s?u=%s&pu=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      AlbumListCallback albumListCallback = new AlbumListCallback();
      this.apiGroup.createAPIItem("tv40_albumList", albumListConfig, albumListCallback);
      JAPIItemConfig liveChnListConfig = new JAPIItemConfig("itv/liveChnList/%s/%s/%s?t=%s&version=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      LiveChnListCallback liveChnListCallback = new LiveChnListCallback();
      this.apiGroup.createAPIItem("tv40_liveChnList", liveChnListConfig, liveChnListCallback);
      JAPIItemConfig currLiveListConfig = new JAPIItemConfig("itv/currLiveList/%s/%s?t=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      CurrLiveListCallback currLiveListCallback = new CurrLiveListCallback();
      this.apiGroup.createAPIItem("tv40_currLiveList", currLiveListConfig, currLiveListCallback);
      JAPIItemConfig albumInfoConfig = new JAPIItemConfig("itv/albumInfo/%s/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      AlbumInfoCallback albumInfoCallback = new AlbumInfoCallback();
      this.apiGroup.createAPIItem("tv40_albumInfo", albumInfoConfig, albumInfoCallback);
      JAPIItemConfig themeListConfig = new JAPIItemConfig("itv/themeList/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      ThemeListCallback themeListCallback = new ThemeListCallback();
      this.apiGroup.createAPIItem("tv40_themeList", themeListConfig, themeListCallback);
      JAPIItemConfig let2KbConfig = new JAPIItemConfig("itv/let2kb/%s/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      Let2KbCallback let2KbCallback = new Let2KbCallback();
      this.apiGroup.createAPIItem("tv40_let2KB", let2KbConfig, let2KbCallback);
    }
  }

  /**
   * Repeats the register entry from initGroup. It dereferences apiGroup, so it may only run after
   * initGroup has created the group. Keep template, flags and name identical to initGroup, as with
   * every helper below.
   */
  private void registerItem()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("itv/devRegister/%s/%s?p=%s&retTab=1", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
    RegisterCallback registerCallback = new RegisterCallback();
    this.apiGroup.createAPIItem("tv40_register", itemConfig, registerCallback);
  }

  private void feedbackStateItem()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("itv/feedbackState/%s?mac=%s&apkVer=%s&account=%s&retryTimes=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    FeedbackStateCallback feedbackStateCallback = new FeedbackStateCallback();
    this.apiGroup.createAPIItem("tv40_feedbackState", itemConfig, feedbackStateCallback);
  }

  private void queryStateItem()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("itv/queryState/%s?mac=%s&apkVer=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    QueryStateCallback queryStateCallback = new QueryStateCallback();
    this.apiGroup.createAPIItem("tv40_querystate", itemConfig, queryStateCallback);
  }

  private void moduleUpdateItem()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("itv/moduleUpdate/%s/%s?p=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    ModuleUpdateCallback moduleUpdateCallback = new ModuleUpdateCallback();
    this.apiGroup.createAPIItem("tv40_moduleUpdate", itemConfig, moduleUpdateCallback);
  }

  private void albumListItem()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("itv/albumList/%s/%s/%s/%s/%s/%s?u=%s&pu=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    AlbumListCallback albumListCallback = new AlbumListCallback();
    this.apiGroup.createAPIItem("tv40_albumList", itemConfig, albumListCallback);
  }

  private void albumInfoItem()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("itv/albumInfo/%s/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    AlbumInfoCallback albumInfoCallback = new AlbumInfoCallback();
    this.apiGroup.createAPIItem("tv40_albumInfo", itemConfig, albumInfoCallback);
  }

  private void liveChnListItem()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("itv/liveChnList/%s/%s/%s?t=%s&version=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    LiveChnListCallback liveChnListCallback = new LiveChnListCallback();
    this.apiGroup.createAPIItem("tv40_liveChnList", itemConfig, liveChnListCallback);
  }

  private void currLiveListItem()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("itv/currLiveList/%s/%s?t=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    CurrLiveListCallback currLiveListCallback = new CurrLiveListCallback();
    this.apiGroup.createAPIItem("tv40_currLiveList", itemConfig, currLiveListCallback);
  }

  private void themeListItem()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("itv/themeList/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    ThemeListCallback themeListCallback = new ThemeListCallback();
    this.apiGroup.createAPIItem("tv40_themeList", itemConfig, themeListCallback);
  }

  private void let2KbItem()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("itv/let2kb/%s/%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    Let2KbCallback let2KbCallback = new Let2KbCallback();
    this.apiGroup.createAPIItem("tv40_let2KB", itemConfig, let2KbCallback);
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
