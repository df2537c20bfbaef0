package com.norlelor.video.player.feature.ui.overlay;

import android.os.Bundle;

import java.util.HashSet;

/**
 * Implemented by each overlay view. PlayerViewController uses getRegion and getPriority to decide
 * which views may be on screen together.
 */
public interface IShowController {
	public static enum ViewStatus {
        STATUS_INVALID, /** 控件不可用状态**/
        STATUS_HIDE, /** 控件隐藏**/
        STATUS_SHOW /** 控件展现中**/
    }

	void show(int showType, Bundle bundle);

	void hide(int hideType);

	void onShowReady(int showType, Bundle bundle);

	boolean isNeedShow(int showType, Bundle bundle);

	int getPriority(int showType);

	HashSet<Integer> getRegion(int showType);

	boolean isNeedClear();
	
	/**
     * 获取展示状态 
     * @return ViewStatus
     */
    ViewStatus getCurrentState();

    /**
     * 延迟处理的时间（若不需要延迟发挥0or-1）
     * @return
     */
    int getHideDelayTime();
}
