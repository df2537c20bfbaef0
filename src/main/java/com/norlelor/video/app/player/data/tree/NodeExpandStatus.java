/*
 * A plain enum: NOT_YET before any load result, SUCCESS or FAILED after one.
 */
package com.norlelor.video.app.player.data.tree;

/**
 * Whether the children of a node of the video tree have been loaded.
 */
public enum NodeExpandStatus {
    NOT_YET,
    SUCCESS,
    FAILED
}
