/*
 * switchBitStream returns this type: either the bit stream that is supported, or an int code for
 * why the switch is unsupported.
 */
package com.norlelor.sdk.player;

/**
 * The result of switching bit stream: the stream that is supported, or why it is not.
 */
public interface ISwitchBitStreamInfo {
    BitStream getSupportedBistream();
    int unSupportedType();
}
