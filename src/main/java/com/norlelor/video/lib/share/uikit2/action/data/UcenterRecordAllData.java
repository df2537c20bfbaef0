package com.norlelor.video.lib.share.uikit2.action.data;

import java.io.Serializable;

public class UcenterRecordAllData implements Serializable {
    private String mTitle;
    private boolean mNeedToLogin;

    /**
     * Leaves the title null and the login flag false.
     */
    public UcenterRecordAllData() {
    }

    /**
     * Title may be null.
     */
    public UcenterRecordAllData(String title, boolean isNeedToLogin) {
        mTitle = title;
        mNeedToLogin = isNeedToLogin;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setNeedToLogin(boolean isNeedToLogin) {
        mNeedToLogin = isNeedToLogin;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isNeedToLogin() {
        return mNeedToLogin;
    }
}
