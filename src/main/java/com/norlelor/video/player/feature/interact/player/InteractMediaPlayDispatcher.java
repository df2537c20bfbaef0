package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.OnInteractMediaPlayListener;
import com.norlelor.sdk.util.ListenerRegistry;

/**
 * Forwards media start and end, with the same media and storyPlayType, to every registered
 * listener in registry order.
 */
class InteractMediaPlayDispatcher extends ListenerRegistry<OnInteractMediaPlayListener>
        implements OnInteractMediaPlayListener {

    @Override
    public void onInteractMediaStart(IMedia media, int storyPlayType) {
        for (OnInteractMediaPlayListener listener : getListeners()) {
            listener.onInteractMediaStart(media, storyPlayType);
        }
    }

    @Override
    public void onInteractMediaEnd(IMedia media, int storyPlayType) {
        for (OnInteractMediaPlayListener listener : getListeners()) {
            listener.onInteractMediaEnd(media, storyPlayType);
        }
    }
}
