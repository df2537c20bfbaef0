package com.norlelor.video.lib.share;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norlelor.video.lib.share";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "10.5";

  public static final String PLUGINS_CONFIG = "{\"host_plugin\":[{\"plugin_type\":\"host\",\"uri\":\"app_epg\",\"package_name\":\"com.gala.video.plugin.epg\",\"version_name\":\"10.5\",\"package_id\":\"0x78\",\"minify_enabled\":true,\"module_name\":[\"PluginFetch\",\"StartupInfo\",\"plugincenter\",\"PluginProvider\",\"DynamicLoad\",\"pluginconfig\",\"PlayerAIWatchController\",\"PlayerAIWatch\",\"AIWatch\",\"TabSetting\",\"LazyInitHelper\",\"OprDiff\",\"HomeUiKitEngine\",\"FeedBack\",\"GalaProvider\",\"HomePingback\",\"TabModel\",\"ChanneleProvider\",\"Msg\",\"PushServiceMsg\",\"PointSystem\",\"PromotionManager\",\"Setting\",\"NetDiagnose\",\"HomeUpgrade\",\"HostBuild\"],\"compile_module\":[\"f_framework\",\"c_uikit\",\"s_share\",\"s_player\",\"a_epg\",\"a_player\",\"a_compound\",\"a_message\",\"a_setting\",\"a_aiwatch\",\"a_promotion\",\"a_tob\"],\"router_paths\":null}],\"child_plugin\":[{\"plugin_type\":\"internal\",\"uri\":\"app_biz\",\"package_name\":\"com.gala.video.plugin.biz\",\"version_name\":\"10.5\",\"package_id\":\"0x75\",\"minify_enabled\":false,\"module_name\":[\"MultiScreen\"],\"compile_module\":[\"a_biz\"],\"router_paths\":null},{\"plugin_type\":\"internal\",\"uri\":\"app_albumlist\",\"package_name\":\"com.gala.video.plugin.albumlist\",\"version_name\":\"10.5\",\"package_id\":\"0x72\",\"minify_enabled\":false,\"module_name\":[\"AlbumList\"],\"compile_module\":[\"a_albumlist\"],\"router_paths\":[\"/album/list\",\"/album/record\",\"/search/stars\"]},{\"plugin_type\":\"internal\",\"uri\":\"app_screensaver\",\"package_name\":\"com.gala.video.plugin.screensaver\",\"version_name\":\"10.5\",\"package_id\":\"0x6f\",\"minify_enabled\":false,\"module_name\":[\"ScreenSave\"],\"compile_module\":[\"a_screensaver\"],\"router_paths\":[]},{\"plugin_type\":\"external\",\"uri\":\"app_xaty\",\"package_name\":\"com.dev.xaty\",\"package_id\":\"0x7a\",\"module_name\":[],\"compile_module\":[],\"router_paths\":[\"/xassports/forward\",\"/xassports/loginSuccess\",\"/xassports/live\",\"/xassports/channel\",\"/xassports/dataRank\",\"/xassports/play\",\"/xassports/schedule\",\"/xassports/shop\",\"/xassports/userInfo\",\"/xassports/volumeList\"]},{\"plugin_type\":\"external\",\"uri\":\"scn_plugin\",\"package_name\":\"com.scn.video\",\"package_id\":\"0x7c\",\"module_name\":[],\"compile_module\":[],\"router_paths\":[\"/opr/plugin/detail\",\"/opr/plugin/subject\",\"/opr/plugin/windowSubject/image\",\"/opr/plugin/windowSubject/noimage\",\"/opr/plugin/albumlist\"]}]}";

  public static final String GIT_REVISION = "5e9f3093";
  public static final String GIT_BRANCH_NAME = "";
  public static final String GIT_DATE = "Mon Aug 31 15:53:37 2020";
  public static final boolean IS_OPR = false;
  public static final boolean IS_OPERATOR = false;
  public static final boolean IS_TOB = true;
}
