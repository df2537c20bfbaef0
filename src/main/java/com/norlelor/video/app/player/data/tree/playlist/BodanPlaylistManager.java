package com.norlelor.video.app.player.data.tree.playlist;

import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.NodeExpandStatus;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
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
 * Playlist manager whose root starts with no playlists. Entries are added only through
 * addPlaylist, and the loader created for it is an EmptyPlaylistLoader.
 */
public class BodanPlaylistManager extends AbsPlaylistManager<VideoTreeNode> {
    private final String logTag = "Player/Lib/Data/BodanPlaylistManager@" + Integer.toHexString(hashCode());

    public BodanPlaylistManager(LoaderEnv env, IVideo video, IVideoCreator creator,
            IVideoProvider.PlaylistLoadListener listener) {
        super(env, video, creator, listener);
    }

    @Override
    protected VideoTreeNode createVideoTree(IVideo video) {
        LogUtils.d(logTag, "createVideoTree");
        return new PlaylistTreeNode(VideoSource.BODAN, NodeExpandType.PRE_EXPAND, -1);
    }

    @Override
    protected PlaylistLoader<VideoTreeNode> createPlaylistLoader(LoaderEnv env, IVideo video,
            VideoTreeNode node, IVideoCreator creator, NodeExpandListener<VideoTreeNode> listener) {
        return new EmptyPlaylistLoader<VideoTreeNode>(env, video, node, listener);
    }

    @Override
    public void addPlaylist(List<IVideo> videos) {
        // Each call appends a separate NEXT_EXPAND playlist node under the root. An empty list
        // still adds a node with no children, and a null list throws before anything is attached.
        VideoTreeNode playlistNode = new PlaylistTreeNode(VideoSource.BODAN,
                NodeExpandType.NEXT_EXPAND, -1);

        for (IVideo video : videos) {
            playlistNode.addNode(playlistNode.createVideoNode(video));
        }

        playlistNode.setExpandStatus(NodeExpandStatus.SUCCESS);

        // The node is filled and marked SUCCESS before the root lock is taken, so code that locks
        // rootNode never sees a half-built playlist.
        synchronized (rootNode) {
            ((VideoTreeNode) rootNode).addNode(playlistNode);
            LogUtils.d(logTag, "addPlaylist ", ((VideoTreeNode) rootNode).dumpNodeAndChildren());
        }
    }
}
