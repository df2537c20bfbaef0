/*
 * A plain enum naming the two kinds of child; it carries no data or behaviour.
 */
package com.norlelor.video.app.player.data.tree.node;

/**
 * What the children of an AI watch node are: stations or videos.
 */
public enum ChildNodeType {
    STATION,
    VIDEO
}
