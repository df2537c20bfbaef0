/*
 * IMediaPlayer.setRate returns this type: either a bit stream that supports the rate, or an int
 * code for why the rate is unsupported.
 */
package com.norlelor.sdk.player;

/**
 * The result of setting a play rate: the bit stream that supports it, or why it is not supported.
 */
public interface IPlayRateInfo {
    BitStream getSupportedBistream();
    int unSupportedType();
}
