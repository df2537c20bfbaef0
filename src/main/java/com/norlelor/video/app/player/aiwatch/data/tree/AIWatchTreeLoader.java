package com.norlelor.video.app.player.aiwatch.data.tree;

import android.os.ConditionVariable;
import android.util.Pair;

import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.data.aiwatch.IWatchAsYouLikeV2Callback;
import com.norlelor.sdk.player.data.aiwatch.IWatchAsYouLikeV2StationCallback;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2Data;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2EpgData;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2StationData;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2StationStationData;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.data.job.FetchAuthVipVideoJob;
import com.norlelor.video.app.player.data.job.FetchCurrentEpisodeForSourceJob;
import com.norlelor.video.app.player.data.job.FetchDetailEpisodeForSourceJob;
import com.norlelor.video.app.player.data.job.FetchFullEpisodeJob;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.provider.video.VideoItem;
import com.norlelor.video.app.player.data.tree.base.BaseVideoNode;
import com.norlelor.video.app.player.data.tree.core.TreeUtils;
import com.norlelor.video.app.player.data.tree.listener.NodeExpandListener;
import com.norlelor.video.app.player.error.SdkErrorFormatter;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IStationRefreshData;
import com.norlelor.video.lib.share.sdk.player.listener.Callback2;
import com.norlelor.video.lib.share.sdk.player.listener.Dispatcher;
import com.norlelor.video.lib.share.utils.JsonParamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

class AIWatchTreeLoader {
    /**
     * The identity hash in the tag tells apart log lines from several loaders alive at once.
     */
    private final String logTag = ("AIWatchTreeLoader@" + Integer.toHexString(hashCode()));
    private ItvWatchAsYouLikeV2AttrsData attrsData;
    private final NodeExpandListener<BaseVideoNode> treeObserver;
    private final Callback2<IStationRefreshData> stationRefreshCallback;
    private volatile boolean stationsLoaded;
    private final ReentrantLock loadLock = new ReentrantLock();
    private final BaseVideoNode rootNode;
    private final PlayerConfig playerInfo;

    /**
     * Turns the SDK station answer into station nodes under the root, then reports the sorted
     * stations with their attrs to the dispatcher.
     */
    private class StationCallback implements IWatchAsYouLikeV2StationCallback {
        private Dispatcher<Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData>, ISdkError> callback;

        StationCallback(Dispatcher<Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData>, ISdkError> callback) {
            this.callback = callback;
        }

        public void onWatchAsYouLikeV2StationReady(ItvWatchAsYouLikeV2StationData data) {
            List<ItvWatchAsYouLikeV2StationStationData> stations = data.getStations();
            LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"StationCallBack.onWatchAsYouLikeV2StationReady ", data, ", station size=", Integer.valueOf(ListUtils.getCount(stations))});
            List<BaseVideoNode> nodes = new ArrayList();
            // Sorts the SDK's own list in place, ascending by rank, so the tree order and the
            // reported order match.
            Collections.sort(stations, new Comparator() {
                public int compare(Object first, Object second) {
                    return compareRank((ItvWatchAsYouLikeV2StationStationData) first, (ItvWatchAsYouLikeV2StationStationData) second);
                }

                public int compareRank(ItvWatchAsYouLikeV2StationStationData first, ItvWatchAsYouLikeV2StationStationData second) {
                    // Uses the sign of the long difference rather than casting it to int, so a
                    // wide gap between ranks cannot flip the order.
                    long diff = first.getRank() - second.getRank();
                    if (diff < 0) {
                        return -1;
                    }
                    if (diff == 0) {
                        return 0;
                    }
                    return 1;
                }
            });
            for (ItvWatchAsYouLikeV2StationStationData subData : stations) {
                AIWatchStationNode stationNode = new AIWatchStationNode(subData);
                nodes.add(stationNode);
                LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"onWatchAsYouLikeV2StationReady ", stationNode});
            }
            ItvWatchAsYouLikeV2AttrsData attrs = data.getAttrs();
            // An empty answer leaves the current tree and attrs untouched and reports
            // onEvent(null), with no error object.
            if (nodes.size() > 0) {
                // The children, attrs and loaded flag change together under the root monitor, the
                // same monitor every other tree edit here takes.
                synchronized (AIWatchTreeLoader.this.rootNode) {
                    AIWatchTreeLoader.this.rootNode.clear();
                    AIWatchTreeLoader.this.rootNode.addNodeAll(new ArrayList(nodes));
                    AIWatchTreeLoader.this.attrsData = attrs;
                    AIWatchTreeLoader.this.stationsLoaded = true;
                    if (AIWatchTreeLoader.this.treeObserver != null) {
                        AIWatchTreeLoader.this.treeObserver.onAllNodeExpand(AIWatchTreeLoader.this.rootNode);
                    }
                }
                // The dispatcher runs outside the monitor and gets its own copy of the list.
                this.callback.onResult(new Pair(new ArrayList(nodes), attrs));
                return;
            }
            this.callback.onEvent(null);
        }

        public void onFailed(ISdkError error) {
            LogUtils.e(AIWatchTreeLoader.this.logTag, new Object[]{"StationCallBack onFailed ", SdkErrorFormatter.describe(error)});
            this.callback.onEvent(error);
        }
    }

    /**
     * Fills an album video node with its episodes when an album list job finishes; appendMode adds
     * after the existing children instead of replacing them.
     */
    private class PlaylistListener implements VideoJobListener {
        private boolean appendMode;
        private AIWatchVideoNode node;

        PlaylistListener(IAIWatchVideo node, boolean appendLastIndex) {
            this.node = (AIWatchVideoNode) node;
            this.appendMode = appendLastIndex;
        }

        @Override
        public void accept(JobResult<IVideo> result) {
            AlbumListJob albumListJob = (AlbumListJob) result;
            LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"PlaylistListener onJobDone ", Integer.valueOf(albumListJob.getState())});
            // Only state 2 reads the albums; every other state returns without touching the node.
            switch (albumListJob.getState()) {
                case 1:
                case 3:
                case 4:
                    return;
                case 2:
                    List<Album> albumList = albumListJob.getAlbums();
                    if (albumList != null) {
                        List<BaseVideoNode> eposideNodeList = new ArrayList(albumList.size());
                        for (Album albumInfo : albumList) {
                            IVideo videoInfo = new VideoItem(albumInfo);
                            videoInfo.setAIWatchBIRecommendParams(this.node.getAIWatchBIRecommendParams());
                            // Episode nodes carry the album node's BI params but no element album,
                            // video or album data of their own.
                            eposideNodeList.add(new AIWatchVideoNode(videoInfo, null, null, null));
                        }
                        LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"PlaylistListener size=", Integer.valueOf(eposideNodeList.size())});
                        synchronized (AIWatchTreeLoader.this.rootNode) {
                            // In the source-type chain the current-episode listener replaces the
                            // children first, and the detail listener then appends to them.
                            if (this.appendMode) {
                                this.node.addNodeAll(eposideNodeList);
                            } else {
                                this.node.clear();
                                this.node.addNodeAll(eposideNodeList);
                            }
                            AIWatchTreeLoader.this.treeObserver.onNodeExpandSuccess(this.node);
                        }
                        return;
                    }
                    LogUtils.w(AIWatchTreeLoader.this.logTag, "PlaylistListener onJobDone albumList is null");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Turns a recommendation answer into video nodes under parentStation, dropping excludeNode and
     * placing the rest after insertAfterNode or at the end.
     */
    private class VideosCallback implements IWatchAsYouLikeV2Callback {
        private final AIWatchVideoNode excludeNode;
        private final AIWatchVideoNode insertAfterNode;
        private final Dispatcher<List<IAIWatchVideo>, ISdkError> resultCallback;
        private final String sessionId;
        private final AIWatchStationNode parentStation;

        /**
         * No insertion anchor: the new videos are always appended to the station.
         */
        VideosCallback(AIWatchStationNode nodeInfo, AIWatchVideoNode excludeNode, String sessionId, Dispatcher<List<IAIWatchVideo>, ISdkError> dispatcher) {
            this.parentStation = nodeInfo;
            this.resultCallback = dispatcher;
            this.insertAfterNode = null;
            this.excludeNode = excludeNode;
            this.sessionId = sessionId;
        }

        /**
         * When the anchor is a sub-video, its parent video becomes the anchor, because only
         * top-level videos are direct children of the station.
         */
        VideosCallback(AIWatchStationNode nodeInfo, AIWatchVideoNode insertNode, AIWatchVideoNode node, String sessionId, Dispatcher<List<IAIWatchVideo>, ISdkError> dispatcher) {
            this.parentStation = nodeInfo;
            this.resultCallback = dispatcher;
            this.excludeNode = insertNode;
            this.sessionId = sessionId;
            if (node == null || node.getParentVideo() == null) {
                this.insertAfterNode = node;
            } else {
                this.insertAfterNode = (AIWatchVideoNode) node.getParentVideo();
            }
        }

        /**
         * Card ids come from the answer's station ids and card ranks from the update times of the
         * station and its next station; a missing attrs object only leaves area, bucket and event
         * id unset.
         */
        private AIWatchBIRecommendParams createBIParams(ItvWatchAsYouLikeV2Data data, AIWatchStation node) {
            if (data == null) {
                LogUtils.w(AIWatchTreeLoader.this.logTag, "createBIParams data is null");
                return null;
            }
            AIWatchBIRecommendParams info = new AIWatchBIRecommendParams();
            info.setCardId(String.valueOf(data.getSubStationId()));
            info.setCardId1(String.valueOf(data.getMainStationId()));
            if (data.getAttrs() != null) {
                info.setArea(data.getAttrs().getArea());
                info.setBucket(data.getAttrs().getBucket());
                info.setEventId(data.getAttrs().getEventId());
            } else {
                LogUtils.w(AIWatchTreeLoader.this.logTag, "createBIParams attr is null");
            }
            if (node != null) {
                AIWatchStation subStation = node.getNextStation();
                info.setCardRank(String.valueOf(node.getUpdateTime()));
                if (subStation != null) {
                    info.setCardRank1(String.valueOf(subStation.getUpdateTime()));
                }
            }
            info.setSessionId(this.sessionId);
            return info;
        }

        public void onWatchAsYouLikeV2Ready(ItvWatchAsYouLikeV2Data data) {
            List<ItvWatchAsYouLikeV2EpgData> itvDataList = data.getEpg();
            LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"VideosCallBack.onWatchAsYouLikeV2Ready ", this.parentStation, " epgDataList size=", Integer.valueOf(ListUtils.getCount(itvDataList))});
            if (ListUtils.getCount(itvDataList) > 0) {
                AIWatchBIRecommendParams biParams = createBIParams(data, this.parentStation);
                List<BaseVideoNode> videoNodes = new ArrayList();
                // dataIndex counts every EPG entry, including the excluded one, and is used only
                // in the log.
                int dataIndex = -1;
                for (ItvWatchAsYouLikeV2EpgData subData : itvDataList) {
                    EPGData elementAlbum = EpgDataUtil.convertEpgData(subData);
                    IVideo matchedVideo = new VideoItem(elementAlbum.toAlbum());
                    matchedVideo.setFstFrmCover(elementAlbum.fstFrmCov);
                    matchedVideo.setAIWatchBIRecommendParams(biParams);
                    if (subData.getKvPairs() != null) {
                        String timeTxt = (String) subData.getKvPairs().get("playStartTs");
                        if (!StringUtils.isEmpty(timeTxt)) {
                            // playStartTs is parsed as a long and then narrowed to int.
                            matchedVideo.setVideoPlayTime((int) StringUtils.parseLong(timeTxt));
                        }
                    }
                    LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"onWatchAsYouLikeV2Ready video=", matchedVideo.toStringBrief(), ", getElementAlbum=", subData.getElementAlbum(), ", getVideo=", subData.getVideo(), ", getAlbum=", subData.getAlbum()});
                    dataIndex++;
                    // An entry with the same tvId as excludeNode is skipped, so that video does
                    // not appear twice in the station.
                    if (this.excludeNode == null || !StringUtils.equals(matchedVideo.getTvId(), this.excludeNode.getTvId())) {
                        videoNodes.add(new AIWatchVideoNode(matchedVideo, EpgDataUtil.convertAlbumData(subData.getElementAlbum()), EpgDataUtil.convertVideoData(subData.getVideo()), EpgDataUtil.convertAlbumData(subData.getAlbum())));
                    } else {
                        LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"onWatchAsYouLikeV2Ready dataIndex=", Integer.valueOf(dataIndex)});
                    }
                    LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"onWatchAsYouLikeV2Ready getElementAlbum=", JsonParamUtils.toJson(EpgDataUtil.convertAlbumData(subData.getElementAlbum()))});
                    LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"onWatchAsYouLikeV2Ready getVideo=", JsonParamUtils.toJson(EpgDataUtil.convertVideoData(subData.getVideo()))});
                    LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"onWatchAsYouLikeV2Ready getAlbum=", JsonParamUtils.toJson(EpgDataUtil.convertAlbumData(subData.getAlbum()))});
                }
                LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"videoNodes size=", Integer.valueOf(videoNodes.size())});
                synchronized (AIWatchTreeLoader.this.rootNode) {
                    // Insert right after insertAfterNode; append when it is unset or not found
                    int insertIndex = -1;
                    if (this.insertAfterNode != null) {
                        // pos is raised before the comparison, so insertIndex lands one past the
                        // anchor: an anchor at child 2 gives index 3.
                        int pos = 0;
                        for (BaseVideoNode node : this.parentStation.children()) {
                            pos++;
                            if (node == this.insertAfterNode) {
                                insertIndex = pos;
                                break;
                            }
                        }
                    }
                    LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"onWatchAsYouLikeV2Ready insert index ", Integer.valueOf(insertIndex)});
                    if (insertIndex >= 0) {
                        this.parentStation.addNodeAll(insertIndex, new ArrayList(videoNodes));
                        // A station no longer under this root, for example after a station reload
                        // cleared it, still gets the nodes, but no listener is told.
                        if (TreeUtils.getRoot(this.parentStation) == AIWatchTreeLoader.this.rootNode) {
                            AIWatchTreeLoader.this.treeObserver.onNodeExpandSuccess(this.parentStation);
                            AIWatchTreeLoader.this.stationRefreshCallback.notifyItem(new StationRefreshData(this.parentStation, IStationRefreshData.RefreshType.INSERT, (List) videoNodes, insertIndex));
                        }
                    } else {
                        // Captured before the append, so it is the first new position: a station
                        // with 5 children reports 5.
                        insertIndex = this.parentStation.getChildCount();
                        this.parentStation.addNodeAll(new ArrayList(videoNodes));
                        if (TreeUtils.getRoot(this.parentStation) == AIWatchTreeLoader.this.rootNode) {
                            AIWatchTreeLoader.this.treeObserver.onNodeExpandSuccess(this.parentStation);
                            AIWatchTreeLoader.this.stationRefreshCallback.notifyItem(new StationRefreshData(this.parentStation, IStationRefreshData.RefreshType.APPEND, (List) videoNodes, insertIndex));
                        }
                    }
                    // With an excluded video, the station's first video is given the params of
                    // this answer as well.
                    if (this.excludeNode != null) {
                        IAIWatchVideo videoInfo = this.parentStation.getVideoAt(0);
                        if (videoInfo != null) {
                            videoInfo.setAIWatchBIRecommendParams(biParams);
                        }
                    }
                }
                LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"VideosCallBack.onWatchAsYouLikeV2Ready ", TreeUtils.dumpParents(this.parentStation), ", rootNode=", AIWatchTreeLoader.this.rootNode});
                if (this.resultCallback == null) {
                    return;
                }
                // The caller gets the new nodes only while the station is still under this root;
                // otherwise onEvent(null).
                if (TreeUtils.getRoot(this.parentStation) == AIWatchTreeLoader.this.rootNode) {
                    this.resultCallback.onResult(new ArrayList(videoNodes));
                    return;
                } else {
                    this.resultCallback.onEvent(null);
                    return;
                }
            }
            // An empty EPG list reports onEvent(null) and leaves the station unchanged.
            if (this.resultCallback != null) {
                this.resultCallback.onEvent(null);
            }
        }

        public void onFailed(ISdkError error) {
            LogUtils.e(AIWatchTreeLoader.this.logTag, new Object[]{"VideosCallBack onFailed ", SdkErrorFormatter.describe(error)});
            if (this.resultCallback != null) {
                this.resultCallback.onEvent(error);
            }
        }
    }

    AIWatchTreeLoader(PlayerConfig playerInfo, BaseVideoNode rootNode, NodeExpandListener<BaseVideoNode> treeObserver, Callback2<IStationRefreshData> stationRefreshCallback) {
        this.rootNode = rootNode;
        this.treeObserver = treeObserver;
        this.playerInfo = playerInfo;
        this.stationRefreshCallback = stationRefreshCallback;
    }

    /**
     * Answers from the cached station children when the root already has any; otherwise fetches
     * them once on a worker thread.
     */
    public void requestStations(final Dispatcher<Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData>, ISdkError> callback) {
        LogUtils.d(this.logTag, new Object[]{"requestStations listener=", callback});
        final DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        if (dataManager != null) {
            ThreadUtils.execute(new Runnable() {
                public void run() {
                    LogUtils.d(AIWatchTreeLoader.this.logTag, "requestStations thread run start");
                    // Serializes loads: a second caller waits here and then usually finds the
                    // stations cached by the first.
                    AIWatchTreeLoader.this.loadLock.lock();
                    try {
                        synchronized (AIWatchTreeLoader.this.rootNode) {
                            LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"requestStations mRootNode.getChildCount:", Integer.valueOf(AIWatchTreeLoader.this.rootNode.getChildCount())});
                            if (AIWatchTreeLoader.this.rootNode.getChildCount() > 0) {
                                // The cached answer is built and delivered while the root monitor
                                // is held.
                                callback.onResult(new Pair(AIWatchTreeLoader.this.convertToStations(AIWatchTreeLoader.this.rootNode.children()), AIWatchTreeLoader.this.attrsData));
                                return;
                            }
                            LogUtils.i(AIWatchTreeLoader.this.logTag, "requestStations use DataManager request");
                        }
                        // Hold the lock until the request answers so concurrent loads do not overlap
                        final ConditionVariable conditionVariable = new ConditionVariable();
                        LogUtils.d(AIWatchTreeLoader.this.logTag, ">>requestStations fetchWatchAsYouLikeV2Station()");
                        int includeLive = AIWatchTreeLoader.this.playerInfo.isIncludeLive() ? 1 : 0;
                        dataManager.fetchWatchAsYouLikeV2Station(0, includeLive, new StationCallback(new Dispatcher<Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData>, ISdkError>() {
                            @Override
                            public void onResult(Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData> result) {
                                LogUtils.d(AIWatchTreeLoader.this.logTag, "requestStations onSuccess()");
                                // The condition opens before the caller is told, so the waiting
                                // thread is released whatever the caller does.
                                conditionVariable.open();
                                callback.onResult(result);
                            }

                            @Override
                            public void onEvent(ISdkError error) {
                                LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"requestStations onError() error:", error});
                                conditionVariable.open();
                                callback.onEvent(error);
                            }
                        }));
                        // Waits until either callback opens the condition, keeping loadLock held
                        // the whole time.
                        conditionVariable.block();
                        LogUtils.d(AIWatchTreeLoader.this.logTag, "<<requestStations fetchWatchAsYouLikeV2Station()");
                    } finally {
                        AIWatchTreeLoader.this.loadLock.unlock();
                        LogUtils.d(AIWatchTreeLoader.this.logTag, "requestStations thread finished");
                    }
                }
            });
            return;
        }
        // Without a DataManager the callback is not invoked.
        LogUtils.e(this.logTag, "requestStations getDataManager failed");
    }

    /**
     * Every root child is cast to AIWatchStation; a null list gives an empty list.
     */
    private List<AIWatchStation> convertToStations(List<BaseVideoNode> nodes) {
        List<AIWatchStation> aiWatchStationList = new ArrayList();
        if (nodes != null) {
            for (BaseVideoNode node : nodes) {
                aiWatchStationList.add((AIWatchStation) node);
            }
        } else {
            LogUtils.w(this.logTag, "convertToStation failed");
        }
        return aiWatchStationList;
    }

    /**
     * Appends the station's recommended videos, leaving out excludeNode. parentStation must be an
     * AIWatchStationNode with a next station.
     */
    public void requestStationVideos(final AIWatchStation parentStation, final AIWatchVideoNode excludeNode, final int limit, final String sessionId, final Dispatcher<List<IAIWatchVideo>, ISdkError> callback) {
        final DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        LogUtils.d(this.logTag, new Object[]{"requestStationVideos ", parentStation});
        if (dataManager != null) {
            ThreadUtils.execute(new Runnable() {
                public void run() {
                    LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"requestStationVideos run ", parentStation});
                    boolean includeLive = AIWatchTreeLoader.this.playerInfo.isIncludeLive();
                    // The next station's id is passed ahead of the station's own id.
                    dataManager.fetchWatchAsYouLikeV2(parentStation.getNextStation().getStationId(), parentStation.getStationId(), 1, 0, includeLive ? 1 : 0, limit, sessionId, "", parentStation.getExtras(), new VideosCallback((AIWatchStationNode) parentStation, excludeNode, sessionId, callback));
                }
            });
        } else {
            LogUtils.e(this.logTag, "requestStationVideos getDataManager failed");
            if (callback != null) {
                // Without a DataManager the caller gets onEvent(null) at once.
                callback.onEvent(null);
            }
        }
    }

    /**
     * Fetches similar videos and inserts them after the given video, or after its parent video
     * when it is a sub-video.
     */
    public void requestOneSimilarVideo(final IAIWatchVideo video, final String bizId, final int limit, final String sessionId, final Dispatcher<List<IAIWatchVideo>, ISdkError> callback) {
        final DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        if (dataManager != null) {
            ThreadUtils.execute(new Runnable() {
                public void run() {
                    LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"requestOneSimilarVideo video=", video.toStringBrief()});
                    AIWatchStation parentStation = video.getParentStation();
                    AIWatchStation subStation = parentStation.getNextStation();
                    boolean includeLive = AIWatchTreeLoader.this.playerInfo.isIncludeLive();
                    // Nothing is excluded in this mode; the video serves only as the insertion
                    // anchor.
                    dataManager.fetchWatchAsYouLikeV2(subStation.getStationId(), parentStation.getStationId(), 3, 0, includeLive ? 1 : 0, limit, sessionId, bizId, parentStation.getExtras(), new VideosCallback((AIWatchStationNode) parentStation, null, (AIWatchVideoNode) video, sessionId, callback));
                }
            });
        } else {
            LogUtils.e(this.logTag, "requestStationVideos getDataManager failed");
        }
    }

    public void requestAlbumSeries(final IAIWatchVideo node) {
        LogUtils.d(this.logTag, new Object[]{"requestAlbumSeries start ", node});
        // A null video, or one that already has sub-videos, triggers no request.
        if (node != null && !node.hasSubVideos()) {
            ThreadUtils.execute(new Runnable() {
                public void run() {
                    AlbumListJob downloadJob = null;
                    // Only tree nodes can take children, so any other IAIWatchVideo is logged and
                    // dropped.
                    if (node instanceof AIWatchVideoNode) {
                        EPGData albumInfo = ((AIWatchVideoNode) node).getElementAlbum();
                        if (albumInfo != null) {
                            LogUtils.d(AIWatchTreeLoader.this.logTag, new Object[]{"requestAlbumSeries ", node.toStringBrief()});
                            IVideo videoInfo = new VideoItem(albumInfo.toAlbum());
                            // Source-type albums load through the two-step source chain; all
                            // others load through the full-episode job.
                            if (videoInfo.isSourceType()) {
                                downloadJob = AIWatchTreeLoader.this.expandEpisode(node, videoInfo);
                            } else {
                                downloadJob = AIWatchTreeLoader.this.expandUnfilledEpisode(node, videoInfo);
                            }
                        } else {
                            LogUtils.d(AIWatchTreeLoader.this.logTag, "requestAlbumSeries no getElementAlbum");
                        }
                        if (downloadJob != null) {
                            downloadJob.run(null);
                            return;
                        }
                        return;
                    }
                    LogUtils.e(AIWatchTreeLoader.this.logTag, new Object[]{"requestAlbumSeries failed, for video is not tree node ", node});
                }
            });
        }
    }

    /**
     * Chain: auth job, then the current episode replaces the children, then the detail episodes
     * are appended. The auth job has no listener of its own.
     */
    private AlbumListJob expandEpisode(IAIWatchVideo node, IVideo video) {
        int channelType = video.getChannelId();
        LogUtils.d(this.logTag, new Object[]{"expandEpisode ChannelId=", Integer.valueOf(channelType)});
        LogUtils.d(this.logTag, "expandEpisode into FetchAuthVipVideoJob");
        AlbumListJob root = new FetchAuthVipVideoJob(video, null, this.playerInfo);
        AlbumListJob immediateDownload = new FetchCurrentEpisodeForSourceJob(video, new PlaylistListener(node, false));
        FetchDetailEpisodeForSourceJob downloadAll = new FetchDetailEpisodeForSourceJob(video, new PlaylistListener(node, true));
        root.link(immediateDownload);
        immediateDownload.link(downloadAll);
        return root;
    }

    private AlbumListJob expandUnfilledEpisode(IAIWatchVideo node, IVideo video) {
        LogUtils.d(this.logTag, "expandEpisode:into not isEpisodeFilled");
        AlbumListJob root = new FetchAuthVipVideoJob(video, null, this.playerInfo);
        // A single follow-up job whose episodes replace the node's children.
        root.link(new AlbumListJob[]{new FetchFullEpisodeJob(video, new PlaylistListener(node, false), this.playerInfo.getEpisodeRequestCount())});
        return root;
    }
}
