package com.norlelor.video.app.player.data.tree.playlist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.util.CollectionUtil;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.tree.NodeExpandStatus;
import com.norlelor.video.app.player.data.tree.VideoDataChangeInfo;
import com.norlelor.video.app.player.data.tree.VideoItem2;
import com.norlelor.video.app.player.data.tree.VideoList;
import com.norlelor.video.app.player.data.tree.core.TreeIterator;
import com.norlelor.video.app.player.data.tree.core.TreeNode;
import com.norlelor.video.app.player.data.tree.core.TreeUtils;
import com.norlelor.video.app.player.data.tree.listener.NodeExpandListener;
import com.norlelor.video.app.player.data.tree.listener.PlaylistLoader;
import com.norlelor.video.app.player.data.tree.node.BaseTreeNode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoCreator;
import com.norlelor.video.share.player.framework.IVideoProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Keeps one tree rooted at rootNode. The rule is that nodeIterator sits just after currentNode, so
 * nodeIterator.copy().previous() == currentNode while they are in step. Tree edits and iterator
 * moves happen under synchronized(rootNode). All listener callbacks are posted to the main
 * looper.
 */
abstract class AbsPlaylistManager<T extends BaseTreeNode<T>> implements PlaylistManagerApi {
    protected final T rootNode;
    protected T currentNode;
    protected TreeIterator<T> nodeIterator;
    protected boolean loop = false;
    protected boolean autoLoad;
    protected LoaderEnv config;
    protected PlaylistLoader<T> playlistLoader;
    /**
     * volatile because release() clears it from any thread while the handler reads it on the main
     * thread. Each case checks for null, so messages still queued after release are dropped.
     */
    private volatile IVideoProvider.PlaylistLoadListener mPlaylistLoadListener;
    /**
     * The identity hash tells log lines of several managers apart.
     */
    private final String mTag = ("Player/Lib/Data/AbsPlaylistManager@" + Integer.toHexString(hashCode()));
    /**
     * Callbacks reach the listener on the main thread whatever thread the loader calls back on.
     */
    private final Handler mHandler = new PlaylistHandler(Looper.getMainLooper());
    /**
     * Read and written only in handleMessage, so only on the main thread.
     */
    private boolean mFirstLoad = true;
    private final NodeExpandListener<T> mNodeExpandListener = new NodeExpandListener<T>() {

        public void onExpandComplete(TreeNode treeNode) {
            onNodeExpandSuccess((T) (BaseTreeNode) treeNode);
        }

        public void onNodeExpanded(TreeNode treeNode) {
            onAllNodeExpand((T) (BaseTreeNode) treeNode);
        }

        public void onAllNodeExpand(T t) {
            LogUtils.d(AbsPlaylistManager.this.mTag, "onNodeExpand node ", TreeUtils.dumpParents(t));
            // Ignores nodes no longer under this root, for example after release() cleared it, and
            // expansions that did not succeed.
            if (TreeUtils.getRoot(t) != AbsPlaylistManager.this.rootNode || t.getExpandStatus() != NodeExpandStatus.SUCCESS) {
                return;
            }
            if (AbsPlaylistManager.this.currentNode != null && t.getChildCount() > 0) {
                LogUtils.d(AbsPlaylistManager.this.mTag, "onNodeExpand node currentNode ", AbsPlaylistManager.this.currentNode.dumpNodeAndParent());
                LogUtils.d(AbsPlaylistManager.this.mTag, "onNodeExpand node previous ", TreeUtils.dumpParents((TreeNode) AbsPlaylistManager.this.nodeIterator.copy().previous()));
                // Adding children can leave the iterator out of step with currentNode. When
                // previous() no longer returns the current node, the walk below rebuilds the
                // position.
                boolean needSetCurrent = AbsPlaylistManager.this.currentNode != AbsPlaylistManager.this.nodeIterator.copy().previous();
                LogUtils.d(AbsPlaylistManager.this.mTag, "onNodeExpand node, needSetCurrent=", Boolean.valueOf(needSetCurrent));
                if (needSetCurrent) {
                    AbsPlaylistManager.this.nodeIterator = AbsPlaylistManager.this.rootNode.treeIterator();
                    TreeIterator<T> it = AbsPlaylistManager.this.rootNode.treeIterator();
                    // Re-find the current node in the rebuilt tree and move the iterator there
                    while (true) {
                        BaseTreeNode baseTreeNode = (BaseTreeNode) it.next();
                        if (baseTreeNode == null) {
                            break;
                        } else if (AbsPlaylistManager.this.currentNode.getSource() == baseTreeNode.getSource() && AbsPlaylistManager.this.currentNode.getVideo().equalVideo(baseTreeNode.getVideo())) {
                            LogUtils.d(AbsPlaylistManager.this.mTag, "onNodeExpand setCurrent success");
                            AbsPlaylistManager.this.currentNode = (T) baseTreeNode;
                            // `it` has just returned the match, so previous() gives currentNode
                            // again and the iterator rule holds. If nothing matches, nodeIterator
                            // stays at the start of the tree and currentNode keeps the old node.
                            AbsPlaylistManager.this.nodeIterator = it;
                            break;
                        }
                    }
                }
            }
            // Reports the source of the first child, or the node's own source when it has no
            // children. The source must not be null, because notifyPlaylistReady reads its
            // ordinal().
            BaseTreeNode baseTreeNode2 = (BaseTreeNode) t.getChildAt(0);
            if (baseTreeNode2 != null) {
                AbsPlaylistManager.this.notifyPlaylistReady(AbsPlaylistManager.this.playlistLoader.getOriginVideo(), baseTreeNode2.getSource());
            } else {
                AbsPlaylistManager.this.notifyPlaylistReady(AbsPlaylistManager.this.playlistLoader.getOriginVideo(), t.getSource());
            }
        }

        public void onNodeExpandSuccess(T t) {
            // Only the root finishing means the whole playlist is ready; child completions are
            // ignored here.
            if (t == AbsPlaylistManager.this.rootNode) {
                AbsPlaylistManager.this.notifyAllPlaylistReady(AbsPlaylistManager.this.playlistLoader.getOriginVideo());
            }
        }

        @Override
        public void onNodeExpandException(T t, PlayException playException) {
            LogUtils.d(AbsPlaylistManager.this.mTag, "nodeExpand onException node=", t, ", jobError=", playException);
            // Errors from nodes detached from this tree are not reported.
            if (TreeUtils.getRoot(t) != AbsPlaylistManager.this.rootNode) {
                return;
            }
            AbsPlaylistManager.this.notifyException(AbsPlaylistManager.this.playlistLoader.getOriginVideo(), playException);
        }
    };

    protected abstract PlaylistLoader<T> createPlaylistLoader(LoaderEnv loaderEnv, IVideo iVideo, T t, IVideoCreator iVideoCreator, NodeExpandListener<T> nodeExpandListener);

    protected abstract T createVideoTree(IVideo iVideo);

    @Override
    public VideoItem2 getCurrentNode() {
        return getPreviousNode();
    }

    @Override
    public VideoItem2 getHeadNode() {
        return getNextNode();
    }

    AbsPlaylistManager(LoaderEnv loaderEnv, IVideo iVideo, IVideoCreator iVideoCreator, IVideoProvider.PlaylistLoadListener playlistLoadListener) {
        LogUtils.d(this.mTag, "create AbsPlaylistManager ", VideoUtils.toBriefString(iVideo));
        this.currentNode = null;
        this.config = loaderEnv;
        // A null LoaderEnv counts as live mode here, since autoLoad is false.
        this.autoLoad = loaderEnv != null && !loaderEnv.isLiveMode();
        this.mPlaylistLoadListener = playlistLoadListener;
        // Called from the constructor. Subclass field initializers have not run yet, so
        // createRootNode and createPlaylistLoader must not rely on them.
        this.rootNode = createVideoTree(iVideo);
        // The root is marked SUCCESS before the loader is created, so the loader and the expand
        // callbacks see a root that counts as expanded.
        this.rootNode.setExpandStatus(NodeExpandStatus.SUCCESS);
        this.nodeIterator = this.rootNode.treeIterator();
        this.playlistLoader = createPlaylistLoader(loaderEnv, iVideo, this.rootNode, iVideoCreator, this.mNodeExpandListener);
    }

    private static class ExceptionInfo {
        PlayException error;
        IVideo video;

        ExceptionInfo(IVideo iVideo, PlayException playException) {
            this.video = iVideo;
            this.error = playException;
        }
    }

    private void notifyPlaylistReady(IVideo iVideo, VideoSource videoSource) {
        Message obtainMessage = this.mHandler.obtainMessage(1, iVideo);
        // Message carries one object, so the source travels as its ordinal in arg1 and is turned
        // back with VideoSource.getByInt.
        obtainMessage.arg1 = videoSource.ordinal();
        obtainMessage.sendToTarget();
    }

    protected void notifyAllPlaylistReady(IVideo iVideo) {
        // Message codes: 1 is one playlist ready, 2 is all playlists ready, 3 is an exception.
        this.mHandler.obtainMessage(2, iVideo).sendToTarget();
    }

    private void notifyException(IVideo iVideo, PlayException playException) {
        String code = null;
        String message = null;
        if (playException != null) {
            code = playException.getErrorCode();
            message = playException.getErrorMessage();
        }
        LogUtils.d(this.mTag, "notifyException(", iVideo, ", ", code, ", ", message, ")");
        Message obtainMessage = this.mHandler.obtainMessage(3);
        // Video and error are bundled because a Message has a single obj slot. The exception may
        // be null.
        obtainMessage.obj = new ExceptionInfo(iVideo, playException);
        obtainMessage.sendToTarget();
    }

    private class PlaylistHandler extends Handler {
        PlaylistHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (AbsPlaylistManager.this.mPlaylistLoadListener != null) {
                        AbsPlaylistManager.this.mPlaylistLoadListener.onPlaylistReady((IVideo) message.obj, VideoSource.getByInt(message.arg1));
                        return;
                    }
                    return;
                case 2:
                    if (AbsPlaylistManager.this.mPlaylistLoadListener != null) {
                        IVideo iVideo = (IVideo) message.obj;
                        AbsPlaylistManager.this.mPlaylistLoadListener.onAllPlaylistReady(iVideo);
                        // Runs only on the first all-ready message. If the current video has no
                        // next node yet, this loads once more through moveToVideo. Clearing
                        // mFirstLoad stops that load's own all-ready message from starting yet
                        // another load.
                        if (AbsPlaylistManager.this.mFirstLoad) {
                            LogUtils.i(AbsPlaylistManager.this.mTag, "VIDEO_All_PLAYLIST_READY first load");
                            if (AbsPlaylistManager.this.currentNode != null && AbsPlaylistManager.this.currentNode.getVideo() != null && AbsPlaylistManager.this.getNextNode() == null) {
                                AbsPlaylistManager.this.moveToVideo(AbsPlaylistManager.this.currentNode.getVideo());
                            }
                            AbsPlaylistManager.this.mFirstLoad = false;
                            return;
                        }
                        return;
                    }
                    return;
                case 3:
                    if (AbsPlaylistManager.this.mPlaylistLoadListener != null) {
                        ExceptionInfo exceptionInfo = (ExceptionInfo) message.obj;
                        AbsPlaylistManager.this.mPlaylistLoadListener.onException(exceptionInfo.video, exceptionInfo.error);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns the current node if it is a playlist with its own video. Otherwise it returns the
     * nearest ancestor with a video, or the direct parent when no ancestor has one. Returns null
     * when there is no current node.
     */
    protected T getCurrentPlaylistNode() {
        T playlistNode;
        T current = this.currentNode;
        if (current == null) {
            LogUtils.d(this.mTag, "getCurrentPlaylist currentNode is null");
            playlistNode = null;
        } else {
            LogUtils.d(this.mTag, "getCurrentPlaylistNode currentNode = ", current.dumpNodeAndParent());
            if (this.currentNode.isPlaylist() && this.currentNode.hasVideo()) {
                playlistNode = this.currentNode;
            } else {
                playlistNode = (T) this.currentNode.getParent();
                while (playlistNode != null && !playlistNode.hasVideo()) {
                    playlistNode = (T) playlistNode.getParent();
                }
                if (playlistNode == null) {
                    playlistNode = (T) this.currentNode.getParent();
                }
            }
        }
        return playlistNode;
    }

    /**
     * Pre-order walk; the first hit wins. A playlist of the source is returned directly. A plain
     * node of the source yields its playlist parent only when there is no current node, or when
     * the node is the current node or its child. Null or UNKNOWN gives null.
     */
    private T findPlaylistNode(VideoSource videoSource) {
        if (videoSource == null || videoSource == VideoSource.UNKNOWN) {
            LogUtils.w(this.mTag, "getPlaylistNode with invalid type ", videoSource);
            return null;
        }
        LogUtils.w(this.mTag, "getPlaylistNode type ", videoSource);
        TreeIterator<T> it = this.rootNode.treeIterator();
        while (true) {
            T next = (T) it.next();
            if (next != null) {
                if (next.getSource() == videoSource) {
                    if (next.isPlaylist()) {
                        return next;
                    }
                    if (next.getParent() != null && ((BaseTreeNode) next.getParent()).isPlaylist()) {
                        T t = this.currentNode;
                        if (t == null) {
                            return (T) next.getParent();
                        }
                        if (next.getParent() == t || next == t) {
                            return (T) next.getParent();
                        }
                    }
                }
            } else {
                return null;
            }
        }
    }

    /**
     * tvId must match. An UNKNOWN source on the request matches any source. Otherwise the source
     * must equal the node video's source or the parent's source. Example: request source X, node
     * video source Y, parent source X gives true.
     */
    protected boolean isSameVideo(IVideo iVideo, T t) {
        if (iVideo == null || t == null || t.getVideo() == null) {
            return false;
        }
        IVideo video = t.getVideo();
        if (!StringUtils.equals(iVideo.getTvId(), video.getTvId())) {
            return false;
        }
        if (iVideo.getVideoSource() == VideoSource.UNKNOWN || iVideo.getVideoSource() == video.getVideoSource()) {
            return true;
        }
        if (t.getParent() == null || iVideo.getVideoSource() != ((BaseTreeNode) t.getParent()).getSource()) {
            return false;
        }
        return true;
    }

    @Override
    public VideoDataChangeInfo getChangeInfoFor(IVideo iVideo) {
        VideoDataChangeInfo videoDataChangeInfo;
        if (iVideo == null) {
            LogUtils.e(this.mTag, "setCurrent album is null");
            return null;
        }
        LogUtils.d(this.mTag, "setCurrent album.qpid=", iVideo.getAlbumId(), ", album.tvQid=", iVideo.getTvId());
        synchronized (this.rootNode) {
            LogUtils.d(this.mTag, "setCurrent ", this);
            T target = null;
            T oldPlaylistNode = null;
            // Fast path only when the request matches currentNode and the iterator is still in
            // step. A prior prepareVideo moves the iterator, so it forces the full search.
            if (this.currentNode == null || !isSameVideo(iVideo, this.currentNode) || this.currentNode != this.nodeIterator.copy().previous()) {
                TreeIterator<T> targetIterator = this.rootNode.treeIterator();
                while (true) {
                    T next = (T) targetIterator.next();
                    if (next == null) {
                        break;
                    }
                    if (next.getVideo() != null && isSameVideo(iVideo, next)) {
                        target = next;
                        break;
                    }
                }
                if (target != null) {
                    oldPlaylistNode = getCurrentPlaylistNode();
                    // Before switching to a target that still needs expansion, the old current
                    // playlist is emptied and set back to NOT_YET. The old current node itself is
                    // used if it is a playlist with a video, otherwise its playlist parent. This
                    // makes it load again when it is revisited.
                    if (target.hasVideo() && target.needsExpand()) {
                        LogUtils.d(this.mTag, "setCurrent old CurrentNode： ", this.currentNode);
                        if (this.currentNode != null) {
                            if (this.currentNode.isPlaylist() && this.currentNode.hasVideo()) {
                                this.currentNode.clear();
                                this.currentNode.setExpandStatus(NodeExpandStatus.NOT_YET);
                            } else if (this.currentNode.getParent() != null && ((BaseTreeNode) this.currentNode.getParent()).isPlaylist() && ((BaseTreeNode) this.currentNode.getParent()).hasVideo()) {
                                ((BaseTreeNode) this.currentNode.getParent()).setExpandStatus(NodeExpandStatus.NOT_YET);
                                ((BaseTreeNode) this.currentNode.getParent()).clear();
                            }
                        }
                    }
                    // targetIterator has just returned target, so the iterator is left just after the new current
                    // node. With no match, both fields stay unchanged and null is returned.
                    this.nodeIterator = targetIterator;
                    this.currentNode = target;
                }
            } else {
                LogUtils.i(this.mTag, "setCurrent already is current");
                target = this.currentNode;
            }
            if (target != null) {
                videoDataChangeInfo = new VideoDataChangeInfo(target);
                // oldPlaylistNode stays null on the fast path. There playlistChanged is true whenever the
                // current node has any playlist node.
                if (target.isAvailable() || oldPlaylistNode != getCurrentPlaylistNode()) {
                    videoDataChangeInfo.playlistChanged = true;
                    LogUtils.d(this.mTag, "setCurrent playlistChanged ", target);
                }
                LogUtils.d(this.mTag, "setCurrent success ", this);
            } else {
                LogUtils.w(this.mTag, "setCurrent no current found ", this);
                videoDataChangeInfo = null;
            }
        }
        return videoDataChangeInfo;
    }

    @Override
    public void prepareVideo(IVideo iVideo) {
        if (iVideo != null) {
            LogUtils.d(this.mTag, "setNext album.qpid=", iVideo.getAlbumId(), ", album.tvQid=", iVideo.getTvId());
            synchronized (this.rootNode) {
                LogUtils.d(this.mTag, "setNext ", this);
                TreeIterator<T> it = this.rootNode.treeIterator();
                while (true) {
                    BaseTreeNode baseTreeNode = (BaseTreeNode) it.next();
                    if (baseTreeNode != null) {
                        if (baseTreeNode.getVideo() != null && isSameVideo(iVideo, (T) baseTreeNode)) {
                            // Steps back so the next findNextNode returns this node. currentNode
                            // is not changed, so the iterator is now deliberately out of step with
                            // it. With no match, nodeIterator is left as it was.
                            it.previous();
                            this.nodeIterator = it;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            return;
        }
        LogUtils.e(this.mTag, "setNext album is null");
    }

    public T getNextNode() {
        T t = (T) getNextNode(false);
        if (t == null) {
            t = null;
            LogUtils.d(this.mTag, "getNext return null, ", this);
        }
        return t;
    }

    public T getPreviousNode() {
        return null;
    }

    /**
     * moveToNext true advances nodeIterator and currentNode to the returned node; false only peeks. Returns
     * null while the current node still needs expansion. Nodes without a video are skipped.
     */
    protected T getNextNode(boolean moveToNext) {
        synchronized (this.rootNode) {
            TreeIterator<T> copy = this.nodeIterator.copy();
            // When looping and past the end, the copy is rewound to the tree start; nodeIterator
            // follows only when moveToNext is set.
            if (this.loop && this.currentNode != null && !copy.hasNext()) {
                copy = this.rootNode.treeIterator();
            }
            if (this.currentNode != null && this.currentNode.needsExpand()) {
                LogUtils.d(this.mTag, "getNextNode current node needExpand ", this.currentNode);
                return null;
            }
            while (true) {
                BaseTreeNode baseTreeNode = (BaseTreeNode) copy.next();
                if (baseTreeNode == null) {
                    LogUtils.d(this.mTag, "getNextNode return null");
                    return null;
                } else if (!baseTreeNode.isPlaylist() && baseTreeNode.needsExpand()) {
                    LogUtils.i(this.mTag, "getNextNode next node needExpand, node=", baseTreeNode);
                    return null;
                } else if (baseTreeNode.getVideo() != null) {
                    if (moveToNext) {
                        LogUtils.d(this.mTag, "getNextNode with moveToNext return node=", baseTreeNode.dumpNodeAndParent());
                        this.nodeIterator = copy;
                        this.currentNode = (T) baseTreeNode;
                    } else {
                        LogUtils.d(this.mTag, "getNextNode return node=", baseTreeNode.dumpNodeAndParent());
                    }
                    return (T) baseTreeNode;
                }
            }
        }
    }

    @Override
    public VideoDataChangeInfo getChangeInfo() {
        VideoDataChangeInfo videoDataChangeInfo;
        synchronized (this.rootNode) {
            T currentPlaylistNode = getCurrentPlaylistNode();
            // The playlist node is compared before and after the move to flag playlistChanged.
            BaseTreeNode findNextNode = getNextNode(true);
            if (findNextNode != null) {
                videoDataChangeInfo = new VideoDataChangeInfo(findNextNode);
                if (currentPlaylistNode != getCurrentPlaylistNode()) {
                    videoDataChangeInfo.playlistChanged = true;
                }
                LogUtils.d(this.mTag, "moveToNext end ", this);
            } else {
                videoDataChangeInfo = null;
                LogUtils.w(this.mTag, "moveToNext failed");
            }
        }
        return videoDataChangeInfo;
    }

    @Override
    public VideoDataChangeInfo getNextChangeInfo() {
        return null;
    }

    @Override
    public VideoList getRoot() {
        synchronized (this.rootNode) {
            T currentPlaylistNode = getCurrentPlaylistNode();
            PlaylistWrapper playlistWrapper = null;
            if (currentPlaylistNode != null) {
                LogUtils.d(this.mTag, "getCurrentPlaylist ", currentPlaylistNode.dumpNodeAndParent());
                playlistWrapper = new PlaylistWrapper(currentPlaylistNode, this.mNodeExpandListener);
            } else {
                LogUtils.d(this.mTag, "getCurrentPlaylist is null");
            }
            return playlistWrapper;
        }
    }

    @Override
    public VideoList getTree(VideoSource videoSource) {
        synchronized (this.rootNode) {
            T findPlaylistNode = findPlaylistNode(videoSource);
            LogUtils.d(this.mTag, "getPlaylist ", findPlaylistNode);
            return findPlaylistNode != null ? new PlaylistWrapper(findPlaylistNode, this.mNodeExpandListener) : null;
        }
    }

    @Override
    public void addPlaylist(List<IVideo> list) {
        LogUtils.w(this.mTag, "unsupported operation");
    }

    @Override
    public void moveToVideo(IVideo iVideo) {
        T nextNode = getNextNode();
        LogUtils.d(this.mTag, "startLoadPlaylist currentNode=", this.currentNode, ", next=", nextNode);
        // With no next node, any running load is cancelled and a new one starts from a copy of the
        // current position. Otherwise all-ready is reported at once.
        if (nextNode == null) {
            PlaylistLoader<T> playlistLoader = this.playlistLoader;
            if (playlistLoader != null) {
                playlistLoader.cancelLoad();
                this.playlistLoader.load(iVideo, this.nodeIterator.copy());
                return;
            }
            return;
        }
        notifyAllPlaylistReady(iVideo);
    }

    @Override
    public boolean isEmpty() {
        PlaylistLoader<T> playlistLoader = this.playlistLoader;
        return playlistLoader != null && playlistLoader.isPlaylistReady();
    }

    @Override
    public void clear() {
        synchronized (this.rootNode) {
            LogUtils.d(this.mTag, "release rootNode=", this.rootNode.dumpNodeAndChildren());
            // Resetting the iterator keeps it valid over the emptied tree. Dropping the listener
            // makes queued messages no-ops.
            this.rootNode.clear();
            this.nodeIterator = this.rootNode.treeIterator();
            this.mPlaylistLoadListener = null;
            if (this.playlistLoader != null) {
                this.playlistLoader.cancelLoad();
            }
        }
    }

    @Override
    public String toString() {
        synchronized (this.rootNode) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.mTag).append(" ").append(TreeUtils.dumpChildren(this.rootNode));
            sb.append("-->").append(this.nodeIterator);
            if (this.currentNode != null) {
                sb.append(" current = ").append(((BaseTreeNode) this.currentNode).dumpNodeAndParent());
            } else {
                sb.append(" current = null");
            }
            return sb.toString();
        }
    }

    /**
     * Holds the node strongly but the root and the expand listener only weakly.
     */
    private static class PlaylistWrapper<T extends BaseTreeNode<T>> implements VideoList {
        private final WeakReference<T> listenerRef;
        private final WeakReference<NodeExpandListener<T>> nodeRef;
        private final T node;
        private final String tag = ("Playlist@" + Integer.toHexString(hashCode()));

        PlaylistWrapper(T t, NodeExpandListener<T> nodeExpandListener) {
            this.node = t;
            this.listenerRef = new WeakReference<>(TreeUtils.getRoot(t));
            this.nodeRef = new WeakReference<>(nodeExpandListener);
        }

        // Locks on the tree root while it is still referenced, otherwise on the node itself
        private Object getLockTarget() {
            BaseTreeNode baseTreeNode = this.listenerRef.get();
            return baseTreeNode == null ? this.node : baseTreeNode;
        }

        @Override
        public int getCount() {
            int childCount;
            synchronized (getLockTarget()) {
                childCount = this.node.getChildCount();
            }
            return childCount;
        }

        @Override
        public int indexOf(IVideo iVideo) {
            if (iVideo == null) {
                LogUtils.d(this.tag, "Playlist indexOf album is null");
                return -1;
            }
            synchronized (getLockTarget()) {
                ListIterator listIterator = this.node.listIterator();
                int i = -1;
                while (true) {
                    if (listIterator.hasNext()) {
                        i++;
                        IVideo video = ((BaseTreeNode) listIterator.next()).getVideo();
                        if (video != null && video.equalVideo(iVideo)) {
                            break;
                        }
                    } else {
                        i = -1;
                        break;
                    }
                }
                return i;
            }
        }

        @Override
        public List<IVideo> getVideos() {
            ArrayList arrayList = new ArrayList();
            synchronized (getLockTarget()) {
                if (this.node.getVideo() != null) {
                    arrayList.add(this.node.getVideo());
                }
                ListIterator listIterator = this.node.listIterator();
                while (listIterator.hasNext()) {
                    BaseTreeNode baseTreeNode = (BaseTreeNode) listIterator.next();
                    if (baseTreeNode.getVideo() != null) {
                        arrayList.add(baseTreeNode.getVideo());
                    }
                }
            }
            return arrayList;
        }

        @Override
        public void addVideos(List<IVideo> list) {
            if (CollectionUtil.isEmpty(list)) {
                LogUtils.w(this.tag, "setVideos failed albums=", list);
                return;
            }
            synchronized (getLockTarget()) {
                LogUtils.d(this.tag, "setVideos ", this.node.dumpNodeAndParent(), ", size=", Integer.valueOf(list.size()));
                if (this.node.getChildCount() > 0) {
                    this.node.clear();
                }
                for (IVideo iVideo : list) {
                    this.node.addNode(this.node.createNode(iVideo));
                }
                NodeExpandListener<T> nodeExpandListener = this.nodeRef.get();
                // Notifies only while the node is still under the root captured at creation, so
                // edits to a detached subtree do not move the manager.
                if (nodeExpandListener != null && TreeUtils.getRoot(this.node) == this.listenerRef.get()) {
                    nodeExpandListener.onAllNodeExpand(this.node);
                }
                LogUtils.d(this.tag, "setPlaylist finished, ", this.node);
            }
        }

        @Override
        public void setVideos(List<IVideo> list) {
            if (CollectionUtil.isEmpty(list)) {
                LogUtils.e(this.tag, "appendAlbums failed, for albums is empty");
                return;
            }
            synchronized (getLockTarget()) {
                LogUtils.d(this.tag, "appendAlbums size=", Integer.valueOf(list.size()), " to ", this.node.dumpNodeAndParent());
                for (IVideo iVideo : list) {
                    this.node.addNode(this.node.createNode(iVideo));
                }
                NodeExpandListener<T> nodeExpandListener = this.nodeRef.get();
                if (nodeExpandListener != null && TreeUtils.getRoot(this.node) == this.listenerRef.get()) {
                    nodeExpandListener.onAllNodeExpand(this.node);
                }
                LogUtils.d(this.tag, "appendAlbums done ", this.node.dumpNodeAndChildren());
            }
        }

        @Override
        public boolean setVideoAt(int i, IVideo iVideo) {
            boolean added;
            synchronized (getLockTarget()) {
                added = !this.node.needsExpand() && ((BaseTreeNode) this.node.addNode(i, this.node.createNode(iVideo))) != null;
            }
            return added;
        }
    }
}
