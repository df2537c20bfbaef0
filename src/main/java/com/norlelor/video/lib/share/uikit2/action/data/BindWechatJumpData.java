package com.norlelor.video.lib.share.uikit2.action.data;

import java.io.Serializable;

/**
 * Serializable jump payload whose fixed serialVersionUID keeps stored forms readable across
 * compatible changes.
 */
public class BindWechatJumpData implements Serializable {
    private static final long serialVersionUID = 4374615542635430029L;
    private int day;
    private String s1;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }
}
