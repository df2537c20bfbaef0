package com.norlelor.video.app.player.aiwatch;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;

/**
 * Forwards each program change to every registered listener in the order getListeners() returns
 * them, synchronously on the caller's thread.
 */
public class ProgramChangeDispatcher extends ListenerRegistry<OnAIProgramChangeListener> implements OnAIProgramChangeListener {
    @Override
    public void onProgramChanged(Type source) {
        for (OnAIProgramChangeListener listener : getListeners()) {
            listener.onProgramChanged(source);
        }
    }

    @Override
    public void onProgramChanged(Type source, IAIWatchVideo video) {
        for (OnAIProgramChangeListener listener : getListeners()) {
            listener.onProgramChanged(source, video);
        }
    }
}
