/*
 * Declares the prepare callback. Implementers must accept a null video, and
 * OnVideoPreparedListener extends this type, so one implementation can serve both kinds of player.
 */
package com.norlelor.video.lib.share.sdk.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Told when the player has prepared a video (it can start showing frames). The video may be null
 * when the player has none to report (an ad player).
 */
public interface OnPreparedListener {
    void onPrepared(IVideo video);
}
