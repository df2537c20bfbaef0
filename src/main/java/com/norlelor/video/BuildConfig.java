package com.norlelor.video;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gitvfoxconn.video";
  public static final String BUILD_TOOL = "gradle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = "10.5";
  public static final boolean SUPPORT_ASYNC_MULTI_DEX = true;
  public static final String APK_PINGBACK_P2 = "3121";
  public static final String APK_CUSTOMER = "foxconn.qiyiguo";
  public static final String APK_VERSION = "0";
  public static final String APK_CHANNEL = "";
  public static final String APP_STORE_PKG_NAME = "";
  public static final String APK_UI_STYLE = "gitv";
  public static final String APK_PACKAGE_NAME = "com.gitvfoxconn.video";
  public static final String UUID = "YOUR_APP_UUID";
  public static final String APK_CUSTOMER_PACKAGES = "";
  public static final String APK_DOMAIN_PREFIX = "";
  public static final String GIT_DATE = "Mon Aug 31 15:53:37 2020";
  public static final String GIT_REVISION = "5e9f3093";
  public static final String GIT_BRANCH_NAME = "";
  public static final boolean IS_OPERATOR = false;
  public static final boolean IS_OPR = false;
  public static final boolean IS_TOB = true;
  public static final String FOUR_MAIN_ANDROID_APP_COMPONENTS = "com.norlelor.video.app.epg.HomeActivity,com.norlelor.video.app.epg.LoadingActivity";
}
