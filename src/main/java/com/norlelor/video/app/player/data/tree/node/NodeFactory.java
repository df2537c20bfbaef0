package com.norlelor.video.app.player.data.tree.node;

import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;

/**
 * Builds the playlist node for a source, expand type and tree level.
 */
public interface NodeFactory {
    PlaylistTreeNode create(VideoSource videoSource, NodeExpandType nodeExpandType, int level);
}
