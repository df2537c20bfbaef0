package com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live;

/**
 * 简介.
 * 存储oprLiveScreen的状态变量
 */
public class OprLiveScreenHolder {

    /**
     * Final and set only in the constructor, so a holder keeps one mode for its whole life. A
     * different mode needs a new holder.
     */
    private final OprLiveScreenMode screenMode;

    public OprLiveScreenHolder(OprLiveScreenMode screenMode) {
        this.screenMode = screenMode;
    }

    public OprLiveScreenMode getScreenMode() {
        return screenMode;
    }
}
