package com.norlelor.video.app.player.data.tree.node;

import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Holds the episodes before the current one. Each child it creates is a TrailerNode that expands
 * with NEXT_EXPAND.
 */
public class PreviousEpisodeNode extends PlaylistTreeNode {
    public PreviousEpisodeNode() {
        super(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1);
    }

    @Override
    public VideoTreeNode createNode(IVideo video) {
        return createVideoNode(video);
    }

    @Override
    public VideoTreeNode createVideoNode(IVideo video) {
        return new TrailerNode(video, getSource(), NodeExpandType.NEXT_EXPAND, -1);
    }

    // Children are stored in reverse order and inserted at the front.
    @Override
    public void addNodeAll(List<VideoTreeNode> nodeList) {
        // Each batch is reversed and put at the front, so listIterator restores arrival order. For
        // example, [a,b] then [c,d] is stored as [d,c,b,a] and iterated as a,b,c,d.
        List<VideoTreeNode> newNodeList = new ArrayList(ListUtils2.size(nodeList));
        for (int i = ListUtils2.size(nodeList) - 1; i >= 0; i--) {
            newNodeList.add(nodeList.get(i));
        }
        super.addNodeAll(0, newNodeList);
    }

    // Iterates over a reversed copy of the children.
    @Override
    public ListIterator<VideoTreeNode> listIterator() {
        List<VideoTreeNode> oldChild = children();
        // The iterator walks a copy, so removing through it leaves the children unchanged. Null
        // children give an empty iterator.
        List<VideoTreeNode> newChild = new ArrayList(ListUtils2.size(oldChild));
        if (oldChild != null) {
            for (int i = oldChild.size() - 1; i >= 0; i--) {
                newChild.add(oldChild.get(i));
            }
        }
        return newChild.listIterator();
    }
}
