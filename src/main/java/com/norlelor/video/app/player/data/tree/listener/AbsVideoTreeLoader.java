package com.norlelor.video.app.player.data.tree.listener;

import android.text.TextUtils;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.EmptyAlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.NodeExpandStatus;
import com.norlelor.video.app.player.data.tree.NodeExpandType;
import com.norlelor.video.app.player.data.tree.core.TreeIterator;
import com.norlelor.video.app.player.data.tree.node.BaseTreeNode;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;
import com.norlelor.video.share.player.framework.IVideoCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a video tree by expanding nodes through chained album jobs. Every change to the tree
 * happens while holding the root node's monitor, so job listeners and node scans do not
 * interleave.
 */
abstract class AbsVideoTreeLoader<T extends BaseTreeNode<T>> extends PlaylistLoader<T> {
    private final String logTag = ("Player/Lib/Data/AbsVideoTreeLoader@" + Integer.toHexString(hashCode()));
    /**
     * Volatile because it is written from a job listener and read by callers of isPlaylistReady.
     * It only ever goes to true, and only when the final next-expand job reports.
     */
    private volatile boolean playlistReady;
    private final T rootNode;
    private final IVideoCreator videoCreator;

    /**
     * Fills one node from an album job's result. The two flags can silence the success or failure
     * callback for that node; the two-argument constructor leaves both on.
     */
    protected class PlaylistListener implements VideoJobListener {
        protected final T node;
        private final boolean needReplaceUriAndPeer;
        private final boolean notifyExpandException;
        private final boolean notifyExpandSuccess;

        PlaylistListener(T node, boolean needReplaceUriAndPeer) {
            this.node = node;
            this.needReplaceUriAndPeer = needReplaceUriAndPeer;
            this.notifyExpandSuccess = true;
            this.notifyExpandException = true;
        }

        PlaylistListener(T node, boolean needReplaceUriAndPeer, boolean notifyExpandSuccess, boolean notifyExpandException) {
            this.node = node;
            this.needReplaceUriAndPeer = needReplaceUriAndPeer;
            this.notifyExpandSuccess = notifyExpandSuccess;
            this.notifyExpandException = notifyExpandException;
        }

        @Override
        public void accept(JobResult<IVideo> result) {
            List<Album> albums;
            AlbumListJob job = (AlbumListJob) result;
            // State 2 is handled as a finished fetch and state 3 as a failure. Any other state is
            // ignored.
            switch (job.getState()) {
                case 2:
                    albums = job.getAlbums();
                    synchronized (AbsVideoTreeLoader.this.rootNode) {
                        LogUtils.d(AbsVideoTreeLoader.this.logTag, "PlaylistListener onJobDone size=", Integer.valueOf(ListUtils.getCount(albums)));
                        // True keeps the node's existing children and adds after them; false
                        // clears and replaces them.
                        if (this.needReplaceUriAndPeer) {
                            appendAlbums(this.node, albums);
                        } else {
                            setVideos(this.node, albums);
                        }
                        // Set even when the album list was null or empty and no children were
                        // added.
                        this.node.setExpandStatus(NodeExpandStatus.SUCCESS);
                        if (this.notifyExpandSuccess) {
                            AbsVideoTreeLoader.this.notifyNodeExpandSuccess(this.node);
                        }
                    }
                    return;
                case 3:
                    LogUtils.d(AbsVideoTreeLoader.this.logTag, "PlaylistListener onJobDone failed: ", job.getError());
                    synchronized (AbsVideoTreeLoader.this.rootNode) {
                        // Only a node still in NOT_YET becomes FAILED. A node already filled by an
                        // earlier job on the same node keeps SUCCESS when a later job fails.
                        if (this.node.getExpandStatus() == NodeExpandStatus.NOT_YET) {
                            this.node.setExpandStatus(NodeExpandStatus.FAILED);
                        }
                        if (this.notifyExpandException) {
                            AbsVideoTreeLoader.this.notifyNodeExpandException(this.node, job.getError());
                        }
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * Null or empty albums return early, so the node keeps whatever children it already had.
         */
        private void setVideos(T node, List<Album> albums) {
            if (node == null || ListUtils.isEmpty(albums)) {
                LogUtils.w(AbsVideoTreeLoader.this.logTag, "setVideos failed, node=", node, ", albums=", albums);
                return;
            }
            if (node.getChildCount() > 0) {
                node.clear();
            }
            // Videos carry the node's source only while the node is not available; otherwise they
            // get UNKNOWN.
            VideoSource source = node.isAvailable() ? VideoSource.UNKNOWN : node.getSource();
            List<T> children = new ArrayList(albums.size());
            // The node attachment filters albums, and null accepts every album. Rejected albums
            // are skipped, so there can be fewer children than albums.
            Predicate acceptor = node.getAttachment();
            for (Album album : albums) {
                if (acceptor == null || acceptor.test(album)) {
                    children.add(node.createNode(AbsVideoTreeLoader.this.createVideo(album, source)));
                }
            }
            node.addNodeAll(children);
        }

        private void appendAlbums(T node, List<Album> albums) {
            if (node == null || ListUtils.isEmpty(albums)) {
                LogUtils.w(AbsVideoTreeLoader.this.logTag, "appendAlbums failed, node=", node, ", albums=", albums);
                return;
            }
            VideoSource source = node.isAvailable() ? VideoSource.UNKNOWN : node.getSource();
            List<T> children = new ArrayList(albums.size());
            Predicate acceptor = node.getAttachment();
            for (Album album : albums) {
                if (acceptor == null || acceptor.test(album)) {
                    children.add(node.createNode(AbsVideoTreeLoader.this.createVideo(album, source)));
                }
            }
            node.addNodeAll(children);
        }
    }

    /**
     * Shared by one full load. Here cancel() means "stop": isCancelled reports finished, which is
     * set either by cancelLoad or by the first next-expand job that returns albums.
     */
    private static class PlaylistState implements Cancelable {
        private volatile boolean finished;
        /**
         * Tells a stop caused by results apart from a stop caused by cancelLoad.
         */
        private volatile boolean hasResults;

        @Override
        public boolean isCancelled() {
            return this.finished;
        }

        @Override
        public void cancel() {
            this.finished = true;
        }

        public void markHasResults() {
            this.hasResults = true;
        }

        public boolean hasResults() {
            return this.hasResults;
        }
    }

    // Stops the remaining next-expand jobs once one of them delivered albums
    private static class ResultTrackingListener implements VideoJobListener {
        private final VideoJobListener delegate;
        private final PlaylistState state;

        ResultTrackingListener(VideoJobListener delegate, PlaylistState state) {
            this.delegate = delegate;
            this.state = state;
        }

        @Override
        public void accept(JobResult<IVideo> result) {
            // Once the chain is stopped, later results never reach the node listener, so those
            // nodes stay untouched.
            if (!this.state.isCancelled()) {
                if (this.delegate != null) {
                    this.delegate.accept(result);
                }
                // Checked after delegating, so the job that produced results is still applied. A
                // job with zero albums lets the chain go on to the next node.
                if (ListUtils.getCount(((AlbumListJob) result).getAlbums()) > 0) {
                    this.state.cancel();
                    this.state.markHasResults();
                }
            }
        }
    }

    /**
     * Return null when the node's source cannot be fetched; callers then mark the node FAILED.
     */
    abstract AlbumListJob createNodeExpandJob(T node, IVideo originVideo);

    AbsVideoTreeLoader(LoaderEnv env, IVideo originVideo, T rootNode, NodeExpandListener<T> callback, IVideoCreator videoCreator) {
        super(env, originVideo, callback);
        this.rootNode = rootNode;
        this.videoCreator = videoCreator;
    }

    @Override
    public boolean isPlaylistReady() {
        return this.playlistReady;
    }

    private void notifyNodeExpandSuccess(T node) {
        if (getCallback() != null) {
            getCallback().onNodeExpandSuccess(node);
        } else {
            LogUtils.e(this.logTag, "notifyNodeExpandSuccess failed");
        }
    }

    private void notifyNodeExpandException(T node, PlayException exception) {
        if (getCallback() != null) {
            getCallback().onNodeExpandException(node, exception);
        } else {
            LogUtils.e(this.logTag, "notifyNodeExpandException failed");
        }
    }

    private void notifyAllNodeExpand() {
        if (getCallback() != null) {
            LogUtils.i(this.logTag, "notifyAllNodeExpand");
            getCallback().onAllNodeExpand(this.rootNode);
            return;
        }
        LogUtils.e(this.logTag, "notifyAllNodeExpand failed");
    }

    @Override
    protected void onFullLoad(final IVideo originVideo, final TreeIterator<T> it) {
        LogUtils.i(this.logTag, "onFullLoad before load lock");
        LogUtils.i(this.logTag, "onFullLoad start, mPlaylistReady=", Boolean.valueOf(this.playlistReady));
        final PlaylistState state = new PlaylistState();
        AlbumListJob earliestJob = new EmptyAlbumListJob("PreloadHeadJob", getOriginVideo());
        AlbumListJob latestJob = earliestJob;
        if (!this.playlistReady) {
            latestJob = createPreExpandJobs(earliestJob, originVideo);
        }
        final AlbumListJob finishJob = new EmptyAlbumListJob("PreloadFinishJob", getOriginVideo());
        finishJob.setListener(new VideoJobListener() {
            @Override
            public void accept(JobResult<IVideo> jobResult) {
                LogUtils.i(AbsVideoTreeLoader.this.logTag, "onFullLoad preLoad finished");
                AbsVideoTreeLoader.this.createNextExpandJobs(finishJob, state, originVideo, it).link(new AlbumListJob("NextLoadFinishJob", AbsVideoTreeLoader.this.getOriginVideo(), new VideoJobListener() {
                    @Override
                    public void accept(JobResult<IVideo> jobResult) {
                        LogUtils.i(AbsVideoTreeLoader.this.logTag, "onFullLoad nextLoad finished ");
                        // Passes when nothing stopped the chain, or when it stopped because albums
                        // arrived. A stop from cancelLoad alone leaves the playlist not ready and
                        // sends no notification.
                        if (!state.isCancelled() || state.hasResults()) {
                            AbsVideoTreeLoader.this.playlistReady = true;
                            AbsVideoTreeLoader.this.notifyAllNodeExpand();
                        }
                    }
                }));
            }
        });
        latestJob.link(finishJob);
        // state becomes the loader's active cancelable, so cancelLoad stops this chain.
        submitJob(earliestJob, state);
    }

    /**
     * Links one expand job per pre-expand node after latestJob and returns the new tail. With no
     * nodes, the input job is returned unchanged.
     */
    private AlbumListJob createPreExpandJobs(AlbumListJob latestJob, IVideo originVideo) {
        LogUtils.d(this.logTag, "getPreLoadJobs run");
        AlbumListJob lastJob = latestJob;
        List<T> nodeList = getPreExpandNodeList();
        if (ListUtils.isEmpty(nodeList)) {
            LogUtils.i(this.logTag, "startPreExpandLoad finished for preExpandNodeList is empty");
            return latestJob;
        }
        LogUtils.d(this.logTag, "getPreLoadJobs nodeList size ", Integer.valueOf(nodeList.size()));
        for (T node : nodeList) {
            AlbumListJob expandJob = createNodeExpandJob(node, originVideo);
            if (expandJob != null) {
                lastJob.link(expandJob);
                lastJob = expandJob;
            } else {
                LogUtils.e(this.logTag, "getPreLoadJobs createNodeExpandJob failed");
                synchronized (this.rootNode) {
                    node.setExpandStatus(NodeExpandStatus.FAILED);
                }
            }
        }
        return lastJob;
    }

    /**
     * Picks the current node if it needs expanding. After it come up to 5 NEXT_EXPAND nodes still
     * in NOT_YET, taken before the next node that already has a video. Example: a playable node
     * followed by three empty NEXT_EXPAND nodes and then a video yields those three.
     */
    private List<T> getNextExpandNodeList(TreeIterator<T> it, IVideo originVideo) {
        List<T> nodeList = new ArrayList();
        synchronized (this.rootNode) {
            // Runs only before the playlist is ready and when nothing lies behind the cursor, so
            // the position is taken from the origin video.
            if (!this.playlistReady && !it.hasPrevious()) {
                LogUtils.d(this.logTag, "getNextExpandNodeList tree cursor is empty, use origin video as current");
                // When the origin video is found in the tree, continue from its position instead of the given cursor
                boolean foundCurrent = false;
                TreeIterator<T> treeIterator = this.rootNode.treeIterator();
                while (true) {
                    T currentNode = treeIterator.next();
                    if (currentNode == null) {
                        break;
                    } else if (originVideo.equalVideo(currentNode.getVideo())) {
                        LogUtils.d(this.logTag, "getNextExpandNodeList found origin video, ", currentNode.dumpNodeAndParent(), ", ", currentNode.dumpNodeAndChildren());
                        foundCurrent = true;
                        break;
                    }
                }
                if (foundCurrent) {
                    it = treeIterator;
                } else if (originVideo.getAlbum().positiveId > 0) {
                    treeIterator = this.rootNode.treeIterator();
                    String id = String.valueOf(originVideo.getAlbum().positiveId);
                    LogUtils.i(this.logTag, "getNextExpandNodeList positiveId=", id);
                    while (true) {
                        T currentNode = treeIterator.next();
                        if (currentNode == null) {
                            break;
                        } else if (currentNode.getVideo() != null && TextUtils.equals(id, currentNode.getVideo().getTvId())) {
                            LogUtils.d(this.logTag, "getNextExpandNodeList found origin video, ", currentNode.dumpNodeAndParent(), ", ", currentNode.dumpNodeAndChildren());
                            it = treeIterator;
                            break;
                        }
                    }
                }
            }
            // copy() peeks at the node behind the cursor without moving it, so the forward scan
            // below starts right after that node.
            T node = it.copy().previous();
            if (node != null && node.needsExpand()) {
                LogUtils.d(this.logTag, "getNextExpandNodeList current video need expand, node=", node);
                nodeList.add(node);
            }
            LogUtils.d(this.logTag, "getNextExpandNodeList ", this.rootNode.dumpNodeAndChildren());
            while (true) {
                node = it.next();
                if (node == null) {
                    break;
                }
                LogUtils.d(this.logTag, "getNextExpandNodeList ", node.dumpNodeAndParent());
                // A node with a video ends the scan, so only the gap up to the next playable item
                // is expanded.
                if (node.hasVideo()) {
                    break;
                } else if (node.getExpandType() == NodeExpandType.NEXT_EXPAND && node.getExpandStatus() == NodeExpandStatus.NOT_YET) {
                    nodeList.add(node);
                    LogUtils.d(this.logTag, "getNextExpandNodeList add ", node);
                    // Caps one pass at 5 fetches; the current node added above can make it 6.
                    if (nodeList.size() >= 5) {
                        break;
                    }
                }
            }
        }
        return nodeList;
    }

    private AlbumListJob createNextExpandJobs(AlbumListJob startPoint, PlaylistState state, IVideo originVideo, TreeIterator<T> it) {
        AlbumListJob latestJob = startPoint;
        List<T> nodeList = getNextExpandNodeList(it, originVideo);
        LogUtils.d(this.logTag, "onNextExpandLoad node size = ", Integer.valueOf(nodeList.size()));
        for (T node : nodeList) {
            AlbumListJob expandJob = createNodeExpandJob(node, originVideo);
            if (expandJob != null) {
                // Wraps the job's own listener so results stop flowing once any job in this chain
                // has delivered albums.
                expandJob.setListener(new ResultTrackingListener(expandJob.getJobListener(), state));
                latestJob.link(expandJob);
                latestJob = expandJob;
            } else {
                LogUtils.w(this.logTag, "onNextExpandLoad createPlaylistFetcher failed, type=", node.getSource());
                node.setExpandStatus(NodeExpandStatus.FAILED);
            }
        }
        LogUtils.d(this.logTag, "onNextExpandLoad finished");
        return latestJob;
    }

    /**
     * Returns every PRE_EXPAND node still in NOT_YET, with no limit. The list is empty when there
     * is no root.
     */
    private List<T> getPreExpandNodeList() {
        List<T> preExpandNodeList = new ArrayList();
        if (this.rootNode == null) {
            return preExpandNodeList;
        }
        synchronized (this.rootNode) {
            TreeIterator<T> iterator = this.rootNode.treeIterator();
            LogUtils.d(this.logTag, "getPreExpandNodeList ", this.rootNode.dumpNodeAndChildren());
            while (true) {
                T node = iterator.next();
                if (node == null) {
                    break;
                } else if (node.getExpandType() == NodeExpandType.PRE_EXPAND && node.getExpandStatus() == NodeExpandStatus.NOT_YET) {
                    LogUtils.d(this.logTag, "getPreExpandNodeList add ", node);
                    preExpandNodeList.add(node);
                }
            }
        }
        return preExpandNodeList;
    }

    /**
     * The given source overrides whatever source the created video had.
     */
    protected IVideo createVideo(Album album, VideoSource source) {
        IVideo video = this.videoCreator.createVideo(album);
        video.setVideoSource(source);
        return video;
    }
}
