package com.norlelor.video.app.player.data.tree.node;

import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class TrailerNode extends PlaylistTreeNode {
    public TrailerNode(IVideo video, VideoSource videoSource, NodeExpandType expandType, int level) {
        super(video, videoSource, expandType, level);
    }

    @Override
    public VideoTreeNode createNode(IVideo video) {
        return createVideoNode(video);
    }

    @Override
    public VideoTreeNode createVideoNode(IVideo video) {
        // Both the video and its node are retyped to TRAILER regardless of this node's source. The
        // video must not be null.
        video.setVideoSource(VideoSource.TRAILER);
        return new VideoTreeNode(video, VideoSource.TRAILER);
    }
}
