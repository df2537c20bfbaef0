/*
 * Declares the callbacks through which the multi-screen side mirrors player state. Errors carry
 * the failing video along with the SDK error. onBitStreamChanged reports the current stream
 * together with the selectable ones, while onBitStreamSwitch carries only the requested target.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * Hears the player's state as the multi-screen (phone casting) side reports it: ads, playing,
 * paused, stopped, errors, seeks, and the stream (definition) in use.
 */
public interface MultiScreenStateListener {
    void onAdStarted(boolean isAd);

    void onAdEnd();

    void onPlaying();

    void onPaused();

    void onStopped();

    void onError(IVideo video, ISdkError error);

    void onSeekCompleted();

    /** The stream playing and the streams the user can switch to. */
    void onBitStreamChanged(BitStream current, List<BitStream> options);

    /** A switch to that stream was asked for. */
    void onBitStreamSwitch(BitStream target);
}
