package com.norlelor.video.app.albumdetail.player;

import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;

/**
 * Same fan-out, but tagged with PlayerListenerMarker so it can be handed to setPlayerListener.
 */
public class DefaultCompositePlayerListener extends CompositePlayerListener implements PlayerListenerMarker {

    @Override
    public void addListener(VideoPlayerCallback listener) {
        super.addListener(listener);
    }
}
