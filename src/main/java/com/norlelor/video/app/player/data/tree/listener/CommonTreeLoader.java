package com.norlelor.video.app.player.data.tree.listener;

import com.norlelor.video.app.player.data.job.FetchAIRecommendVideoJob;
import com.norlelor.video.app.player.data.job.FetchRecommendListJob;
import com.norlelor.video.app.player.data.job.FetchSuperPlaylistJob;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.node.VideoTreeNode;
import com.norlelor.video.app.player.recommend.AIRecommendUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoCreator;

public class CommonTreeLoader extends AbsVideoTreeLoader<VideoTreeNode> {
    private final String logTag = ("Player/Lib/Data/CommonTreeLoader@" + Integer.toHexString(hashCode()));

    public CommonTreeLoader(LoaderEnv source, IVideo originVideo, VideoTreeNode rootNode, NodeExpandListener<VideoTreeNode> callback, IVideoCreator videoCreator) {
        super(source, originVideo, rootNode, callback, videoCreator);
    }

    @Override
    protected AlbumListJob createNodeExpandJob(VideoTreeNode node, IVideo originVideo) {
        LogUtils.d(this.logTag, "createNodeExpandJob expandNode=", node.dumpNodeAndParent());
        AlbumListJob job = null;
        switch (node.getSource()) {
            case SUPER:
                // Failures of the super playlist fetch are not reported to the callback; success
                // still is.
                job = new FetchSuperPlaylistJob(getOriginVideo(), new PlaylistListener(node, false, true, false));
                break;
            case RECOMMEND:
                job = new FetchRecommendListJob(getDataSource(), getOriginVideo(), new PlaylistListener(node, false));
                break;
            case INTER_RECOMMEND:
                LogUtils.d(this.logTag, "createNodeExpandJob in INTER_RECOMMEND,expandtype=", node.getExpandType());
                // Inter recommendation runs only when the channel's AB test is enabled; otherwise
                // the node gets no job.
                if (AIRecommendUtils.isInterRecomABTestEnable(originVideo.getChannelId())) {
                    job = new FetchAIRecommendVideoJob(getDataSource(), originVideo, new PlaylistListener(node, false));
                    break;
                }
                // falls through when inter recommendation is disabled
            default:
                LogUtils.w(this.logTag, "createNodeExpandJob failed, node = ", node.dumpNodeAndParent());
                break;
        }
        return job;
    }
}
