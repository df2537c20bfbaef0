package com.norlelor.video.app.player.data.tree.node;

import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;

import java.util.List;
import java.util.ListIterator;

public class InfiniteLoopNode extends PlaylistTreeNode {
    public InfiniteLoopNode(VideoSource videoSource, NodeExpandType expandType, int level) {
        super(videoSource, expandType, level);
    }

    @Override
    public void addNodeAll(List<VideoTreeNode> nodeList) {
        super.addNodeAll(nodeList);
        // The parent must be a VideoTreeNode or this cast throws.
        VideoTreeNode root = (VideoTreeNode) getParent();
        if (root != null && root.getChildAt(root.getChildCount() - 1) == this) {
            // Drop every sibling before the previous one, then append a new loop node.
            VideoTreeNode node = (VideoTreeNode) root.getChildAt(root.getChildCount() - 2);
            if (node != null) {
                ListIterator<VideoTreeNode> it = root.listIterator();
                while (it.hasNext()) {
                    VideoTreeNode videoItem = it.next();
                    if (node == videoItem) {
                        break;
                    }
                    LogUtils.d("Player/Lib/Data/InfiniteLoopTreeNode", "delete old node ", videoItem.dumpNodeAndParent());
                    it.remove();
                }
            }
            // The new tail expands with NEXT_EXPAND at the same level, so the list keeps loading.
            // Each round trims the head, for example [a, b, this] becomes [b, this, new].
            root.addNode(new InfiniteLoopNode(getSource(), NodeExpandType.NEXT_EXPAND, getLevel()));
        }
    }
}
