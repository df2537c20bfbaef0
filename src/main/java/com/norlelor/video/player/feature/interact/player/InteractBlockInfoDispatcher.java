package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.OnInteractBlockInfoListener;
import com.norlelor.sdk.util.ListenerRegistry;

/**
 * Forwards each ready block info to every registered listener, in the order getListeners() returns
 * them.
 */
class InteractBlockInfoDispatcher
        extends ListenerRegistry<OnInteractBlockInfoListener>
        implements OnInteractBlockInfoListener {

    @Override
    public void onInteractBlockInfoReady(InteractBlockInfo info) {
        for (OnInteractBlockInfoListener listener : getListeners()) {
            listener.onInteractBlockInfoReady(info);
        }
    }
}
