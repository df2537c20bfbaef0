package com.norlelor.sdk.player;

/**
 * The media profile of the player SDK.
 */
public class MediaProfile implements IMediaProfile {
}
