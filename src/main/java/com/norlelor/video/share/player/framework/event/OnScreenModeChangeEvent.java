package com.norlelor.video.share.player.framework.event;

import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.share.player.framework.EventType;
import com.norlelor.video.share.player.framework.UnCacheEvent;

/**
 * Event when screen mode is changed
 * 
 * 
 */
public final class OnScreenModeChangeEvent extends EventType implements UnCacheEvent {
    private final ScreenMode mode;
    /**
     * Stored as the same object, not copied; changing it later changes what listeners read.
     */
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * Zoom ratio as a float; nothing checks for zero or negative values.
     */
    private final float zoomRatio;

    /**
     * Constructor of OnScreenModeChangeEvent
     * 
     * @param mode The screen mode
     * @param layoutParams The layout param
     * @param zoomRatio The zoom ratio
     */
    public OnScreenModeChangeEvent(ScreenMode mode, ViewGroup.LayoutParams layoutParams, float zoomRatio) {
        // Second EventType flag is false here, while OnHeadTailInfoEvent and OnNextVideoReadyEvent
        // pass true.
        super(true, false);
        this.mode = mode;
        this.layoutParams = layoutParams;
        this.zoomRatio = zoomRatio;
    }

    /**
     * Get mode
     * 
     * @return The screen mode
     */
    public ScreenMode getMode() {
        return mode;
    }

    /**
     * Get layoutParams
     * 
     * @return The layout param
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Get zoom ratio
     * 
     * @return zoomRatio
     */
    public float getZoomRatio() {
        return zoomRatio;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // All three fields are printed; layoutParams via its own toString.
        builder.append("OnScreenModeChangeEvent{").append("mode=").append(mode)
                .append(", zoomRatio=").append(zoomRatio).append(", layoutParams=")
                .append(layoutParams);

        return builder.toString();
    }
}
