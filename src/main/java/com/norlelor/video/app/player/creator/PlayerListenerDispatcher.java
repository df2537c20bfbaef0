package com.norlelor.video.app.player.creator;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;

import java.util.List;
import java.util.ListIterator;

/**
 * Fans onRelease out to every registered release listener.
 */
public class PlayerListenerDispatcher extends ListenerRegistry<PlayerReleaseListener> implements PlayerReleaseListener {
    @Override // com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener
    public void onRelease() {
        List<PlayerReleaseListener> listeners = getListeners();
        // Walking backwards from the end calls listeners in reverse order of registration.
        ListIterator<PlayerReleaseListener> iterator = listeners.listIterator(listeners.size());
        while (iterator.hasPrevious()) {
            iterator.previous().onRelease();
        }
        listeners.clear();
    }
}
