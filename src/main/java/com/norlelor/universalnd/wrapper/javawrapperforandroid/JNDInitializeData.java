/*
 * Every field starts as an empty string, so unset values are sent as "" rather than null.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * What the diagnosis pingbacks (JNDMgr.initializePingback) carry about the device and app.
 */
public class JNDInitializeData {
    public String strPlatformId = "";
    public String strDeviceId = "";
    public String strMacAddress = "";
    public String strAppVersion = "";
    public String strUid = "";
}
