package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.interact.OnInsertGasketPlayListener;
import com.norlelor.sdk.util.ListenerRegistry;

/**
 * Forwards each gasket start and stop event to every registered listener, in the order
 * getListeners() returns them.
 */
class InsertGasketPlayDispatcher
        extends ListenerRegistry<OnInsertGasketPlayListener>
        implements OnInsertGasketPlayListener {

    @Override
    public void onInsertGasketPlayStart() {
        for (OnInsertGasketPlayListener listener : getListeners()) {
            listener.onInsertGasketPlayStart();
        }
    }

    @Override
    public void onInsertGasketPlayStop() {
        for (OnInsertGasketPlayListener listener : getListeners()) {
            listener.onInsertGasketPlayStop();
        }
    }
}
