/*
 * A plain holder for live-check parameters. Strings default to "", the file type to HLS, the
 * protocol to "http", and both VIP flags to false.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * What a play check of a live programme asks for.
 */
public class JNDLiveConfig {
    public String strCustomFields = "";
    public JNDFileType typeFile = JNDFileType.FILE_TYPE_HLS;
    public String strBid = "";
    public boolean bVipRes;
    public boolean bVipUser;
    public String strCookie = "";
    public String strChannelid = "";
    public String strProgramid = "";
    public String strPlatformid = "";
    public String strProtocol = "http";
    public String strUid = "";
    public String strUUid = "";
    public String strSrcid = "";
    public String strTimePoint = "";
    public String strRateVers = "";
    public String strFeature = "";
}
