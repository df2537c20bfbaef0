package com.norlelor.video.app.player.data.tree.playlist;

import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.app.player.data.tree.listener.EmptyPlaylistLoader;
import com.norlelor.video.app.player.data.tree.listener.NodeExpandListener;
import com.norlelor.video.app.player.data.tree.listener.PlaylistLoader;
import com.norlelor.video.app.player.data.tree.listener.SeriesEpisodeLoader;
import com.norlelor.video.app.player.data.tree.listener.SeriesSourceLoader;
import com.norlelor.video.app.player.data.tree.listener.SingleVideoLoader;
import com.norlelor.video.app.player.data.tree.node.NodeFactory;
import com.norlelor.video.app.player.data.tree.node.PlaylistTreeNode;
import com.norlelor.video.app.player.data.tree.node.PreviousEpisodeNode;
import com.norlelor.video.app.player.data.tree.node.VideoTreeNode;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.share.player.framework.IVideoCreator;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Playlist manager that turns on the inherited loop flag whenever it builds its tree, and picks
 * its loader from the video's kind and source.
 */
public class SeriesLoopPlaylistManager extends AbsPlaylistManager<VideoTreeNode> {
    private final String logTag = "Player/Lib/Data/SeriesLoopPlaylistManager@" + Integer.toHexString(hashCode());

    public SeriesLoopPlaylistManager(LoaderEnv env, IVideo currentVideo, IVideoCreator videoCreator, IVideoProvider.PlaylistLoadListener listener) {
        super(env, currentVideo, videoCreator, listener);
    }

    @Override
    protected VideoTreeNode createVideoTree(IVideo video) {
        // Set on every tree build, so a rebuilt tree still loops.
        loop = true;
        LogUtils.d(logTag, "createVideoTree");
        return VideoTreeBuilder.buildVideoTree(video);
    }

    @Override
    protected PlaylistLoader<VideoTreeNode> createPlaylistLoader(LoaderEnv env, IVideo video, VideoTreeNode playlistNode,
            IVideoCreator creator, NodeExpandListener<VideoTreeNode> listener) {
        return PlaylistLoaderFactory.createPlaylistLoader(env, video, playlistNode, listener, creator);
    }

    private static class PlaylistLoaderFactory {
        static PlaylistLoader<VideoTreeNode> createPlaylistLoader(LoaderEnv env, IVideo video, VideoTreeNode playlistNode,
                NodeExpandListener<VideoTreeNode> listener, IVideoCreator creator) {
            PlaylistLoader<VideoTreeNode> loader;
            LogUtils.d("PlaylistLoaderFactory",
                    "JumpKind=", DataUtils.getJumpKind(video.getAlbum()), ", playlistSource=", video.getVideoSource(),
                    ", video.getKind()=", video.getKind());
            // buildVideoTree adds a first child only for the five handled VideoKind values, so for
            // any other kind the root is empty and the child is not read. This check runs before
            // the series checks, so a single-recommend child wins over them.
            if (playlistNode.getChildCount() > 0
                    && ((VideoTreeNode) playlistNode.getChildAt(0)).getSource() == VideoSource.SIGNLE_RECOMMEND) {
                LogUtils.d("PlaylistLoaderFactory", "create SingleVideoLoader");
                loader =  new SingleVideoLoader(env, video, playlistNode, listener, creator);
            } else if (video.isSeries() && video.isSourceType()) {
                LogUtils.d("PlaylistLoaderFactory", "create SeriesSourceLoader");
                loader = new SeriesSourceLoader(env, video, playlistNode, listener, creator);
            } else if (video.getAlbumType() == AlbumType.ALBUM || video.isSeries()) {
                LogUtils.d("PlaylistLoaderFactory", "create SeriesEpisodeLoader");
                loader = new SeriesEpisodeLoader(env, video, playlistNode, listener, creator);
            } else {
                LogUtils.d("PlaylistLoaderFactory", "create EmptyPlaylistLoader");
                loader = new EmptyPlaylistLoader<>(env, video, playlistNode, listener);
            }

            return loader;
        }
    }
    
    private static class VideoTreeBuilder {
        static VideoTreeNode buildVideoTree(IVideo video) {
            LogUtils.d("VideoTreeBuilder", "createVideoTree video=", video);
            // The root only groups playlists. It has no video, its source is UNKNOWN and its index
            // is -1.
            VideoTreeNode root = new PlaylistTreeNode(VideoSource.UNKNOWN, NodeExpandType.PRE_EXPAND, -1);
            NodeFactory factory;
            // Only a source-type video in a trailer channel takes the trailer builder. Its episode
            // node becomes a PreviousEpisodeNode.
            if (video.isSourceType() && DataUtils.isTrailerChannel(video.getChannelId())) {
                factory = new SourceWithTrailerNodeBuilder();
                LogUtils.d("VideoTreeBuilder", "createVideoTree SourceWithTrailerNodeBuilder");
            } else {
                factory = new DefaultNodeBuilder();
                LogUtils.d("VideoTreeBuilder", "createVideoTree VideoTreeNodeDefaultBuilder");
            }
            VideoKind videoKind = video.getKind();
            LogUtils.d("VideoTreeBuilder", "createVideoTree videoKind = ", videoKind, ",contentType=", video.getAlbum().contentType, ",isVipVideo=", video.getAlbum().isVipVideo());
            // A single video is added directly as a leaf holding the video. The other handled
            // kinds get an empty EPISODE playlist node for the loader to fill. Unlisted kinds add
            // nothing.
            if (videoKind == VideoKind.VIDEO_SINGLE) {
                root.addNode(new VideoTreeNode(video, VideoSource.EPISODE));
            } else if (videoKind == VideoKind.VIDEO_EPISODE) {
                root.addNode(factory.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
            } else if (videoKind == VideoKind.VIDEO_SOURCE) {
                root.addNode(factory.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
            } else if (videoKind == VideoKind.ALBUM_SOURCE) {
                root.addNode(factory.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
            } else if (videoKind == VideoKind.ALBUM_EPISODE) {
                root.addNode(factory.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
            }
            LogUtils.d("VideoTreeBuilder", "createVideoTree success, tree = ", root.dumpNodeAndChildren());
            return root;
        }
    }

    protected static class DefaultNodeBuilder implements NodeFactory {
        @Override
        public PlaylistTreeNode create(VideoSource source, NodeExpandType defaultType, int index) {
            return new PlaylistTreeNode(source, defaultType, index);
        }
    }

    /**
     * Only EPISODE is swapped for PreviousEpisodeNode, and that node ignores defaultType and
     * index. Other sources fall through to a plain PlaylistTreeNode.
     */
    protected static class SourceWithTrailerNodeBuilder implements NodeFactory {
        @Override
        public PlaylistTreeNode create(VideoSource source, NodeExpandType defaultType, int index) {
            switch (source) {
                case EPISODE:
                    return new PreviousEpisodeNode();
            }
            return new PlaylistTreeNode(source, defaultType, index);
        }
    }
}
