package com.norlelor.video.app.player.data.tree.playlist;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.app.player.data.tree.core.TreeIterator;
import com.norlelor.video.app.player.data.tree.listener.CommonTreeLoader;
import com.norlelor.video.app.player.data.tree.listener.NodeExpandListener;
import com.norlelor.video.app.player.data.tree.listener.PlaylistLoader;
import com.norlelor.video.app.player.data.tree.listener.SeriesEpisodeLoader;
import com.norlelor.video.app.player.data.tree.listener.SeriesSourceLoader;
import com.norlelor.video.app.player.data.tree.node.PlaylistTreeNode;
import com.norlelor.video.app.player.data.tree.node.VideoTreeNode;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;
import com.norlelor.video.share.player.framework.IVideoCreator;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Manager whose tree shape depends on the video's kind and whose loader depends on its source
 * type, album type and series flag.
 */
public class MultiDimCardAlbumPlaylistManager extends AbsPlaylistManager<VideoTreeNode> {
    private final String logTag = "Player/Lib/Data/MultiDimCardAlbumPlaylistManager@" + Integer.toHexString(hashCode());
    
    public MultiDimCardAlbumPlaylistManager(LoaderEnv env, IVideo video, IVideoCreator creator,
            IVideoProvider.PlaylistLoadListener listener) {
        super(env, video, creator, listener);
    }

    @Override
    protected VideoTreeNode createVideoTree(IVideo video) {
        LogUtils.d(logTag, "createVideoTree");

        return VideoTreeBuilder.buildVideoTree(video);
    }

    @Override
    protected PlaylistLoader<VideoTreeNode> createPlaylistLoader(LoaderEnv env, IVideo videoType,
            VideoTreeNode node, IVideoCreator creator, NodeExpandListener<VideoTreeNode> listener) {
        return PlaylistLoaderFactory.createLoader(env, videoType, node, listener, creator);
    }

    @Override
    protected VideoTreeNode getNextNode(boolean moveToNext) {
        VideoTreeNode root = ((VideoTreeNode) rootNode);

        synchronized (root) {
            TreeIterator<VideoTreeNode> iterator = nodeIterator.copy();
            // Once a video has been taken and the iterator is spent, the walk restarts from the
            // root, so the list loops.
            if (currentNode != null && !iterator.hasNext()) {
                // iterator exhausted: take a fresh one from the root
                iterator = ((VideoTreeNode) rootNode).treeIterator();

            }

            VideoTreeNode node = null;
            while ((node = iterator.next()) != null) {// is  null if tail
                // An unexpanded node ends the search with null, so nothing beyond it is returned
                // until it loads.
                if (node.needsExpand()) {
                    LogUtils.i(logTag, "getNextNode next node needExpand, node=", node);

                    return null;
                }

                if (node.getVideo() == null) {
                    continue;
                } else {
                     break;
                }
            }

            // After the loop, node is the first node that has a video, or null at the tail.
            VideoTreeNode nextNode = node;
            if (nextNode != null) {
                if (moveToNext) {
                    LogUtils.d(logTag, "getNextNode with moveToNext return node=", nextNode.dumpNodeAndParent());
                    // Only the move commits the advanced iterator. A peek leaves position
                    // unchanged.
                    nodeIterator = iterator;
                    currentNode = nextNode;
                } else {
                    LogUtils.d(logTag, "getNextNode return node=", nextNode.dumpNodeAndParent());
                }
            } else {
                LogUtils.d(logTag, "origin :getNextNode return null ,mod also null");
            }
            return nextNode;
        }
    }

    private static class VideoTreeBuilder {

        /**
         * The root is always an UNKNOWN PRE_EXPAND node. Only source and episode kinds get an
         * EPISODE child, and every other kind returns the bare root. A null kind throws from the
         * switch.
         */
        static VideoTreeNode buildVideoTree(IVideo _video) {
            LogUtils.d("VideoTreeBuilder", "createVideoTree video=", _video);

            VideoTreeNode root = new PlaylistTreeNode(VideoSource.UNKNOWN,
                    NodeExpandType.PRE_EXPAND, -1);

            PlaylistNodeFactory nodeFactory = new PlaylistNodeFactory();

            VideoKind videoKind = _video.getKind();
            LogUtils.d("VideoTreeBuilder", "createVideoTree videoKind = ", videoKind);
            switch (videoKind) {
                case VIDEO_SOURCE:
                case VIDEO_EPISODE:
                case ALBUM_SOURCE:
                case ALBUM_EPISODE:
                {
                    PlaylistTreeNode sNode = nodeFactory.create(VideoSource.EPISODE, NodeExpandType.PRE_EXPAND, -1);
                    // The predicate admits every non-VIP album. A VIP album passes only when its
                    // tvQid equals the video's tvId.
                    sNode.setAttachment((Predicate<Album>) album -> {
                        if (album.isVipVideo()) { // if video is vip, match it
                            return TextUtils.equals(_video.getTvId(), album.tvQid);
                        } else {// otherwise no need to match qipu
                            return true;
                        }
                    });
                    root.addNode(sNode);
                    LogUtils.d("VideoTreeBuilder", "createVideoTree success, tree = ",
                            root.dumpNodeAndChildren());
                    break;
                }
                default:
                    break;
            }
            LogUtils.d("VideoTreeBuilder", "createVideoTree failed, videoKind = ", videoKind);

            return root;
        }

    }


    private static class PlaylistLoaderFactory {// picks the loader that fills the playlist, by video type
        
        static PlaylistLoader<VideoTreeNode> createLoader(LoaderEnv env, IVideo video,
                VideoTreeNode node, NodeExpandListener<VideoTreeNode> listener, IVideoCreator creator) {
            PlaylistLoader<VideoTreeNode> loader = null;

            LogUtils.d("MultiDimCardAlbumPlaylistManager#PlaylistLoaderFactory", "JumpKind=", DataUtils.getJumpKind(video.getAlbum()),", playlistSource=", video.getVideoSource(), ", video.getKind()=", video.getKind(),
            ",video.isSeries()=", video.isSeries());

            // Source type is checked first, so a source-type video that is also a series still
            // gets SeriesSourceLoader.
            if (video.isSourceType()) {
                LogUtils.d("MultiDimCardAlbumPlaylistManager#PlaylistLoaderFactory", "create SeriesSourceLoader");
                loader = new SeriesSourceLoader(env, video, node, listener, creator);
            } else {
                // ALBUM-type videos and series go to SeriesEpisodeLoader. Everything else falls
                // through to CommonTreeLoader.
                if (video.getAlbumType() == AlbumType.ALBUM || video.isSeries()) {
                    LogUtils.d("MultiDimCardAlbumPlaylistManager#PlaylistLoaderFactory",
                            "create SeriesEpisodeLoader");
                    loader = new SeriesEpisodeLoader(env, video, node, listener, creator);
                } else {
                    LogUtils.d("MultiDimCardAlbumPlaylistManager#PlaylistLoaderFactory",
                            "create VideoTreeLoader");
                    loader = new CommonTreeLoader(env, video, node, listener, creator);
                }
            }

            return loader;
        }
    }

    /**
     * Creates plain PlaylistTreeNode instances with the given source, expand type and play
     * position.
     */
    private static class PlaylistNodeFactory implements com.norlelor.video.app.player.data.tree.node.NodeFactory {

        @Override
        public PlaylistTreeNode create(VideoSource source, NodeExpandType expandType, int playPosition) {
            return new PlaylistTreeNode(source, expandType, playPosition);
        }
    }


}
