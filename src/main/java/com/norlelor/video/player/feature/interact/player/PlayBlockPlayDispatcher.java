package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.ListenerRegistry;

/**
 * Logs each block start and end by tvId, then forwards the same media to every registered
 * listener.
 */
class PlayBlockPlayDispatcher
        extends ListenerRegistry<OnPlayBlockPlayListener>
        implements OnPlayBlockPlayListener {

    private final String tag = "OnPlayBlockPlay: ";

    @Override
    public void onPlayBlockPlayStart(IMedia currentMedia) {
        // currentMedia must be non-null, because the log line dereferences it before any listener
        // runs.
        LogUtils.d(tag, "onPlayBlockPlayStart " + currentMedia.getTvId());
        for (OnPlayBlockPlayListener listener : getListeners()) {
            listener.onPlayBlockPlayStart(currentMedia);
        }
    }

    @Override
    public void onPlayBlockPlayEnd(IMedia currentMedia) {
        LogUtils.d(tag, "onPlayBlockPlayEnd " + currentMedia.getTvId());
        for (OnPlayBlockPlayListener listener : getListeners()) {
            listener.onPlayBlockPlayEnd(currentMedia);
        }
    }
}
