package com.norlelor.video.player.feature.interact.ui;

import android.view.View;

/**
 * onClick() carries no view, unlike onViewClick().
 */
public abstract interface ViewEventListener {
    public abstract void onViewClick(View view);

    public abstract void onViewFocusChanged(View view, boolean hasFocus);

    public abstract void onClick();
}
