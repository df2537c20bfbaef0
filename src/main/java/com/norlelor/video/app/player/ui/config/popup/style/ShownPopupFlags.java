package com.norlelor.video.app.player.ui.config.popup.style;

/**
 * Animated and focusable, but like HiddenPopupFlags not dismissible.
 */
public class ShownPopupFlags implements PopupFlags {

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public boolean isFocusable() {
        return true;
    }
}
