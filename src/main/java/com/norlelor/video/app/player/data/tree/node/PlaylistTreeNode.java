package com.norlelor.video.app.player.data.tree.node;

import com.norlelor.video.app.player.data.tree.NodeExpandStatus;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * A playlist is itself a video node whose video may be null. It starts at NOT_YET, so it is
 * expanded only if its type asks for it.
 */
public class PlaylistTreeNode extends VideoTreeNode {
    private Predicate attachment;
    private NodeExpandStatus expandStatus = NodeExpandStatus.NOT_YET;
    private NodeExpandType expandType = NodeExpandType.NO_NEED_EXPAND;
    private int level;

    public PlaylistTreeNode(VideoSource videoSource, NodeExpandType expandType, int level) {
        super(null, videoSource);
        // A null expand type keeps the NO_NEED_EXPAND default.
        if (expandType != null) {
            this.expandType = expandType;
        }
        this.level = level;
    }

    public PlaylistTreeNode(IVideo video, VideoSource videoSource, NodeExpandType expandType, int level) {
        super(video, videoSource);
        if (expandType != null) {
            this.expandType = expandType;
        }
        this.level = level;
    }

    @Override
    public boolean isPlaylist() {
        return true;
    }

    @Override
    public boolean needsExpand() {
        // Expansion happens at most once per NOT_YET: once the status moves to anything else, this
        // returns false until the status is set back to NOT_YET.
        return this.expandType != NodeExpandType.NO_NEED_EXPAND && this.expandStatus == NodeExpandStatus.NOT_YET;
    }

    @Override
    public NodeExpandType getExpandType() {
        return this.expandType;
    }

    @Override
    public NodeExpandStatus getExpandStatus() {
        return this.expandStatus;
    }

    @Override
    public void setExpandStatus(NodeExpandStatus expandStatus) {
        if (expandStatus != null) {
            this.expandStatus = expandStatus;
            return;
        }
        // A null status is logged and treated as NOT_YET, so the node becomes eligible for
        // expansion again.
        LogUtils.w("Player/Lib/Data/PlaylistTreeNode", "setExpandStatus is null, ", dumpNodeAndParent());
        this.expandStatus = NodeExpandStatus.NOT_YET;
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    @Override
    public <E> Predicate<E> getAttachment() {
        return this.attachment;
    }

    @Override
    public <E> void setAttachment(Predicate<E> attachment) {
        this.attachment = attachment;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Player/Lib/Data/PlaylistTreeNode").append("@").append(Integer.toHexString(hashCode())).append("{");
        sb.append("type=").append(getSource());
        // isAvailable reports the resetPlaylist flag, hence this label.
        if (isAvailable()) {
            sb.append(", resetPlaylist");
        }
        if (getChildCount() > 0) {
            sb.append(", children count=").append(getChildCount());
        }
        sb.append(" ").append(this.expandType);
        sb.append(" ").append(this.expandStatus);
        return sb.append("}").toString();
    }
}
