package com.norlelor.video.app.player.listener;

import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;

/**
 * 提供给layout的屏幕模式变化监听器
 */
public interface ScreenModeLayoutListener {

    /**
     * Receives the new mode together with the layout params and fit scale ratio to apply.
     */
    void onScreenModeLayoutChanged(
            ScreenMode screenMode, ViewGroup.LayoutParams lp, float scaleFitRatio);
}
