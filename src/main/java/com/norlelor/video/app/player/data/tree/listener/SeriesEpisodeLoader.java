package com.norlelor.video.app.player.data.tree.listener;

import com.norlelor.video.app.player.data.job.FetchAIRecommendVideoJob;
import com.norlelor.video.app.player.data.job.FetchEpisodeFromCacheJob;
import com.norlelor.video.app.player.data.job.FetchFullEpisodeJob;
import com.norlelor.video.app.player.data.job.FetchEpisodeRelatedJob;
import com.norlelor.video.app.player.data.job.FetchRecommendListJob;
import com.norlelor.video.app.player.data.job.FetchSuperPlaylistJob;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.node.VideoTreeNode;
import com.norlelor.video.app.player.recommend.AIRecommendUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoCreator;

public class SeriesEpisodeLoader extends AbsVideoTreeLoader<VideoTreeNode> {
    private final String logTag = ("Player/Lib/Data/SeriesEpisodeLoader@" + Integer.toHexString(hashCode()));

    public SeriesEpisodeLoader(LoaderEnv source, IVideo originVideo, VideoTreeNode rootNode, NodeExpandListener<VideoTreeNode> callback, IVideoCreator videoCreator) {
        super(source, originVideo, rootNode, callback, videoCreator);
    }

    @Override
    protected AlbumListJob createNodeExpandJob(VideoTreeNode node, IVideo originVideo) {
        LogUtils.d(this.logTag, "createNodeExpandJob expandNode=", node.dumpNodeAndParent());
        AlbumListJob job = null;
        switch (node.getSource()) {
            case EPISODE:
                return expandEpisodeJob(node);
            case SUPER:
                return new FetchSuperPlaylistJob(getOriginVideo(), new PlaylistListener(node, false, true, false));
            case RELATED:
                return new FetchEpisodeRelatedJob(getOriginVideo(), new PlaylistListener(node, false, true, false));
            case RECOMMEND:
                return new FetchRecommendListJob(getDataSource(), getOriginVideo(), new PlaylistListener(node, false, true, false));
            case INTER_RECOMMEND:
                LogUtils.d(this.logTag, "createNodeExpandJob in INTER_RECOMMEND");
                // Inter recommendation runs only when the channel's AB test is enabled; otherwise
                // this falls to default and returns null.
                if (AIRecommendUtils.isInterRecomABTestEnable(originVideo.getChannelId())) {
                    job = new FetchAIRecommendVideoJob(getDataSource(), originVideo, new PlaylistListener(node, false, true, false));
                    break;
                }
                // falls through when inter recommendation is disabled
            default:
                LogUtils.w(this.logTag, "createNodeExpandJob failed, node = ", node.dumpNodeAndParent());
                break;
        }
        return job;
    }

    /**
     * Two jobs fill the same node: the cache fetch first, then the full fetch, requested with the
     * configured episode request count. Both replace children, so the full list overrides the
     * cached one. If the full fetch fails after the cache filled the node, the node stays SUCCESS.
     */
    private AlbumListJob expandEpisodeJob(VideoTreeNode node) {
        LogUtils.d(this.logTag, "expandEpisodeJob()");
        AlbumListJob episodeJob = new FetchEpisodeFromCacheJob(getOriginVideo(), new PlaylistListener(node, false, true, false));
        episodeJob.link(new FetchFullEpisodeJob(getOriginVideo(), new PlaylistListener(node, false, true, false), getDataSource().getPlayerConfig().getEpisodeRequestCount()));
        return episodeJob;
    }
}
