package com.norlelor.video.app.player.data.provider;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Passes each playlist change and reset on to every registered listener, synchronously on the
 * caller's thread.
 */
final class PlaylistChangedNotifier extends ListenerRegistry<IVideoProvider.PlaylistChangedListener> implements IVideoProvider.PlaylistChangedListener {
    PlaylistChangedNotifier() {
    }

    @Override
    public void onPlaylistChanged() {
        for (IVideoProvider.PlaylistChangedListener l : getListeners()) {
            l.onPlaylistChanged();
        }
    }

    @Override
    public void onPlaylistReset() {
        for (IVideoProvider.PlaylistChangedListener l : getListeners()) {
            l.onPlaylistReset();
        }
    }
}
