package com.norlelor.video.app.player.data.tree.playlist;

import com.norlelor.video.app.player.data.loader.LoaderEnv;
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
 * Playlist manager fed only through addPlaylist. Its loader is EmptyPlaylistLoader, so nothing is
 * fetched, and each list becomes one group node under a BODAN root.
 */
public class MultiDimCardBodanPlaylistManager extends AbsPlaylistManager<VideoTreeNode> {
    private final String tag = ("Player/Lib/Data/MultiDimCardBodanPlaylistManager@" + Integer.toHexString(hashCode()));

    public MultiDimCardBodanPlaylistManager(LoaderEnv env, IVideo video, IVideoCreator videoCreator, IVideoProvider.PlaylistLoadListener videoConsume) {
        super(env, video, videoCreator, videoConsume);
    }

    @Override
    protected VideoTreeNode createVideoTree(IVideo video) {
        return createBodanRoot(video);
    }

    protected VideoTreeNode findNextNode(boolean moveToNext) {
        return getNextNode(moveToNext);
    }

    protected VideoTreeNode createBodanRoot(IVideo video) {
        LogUtils.d(this.tag, "onInitialize");
        return new PlaylistTreeNode(VideoSource.BODAN, NodeExpandType.PRE_EXPAND, -1);
    }

    @Override
    protected PlaylistLoader<VideoTreeNode> createPlaylistLoader(LoaderEnv env, IVideo video, VideoTreeNode parent, IVideoCreator videoCreator, NodeExpandListener<VideoTreeNode> listener) {
        return new EmptyPlaylistLoader<>(env, video, parent, listener);
    }

    @Override
    public void addPlaylist(List<IVideo> data) {
        // Every call appends a new group. Duplicate lists are not merged, and an empty list adds
        // an empty group that getNextNode skips.
        VideoTreeNode bodanNode = new PlaylistTreeNode(VideoSource.BODAN, NodeExpandType.NEXT_EXPAND, -1);
        for (IVideo video : data) {
            bodanNode.addNode(bodanNode.createVideoNode(video));
        }
        // The group is filled outside the lock and attached under the same rootNode lock that
        // getNextNode holds, so a reader never sees a half-filled group.
        synchronized (this.rootNode) {
            this.rootNode.addNode(bodanNode);
            LogUtils.d(this.tag, "addPlaylist ", this.rootNode.dumpNodeAndChildren());
        }
    }

    protected VideoTreeNode getNextNode(boolean moveToNext) {
        synchronized (this.rootNode) {
            LogUtils.d(this.tag, "getNextNode mCurrent Node=", this.currentNode == null ? null : this.currentNode.dumpNodeAndParent());
            // The search runs on a copy, so a peek with moveToNext false leaves the shared
            // position untouched.
            TreeIterator<VideoTreeNode> iterator = this.nodeIterator.copy();
            // Start again from the root once the current position has no more nodes.
            if (this.currentNode != null && !iterator.hasNext()) {
                iterator = this.rootNode.treeIterator();
            }
            VideoTreeNode node;
            // Group nodes carry no video and are stepped over. The loop ends on the first video
            // node or when next() yields null.
            do {
                node = iterator.next();
            } while (node != null && node.getVideo() == null);
            if (node != null) {
                // Only here are the iterator and the current node committed. A null result leaves
                // both unchanged.
                if (moveToNext) {
                    LogUtils.d(this.tag, "getNextNode with moveToNext return node=", node.dumpNodeAndParent());
                    this.nodeIterator = iterator;
                    this.currentNode = node;
                } else {
                    LogUtils.d(this.tag, "getNextNode return node=", node.dumpNodeAndParent());
                }
                return node;
            }
        }
        LogUtils.d(this.tag, "origin :getNextNode return null ,mod also null");
        return null;
    }
}
