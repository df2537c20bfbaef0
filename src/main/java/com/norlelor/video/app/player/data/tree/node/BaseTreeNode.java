package com.norlelor.video.app.player.data.tree.node;

import com.norlelor.video.app.player.data.tree.NodeExpandStatus;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.app.player.data.tree.VideoItem2;
import com.norlelor.video.app.player.data.tree.core.TreeNode;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;

/**
 * Defaults describe a node with no video that is not a playlist, never needs expanding and reports
 * expansion as already SUCCESS; subclasses override only what they carry.
 */
public abstract class BaseTreeNode<T extends BaseTreeNode<T>> extends TreeNode<T> implements VideoItem2 {
    public boolean hasVideo() {
        return false;
    }

    public boolean isPlaylist() {
        return false;
    }

    @Override
    public IVideo getVideo() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public void setResetPlaylist(boolean resetPlaylist) {
    }

    @Override
    public VideoSource getSource() {
        return VideoSource.UNKNOWN;
    }

    public boolean needsExpand() {
        return false;
    }

    public NodeExpandType getExpandType() {
        return NodeExpandType.NO_NEED_EXPAND;
    }

    public NodeExpandStatus getExpandStatus() {
        return NodeExpandStatus.SUCCESS;
    }

    public void setExpandStatus(NodeExpandStatus expandStatus) {
    }

    /**
     * -1 means the node has no level of its own.
     */
    public int getLevel() {
        return -1;
    }

    public <E> Predicate<E> getAttachment() {
        return null;
    }

    <E> void setAttachment(Predicate<E> attachment) {
    }

    /**
     * Returns null here, so callers must allow for a node that cannot create children.
     */
    public T createNode(IVideo video) {
        return null;
    }
}
