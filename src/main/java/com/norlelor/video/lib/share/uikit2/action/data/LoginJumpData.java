package com.norlelor.video.lib.share.uikit2.action.data;

import java.io.Serializable;

public class LoginJumpData implements Serializable {

    private static final long serialVersionUID = -7067986356723831090L;
    private String s1;
    /**
     * Stays 0 when never set.
     */
    private int loginSucessTo;
    private String toastText;

    public String getS1() {
        return this.s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public int getLoginSucessTo() {
        return loginSucessTo;
    }

    public void setLoginSucessTo(int loginSucessTo) {
        this.loginSucessTo = loginSucessTo;
    }

    /**
     * Leaves out toastText, so log lines built from this show only s1 and loginSucessTo.
     */
    @Override
    public String toString() {
        return "LoginJumpData{" +
                "s1='" + s1 + '\'' +
                ", loginSucessTo=" + loginSucessTo +
                '}';
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }
}
