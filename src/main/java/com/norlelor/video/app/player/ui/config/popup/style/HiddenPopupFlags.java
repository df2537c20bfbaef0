package com.norlelor.video.app.player.ui.config.popup.style;

/**
 * Every flag is false: not dismissible, not animated, and takes no focus.
 */
public class HiddenPopupFlags implements PopupFlags {

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public boolean isFocusable() {
        return false;
    }
}
