package com.norlelor.video.app.player.aiwatch.data.tree;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.aiwatch.data.preload.VideoPreloadManager;
import com.norlelor.video.app.player.data.tree.base.BaseVideoNode;
import com.norlelor.video.app.player.data.tree.core.TreeIterator;
import com.norlelor.video.app.player.data.tree.core.TreeNode;
import com.norlelor.video.app.player.data.tree.core.TreeUtils;
import com.norlelor.video.app.player.data.tree.listener.NodeExpandListener;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IStationRefreshData;
import com.norlelor.video.lib.share.sdk.player.listener.Callback2;
import com.norlelor.video.lib.share.sdk.player.listener.Consumer2;
import com.norlelor.video.lib.share.sdk.player.listener.Dispatcher;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;
import com.norlelor.video.lib.share.sdk.player.listener.WeakListenerSet;
import com.norlelor.video.share.player.module.aiwatch.IAIWatchPlaylistDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 管理AIWatch播放列表的站点和当前视频
 *
 */
public class AIWatchPlaylistManager implements IAIWatchPlaylistDataModel {
    private static final String TAG = "AIWatchPlaylistManager";

    private static final int MSG_STATION_REFRESHED = 1;
    private static final int MSG_ALBUM_VIDEO_REFRESHED = 2;

    private static volatile AIWatchPlaylistManager instance;

    private final BaseVideoNode rootTree = new BaseVideoNode();
    private AIWatchVideoNode currentVideo;
    private TreeIterator<BaseVideoNode> cursor;
    /**
     * Bound to the main looper, so every notifier callback from handleMessage runs on the UI
     * thread.
     */
    private final Handler handler = new PlaylistHandler(Looper.getMainLooper());
    private final StationRefreshNotifier stationNotifier = new StationRefreshNotifier();
    private final AlbumVideoNotifier albumVideoNotifier = new AlbumVideoNotifier();
    private final SimilarVideoNotifier similarVideoNotifier = new SimilarVideoNotifier();

    private String sessionId;

    private final Callback2<IStationRefreshData> stationRefreshListener = new Callback2<IStationRefreshData>() {
        @Override
        public void notifyItem(IStationRefreshData item) {
            notifyDataRefreshed(MSG_STATION_REFRESHED, item);
        }
    };

    private final NodeExpandListener<BaseVideoNode> treeListener = new NodeExpandListener() {
        @Override
        public void onAllNodeExpand(TreeNode node) {
            logAllNodeExpanded((BaseVideoNode)node);
        }

        @Override
        public void onNodeExpandException(TreeNode node, PlayException jobError) {
            logNodeExpandException((BaseVideoNode)node, jobError);
        }

        @Override
        public void onNodeExpandSuccess(TreeNode node) {
            handleExpandedNode((BaseVideoNode)node);
        }

        private void handleStationExpanded(AIWatchStationNode station) {
            // Reacts only when the expanded station holds the current video and the cursor no
            // longer sits just after it.
            if (null != currentVideo && station == currentVideo.getParentStation()) {
                if (currentVideo != cursor.copy().previous()) {
                    LogUtils.i(TAG, "nodeExpand onNodeExpand current changed");
                    TreeIterator<BaseVideoNode> it = ((BaseVideoNode) currentVideo.getParent()).treeIterator(currentVideo);
                    if (currentVideo == it.copy().previous()) {
                        cursor = it;
                        LogUtils.d(TAG, "update current success");
                    } else {
                        LogUtils.e(TAG, "update current failed");
                    }
                }
            }
        }

        private void handleVideoExpanded(AIWatchVideoNode node) {
            // The expanded video is handed to album-video listeners through the main-thread
            // handler.
            notifyDataRefreshed(MSG_ALBUM_VIDEO_REFRESHED, node);
        }

        private void logAllNodeExpanded(BaseVideoNode node) {
            LogUtils.d(TAG, "nodeExpand onAllNodeExpand");
        }

        private void handleExpandedNode(BaseVideoNode node) {
            LogUtils.d(TAG,
                    new Object[] {"nodeExpand onNodeExpand node ", TreeUtils.dumpParents(node), ", current=", currentVideo, ", cursor=", cursor});

            if (node instanceof AIWatchStationNode) {
                handleStationExpanded((AIWatchStationNode) node);
            } else if (node instanceof AIWatchVideoNode) {
                handleVideoExpanded((AIWatchVideoNode) node);
            }
        }

        private void logNodeExpandException(BaseVideoNode node, PlayException jobError) {
            LogUtils.d(TAG, new Object[] {"nodeExpand onException ", TreeUtils.dumpParents(node), ", jobError=", jobError});
        }
    };

    /**
     * Instance fields initialize in textual order, so rootTree and treeListener are already set
     * when the loader is built here. Moving this field above them would pass nulls.
     */
    private final AIWatchTreeLoader playlistLoader = new AIWatchTreeLoader(
            PlayerSdkManager.getInstance().getProfile(),
            rootTree,
            treeListener,
            stationRefreshListener);

    private AIWatchPlaylistManager() {}

    /**
     * This is double-checked locking. The volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static AIWatchPlaylistManager getInstance() {
        if (null == instance) {
            synchronized (AIWatchPlaylistManager.class) {
                if (null == instance) {
                    instance = new AIWatchPlaylistManager();
                }
            }
        }

        return instance;
    }

    /**
     * Null data is logged and dropped rather than posted.
     */
    private void notifyDataRefreshed(int msg, Object data) {
        if (null != data) {
            handler.obtainMessage(msg, data).sendToTarget();
        } else {
            LogUtils.w(TAG, new Object[]{"notifyDataRefreshed data is null, id=", msg});
        }
    }

    @Override
    public void registerRefreshListener(Callback2<IStationRefreshData> listener) {
        LogUtils.d(TAG, new Object[]{"registerStationRefreshListener ", listener});
        stationNotifier.add(listener);
    }

    @Override
    public void unregisterRefreshListener(Callback2<IStationRefreshData> listener) {
        LogUtils.d(TAG, new Object[]{"unregisterStationRefreshListener ", listener});
        stationNotifier.remove(listener);
    }

    public void registerAlbumVideoRefreshListener(Callback2<IAIWatchVideo> listener) {
        LogUtils.d(TAG, new Object[]{"registerAlbumVideoRefreshListener ", listener});
        albumVideoNotifier.add(listener);
    }

    public void unregisterAlbumVideoRefreshListener(Callback2<IAIWatchVideo> listener) {
        LogUtils.d(TAG, new Object[]{"unregisterAlbumVideoRefreshListener ", listener});
        albumVideoNotifier.remove(listener);
    }

    @Override
    public void loadVideos(Callback2<List<IAIWatchVideo>> listener) {
        // Adds the listener to the similar-video set, which is notified from
        // loadPlaylistFromVideo.
        LogUtils.d(TAG, new Object[]{"registerOnSimilarVideoRefreshListener ", listener});
        similarVideoNotifier.add(listener);
    }

    @Override
    public void loadFeatureVideos(Callback2<List<IAIWatchVideo>> listener) {
        // Removes a listener added through loadVideos.
        LogUtils.d(TAG, new Object[]{"unregisterOnSimilarVideoRefreshListener ", listener});
        similarVideoNotifier.remove(listener);
    }

    /**
     * @return the current video
     */
    public IAIWatchVideo getCurrent() {
        // Reads use the same rootTree lock that every writer of currentVideo and cursor holds.
        synchronized (rootTree) {
            return currentVideo;
        }
    }

    /**
     * get next video
     * @param testChecked the function to test if the video is valid
     * @return the next video
     */
    public IAIWatchVideo getNext(Predicate<IAIWatchVideo> testChecked) {
        synchronized (rootTree) {
            if (null != cursor) {
                // Walks a copy so the shared cursor stays where setCurrent placed it.
                TreeIterator<BaseVideoNode> it = cursor.copy();
                BaseVideoNode video;
                while (null != (video = it.next())) {
                    if (video instanceof IAIWatchVideo) {
                        if (null == testChecked || testChecked.test((IAIWatchVideo) video)) {
                            LogUtils.d(TAG, new Object[]{"getNext success ", video});
                            return (IAIWatchVideo) video;
                        }
                    }
                }
            }
        }

        return null;
    }

    public List<IAIWatchVideo> getNextVideoList(Predicate<IAIWatchVideo> testChecked, int maxSize) {
        LogUtils.d(TAG, new Object[]{"getNextVideoList maxSize=", maxSize});
        List<IAIWatchVideo> adjacentsList = new ArrayList<>();

        synchronized (rootTree) {
            if (null != cursor) {
                TreeIterator<BaseVideoNode> it = cursor.copy();
                BaseVideoNode video;
                while (null != (video = it.next())) {
                    if (video instanceof IAIWatchVideo) {
                        if (null == testChecked || testChecked.test((IAIWatchVideo) video)) {
                            LogUtils.d(TAG, new Object[]{"getNext success ", video});
                            adjacentsList.add((IAIWatchVideo)video);
                            // The size is checked only after adding, so a maxSize of 0 or less
                            // still returns one video if any passes the test.
                            if (adjacentsList.size() >= maxSize) {
                                return adjacentsList;
                            }
                        }
                    }
                }
            }
        }

        return adjacentsList;
    }

    /**
     * get previous video
     * @param testChecked the function to test if the video is valid
     * @return the previous video
     */
    public IAIWatchVideo getPrevious(Predicate<IAIWatchVideo> testChecked) {
        synchronized (rootTree) {
            if (null != cursor) {
                TreeIterator<BaseVideoNode> it = cursor.copy();
                // The first previous() returns the current video, since the cursor sits after it.
                // It is skipped so that only earlier videos are tested.
                it.previous();
                BaseVideoNode video;
                while (null != (video = it.previous())) {
                    if (video instanceof IAIWatchVideo) {
                        if (null == testChecked || testChecked.test((IAIWatchVideo) video)) {
                            return (IAIWatchVideo) video;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * set current video
     * @param video the video to play may return false if not valid
     */
    public boolean setCurrent(@NonNull IAIWatchVideo video) {
        boolean setSuccess = false;

        LogUtils.d(TAG, new Object[]{"setCurrent ", video});
        // Only nodes whose root is this manager's tree are accepted. The check runs before taking
        // the lock.
        if (!(video instanceof BaseVideoNode) || TreeUtils.getRoot((BaseVideoNode) video) != rootTree) {
            LogUtils.e(TAG, new Object[]{"setCurrent failed invalid video ", video});
        } else {
            synchronized (rootTree) {
                AIWatchStation parent = video.getParentStation();
                if (null != parent) {
                    TreeIterator<BaseVideoNode> it = ((BaseVideoNode)parent).treeIterator((BaseVideoNode) video);
                    // The iterator is valid only if its previous() is the video itself, so the
                    // cursor sits just after the current video. getNext walks forward from there,
                    // and getPrevious first steps back over the current one.
                    if (video == it.copy().previous()) {
                        setSuccess = true;
                        // Current and cursor change together, and only after the position check
                        // passes; on failure both keep their old values.
                        currentVideo = (AIWatchVideoNode) video;
                        cursor = it;
                        LogUtils.i(TAG, new Object[]{"setCurrent success ", video, ", parent=", video.getParentVideo(), ", ", cursor});
                    } else {
                        LogUtils.e(TAG, "setCurrent failed, create tree iterator failed");
                    }
                } else {
                    LogUtils.e(TAG, "setCurrent failed, parent station is null");
                }
            }
        }

        return setSuccess;
    }

    /**
     * 当前视频之后剩余不足5个时加载所属站点的后续视频
     * @param video 加载站点视频的起始节点
     */
    public void startLoadPlaylist(AIWatchVideoNode video) {
        IAIWatchVideo current = getCurrent();
        if (null != current) {
            // The album series for the current video is requested on every call, before the
            // remaining count is checked.
            playlistLoader.requestAlbumSeries(current);
            // An episode is located by its parent video's position in the station, because the
            // station list holds top-level videos.
            IAIWatchVideo parentVideo = current.getParentVideo();
            if (null != parentVideo) {
                current = parentVideo;
            }
            AIWatchStation station = current.getParentStation();
            if (null != station) {
                List<IAIWatchVideo> videos = station.getVideos();
                if (null != videos) {
                    ListIterator<IAIWatchVideo> it = videos.listIterator();
                    while (it.hasNext() && it.next() != current);
                    int left = 0;
                    while (it.hasNext()) {
                        it.next();
                        // Counting stops at 6 because only "fewer than 5 remain" matters. With 3
                        // videos after current, left=3 and a load starts. With 5 or more after it,
                        // left ends at 5 or 6 and nothing is loaded.
                        if (++left > 5) {
                            break;
                        }
                    }

                    if (left < 5) {
                        LogUtils.d(TAG, new Object[]{"startLoadPlaylist left video count=", left});
                        // The start node passed on is the video argument, not the current video
                        // used for counting.
                        playlistLoader.requestStationVideos(station, video, 0, sessionId, null);
                    }
                }
            }
        }
    }

    private VideoCheckListener createStationEditor(AIWatchStation station) {
        StationEditorImpl editor;
        // Only tree nodes can be edited; any other station gives a null editor.
        if (station instanceof AIWatchStationNode) {
            editor = new StationEditorImpl((AIWatchStationNode)station);
        } else {
            LogUtils.e(TAG, new Object[]{"createStationEditor failed, station=", station});
            editor = null;
        }

        return editor;
    }

    @Override
    public String getStationKey() {
        return sessionId;
    }

    @Override
    public void release() {
        // A fresh session id replaces the old one, and later station and video requests and
        // getStationKey use it. It stays null until this runs the first time.
        sessionId = ITVApiDataProvider.getInstance().createSessionId();
        LogUtils.d(TAG, new Object[]{"createAIWatchSessionId session_id = ", sessionId});
    }

    /**
     * 插入子站点
     * @param station 子站点所属的站点
     * @param position 子站点插入的位置
     * @param id 子站点的id
     * @param name 子站点的名称
     */
    public AIWatchStation insertSubStation(AIWatchStation station, int position, long id, String name) {
        AIWatchStationNode substation;
        if (station instanceof AIWatchStationNode) {
            substation = new AIWatchStationNode(id, name);
            LogUtils.d(TAG, new Object[] {"insertSubStation station=", station, ", subStation=", substation, ", index=", position});

            synchronized (rootTree) {
                ((AIWatchStationNode)station).addNode(position, substation);
                // Adding a node can leave the cursor off its spot, so previous() no longer yields
                // the current video. setCurrent rebuilds it, and re-entering the rootTree lock is
                // allowed because Java monitors are reentrant.
                if (null != currentVideo && null != cursor && currentVideo != cursor.copy().previous()) {
                    LogUtils.d(TAG, "insertSubStation setCurrent");
                    setCurrent(currentVideo);
                }
            }
        } else {
            LogUtils.e(TAG, new Object[] {"insertSubStation failed for invalid station ", station});
            substation = null;
        }

        return substation;
    }

    /**
     * 执行不喜欢操作
     * @param callback the callback method accept first video in the new playlist
     */
    public void dislike(final Consumer2<IAIWatchVideo> callback) {
        final IAIWatchVideo current = getCurrent();
        if (null == current) {
            LogUtils.d(TAG, "dislike failed current video is null");
        } else {
            LogUtils.d(TAG, new Object[]{"dislike video=", current});
            final AIWatchStation station = current.getParentStation();
            if (null == station) {
                LogUtils.e(TAG, "dislike failed, parent station is null");
            } else {
                VideoCheckListener updater = createStationEditor(station);
                // With include true, this removes the current video's station entry and all that
                // follow it, and clears current if it still matches. Replacements are then fetched
                // from the station with no start video.
                if (!updater.onVideoUnchecked(current, true)) {
                    LogUtils.e(TAG, "dislike failed");
                } else {
                    loadSubVideos(station, null, new Dispatcher<List<IAIWatchVideo>, ISdkError>() {
                        @Override
                        public void onResult(List<IAIWatchVideo> videos) {
                            LogUtils.d(TAG, new Object[]{"dislike onSuccess, videos size=", ListUtils.getCount(videos)});
                            // On an empty or null result, the station's first video is passed on,
                            // but setCurrent is not called in this branch.
                            if (null == videos || videos.size() <= 0) {
                                LogUtils.e(TAG, "dislike onSuccess play first station video");
                                callback.accept(station.getVideoAt(0));
                            } else {
                                // setCurrent runs before the callback, so getCurrent already
                                // returns the new first video when the callback sees it. Both
                                // branches run on the main thread via loadSubVideos.
                                setCurrent(videos.get(0));
                                callback.accept(videos.get(0));
                            }
                        }

                        @Override
                        public void onEvent(ISdkError sdkError) {
                            LogUtils.e(TAG, new Object[] {"dislike onError ", sdkError, ", parentStation=", station});
                            callback.accept(station.getVideoAt(0));
                        }
                    });
                }
            }
        }
    }

    /**
     * 清除列表中的所有站点
     */
    @Override
    public void refresh() {
        LogUtils.i(TAG, "clearStations");
        synchronized (rootTree) {
            LogUtils.d(TAG, "clearStations synchronized");
            // Cursor and current are reset with the tree, since they pointed into the removed
            // nodes.
            rootTree.clear();
            cursor = null;
            currentVideo = null;
            LogUtils.d(TAG, "clearStations clearAllVideos into>>");
            // The preload cache is cleared while still holding the tree lock.
            VideoPreloadManager.getInstance().clearAllVideos();
            LogUtils.d(TAG, "clearStations clearAllVideos out<<");
        }
    }

    /**
     * 把当前视频设置为第一个
     */
    public void setCurrentVideoAsFirst() {
        IAIWatchVideo current = getCurrent();
        if (null != current) {
            LogUtils.d(TAG, "set current video as first");
            AIWatchStation station = current.getParentStation();
            // onVideoChecked with include=false removes every entry before the current one's
            // top-level anchor, making it first. setCurrent then re-seats the cursor, since the
            // removals may have left it stale.
            if (null != station && createStationEditor(station).onVideoChecked(current, false)) {
                setCurrent(current);
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Removes videos from one station under the tree lock and posts a DELETE refresh with the
     * removed videos and the index where they began.
     */
    private class StationEditorImpl implements VideoCheckListener {
        private final AIWatchStationNode station;

        StationEditorImpl(AIWatchStationNode station) {
            this.station = station;
        }

        @Override
        public boolean onVideoChecked(IAIWatchVideo video, boolean include) {
            boolean success = false;
            List<IAIWatchVideo> removed;

            synchronized (rootTree) {
                LogUtils.d(TAG, new Object[]{"deleteBefore station=", station, ", video=", video});
                // The anchor comes from currentVideo, not from the video argument; an episode
                // resolves to its parent video.
                final BaseVideoNode anchor = currentVideo.getParentVideo() != null
                        ? (BaseVideoNode)currentVideo.getParentVideo() : currentVideo;
                ListIterator<?> it = station.listIterator();
                removed = new ArrayList<>();

                while (it.hasNext()) {
                    if (it.next() == anchor) {
                        success = true;
                        if (!include) {
                            // With include false, the iterator steps back so the anchor is kept.
                            // The loop below then removes everything before it, walking backwards,
                            // so removed is in reverse station order. For a station [A,B,C,D] with
                            // anchor C: include=false gives removed [B,A] and leaves [C,D];
                            // include=true gives removed [C,B,A] and leaves [D].
                            it.previous();
                        }

                        while (it.hasPrevious()) {
                            removed.add((AIWatchVideoNode) it.previous());
                            it.remove();
                        }
                        break;
                    }
                }

                if (success) {
                    LogUtils.d(TAG, "deleteBefore success ");
                    // The current video and the cursor are cleared only when the anchor itself was
                    // removed and the argument is the current video.
                    if (include && video == currentVideo) {
                        cursor = null;
                        currentVideo = null;
                    }

                    // Listeners are notified only while the station is still attached to this
                    // tree.
                    if (TreeUtils.getRoot(station) == rootTree) {
                        notifyDataRefreshed(
                                MSG_STATION_REFRESHED,
                                new StationRefreshData(station, IStationRefreshData.RefreshType.DELETE, removed, 0));
                    }
                } else {
                    LogUtils.w(TAG, "deleteBefore failed");
                }
            }

            return success;
        }

        @Override
        public boolean onVideoUnchecked(IAIWatchVideo video, boolean include) {
            boolean success = false;

            synchronized (rootTree) {
                LogUtils.d(TAG, new Object[]{"deleteAfter station=", station, ", video=", video});
                // An episode resolves to its parent video, because removal works on the station's
                // top-level entries.
                BaseVideoNode first = video.getParentVideo() != null ? (BaseVideoNode)video.getParentVideo() : (BaseVideoNode)video;
                ListIterator<?> it = station.listIterator();
                List<IAIWatchVideo> removed = new ArrayList<>();

                while (it.hasNext()) {
                    if (it.next() == first) {
                        success = true;
                        // With include true, the matched entry is removed too, then everything
                        // after it. For [A,B,C,D] with first B: include=true gives removed [B,C,D]
                        // and leaves [A]; include=false gives removed [C,D] and leaves [A,B].
                        if (include) {
                            if (video == currentVideo) {
                                currentVideo = null;
                                cursor = null;
                            }
                            removed.add((IAIWatchVideo) first);
                            it.remove();
                        }

                        while (it.hasNext()) {
                            removed.add((IAIWatchVideo) it.next());
                            it.remove();
                        }

                        break;
                    }
                }

                if (success) {
                    if (TreeUtils.getRoot(station) == rootTree) {
                        notifyDataRefreshed(
                                MSG_STATION_REFRESHED,
                                new StationRefreshData(station, IStationRefreshData.RefreshType.DELETE, removed, station.getChildCount()));
                    }
                }
            }

            return success;
        }
    }

    /**
     * Runs inline when already on the UI thread, otherwise posts to the main looper. Either way
     * the listener is called on the main thread.
     */
    private void runOnMainThread(Runnable run) {
        if (ThreadUtils.isUIThread()) {
            run.run();
        } else {
            handler.post(run);
        }
    }

    @Override
    public void loadStationList(final Dispatcher<Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData>, ISdkError> listener) {
        playlistLoader.requestStations(new Dispatcher<Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData>, ISdkError>() {
            @Override
            public void onResult(final Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData> data) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(data);
                    }
                });
            }

            @Override
            public void onEvent(final ISdkError error) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(error);
                    }
                });
            }
        });
    }

    @Override
    public void loadSubVideos(AIWatchStation station, IAIWatchVideo startVideo, final Dispatcher<List<IAIWatchVideo>, ISdkError> listener) {
        // startVideo is cast to AIWatchVideoNode, so any other non-null type throws
        // ClassCastException; null passes through.
        playlistLoader.requestStationVideos(station, (AIWatchVideoNode) startVideo, 0, sessionId,
                new Dispatcher<List<IAIWatchVideo>, ISdkError>() {
                    @Override
                    public void onResult(final List<IAIWatchVideo> data) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(data);
                            }
                        });
                    }

                    @Override
                    public void onEvent(final ISdkError error) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onEvent(error);
                            }
                        });
                    }
                });
    }

    public void loadPlaylistFromVideo(IAIWatchVideo video, String gpsReportStr, final Dispatcher<List<IAIWatchVideo>, ISdkError> listener) {
        playlistLoader.requestOneSimilarVideo(video, gpsReportStr, 0, sessionId,
                new Dispatcher<List<IAIWatchVideo>, ISdkError>() {
                    @Override
                    public void onResult(final List<IAIWatchVideo> data) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The listener may be null. The similar-video listeners are
                                // notified on every success whether it is null or not, and never
                                // on error.
                                if (null != listener) {
                                    listener.onResult(data);
                                }

                                similarVideoNotifier.notifyItem(data);
                            }
                        });
                    }

                    @Override
                    public void onEvent(final ISdkError error) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != listener) {
                                    listener.onEvent(error);
                                }
                            }
                        });
                    }
                });
    }

    private static class StationRefreshNotifier extends WeakListenerSet<Callback2<IStationRefreshData>> implements Callback2<IStationRefreshData> {
        @Override
        public void notifyItem(final IStationRefreshData item) {
            forEach(new Consumer2<Callback2<IStationRefreshData>>() {
                @Override
                public void accept(Callback2<IStationRefreshData> listener) {
                    listener.notifyItem(item);
                }
            });
        }
    }

    private static class AlbumVideoNotifier extends WeakListenerSet<Callback2<IAIWatchVideo>> implements Callback2<IAIWatchVideo> {
        @Override
        public void notifyItem(final IAIWatchVideo item) {
            forEach(new Consumer2<Callback2<IAIWatchVideo>>() {
                @Override
                public void accept(Callback2<IAIWatchVideo> listener) {
                    listener.notifyItem(item);
                }
            });
        }
    }

    private static class SimilarVideoNotifier extends WeakListenerSet<Callback2<List<IAIWatchVideo>>> implements Callback2<List<IAIWatchVideo>> {
        @Override
        public void notifyItem(final List<IAIWatchVideo> item) {
            forEach(new Consumer2<Callback2<List<IAIWatchVideo>>>() {
                @Override
                public void accept(Callback2<List<IAIWatchVideo>> listener) {
                    listener.notifyItem(item);
                }
            });
        }
    }

    private class PlaylistHandler extends Handler {
        PlaylistHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Objects of an unexpected type are logged and dropped without notifying anyone.
            switch (msg.what) {
                case MSG_STATION_REFRESHED:
                    if (msg.obj instanceof IStationRefreshData) {
                        stationNotifier.notifyItem((IStationRefreshData) msg.obj);
                    } else {
                        LogUtils.e(TAG, new Object[]{"handleMessage MSG_STATION_REFRESHED Error: ", msg.obj});
                    }
                    break;
                case MSG_ALBUM_VIDEO_REFRESHED:
                    if (msg.obj instanceof IAIWatchVideo) {
                        albumVideoNotifier.notifyItem((IAIWatchVideo) msg.obj);
                    } else {
                        LogUtils.e(TAG, new Object[]{"handleMessage MSG_ALBUM_VIDEO_REFRESHED error: ", msg.obj});
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
