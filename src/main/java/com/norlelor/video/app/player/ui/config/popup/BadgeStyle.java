package com.norlelor.video.app.player.ui.config.popup;

import android.widget.FrameLayout;

/**
 * getLayoutParams may return null, as in BadgeIconStyle; callers must handle that.
 */
public interface BadgeStyle {

    FrameLayout.LayoutParams getLayoutParams();

    int getBadgeIcon();

    int getBadgeHeight();

    float getBadgeScale();

    int getBadgeWidth();
}
