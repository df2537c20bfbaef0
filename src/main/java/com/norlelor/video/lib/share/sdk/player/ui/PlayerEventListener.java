package com.norlelor.video.lib.share.sdk.player.ui;

import com.norlelor.video.lib.share.sdk.player.TipInfo;

/**
 * Player events arrive one at a time, each as a single TipInfo.
 */
public interface PlayerEventListener {
    void onPlayerEvent(TipInfo tipInfo);
}
