/*
 * A plain holder for an upload's log text and device details; every field defaults to "".
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * A diagnosis log to upload, with the device it comes from.
 */
public class JNDLogInfo {
    public String strUUid = "";
    public String strMacAddress = "";
    public String strHardwareInfo = "";
    public String strVersionCode = "";
    public String strLog = "";
}
