package com.norlelor.video.app.player.ui.config;

import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.config.popup.PopupStyle;
import com.norlelor.video.app.player.ui.config.popup.style.BadgeIconStyle;
import com.norlelor.video.app.player.ui.config.popup.style.CompactPopupStyle;
import com.norlelor.video.app.player.ui.config.popup.style.DefaultPopupStyle;
import com.norlelor.video.app.player.ui.config.popup.style.HiddenPopupFlags;
import com.norlelor.video.app.player.ui.config.popup.style.PopupFlags;
import com.norlelor.video.app.player.ui.config.popup.style.ShownPopupFlags;

/**
 * 不同的View配置
*/
public class PlayerConfigs {
    /**
     * Fields are protected and non-final, so a subclass can reassign them; each getter returns
     * whatever is assigned at the time of the call.
     */
    protected static PopupStyle viewConfig;
    protected static PopupStyle featureConfig;
    protected static BadgeStyle playerFeatureConfig;
    protected static PopupFlags compactDimenConfig;
    protected static PopupFlags wideDimenConfig;

    static {
        // Each style is created once, when the class loads, and the same instance is shared by
        // every caller.
        viewConfig = new DefaultPopupStyle();
        featureConfig = new CompactPopupStyle();
        playerFeatureConfig = new BadgeIconStyle();
        // Compact dimensions get the hidden flags and wide dimensions get the shown flags.
        compactDimenConfig = new HiddenPopupFlags();
        wideDimenConfig = new ShownPopupFlags();
    }

    public static PopupStyle getViewConfig() {
        return viewConfig;
    }

    public static PopupStyle getFeatureConfig() {
        return featureConfig;
    }

    public static BadgeStyle getPlayerFeatureConfig() {
        return playerFeatureConfig;
    }

    public static PopupFlags getCompactDimenConfig() {
        return compactDimenConfig;
    }

    public static PopupFlags getWideDimenConfig() {
        return wideDimenConfig;
    }
}
