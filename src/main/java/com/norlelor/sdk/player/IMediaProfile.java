package com.norlelor.sdk.player;

/**
 * What the player SDK knows of the media it plays on this device.
 */
public interface IMediaProfile {
}
