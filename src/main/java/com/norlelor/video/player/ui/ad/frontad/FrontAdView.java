package com.norlelor.video.player.ui.ad.frontad;

import com.norlelor.sdk.player.AdItem;

/**
 * Lifecycle of a front ad overlay. hide() and hideTemporarily() differ: only the latter keeps the
 * view for reuse.
 */
public abstract interface FrontAdView {

    /**
     * 广告显示
     */
    public abstract void show();

    /**
     * 广告隐藏
     */
    public abstract void hide();

    /**
     * 广告隐藏，不释放控件
     */
    public abstract void hideTemporarily();

    /**
     * Sets the ad size.
     */
    public abstract void setSize(int width, int height);

    /**
     * 设置对应的广告信息
     *
     * @param item 广告信息
     */
    public abstract void setAdItem(AdItem item);

    /**
     * 切换全屏或小屏
     *
     * @param full  是否全屏
     */

    public abstract void switchScreen(boolean full, float scale);

    /**
     * 设置当前的广告位置
     */
    public abstract void setAdIndex(int index);

}
