package com.norlelor.video.app.player.data.tree.listener;

import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.data.job.FetchAIRecommendVideoJob;
import com.norlelor.video.app.player.data.job.FetchCurrentEpisodeForSourceJob;
import com.norlelor.video.app.player.data.job.FetchDetailEpisodeForSourceJob;
import com.norlelor.video.app.player.data.job.FetchRecommendListJob;
import com.norlelor.video.app.player.data.job.FetchSuperPlaylistJob;
import com.norlelor.video.app.player.data.job.FetchTrailerPlaylistJob;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.node.VideoTreeNode;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.recommend.AIRecommendUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoCreator;

/**
 * 不是从单视频 启动的树加载器；
 */
public class SeriesSourceLoader extends AbsVideoTreeLoader<VideoTreeNode> {
    private final String tag = "Player/Lib/Data/SeriesSourceLoader@"
            + Integer.toHexString(hashCode());

    public SeriesSourceLoader(LoaderEnv env, IVideo sourceVideo, VideoTreeNode rootNode,
            NodeExpandListener<VideoTreeNode> callback, IVideoCreator creator) {
        super(env, sourceVideo, rootNode, callback, creator);
    }

    @Override
    protected AlbumListJob createNodeExpandJob(VideoTreeNode expandNode, IVideo currentVideo) {
        LogUtils.d(tag, "createNodeExpandJob expandNode=", expandNode.dumpNodeAndParent(),
                ",expandNode video=", expandNode.hasVideo() ? expandNode.getVideo().toStringBrief()
                        : "null");

        LogUtils.d(tag, "createNodeExpandJob currentVideo video=",
                currentVideo != null ? currentVideo.toStringBrief() : "null");
        LogUtils.d(tag, "createNodeExpandJob getVideo() video=",
                getOriginVideo() != null ? getOriginVideo().toStringBrief() : "null");

        AlbumListJob job = null;

        switch (expandNode.getSource()) {
            case EPISODE:
                if (expandNode.hasVideo()) {
                    IVideo video = expandNode.getVideo();
                    // A trailer album counts only with a positive positiveId. hasTrailerList alone
                    // is also enough.
                    if (video.getContentType() == ContentType.FEATURE_FILM
                            || (DataUtils.isTrailer(video.getAlbum()) && video.getAlbum().positiveId > 0L)
                            || DataUtils.hasTrailerList(video.getAlbum())) {
                        LogUtils.d(tag, "createNodeExpandJob Trailer");
                        job = new FetchTrailerPlaylistJob(expandNode.getVideo(),
                                new PlaylistListener(expandNode, false, true, false),
                                getDataSource().getPlayerConfig());
                    }

                } else {
                    // A node without its own video is expanded from the origin video's episodes.
                    LogUtils.d(tag, "createNodeExpandJob EPISODE");
                    job = expandEpisodeJob3(expandNode);
                }
                break;
            case SUPER:
                LogUtils.d(tag, "createNodeExpandJob SUPER");
                job = new FetchSuperPlaylistJob(getOriginVideo(),
                        new PlaylistListener(expandNode, false, true, false));
                break;
            case RECOMMEND:
                LogUtils.d(tag, "createNodeExpandJob RECOMMEND");
                job = new FetchRecommendListJob(getDataSource(), getOriginVideo(),
                        new PlaylistListener(expandNode, false, true, false));
                break;
            case INTER_RECOMMEND:
                LogUtils.d(tag, "createNodeExpandJob INTER_RECOMMEND");
                // currentVideo is dereferenced here, so it must be non-null for INTER_RECOMMEND
                // nodes, even though the log lines above allow null.
                if (AIRecommendUtils.isInterRecomABTestEnable(currentVideo.getChannelId())) {
                    job = new FetchAIRecommendVideoJob(getDataSource(), currentVideo,
                            new PlaylistListener(expandNode, false, true, false));
                    break;
                }
                // not enabled: fall through and report the failure
            default:
                LogUtils.w(tag, "createNodeExpandJob failed, node = ", expandNode.dumpNodeAndParent());
                break;
        }

        return job;
    }

    /**
     * Builds a two-job chain on the origin video, which must be non-null. Both listeners fill the
     * same node and differ only in their first flag: false for the current episode, true for the
     * detail list.
     */
    private AlbumListJob expandEpisodeJob3(VideoTreeNode expandNode) {
        LogUtils.d(tag, "expandEpisodeJob() ChannelId=", getOriginVideo().getChannelId());
        AlbumListJob current = new FetchCurrentEpisodeForSourceJob(getOriginVideo(), new PlaylistListener(expandNode, false, true, false));
        // the current episode is fetched first, then the detail episode list is loaded after it
        current.link(new FetchDetailEpisodeForSourceJob(getOriginVideo(), new PlaylistListener(expandNode, true, true, false)));
        return current;
    }
}
