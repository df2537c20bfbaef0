package com.norlelor.video.app.epg.ui.shortvideo;

import com.norlelor.video.app.epg.home.component.play.SLVideoPlayerHelper.PositionProvider;

/**
 * Playback start and pause callbacks. The extended form adds completion and the player's drawing
 * rect.
 */
public interface PlayerCallback {
    interface ExtendedPlayerCallback extends PlayerCallback{
        void onVideoCompleted();

        /**
         * Writes the player view's drawing rect into the caller's array.
         */
        void getPlayerViewDrawingRect(int[] rect);
    }

    void onVideoStartRending(PositionProvider positionProvider);

    void onVideoPause();
}
