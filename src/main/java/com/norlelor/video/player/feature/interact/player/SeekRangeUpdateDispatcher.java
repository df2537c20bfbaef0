package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.interact.OnSeekRangeUpdateListener;
import com.norlelor.sdk.util.ListenerRegistry;

/**
 * Forwards each seek range update, with all four arguments unchanged, to every registered
 * listener.
 */
class SeekRangeUpdateDispatcher
        extends ListenerRegistry<OnSeekRangeUpdateListener>
        implements OnSeekRangeUpdateListener {

    @Override
    public void onSeekRangeUpdate(int beginTime, int endTime, boolean isLimited, boolean isShow) {
        for (OnSeekRangeUpdateListener listener : getListeners()) {
            listener.onSeekRangeUpdate(beginTime, endTime, isLimited, isShow);
        }
    }
}
