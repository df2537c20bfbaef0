package com.norlelor.video.player.feature.interact.constants;

/**
 * The kind of a play block of an interactive video's script.
 */
public enum PlayBlockType {
}
