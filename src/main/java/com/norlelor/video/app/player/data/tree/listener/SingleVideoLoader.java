package com.norlelor.video.app.player.data.tree.listener;

import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.job.FetchPlaylistFromTvRecommendJob;
import com.norlelor.video.app.player.data.job.FetchRecommendListJob;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.app.player.data.tree.node.InfiniteLoopNode;
import com.norlelor.video.app.player.data.tree.node.VideoTreeNode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoCreator;

/**
 *
 * 单视频树加载器
 */
public class SingleVideoLoader extends AbsVideoTreeLoader<VideoTreeNode> {
    /**
     * The identity hash in the tag lets log lines from several loader instances be told apart.
     */
    private final String tag = "Player/Lib/Data/SingleVideoLoader@" + Integer.toHexString(hashCode());

    public SingleVideoLoader(LoaderEnv env, IVideo sourceVideo, VideoTreeNode rootNode, NodeExpandListener<VideoTreeNode> callback, IVideoCreator creator) {
        super(env, sourceVideo, rootNode, callback, creator);
    }

    @Override
    protected AlbumListJob createNodeExpandJob(VideoTreeNode expandNode, IVideo currentVideo) {
        LogUtils.d(tag, "createNodeExpandJob expandNode=", expandNode.dumpNodeAndParent());

        AlbumListJob job = null;

        switch (expandNode.getSource()) {
        case SIGNLE_RECOMMEND:
            LogUtils.d(tag, "createNodeExpandJob in SIGNLE_RECOMMEND,expandtype=", expandNode.getExpandType());
            job = new FetchPlaylistFromTvRecommendJob(getDataSource(), getOriginVideo(), new SinglePlaylistListener(expandNode, currentVideo));
            break;
        case RECOMMEND:
            LogUtils.d(tag, "createNodeExpandJob in recommend,expandtype=", expandNode.getExpandType());
            // request type passed to the recommend job: play list nodes use their own code

            int paramType;
            // InfiniteLoopNode is checked by type, so any subclass of it also gets 1003.
            if(expandNode instanceof InfiniteLoopNode){
                LogUtils.d(tag, "createNodeExpandJob PLAY_LIST");
                paramType = 1003;
            }else{
                paramType = 1002;
            }
            // Pre-expansion fetches by the origin video and puts the tracked video at the head of
            // the result. Other expansions fetch by the current video and take the list as
            // returned.
            if(expandNode.getExpandType() == NodeExpandType.PRE_EXPAND){
                job = new FetchRecommendListJob(getDataSource(), getOriginVideo(), paramType, new SinglePlaylistListener(expandNode, currentVideo));
            }else{
                job = new FetchRecommendListJob(getDataSource(), currentVideo, paramType,
                        new PlaylistListener(expandNode, false, true, false)
                );
            }

            break;
        default:
            LogUtils.w(tag, "createNodeExpandJob invalid node ", expandNode.dumpNodeAndParent());
            break;
        }
        return job;
    }

    /**
     * Listener that puts the tracked video's album in front of a successful result before the base
     * listener handles it.
     */
    private class SinglePlaylistListener extends  PlaylistListener {
        private final IVideo video;

        SinglePlaylistListener(VideoTreeNode expandNode, IVideo video) {
            super(expandNode, false, true, false);
            this.video = video;
        }

        @Override
        public void accept(JobResult<IVideo> result) {
            switch (result.getState()) {
                case 2: // success
                    LogUtils.d(tag, "SinglePlaylistListener onJobDone STATE_SUCCESS");
                    Album album = this.video.getAlbum();
                    AlbumListJob job = (AlbumListJob) result;
                    // With a null album list nothing is inserted, but the base listener still
                    // runs.
                    if (job.getAlbums() != null) {
                        this.video.setVideoSource(((VideoTreeNode) this.node).getSource());
                        // This must happen before super.onJobDone so the base listener sees the
                        // album at index 0.
                        job.getAlbums().add(0, album);
                    }
                    super.accept(result);
                    return;
                case 3: // failure
                    LogUtils.d(tag, "SinglePlaylistListener onJobDone STATE_FAIL");
                    super.accept(result);
                    return;
                // Any other state is dropped here and never reaches the base listener.
                default:
                    return;
            }
        }
    }
}
