package com.norlelor.video.app.player.data.tree.playlist;

import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.NodeExpandStatus;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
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
 * Same shape as BodanPlaylistManager, but the root uses VideoSource.UNKNOWN and added playlists
 * use VideoSource.TRAILER. findNextNode wraps back to the start of the tree after the last video.
 */
public class LivePlaylistManager extends AbsPlaylistManager<VideoTreeNode> {
    private final String logTag = "Player/Lib/Data/LivePlaylistManager@" + Integer.toHexString(hashCode());

    public LivePlaylistManager(LoaderEnv env, IVideo video, IVideoCreator creator,
            IVideoProvider.PlaylistLoadListener listener) {
        super(env, video, creator, listener);
    }

    @Override
    protected VideoTreeNode createVideoTree(IVideo video) {
        LogUtils.d(logTag, "createVideoTree");
        return new PlaylistTreeNode(VideoSource.UNKNOWN, NodeExpandType.PRE_EXPAND, -1);
    }

    @Override
    protected PlaylistLoader<VideoTreeNode> createPlaylistLoader(LoaderEnv env, IVideo video, VideoTreeNode node,
            IVideoCreator creator, NodeExpandListener<VideoTreeNode> listener) {
        return new EmptyPlaylistLoader<VideoTreeNode>(env, video, node, listener);
    }

    @Override
    public void addPlaylist(List<IVideo> videos) {
        VideoTreeNode playlistNode = new PlaylistTreeNode(VideoSource.TRAILER,
                NodeExpandType.NEXT_EXPAND, -1);

        for (IVideo video : videos) {
            playlistNode.addNode(playlistNode.createVideoNode(video));
        }

        playlistNode.setExpandStatus(NodeExpandStatus.SUCCESS);

        // The playlist is fully built before locking, so readers holding the root lock see either
        // none of it or all of it.
        synchronized (rootNode) {
            ((VideoTreeNode) rootNode).addNode(playlistNode);
            LogUtils.d(logTag, "addPlaylist ", ((VideoTreeNode) rootNode).dumpNodeAndChildren());
        }
    }

    @Override
    protected VideoTreeNode getNextNode(boolean moveToNext) {
        VideoTreeNode nextNode = null;
        VideoTreeNode root = ((VideoTreeNode) rootNode);

        synchronized (root) {
            // The search works on a copy, so a peek (moveToNext false) leaves nodeIterator and
            // currentNode unchanged.
            TreeIterator<VideoTreeNode> iterator = nodeIterator.copy();

            // Once a video has been taken and the iterator is spent, the walk restarts from the
            // root, so the list loops. With no currentNode yet, a spent iterator just yields null.
            if (currentNode != null && !iterator.hasNext()) {
                // iterator exhausted: take a fresh one from the root
                iterator = ((VideoTreeNode) rootNode).treeIterator();
            }

            VideoTreeNode node = null;
            while ((node = iterator.next()) != null) {
                // A node still waiting to expand ends the search with null instead of being
                // skipped, so later entries are never returned ahead of it.
                if (node.needsExpand()) {
                    LogUtils.i(logTag, "getNextNode next node needExpand, node=", node);
                    return null;
                }

                // Nodes that carry no video are passed over.
                if (node.getVideo() == null) {
                    continue;
                } else {
                    nextNode = node;
                    break;
                }
            }

            if (nextNode != null) {
                if (moveToNext) {
                    LogUtils.d(logTag, "getNextNode with moveToNext return node=", nextNode.dumpNodeAndParent());
                    // Committing the advanced copy makes the next call continue after nextNode.
                    nodeIterator = iterator;
                    currentNode = nextNode;
                } else {
                    LogUtils.d(logTag, "getNextNode return node=", nextNode.dumpNodeAndParent());
                }
            } else {
                LogUtils.d(logTag, "getNext return null");
            }
        }
        return nextNode;
    }
}
