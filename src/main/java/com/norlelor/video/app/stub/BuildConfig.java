package com.norlelor.video.app.stub;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norlelor.video.app.stub";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final boolean IS_TOB = true;

  public static final boolean IS_OPR = false;

  public static final boolean IS_OPERATOR = false;
  
  public static final String GIT_REVISION = "5e9f3093";
  public static final String GIT_DATE = "Mon Aug 31 15:53:37 2020";
  public static final String GIT_BRANCH_NAME = "";
}
