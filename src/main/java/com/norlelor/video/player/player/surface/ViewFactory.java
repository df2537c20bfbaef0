package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.view.View;

/**
 * Creates the view that video is rendered into.
 */
public interface ViewFactory {
    public View createView(Context context);
}
