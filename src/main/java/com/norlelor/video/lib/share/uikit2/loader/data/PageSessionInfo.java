package com.norlelor.video.lib.share.uikit2.loader.data;

/**
 * 页面的数据
 */
public class PageSessionInfo {
    /**
     * 页面数据时间
     */
    public long timestamp;
    /**
     * 页码
     */
    public int pageIndex;
    /**
     * 数据会话
     */
    public String sessionId;
    /**
     * 页码数量
     */
    public int pageCount;
}
