package com.norlelor.video.app.player.data.tree.node;

import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * A leaf holding one video. The video may be null, which hasVideo reports.
 */
public class VideoTreeNode extends BaseTreeNode<VideoTreeNode> {
    private final IVideo video;
    private boolean resetPlaylist = false;
    private VideoSource source;

    public VideoTreeNode(IVideo video, VideoSource videoSource) {
        this.video = video;
        this.source = videoSource;
    }

    @Override
    public boolean hasVideo() {
        return this.video != null;
    }

    @Override
    public boolean isPlaylist() {
        return false;
    }

    @Override
    public IVideo getVideo() {
        return this.video;
    }

    @Override
    public boolean isAvailable() {
        // Availability here is only the resetPlaylist flag.
        return this.resetPlaylist;
    }

    @Override
    public void setResetPlaylist(boolean resetPlaylist) {
        this.resetPlaylist = resetPlaylist;
    }

    @Override
    public VideoSource getSource() {
        return this.source;
    }

    @Override
    public VideoTreeNode createNode(IVideo video) {
        return createVideoNode(video);
    }

    /**
     * A created child inherits this node's source. Subclasses override this to tag or retype their
     * children.
     */
    public VideoTreeNode createVideoNode(IVideo video) {
        return new VideoTreeNode(video, getSource());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Player/Lib/Data/VideoTreeNode").append("@").append(Integer.toHexString(hashCode())).append("{");
        sb.append("type=").append(this.source);
        if (this.resetPlaylist) {
            sb.append(", resetPlaylist");
        }
        return sb.append("}").toString();
    }
}
