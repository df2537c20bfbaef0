/*
 * Gives a plugin the PlayerSdk instance it works against.
 */
package com.norlelor.sdk.player;

/**
 * The feature through which a plugin reaches the player SDK.
 */
public interface ISdkFeature {
    PlayerSdk getPlayerSdkInstance();
}
