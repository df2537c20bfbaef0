package com.norlelor.video.app.player.ui.config.popup.style;

/**
 * On/off behaviour switches for a popup, kept apart from its look.
 */
public interface PopupFlags {

    boolean isDismissible();

    boolean isAnimated();

    boolean isFocusable();
}
