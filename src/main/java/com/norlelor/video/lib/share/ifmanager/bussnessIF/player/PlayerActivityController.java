package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.app.Activity;

/**
 * Attaches a player to an activity and tracks its source and visibility.
 */
public interface PlayerActivityController {
    void attachActivity(Activity activity);

    void onSourceChanged(String source);

    void setVisible(boolean visible);
}
