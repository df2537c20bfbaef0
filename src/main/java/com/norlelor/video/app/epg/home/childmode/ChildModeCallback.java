package com.norlelor.video.app.epg.home.childmode;

/**
 * 儿童模式回调
 */
public interface ChildModeCallback {
    void onTabSelected(int channelId);

    void onRefresh();

    void onBack();

    void onExit();

    void onLoadFinished();

    /**
     * changeToAged tells whether the mode switch targets aged mode.
     */
    void onModeChanged(boolean changeToAged);

    void onPageShow();

    void onPageHide();
}
