package com.norlelor.video.app.player.data.tree.playlist;

import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.task.AiRecommendFetcher;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.app.player.data.tree.listener.CommonTreeLoader;
import com.norlelor.video.app.player.data.tree.listener.EmptyPlaylistLoader;
import com.norlelor.video.app.player.data.tree.listener.NodeExpandListener;
import com.norlelor.video.app.player.data.tree.listener.PlaylistLoader;
import com.norlelor.video.app.player.data.tree.listener.SeriesEpisodeLoader;
import com.norlelor.video.app.player.data.tree.listener.SeriesSourceLoader;
import com.norlelor.video.app.player.data.tree.listener.SingleVideoLoader;
import com.norlelor.video.app.player.data.tree.node.InfiniteLoopNode;
import com.norlelor.video.app.player.data.tree.node.NodeFactory;
import com.norlelor.video.app.player.data.tree.node.PlaylistTreeNode;
import com.norlelor.video.app.player.data.tree.node.PreviousEpisodeNode;
import com.norlelor.video.app.player.data.tree.node.ResetPlaylistNode;
import com.norlelor.video.app.player.data.tree.node.VideoTreeNode;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.recommend.AIRecommendUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.share.player.framework.IVideoCreator;
import com.norlelor.video.share.player.framework.IVideoProvider;

import java.util.ListIterator;

public class VodPlaylistManager extends AbsPlaylistManager<VideoTreeNode> {
    private final String logTag = "Player/Lib/Data/VodPlaylistManager@" + Integer.toHexString(hashCode());

    /**
     * Builds a plain PlaylistTreeNode for every source.
     */
    private static class DefaultNodeBuilder implements NodeFactory {
        DefaultNodeBuilder() {
        }

        @Override
        public PlaylistTreeNode create(VideoSource source, NodeExpandType expandType, int order) {
            return new PlaylistTreeNode(source, expandType, order);
        }
    }

    /**
     * Same as the default builder except that EPISODE gets a PreviousEpisodeNode, which ignores
     * the given expand type and order.
     */
    private static class SourceWithTrailerNodeBuilder implements NodeFactory {
        SourceWithTrailerNodeBuilder() {
        }

        @Override
        public PlaylistTreeNode create(VideoSource source, NodeExpandType expandType, int order) {
            PlaylistTreeNode node;
            switch (source) {
                case EPISODE:
                    node = new PreviousEpisodeNode();
                    break;
                default:
                    node = new PlaylistTreeNode(source, expandType, order);
                    break;
            }
            return node;
        }
    }

    public VodPlaylistManager(LoaderEnv env, IVideo video, IVideoCreator videoCreator, IVideoProvider.PlaylistLoadListener listener) {
        super(env, video, videoCreator, listener);
    }

    protected VideoTreeNode createVideoTree(IVideo video) {
        LogUtils.d(this.logTag, "createVideoTree,mFromOtherDataSource=", Boolean.valueOf(this.autoLoad));
        return VideoTreeBuilder.createVideoTree(video, this.autoLoad, this.config);
    }

    protected PlaylistLoader<VideoTreeNode> createPlaylistLoader(LoaderEnv env, IVideo video, VideoTreeNode node, IVideoCreator videoCreator, NodeExpandListener<VideoTreeNode> listener) {
        return PlaylistLoaderFactory.createLoader(env, video, node, listener, videoCreator);
    }

    @Override
    public void moveToVideo(IVideo video) {
        VideoTreeNode nextNode = (VideoTreeNode) getNextNode();
        LogUtils.d(this.logTag, "startLoadPlaylist mCurrentNode=", this.currentNode, ", next=", nextNode);
        // With no next node, or a current node still waiting to expand, nothing moves: any running
        // load is cancelled and restarted from the iterator's current node. Without a loader the
        // call does nothing.
        if (nextNode == null || (this.currentNode != null && ((VideoTreeNode) this.currentNode).needsExpand())) {
            if (this.playlistLoader != null) {
                this.playlistLoader.cancelLoad();
                this.playlistLoader.load(video, this.nodeIterator.copy());
                return;
            }
            return;
        }
        notifyAllPlaylistReady(video);
    }

    protected VideoTreeNode getNextNode(boolean moveToNext) {
        if (this.currentNode == null) {
            return (VideoTreeNode) super.getNextNode(moveToNext);
        }
        // Only EPISODE nodes of channel 6 walk their own siblings; every other node, and a null
        // current node, goes through the base class lookup.
        if (((VideoTreeNode) this.currentNode).getVideo().getChannelId() != 6 || ((VideoTreeNode) this.currentNode).getSource() != VideoSource.EPISODE) {
            return (VideoTreeNode) super.getNextNode(moveToNext);
        }
        // Episodes of channel 6 step through the siblings of the current node
        synchronized (this.rootNode) {
            if (((VideoTreeNode) this.currentNode).getParent() != null) {
                ListIterator<VideoTreeNode> itr = ((VideoTreeNode) ((VideoTreeNode) this.currentNode).getParent()).listIterator(this.currentNode);
                VideoTreeNode next;
                // Siblings whose getVideo() is null are skipped. A null sibling falls back to the
                // base class, while a sibling for which hasVideo() is false ends the lookup with
                // null.
                do {
                    next = (VideoTreeNode) itr.next();
                    if (next == null) {
                        return (VideoTreeNode) super.getNextNode(moveToNext);
                    } else if (!next.hasVideo()) {
                        LogUtils.i(this.logTag, "getNextNode next node has not video, node=", next);
                        return null;
                    }
                } while (next.getVideo() == null);
                // Only a loading move changes state: the tree iterator is rebuilt from the new
                // node so it stays in step with currentNode. Otherwise this is a peek.
                if (moveToNext) {
                    LogUtils.d(this.logTag, "getNextNode with moveToNext return node=", next.dumpNodeAndParent());
                    this.currentNode = next;
                    this.nodeIterator = ((VideoTreeNode) this.rootNode).treeIterator(this.currentNode);
                } else {
                    LogUtils.d(this.logTag, "getNextNode return node=", next.dumpNodeAndParent());
                }
                return next;
            }
        }
        // Reached when the current episode node has no parent.
        LogUtils.d(this.logTag, "getNextNode return null");
        return null;
    }

    private static class PlaylistLoaderFactory {
        /**
         * The loader is chosen from the node's first child, and the test order matters. A series
         * of source type gets SeriesSourceLoader because that test comes before the
         * album-or-series test.
         */
        static PlaylistLoader<VideoTreeNode> createLoader(LoaderEnv env, IVideo video, VideoTreeNode mCurrentNode, NodeExpandListener<VideoTreeNode> listener, IVideoCreator videoCreator) {
            PlaylistLoader loader;
            LogUtils.d("PlaylistLoaderFactory", "JumpKind=", DataUtils.getJumpKind(video.getAlbum()), ", playlistSource=", video.getVideoSource(), ", video.getKind()=", video.getKind());
            VideoTreeNode firstNode = (VideoTreeNode) mCurrentNode.getChildAt(0);
            if (firstNode == null) {
                LogUtils.d("PlaylistLoaderFactory", "create EmptyPlaylistLoader");
                loader = new EmptyPlaylistLoader(env, video, mCurrentNode, listener);
            } else if (firstNode.getSource() == VideoSource.SIGNLE_RECOMMEND || (firstNode.getSource() == VideoSource.RECOMMEND && firstNode.getExpandType() == NodeExpandType.PRE_EXPAND)) {
                LogUtils.d("PlaylistLoaderFactory", "create SingleVideoLoader");
                loader = new SingleVideoLoader(env, video, mCurrentNode, listener, videoCreator);
            } else if (video.isSeries() && video.isSourceType()) {
                LogUtils.d("PlaylistLoaderFactory", "create SeriesSourceLoader");
                loader = new SeriesSourceLoader(env, video, mCurrentNode, listener, videoCreator);
            } else if ((video.getAlbumType() == AlbumType.ALBUM || video.isSeries() ? 1 : null) != null) {
                LogUtils.d("PlaylistLoaderFactory", "create SeriesEpisodeLoader");
                loader = new SeriesEpisodeLoader(env, video, mCurrentNode, listener, videoCreator);
            } else {
                LogUtils.d("PlaylistLoaderFactory", "create CommonTreeLoader");
                loader = new CommonTreeLoader(env, video, mCurrentNode, listener, videoCreator);
            }
            return loader;
        }
    }

    private static class VideoTreeBuilder {
        /**
         * The order of the addNode calls sets the order of the root's children. A kind not listed
         * below leaves the root with no children.
         */
        static VideoTreeNode createVideoTree(IVideo video, boolean fromOtherDataSource, LoaderEnv env) {
            AiRecommendFetcher aiRecommendFetcher = null;
            if (env != null) {
                aiRecommendFetcher = env.getTaskManager();
            }
            LogUtils.d("VideoTreeBuilder", "createVideoTree video=", video, "; fromDetail=", Boolean.valueOf(fromOtherDataSource), "; fetchDataTask=", aiRecommendFetcher);
            PlaylistTreeNode rootNode = new PlaylistTreeNode(VideoSource.UNKNOWN, NodeExpandType.PRE_EXPAND, -1);
            NodeFactory nodeFactory = null;
            // The trailer builder only changes nodes made through nodeFactory, turning EPISODE
            // into PreviousEpisodeNode. Nodes built directly with new are the same in both cases.
            if (video.isSourceType() && DataUtils.isTrailerSourceChannel(video.getChannelId())) {
                nodeFactory = new SourceWithTrailerNodeBuilder();
                LogUtils.d("VideoTreeBuilder", "createVideoTree SourceWithTrailerNodeBuilder");
            } else {
                nodeFactory = new DefaultNodeBuilder();
                LogUtils.d("VideoTreeBuilder", "createVideoTree VideoTreeNodeDefaultBuilder");
            }
            VideoKind videoKind = video.getKind();
            LogUtils.d("VideoTreeBuilder", "createVideoTree videoKind = ", videoKind, ",contentType=", Integer.valueOf(video.getAlbum().contentType), ",isVipVideo=", Boolean.valueOf(video.getAlbum().isVipVideo()));
            if (videoKind == VideoKind.VIDEO_SINGLE) {
                if (DataUtils.isSingleEpisodeChannel(video.getChannelId()) && video.getContentType() == ContentType.FEATURE_FILM) {
                    // The video is marked EPISODE and becomes the only episode node, so no episode
                    // list is fetched for it.
                    video.setVideoSource(VideoSource.EPISODE);
                    rootNode.addNode(new VideoTreeNode(video, VideoSource.EPISODE));
                    // Here INTER_RECOMMEND is NEXT_EXPAND, while the other branches add it as
                    // PRE_EXPAND.
                    if (AIRecommendUtils.isPreliminaryUseInterRecom(video) && aiRecommendFetcher != null) {
                        rootNode.addNode(new ResetPlaylistNode(VideoSource.INTER_RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
                    }
                    // SUPER nodes carry order 24. The VIDEO_SOURCE and ALBUM_SOURCE branches add
                    // no SUPER node.
                    rootNode.addNode(new ResetPlaylistNode(VideoSource.SUPER, NodeExpandType.NEXT_EXPAND, 24));
                    rootNode.addNode(new ResetPlaylistNode(VideoSource.RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
                } else if (fromOtherDataSource) {
                    rootNode.addNode(new PlaylistTreeNode(VideoSource.SIGNLE_RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
                    rootNode.addNode(new ResetPlaylistNode(VideoSource.RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
                } else {
                    // Without another data source, the single video gets only an InfiniteLoopNode
                    // and no RECOMMEND node.
                    rootNode.addNode(new InfiniteLoopNode(VideoSource.SIGNLE_RECOMMEND, NodeExpandType.PRE_EXPAND, -1));
                }
            } else if (videoKind == VideoKind.VIDEO_EPISODE) {
                boolean isFeatureFilm = video.getAlbum().getContentType() == ContentType.FEATURE_FILM;
                boolean isEpisodeListAlbum = DataUtils.isEpisodeListAlbum(video.getAlbum());
                boolean isEpisodeGroupAlbum = DataUtils.isEpisodeGroupAlbum(video.getAlbum());
                if (isFeatureFilm || isEpisodeListAlbum || isEpisodeGroupAlbum) {
                    rootNode.addNode(nodeFactory.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
                    // RELATED follows EPISODE only for channels 2 and 3.
                    if (video.getChannelId() == 2 || video.getChannelId() == 3) {
                        rootNode.addNode(nodeFactory.create(VideoSource.RELATED, NodeExpandType.PRE_EXPAND, -1));
                    }
                    // Unlike the other INTER_RECOMMEND checks, this one does not require a
                    // fetcher.
                    if (video.getChannelId() == 2 && AIRecommendUtils.isPreliminaryUseInterRecom(video)) {
                        rootNode.addNode(new ResetPlaylistNode(VideoSource.INTER_RECOMMEND, NodeExpandType.PRE_EXPAND, -1));
                    }
                    rootNode.addNode(new ResetPlaylistNode(VideoSource.SUPER, NodeExpandType.NEXT_EXPAND, 24));
                    rootNode.addNode(new ResetPlaylistNode(VideoSource.RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
                } else if (fromOtherDataSource) {
                    rootNode.addNode(new PlaylistTreeNode(VideoSource.SIGNLE_RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
                    rootNode.addNode(new ResetPlaylistNode(VideoSource.RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
                } else {
                    rootNode.addNode(new InfiniteLoopNode(VideoSource.SIGNLE_RECOMMEND, NodeExpandType.PRE_EXPAND, -1));
                }
            } else if (videoKind == VideoKind.VIDEO_SOURCE) {
                // A source video that is neither a feature film nor a source episode album falls
                // through to the recommend-only layouts below.
                if (video.getAlbum().getContentType() == ContentType.FEATURE_FILM || DataUtils.isSourceEpisodeAlbum(video.getAlbum())) {
                    rootNode.addNode(nodeFactory.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
                    if (aiRecommendFetcher != null && AIRecommendUtils.isPreliminaryUseInterRecom(video)) {
                        rootNode.addNode(new ResetPlaylistNode(VideoSource.INTER_RECOMMEND, NodeExpandType.PRE_EXPAND, -1));
                    }
                    rootNode.addNode(new ResetPlaylistNode(VideoSource.RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
                } else if (fromOtherDataSource) {
                    rootNode.addNode(new PlaylistTreeNode(VideoSource.SIGNLE_RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
                    rootNode.addNode(new ResetPlaylistNode(VideoSource.RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
                } else {
                    rootNode.addNode(new InfiniteLoopNode(VideoSource.SIGNLE_RECOMMEND, NodeExpandType.PRE_EXPAND, -1));
                }
            } else if (videoKind == VideoKind.ALBUM_SOURCE) {
                rootNode.addNode(nodeFactory.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
                if (aiRecommendFetcher != null && AIRecommendUtils.isPreliminaryUseInterRecom(video)) {
                    rootNode.addNode(new ResetPlaylistNode(VideoSource.INTER_RECOMMEND, NodeExpandType.PRE_EXPAND, -1));
                }
                rootNode.addNode(new ResetPlaylistNode(VideoSource.RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
            } else if (videoKind == VideoKind.ALBUM_EPISODE) {
                rootNode.addNode(nodeFactory.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1));
                if (video.getChannelId() == 2 || video.getChannelId() == 3) {
                    rootNode.addNode(nodeFactory.create(VideoSource.RELATED, NodeExpandType.PRE_EXPAND, -1));
                }
                if (aiRecommendFetcher != null && video.getChannelId() == 2 && AIRecommendUtils.isPreliminaryUseInterRecom(video)) {
                    rootNode.addNode(new ResetPlaylistNode(VideoSource.INTER_RECOMMEND, NodeExpandType.PRE_EXPAND, -1));
                }
                rootNode.addNode(new ResetPlaylistNode(VideoSource.SUPER, NodeExpandType.NEXT_EXPAND, 24));
                rootNode.addNode(new ResetPlaylistNode(VideoSource.RECOMMEND, NodeExpandType.NEXT_EXPAND, -1));
            }
            LogUtils.d("VideoTreeBuilder", "createVideoTree success, tree = ", rootNode.dumpNodeAndChildren());
            return rootNode;
        }
    }
}
