package com.norlelor.video.core.uikit;

final public class BuildConfig {
  // Fields from build type: release
  final public static String APPLICATION_ID = "com.norlelor.video.core.uikit";

  final public static String BUILD_TYPE = "release";

  final public static boolean DEBUG = false;

  final public static String FLAVOR = "";

  final public static String GIT_DATE = "Mon Aug 31 15:53:37 2020";

  final public static String GIT_BRANCH_NAME = "";
  final public static String GIT_REVISION = "5e9f3093";

  final public static int VERSION_CODE = -1;

  final public static String VERSION_NAME = "10.5";
  final public static boolean IS_OPR = false;

  final public static boolean IS_TOB = true;

  final public static boolean IS_OPERATOR = false;
}
