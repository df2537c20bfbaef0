package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.interact.OnInteractBlockShowListener;
import com.norlelor.sdk.util.ListenerRegistry;

/**
 * Forwards the shown block id to every registered listener unchanged.
 */
class InteractBlockShowDispatcher extends ListenerRegistry<OnInteractBlockShowListener>
        implements OnInteractBlockShowListener {
    @Override
    public void onInteractBlockShow(String blockId) {
        for (OnInteractBlockShowListener listener : getListeners()) {
            listener.onInteractBlockShow(blockId);
        }
    }
}
