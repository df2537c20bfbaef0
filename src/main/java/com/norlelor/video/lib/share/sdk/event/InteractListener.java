package com.norlelor.video.lib.share.sdk.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Told when an interactive video starts an interaction (a choice point) while playing.
 */
public interface InteractListener {
    /** interactType: the video's interaction kind. */
    void onInteract(IVideo video, int interactType);
}
