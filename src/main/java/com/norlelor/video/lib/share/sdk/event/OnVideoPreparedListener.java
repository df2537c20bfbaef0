package com.norlelor.video.lib.share.sdk.event;

/**
 * The small-window players' name for {@link OnPreparedListener}: told when a video is prepared.
 */
public interface OnVideoPreparedListener extends OnPreparedListener {
}
