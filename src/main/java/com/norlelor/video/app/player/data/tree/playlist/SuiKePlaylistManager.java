package com.norlelor.video.app.player.data.tree.playlist;

import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.NodeExpandStatus;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.app.player.data.tree.VideoDataChangeInfo;
import com.norlelor.video.app.player.data.tree.core.TreeIterator;
import com.norlelor.video.app.player.data.tree.listener.EmptyPlaylistLoader;
import com.norlelor.video.app.player.data.tree.listener.NodeExpandListener;
import com.norlelor.video.app.player.data.tree.listener.PlaylistLoader;
import com.norlelor.video.app.player.data.tree.node.PlaylistTreeNode;
import com.norlelor.video.app.player.data.tree.node.VideoTreeNode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoCreator;
import com.norlelor.video.share.player.framework.IVideoProvider;

import java.util.List;

/**
 * The tree starts empty and its loader loads nothing, so videos reach it only through addPlaylist.
 * Stepping "next" here walks the tree backwards.
 */
public class SuiKePlaylistManager extends BodanPlaylistManager {
    private final String logTag = "Player/Lib/Data/SuiKePlaylistManager@" + Integer.toHexString(hashCode());

    public SuiKePlaylistManager(LoaderEnv env, IVideo currentVideo,
            IVideoCreator videoCreator, IVideoProvider.PlaylistLoadListener listener) {
        super(env, currentVideo, videoCreator, listener);
    }

    @Override
    protected VideoTreeNode createVideoTree(IVideo video) {
        LogUtils.d(logTag, "createVideoTree");
        return new PlaylistTreeNode(VideoSource.BODAN, NodeExpandType.PRE_EXPAND, -1);
    }

    @Override
    protected PlaylistLoader<VideoTreeNode> createPlaylistLoader(LoaderEnv env, IVideo video, VideoTreeNode playlistNode,
            IVideoCreator creator, NodeExpandListener<VideoTreeNode> listener) {
        return new EmptyPlaylistLoader<>(env, video, playlistNode, listener);
    }

    @Override
    public void addPlaylist(List<IVideo> videoList) {
        // All videos are supplied at once, so the node is marked SUCCESS right away and never
        // waits on a loader. An empty list still adds an empty, successful playlist node.
        VideoTreeNode playlistNode = new PlaylistTreeNode(VideoSource.BODAN, NodeExpandType.NEXT_EXPAND, -1);
        for (IVideo video : videoList) {
            playlistNode.addNode(playlistNode.createVideoNode(video));
        }
        playlistNode.setExpandStatus(NodeExpandStatus.SUCCESS);
        // Same lock as navigation, so a move never sees a half-attached playlist.
        synchronized (rootNode) {
            rootNode.addNode(playlistNode);
            LogUtils.d(logTag, "addPlaylist ", rootNode.dumpNodeAndChildren());
        }
    }

    @Override
    public VideoDataChangeInfo getNextChangeInfo() {
        synchronized (rootNode) {
            // Captured before moving, so a step into a different added playlist can be flagged.
            VideoTreeNode oldCurrent = getCurrentPlaylistNode();
            // Moves to the previous node, not the following one.
            VideoTreeNode node = findPreviousNode(true);
            VideoDataChangeInfo changeInfo = null;
            if (node != null) {
                changeInfo = new VideoDataChangeInfo(node);
                if (oldCurrent != getCurrentPlaylistNode()) {
                    changeInfo.playlistChanged = true;
                }
                LogUtils.d(logTag, "moveToPrevious end ", this);
            } else {
                LogUtils.w(logTag, "moveToPrevious failed");
            }
            return changeInfo;
        }
    }

    /**
     * Peeks only; currentNode and the iterator are left unchanged.
     */
    public VideoTreeNode getPreviousNode() {
        VideoTreeNode target = findPreviousNode(false);
        if (target == null) {
            LogUtils.d(logTag, "getPrevious return null, ", this);
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private VideoTreeNode findPreviousNode(boolean moveTo) {
        synchronized (rootNode) {
            // Walks a copy and commits it only when moveTo is set, so a peek does not shift
            // position.
            TreeIterator<VideoTreeNode> nodeIterator = this.nodeIterator.copy();
            if (currentNode != null && currentNode.needsExpand()) {
                LogUtils.d(logTag, "getPreviousNode current node needExpand ", currentNode);
                return null;
            }
            while (nodeIterator.hasPrevious()) {
                VideoTreeNode node = nodeIterator.previous();
                // Skips nodes without a video and any node with the same video as the current one,
                // so duplicates are never returned.
                if (node.getVideo() == null || (currentNode != null && currentNode.getVideo().equalVideo(node.getVideo()))) {
                    continue;
                }
                if (moveTo) {
                    this.currentNode = node;
                    this.nodeIterator = nodeIterator;
                }
                return node;
            }
        }
        LogUtils.d(logTag, "getPreviousNode return null");
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected VideoTreeNode getNextNode(boolean moveToNext) {
        synchronized (rootNode) {
            TreeIterator<VideoTreeNode> nodeIterator = this.nodeIterator.copy();
            // when looping, restart from the beginning of the tree once the end is reached
            if (loop && currentNode != null && !nodeIterator.hasNext()) {
                // Rewinds the local copy; the shared iterator is updated only when moveToNext is set.
                nodeIterator = rootNode.treeIterator();
            }
            if (currentNode != null && currentNode.needsExpand()) {
                LogUtils.d(logTag, "getNextNode current node needExpand ", currentNode);
                return null;
            }
            while (true) {
                VideoTreeNode node = nodeIterator.next();
                if (node == null) {
                    break;
                }
                // A node still awaiting expansion stops the search with null instead of being
                // skipped.
                if (node.hasVideo() || !node.needsExpand()) {
                    if (node.getVideo() == null || (currentNode != null && currentNode.getVideo().equalVideo(node.getVideo()))) {
                        continue;
                    }
                    if (moveToNext) {
                        LogUtils.d(logTag, "getNextNode with moveToNext return node=", node.dumpNodeAndParent());
                        this.nodeIterator = nodeIterator;
                        this.currentNode = node;
                    } else {
                        LogUtils.d(logTag, "getNextNode return node=", node.dumpNodeAndParent());
                    }
                    return node;
                } else {
                    LogUtils.i(logTag, "getNextNode next node needExpand, node=", node);
                    return null;
                }
            }
        }
        LogUtils.d(logTag, "getNextNode return null");
        return null;
    }
}
