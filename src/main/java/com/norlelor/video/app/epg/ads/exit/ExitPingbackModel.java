package com.norlelor.video.app.epg.ads.exit;

public class ExitPingbackModel {
    /**
     * Static: one value shared by all instances, so setRpage/setQtcurl change every later
     * pingback.
     */
    private static String rpage = "exit";
    private static String qtcurl = "exit";

    /**
     * Fields start non-null, so getters return null only if a setter was given null.
     */
    private String block = "default";
    private String resourceId = ""; //资源的id
    private String qpid = "";//专辑id
    private String columnId = ""; //频道id

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public static String getRpage() {
        return rpage;
    }

    public static void setRpage(String r) {
        rpage = r;
    }

    public static String getQtcurl() {
        return qtcurl;
    }

    public static void setQtcurl(String s) {
        qtcurl = s;
    }

    public String getR() {
        return resourceId;
    }

    public void setR(String id) {
        this.resourceId = id;
    }

    public String getC1() {
        return columnId;
    }

    public void setC1(String id) {
        this.columnId = id;
    }

    public String getQpid() {
        return qpid;
    }

    public void setQpid(String qpid) {
        this.qpid = qpid;
    }

}
