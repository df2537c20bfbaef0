package com.norlelor.video.app.player.data.tree.node;

import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Sets resetPlaylist on itself and on every video node it creates, so isAvailable returns true for
 * both.
 */
public class ResetPlaylistNode extends PlaylistTreeNode {
    public ResetPlaylistNode(VideoSource videoSource, NodeExpandType expandType, int level) {
        super(videoSource, expandType, level);
        setResetPlaylist(true);
    }

    @Override
    public VideoTreeNode createNode(IVideo video) {
        return createVideoNode(video);
    }

    @Override
    public VideoTreeNode createVideoNode(IVideo video) {
        VideoTreeNode videoTreeNode = new VideoTreeNode(video, getSource());
        videoTreeNode.setResetPlaylist(true);
        return videoTreeNode;
    }
}
