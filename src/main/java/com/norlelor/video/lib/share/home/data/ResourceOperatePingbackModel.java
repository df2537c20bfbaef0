package com.norlelor.video.lib.share.home.data;

/**
 * Holder for pingback values. The string fields start as "" rather than null and enterType starts
 * at 0, but the setters accept null.
 */
public class ResourceOperatePingbackModel {
    private int enterType;
    private String incomesrc = "";
    private String s2 = "";
    private String s1 = "";

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getIncomesrc() {
        return incomesrc;
    }

    public void setIncomesrc(String incomesrc) {
        this.incomesrc = incomesrc;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }
}
