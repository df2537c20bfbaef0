package com.norvabex.localserver;

import android.content.Context;

/**
 * Static pass-through to the native local server. Every wrapper forwards its arguments and returns
 * the native result unchanged.
 */
public class LocalServer {
  public static int startLocalServer(String cacheRootPath) {
    return startLocalServerNative(cacheRootPath);
  }
  private static native int startLocalServerNative(String cacheRootPath);

  public static int stopLocalServer() {
    return stopLocalServerNative();
  }
  private static native int stopLocalServerNative();

  public static void setLocalServerEnv(String key, String value) {
    setLocalServerEnvNative(key, value);
  }
  private static native void setLocalServerEnvNative(String key, String value);

  /**
   * The callback object is handed to native code, and highPri is forwarded as given.
   */
  public static int startTask(ILocalServerCallBack obj, String tvId, String vId, String confDir,
                              String provider, String devId, String pcommId, String playerId, boolean highPri) {
    return startTaskNative(obj, tvId, vId, confDir, provider, devId, pcommId, playerId, highPri);
  }
  private static native int startTaskNative(ILocalServerCallBack obj, String tvId, String vId, String confDir,
                                           String provider, String devId, String pcommId, String playerId, boolean highPri);

  public static int stopTask(String tvId, String vId) {
    return stopTaskNative(tvId, vId);
  }
  private static native int stopTaskNative(String tvId, String vId);

  public static int setParam(String key, String var, String value, String apptag) {
    return setParamNative(key, var, value, apptag);
  }
  private static native int setParamNative(String key, String var, String value, String apptag);

  public static String getParam(String key, String var, String apptag) {
    return getParamNative(key, var, apptag);
  }
  private static native String getParamNative(String key, String var, String apptag);

  public static String getVersion() {
    return getVersionNative();
  }
  private static native String getVersionNative();

  /**
   * Hands the Android Context to native code.
   */
  public static void setContext(Context c) {
      setContextNative(c);
  }
  private static native void setContextNative(Context c);
}
