package com.norlelor.video.player.ui.ad.frontad;

/**
 * 设置当前广告位置
 */
public interface IndexListener
{
    /**
     * Takes a View visibility value as a plain int; no range is enforced here.
     */
    public abstract void setIndex(int visibility);
}
