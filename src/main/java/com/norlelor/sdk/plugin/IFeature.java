package com.norlelor.sdk.plugin;

/**
 * A feature a plugin offers the host, such as the player sdk.
 */
public interface IFeature {
}
