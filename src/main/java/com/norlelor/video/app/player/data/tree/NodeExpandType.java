/*
 * A plain enum with one value per loading time; it carries no data or behaviour of its own.
 */
package com.norlelor.video.app.player.data.tree;

/**
 * When a node of the video tree loads its children: before it plays (pre), once the node before it
 * has played (next), or never.
 */
public enum NodeExpandType {
    PRE_EXPAND,
    NEXT_EXPAND,
    NO_NEED_EXPAND
}
