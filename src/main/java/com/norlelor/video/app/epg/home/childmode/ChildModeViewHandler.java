package com.norlelor.video.app.epg.home.childmode;

import android.view.View;

/**
 * Callbacks for clicks and focus changes on a given view.
 */
public interface ChildModeViewHandler {
    void onItemClick(View view);
    void onFocusGained(View view);
    void onFocusLost(View view);
}
