/*
 * A plain holder for on-demand check parameters. Strings default to "", the file type to F4V, the
 * stream type to NONE, the protocol to "http", and both VIP flags to false.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * What a play check of an on-demand video asks for.
 */
public class JNDVodConfig {
    /** Returned in the result, to tell checks apart. */
    public String strCustomFields = "";
    public JNDFileType typeFile = JNDFileType.FILE_TYPE_F4V;
    public JNDStreamType typeStream = JNDStreamType.JND_STREAM_TYPE_NONE;
    /** The definition (bit stream id). */
    public String strBid = "";
    public boolean bVipRes;
    public boolean bVipUser;
    public String strCookie = "";
    public String strAid = "";
    public String strVid = "";
    public String strTvid = "";
    public String strPlatformid = "";
    public String strProtocol = "http";
    public String strUid = "";
    public String strUUid = "";
    public String strSrcid = "";
    public String strTimePoint = "";
    public String strFeature = "";
    /** More query parameters, "a=1&b=2". */
    public String strExtendedParams = "";
}
