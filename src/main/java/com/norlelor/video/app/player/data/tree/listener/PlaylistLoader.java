package com.norlelor.video.app.player.data.tree.listener;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobRunner;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.ThreadedJobRunner;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.core.TreeIterator;
import com.norlelor.video.app.player.data.tree.core.TreeNode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Base for loaders that fill a tree. Holds the callback, the data source and the cancelable of the
 * running job chain.
 */
public abstract class PlaylistLoader<T extends TreeNode<T>> {
    private Cancelable activeJob;
    private LoaderEnv dataSource;
    private final NodeExpandListener<T> callback;
    private final JobRunner<IVideo> jobExecutor;
    private IVideo originVideo;

    public abstract boolean isPlaylistReady();

    protected PlaylistLoader(LoaderEnv source, IVideo originVideo, NodeExpandListener<T> callback) {
        this.dataSource = source;
        this.originVideo = originVideo;
        this.callback = callback;
        this.jobExecutor = new ThreadedJobRunner();
    }

    /**
     * Remembers actionProvider so cancelLoad can stop it. A null job or provider runs nothing and
     * keeps the previous active handle.
     */
    protected void submitJob(AlbumListJob job, Cancelable actionProvider) {
        if (job != null && actionProvider != null) {
            this.activeJob = actionProvider;
            this.jobExecutor.run(actionProvider, job);
            return;
        }
        LogUtils.w("Player/Lib/Data/PlaylistLoader", "submit invalid param");
    }

    public NodeExpandListener<T> getCallback() {
        return this.callback;
    }

    public final IVideo getOriginVideo() {
        return this.originVideo;
    }

    public LoaderEnv getDataSource() {
        return this.dataSource;
    }

    public final void load(IVideo currentVideo, TreeIterator<T> currentCursor) {
        onFullLoad(currentVideo, currentCursor);
    }

    protected void onFullLoad(IVideo currentVideo, TreeIterator<T> currentCursor) {
    }

    /**
     * Cancels the handle at most once per submit, since it is cleared afterwards. onCancel runs on
     * every call.
     */
    public final void cancelLoad() {
        LogUtils.d("Player/Lib/Data/PlaylistLoader", "cancelLoad()");
        if (this.activeJob != null) {
            this.activeJob.cancel();
            this.activeJob = null;
        }
        onCancel();
    }

    protected void onCancel() {
    }
}
