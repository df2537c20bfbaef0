package com.norlelor.video.app.player.data.tree.playlist;

import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.app.player.data.tree.listener.CommonTreeLoader;
import com.norlelor.video.app.player.data.tree.listener.EmptyPlaylistLoader;
import com.norlelor.video.app.player.data.tree.listener.NodeExpandListener;
import com.norlelor.video.app.player.data.tree.listener.PlaylistLoader;
import com.norlelor.video.app.player.data.tree.listener.SeriesEpisodeLoader;
import com.norlelor.video.app.player.data.tree.listener.SeriesSourceLoader;
import com.norlelor.video.app.player.data.tree.listener.SingleVideoLoader;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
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
 * Playlist manager whose tree is a pre-expanded root with at most one EPISODE child, chosen by the
 * video's kind and content type. The loader is then picked from that child.
 */
public class ChinaDreamPlaylistManager extends VodPlaylistManager {
    private static class PlaylistLoaderFactory {
        // Picks the loader from the first child of the tree and the kind of the video.
        static PlaylistLoader<VideoTreeNode> createLoader(LoaderEnv env, IVideo video, VideoTreeNode parent, NodeExpandListener<VideoTreeNode> listener, IVideoCreator creator) {
            LogUtils.d("ChinaDreamPlaylistManager/PlaylistLoaderFactory", "JumpKind=", DataUtils.getJumpKind(video.getAlbum()), ", playlistSource=", video.getVideoSource(), ", video.getKind()=", video.getKind());
            // The first child alone decides the loader. The root gets no child when buildTree
            // matched none of its kind rules.
            VideoTreeNode firstChild = (VideoTreeNode) parent.getChildAt(0);
            if (firstChild == null) {
                return new EmptyPlaylistLoader<>(env, video, parent, listener);
            }
            // This is checked before the series branches so that a single-recommend child, or a
            // pre-expanded recommend child, wins even for a series video. A recommend child that
            // is not PRE_EXPAND falls through.
            if (firstChild.getSource() == VideoSource.SIGNLE_RECOMMEND || (firstChild.getSource() == VideoSource.RECOMMEND && firstChild.getExpandType() == NodeExpandType.PRE_EXPAND)) {
                LogUtils.d("ChinaDreamPlaylistManager/PlaylistLoaderFactory", "create SingleVideoLoader");
                return new SingleVideoLoader(env, video, parent, listener, creator);
            } else if (video.isSeries() && video.isSourceType()) {
                LogUtils.d("ChinaDreamPlaylistManager/PlaylistLoaderFactory", "create SeriesSourceLoader");
                return new SeriesSourceLoader(env, video, parent, listener, creator);
            } else if (video.getAlbumType() == AlbumType.ALBUM || video.isSeries()) {
                LogUtils.d("ChinaDreamPlaylistManager/PlaylistLoaderFactory", "create SeriesEpisodeLoader");
                return new SeriesEpisodeLoader(env, video, parent, listener, creator);
            } else {
                LogUtils.d("ChinaDreamPlaylistManager/PlaylistLoaderFactory", "create CommonTreeLoader");
                return new CommonTreeLoader(env, video, parent, listener, creator);
            }
        }
    }

    private static class VideoTreeBuilder {
        /**
         * fromDetail only reaches the log and does not change the tree.
         */
        static VideoTreeNode buildTree(IVideo video, boolean fromDetail) {
            LogUtils.d("ChinaDreamPlaylistManager/VideoTreeBuilder", "createVideoTree video=", video, ",fromDetail=", Boolean.valueOf(fromDetail));
            // The root has depth -1 and is pre-expanded, so its children are available without a
            // separate expand step.
            VideoTreeNode rootNode = new PlaylistTreeNode(VideoSource.UNKNOWN, NodeExpandType.PRE_EXPAND, -1);
            NodeFactory builder;
            // The trailer builder applies only to source-type videos in a trailer channel. Every
            // other video uses plain PlaylistTreeNode children.
            if (video.isSourceType() && DataUtils.isTrailerChannel(video.getChannelId())) {
                builder = new SourceWithTrailerNodeBuilder();
                LogUtils.d("ChinaDreamPlaylistManager/VideoTreeBuilder", "createVideoTree SourceWithTrailerNodeBuilder");
            } else {
                builder = new VideoTreeNodeDefaultBuilder();
                LogUtils.d("ChinaDreamPlaylistManager/VideoTreeBuilder", "createVideoTree VideoTreeNodeDefaultBuilder");
            }
            VideoKind videoKind = video.getKind();
            LogUtils.d("ChinaDreamPlaylistManager/VideoTreeBuilder", "createVideoTree videoKind = ", videoKind, ",contentType=", Integer.valueOf(video.getAlbum().contentType), ",isVipVideo=", Boolean.valueOf(video.getAlbum().isVipVideo()));
            // Only VIDEO_EPISODE and VIDEO_SOURCE are filtered by content type. ALBUM_SOURCE and
            // ALBUM_EPISODE always get the EPISODE child. Any other kind leaves the root
            // childless, which leads to EmptyPlaylistLoader.
            if (videoKind == VideoKind.VIDEO_EPISODE) {
                boolean isFeatureFilm = video.getAlbum().getContentType() == ContentType.FEATURE_FILM;
                boolean isShortFilm = DataUtils.isShortFilm(video.getAlbum());
                if (isFeatureFilm || isShortFilm) {
                    rootNode.addNode(builder.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
                }
            } else if (videoKind == VideoKind.VIDEO_SOURCE) {
                if (video.getAlbum().getContentType() == ContentType.FEATURE_FILM
                        || DataUtils.isEpisodeAlbum(video.getAlbum())) {
                    rootNode.addNode(builder.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
                }
            } else if (videoKind == VideoKind.ALBUM_SOURCE) {
                rootNode.addNode(builder.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
            } else if (videoKind == VideoKind.ALBUM_EPISODE) {
                rootNode.addNode(builder.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
            }
            LogUtils.d("ChinaDreamPlaylistManager/VideoTreeBuilder", "createVideoTree success, tree = ", rootNode.dumpNodeAndChildren());
            return rootNode;
        }
    }

    protected static class SourceWithTrailerNodeBuilder implements NodeFactory {
        @Override
        public PlaylistTreeNode create(VideoSource source, NodeExpandType type, int depth) {
            // Only EPISODE is replaced, by a PreviousEpisodeNode that ignores type and depth.
            // Every other source keeps the given arguments.
            switch (source) {
                case EPISODE:
                    return new PreviousEpisodeNode();
                default:
                    return new PlaylistTreeNode(source, type, depth);
            }
        }
    }

    protected static class VideoTreeNodeDefaultBuilder implements NodeFactory {
        @Override
        public PlaylistTreeNode create(VideoSource source, NodeExpandType type, int depth) {
            return new PlaylistTreeNode(source, type, depth);
        }
    }

    /**
     * The hash suffix tells apart the log lines of several managers alive at once.
     */
    private final String tag = ("Player/Lib/Data/ChinaDreamPlaylistManager@" + Integer.toHexString(hashCode()));

    @Override
    protected VideoTreeNode createVideoTree(IVideo video) {
        return buildVideoTree(video);
    }

    public ChinaDreamPlaylistManager(LoaderEnv env, IVideo video, IVideoCreator videoCreator, IVideoProvider.PlaylistLoadListener videoConsume) {
        super(env, video, videoCreator, videoConsume);
    }

    protected VideoTreeNode buildVideoTree(IVideo video) {
        // autoLoad is passed as fromDetail and logged under the name mFromOtherDataSource.
        LogUtils.d(this.tag, "createVideoTree,mFromOtherDataSource=", Boolean.valueOf(this.autoLoad));
        return VideoTreeBuilder.buildTree(video, this.autoLoad);
    }

    @Override
    protected PlaylistLoader<VideoTreeNode> createPlaylistLoader(LoaderEnv env, IVideo video, VideoTreeNode parent, IVideoCreator videoCreator, NodeExpandListener<VideoTreeNode> listener) {
        return PlaylistLoaderFactory.createLoader(env, video, parent, listener, videoCreator);
    }
}
