package com.norlelor.video.app.player.aiwatch.data.provider;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.aiwatch.bean.AIWatchDefaultParam;
import com.norlelor.video.app.player.aiwatch.data.tree.AIWatchPlaylistManager;
import com.norlelor.video.app.player.aiwatch.data.tree.AIWatchStationNode;
import com.norlelor.video.app.player.aiwatch.data.tree.AIWatchVideoNode;
import com.norlelor.video.app.player.data.loader.LoaderEnvironment;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.aiwatch.AIWatchLoader;
import com.norlelor.video.app.player.data.provider.BaseVideoProvider;
import com.norlelor.video.app.player.data.provider.VideoSwitchInfo;
import com.norlelor.video.app.player.data.provider.video.VideoItem;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.listener.Dispatcher;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;
import com.norlelor.video.share.player.module.aiwatch.AIWatchPlayRecord;
import com.norlelor.video.share.player.module.aiwatch.AIWatchVideoRecord;
import com.norlelor.video.share.player.module.aiwatch.IAIWatchVideoProvider;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Video provider for AI-watch playback. Order and the current position live in the shared
 * AIWatchPlaylistManager singleton, and play history comes from AIWatchPlayRecord.
 */
public class AIWatchVideoProvider extends BaseVideoProvider implements IAIWatchVideoProvider, com.norlelor.video.share.player.module.aiwatch.AIWatchVideoProvider {
    private VideoLoader currentLoader;
    private PlayerConfig playerListener;
    private final String TAG = ("AIWatchVideoProvider@" + hashCode());
    private AIWatchPlaylistManager videoTree = AIWatchPlaylistManager.getInstance();
    private volatile boolean firstLoad = true;
    private AIWatchDefaultParam stationConfig;
    private volatile AIWatchStation currentStation;
    private AIWatchVideoNode playlistNode = null;

    @Override
    public IVideo getNext() {
        return getAIWatchVideo();
    }

    @Override
    public IVideo getCurrent() {
        return getCurrentVideo();
    }

    @Override
    public IVideo getPrevious() {
        return findPreviousVideo();
    }

    public AIWatchVideoProvider(Context context, Bundle bundle, PlayerConfig playerListener) {
        this.playerListener = playerListener;
        this.stationConfig = new AIWatchDefaultParam(StringUtils2.parseLong(bundle.getString("station_id", "-1")), bundle.getString("station_title", null), (EPGData) bundle.getSerializable("aiwatch_qpid"));
        LogUtils.d(this.TAG, this.stationConfig);
        this.currentLoader = new AIWatchLoader(new LoaderEnvironment(context, playerListener), null);
        this.currentLoader.setHistoryInfoListener(this.historyInfoListeners);
        // Without the back-to-father-page extra (default -1), the tree's current video is set as
        // first; when returning to that page the existing position is kept.
        if (bundle.getInt("ai_watch_back_to_ai_watch_father_page", -1) == -1) {
            AIWatchPlaylistManager.getInstance().setCurrentVideoAsFirst();
        }
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.AIWATCH;
    }

    @Override
    public boolean hasPrevious() {
        return findPreviousVideo() != null;
    }

    /**
     * Runs the full next-video walk, including history lookups, on each call; nothing is cached
     * between hasNext and getNext.
     */
    @Override
    public boolean hasNext() {
        return getAIWatchVideo() != null;
    }

    /**
     * Finds the previous top-level entry. For an album, it returns the episode recorded in
     * history, or the first episode when there is no usable record.
     */
    public IAIWatchVideo findPreviousVideo() {
        final IAIWatchVideo video = getCurrentVideo();
        IAIWatchVideo parentVideo = video != null ? video.getParentVideo() : null;
        final IAIWatchVideo finalParentVideo = parentVideo;
        IAIWatchVideo previous = this.videoTree.getPrevious(new Predicate<IAIWatchVideo>() {
            @Override
            public boolean test(IAIWatchVideo value) {
                // Only top-level entries qualify, and the album the current episode belongs to is
                // skipped, so going back never lands on another episode or on the album being
                // played.
                return value.getParentVideo() == null && value != finalParentVideo;
            }
        });
        if (previous != null) {
            List<IAIWatchVideo> videoList = previous.getSubVideos();
            if (videoList != null && videoList.size() > 0) {
                AIWatchVideoRecord historyRecord = AIWatchPlayRecord.getInstance().getPlayRecordByAlbumId(previous.getElementAlbum().qipuId);
                // A missing record or a negative time means no usable history, so playback starts
                // from the first episode.
                if (historyRecord == null || historyRecord.getSecondValue() < 0) {
                    LogUtils.w(this.TAG, "historyRecord is null, use first video");
                    return (IAIWatchVideo) videoList.get(0);
                }
                // Resume the album at the episode recorded in play history
                String historyTvId = String.valueOf(historyRecord.getFirstValue());
                for (IAIWatchVideo v : videoList) {
                    if (historyTvId.equals(v.getTvId())) {
                        return v;
                    }
                }
            }
        }
        // When the album has no episode whose tvId matches the history record, the album entry
        // itself is returned rather than one of its episodes.
        return previous;
    }

    public IAIWatchVideo getCurrentVideo() {
        return this.videoTree.getCurrent();
    }

    /**
     * Resolves the next video without changing the tree. A standalone current video moves to the
     * next entry, an album is resolved to an episode from history, and an episode moves to its
     * next sibling.
     */
    @Override
    public IAIWatchVideo getAIWatchVideo() {
        IAIWatchVideo finalVideo = null;
        IAIWatchVideo currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            List<IAIWatchVideo> videoList = currentVideo.getSubVideos();
            if (videoList == null || videoList.size() <= 0) {
                // A null predicate accepts any next entry in the tree.
                finalVideo = this.videoTree.getNext(null);
                if (finalVideo != null) {
                    videoList = finalVideo.getSubVideos();
                    if (videoList != null && videoList.size() > 0) {
                        LogUtils.d(this.TAG, "getNextInPlaylist next video is album, need history");
                        AIWatchVideoRecord historyRecord = AIWatchPlayRecord.getInstance().getPlayRecordByAlbumId(finalVideo.getElementAlbum().qipuId);
                        if (historyRecord == null || historyRecord.getSecondValue() < 0) {
                            finalVideo = finalVideo.getSubVideo(0);
                        } else {
                            LogUtils.d(this.TAG, "getNextInPlaylist get history ", historyRecord.toString());
                            String historyTvId = String.valueOf(historyRecord.getFirstValue());
                            videoList = finalVideo.getSubVideos();
                            // If no episode matches the recorded tvId, finalVideo is still the
                            // album entry, not an episode.
                            if (videoList != null) {
                                Iterator<IAIWatchVideo> iterator = videoList.iterator();
                                while (iterator.hasNext()) {
                                    IAIWatchVideo v = iterator.next();
                                    if (historyTvId.equals(v.getTvId())) {
                                        finalVideo = v;
                                        break;
                                    }
                                }
                            } else {
                                LogUtils.e(this.TAG, "getNextInPlaylist videoList null");
                            }
                        }
                    }
                }
            } else {
                LogUtils.d(this.TAG, "getNextInPlaylist hasSubVideos, currentVideo=", currentVideo);
                // Take the episode after the current one; past the last episode, move on to the next top-level video
                IAIWatchVideo nextVideo = null;
                ListIterator<IAIWatchVideo> iterator = videoList.listIterator();
                while (iterator.hasNext()) {
                    // Both checks are needed: when the current episode is last in the list,
                    // nextVideo stays null and the top-level fallback below is used.
                    if (iterator.next().equalVideo(currentVideo) && iterator.hasNext()) {
                        nextVideo = iterator.next();
                        break;
                    }
                }
                if (nextVideo == null) {
                    nextVideo = this.videoTree.getNext(new Predicate<IAIWatchVideo>() {
                        @Override
                        public boolean test(IAIWatchVideo value) {
                            return value.getParentVideo() == null;
                        }
                    });
                }
                finalVideo = nextVideo;
            }
            LogUtils.d(this.TAG, "getNextInPlaylist nextVideo=", finalVideo);
        }
        return finalVideo;
    }

    @Override
    public IAIWatchVideo getAIWatchVideoAsync(Predicate<IAIWatchVideo> expectVideo) {
        return this.videoTree.getNext(expectVideo);
    }

    @Override
    public IVideoSwitchInfo moveToNext() {
        LogUtils.d(this.TAG, "vp_MoveToNext");
        IAIWatchVideo nextVideo = getAIWatchVideo();
        if (nextVideo != null) {
            return switchToVideo(nextVideo);
        }
        LogUtils.e(this.TAG, "moveToNext failed, for no next video");
        return null;
    }

    @Override
    public IVideoSwitchInfo moveToPrevious() {
        LogUtils.d(this.TAG, "vp_MoveToPre");
        IAIWatchVideo previousVideo = findPreviousVideo();
        if (previousVideo != null) {
            return switchToVideo(previousVideo);
        }
        LogUtils.e(this.TAG, "moveToPrevious failed, for no previous video");
        return null;
    }

    /**
     * Makes video current. An album is first resolved to its history episode, or to its first
     * episode, and the stored play position is applied.
     */
    public IVideoSwitchInfo switchToVideo(IAIWatchVideo video) {
        LogUtils.d(this.TAG, "switchVideo ", VideoUtils.toBriefString(video));
        if (video == null) {
            LogUtils.e(this.TAG, "switchVideo failed");
            return null;
        }
        AIWatchVideoRecord historyRecord;
        IAIWatchVideo subVideo = video;
        List<IAIWatchVideo> videoList = video.getSubVideos();
        if (videoList == null || videoList.size() <= 0) {
            subVideo = video;
        } else {
            LogUtils.d(this.TAG, "getNextInPlaylist next video is album, need history");
            historyRecord = AIWatchPlayRecord.getInstance().getPlayRecordByAlbumId(video.getElementAlbum().qipuId);
            if (historyRecord == null || historyRecord.getSecondValue() < 0) {
                subVideo = video.getSubVideo(0);
            } else {
                String historyTvId = String.valueOf(historyRecord.getFirstValue());
                IAIWatchVideo finalVideo = null;
                Iterator<IAIWatchVideo> iterator = videoList.iterator();
                while (iterator.hasNext()) {
                    IAIWatchVideo v = iterator.next();
                    if (historyTvId.equals(v.getTvId())) {
                        finalVideo = v;
                        break;
                    }
                }
                // Unlike the next and previous lookups, an unmatched history tvId here falls back
                // to the first episode.
                if (finalVideo == null) {
                    finalVideo = (IAIWatchVideo) videoList.get(0);
                }
                subVideo = finalVideo;
            }
        }
        int position = getHistoryPosition(subVideo.getTvId());
        // Only a positive position is applied; the -1 from getHistoryPosition (no record, or time
        // not above zero) leaves the start time untouched.
        if (position > 0) {
            subVideo.setVideoPlayTime(position);
            subVideo.setStartPlayWithHistory(true);
        }
        // If the tree rejects the video as current, null is returned and no switch takes place.
        if (this.videoTree.setCurrent(subVideo)) {
            return new VideoSwitchInfo();
        }
        LogUtils.e(this.TAG, "switchVideo setCurrent failed, ", video);
        return null;
    }

    @Override
    public IVideoSwitchInfo switchVideo(IVideo nextVideo) {
        if (nextVideo instanceof IAIWatchVideo) {
            return switchToVideo((IAIWatchVideo) nextVideo);
        }
        LogUtils.e(this.TAG, "switchVideo(IVideo) unsupported");
        return null;
    }

    private void startLoaderForVideo(IVideo video) {
        LogUtils.d(this.TAG, "startLoader video=", video, "mCurrentLoader=", this.currentLoader);
        if (this.currentLoader != null && video != null) {
            // The position is read again at load time, so a record updated after the switch is
            // still used.
            int position = getHistoryPosition(video.getTvId());
            if (position > 0) {
                video.setVideoPlayTime(position);
                video.setStartPlayWithHistory(true);
            }
            this.currentLoader.setVideo(video);
            this.currentLoader.load();
        }
    }

    private int getHistoryPosition(String tvId) {
        int position = -1;
        if (tvId != null) {
            AIWatchVideoRecord historyRecord = AIWatchPlayRecord.getInstance().getPlayRecordByTvId(StringUtils.parseLong(tvId));
            // A record time of zero or less counts as no history; a positive value is cast from
            // long to int.
            if (historyRecord != null && historyRecord.getSecondValue() > 0) {
                position = (int) historyRecord.getSecondValue();
            }
        }
        return position;
    }

    @Override
    public void startLoad() {
        LogUtils.d(this.TAG, "startLoad");
        // The first load, or a load with no current video, fetches the station list; later loads
        // replay the tree's current video.
        if (this.firstLoad || getCurrentVideo() == null) {
            requestStations(this.stationConfig);
            // Cleared as soon as the request is sent, not when it succeeds; a later call still
            // refetches while there is no current video.
            this.firstLoad = false;
            return;
        }
        doStartLoad(getCurrentVideo());
    }

    private void requestStations(final AIWatchDefaultParam stationConfig) {
        this.videoTree.loadStationList(new Dispatcher() {
            @Override
            public void onEvent(Object error) {
                onStationsError((ISdkError) error);
            }

            @Override
            public void onResult(Object result) {
                onStationsLoaded((Pair) result);
            }

            public void onStationsLoaded(Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData> stationsData) {
                // A null or empty station list ends the load with only a log line; nothing is
                // played.
                if (stationsData == null || stationsData.first == null || stationsData.first.size() <= 0) {
                    LogUtils.e(AIWatchVideoProvider.this.TAG, "startLoad requestStations return data invalid");
                    return;
                }
                LogUtils.d(AIWatchVideoProvider.this.TAG, "startLoad requestStations station list size ", Integer.valueOf(stationsData.first.size()));
                AIWatchVideoProvider.this.onStationReady(stationsData.first, stationConfig);
            }

            public void onStationsError(ISdkError e) {
                LogUtils.e(AIWatchVideoProvider.this.TAG, "startLoad requestStations error ", e);
            }
        });
    }

    /**
     * Chooses the station and video to play from the bundle defaults, the tree's current video or
     * the first station, then starts loading.
     */
    private void onStationReady(List<AIWatchStation> stationList, AIWatchDefaultParam defaultParam) {
        AIWatchStation playSubStation = null;
        LogUtils.d(this.TAG, "onStationReady main station size ", Integer.valueOf(ListUtils.getCount(stationList)));
        long defaultStationId = -1;
        String defaultStationTitle = null;
        EPGData defaultTvQid = null;
        if (defaultParam != null) {
            defaultStationId = defaultParam.getStationId();
            defaultStationTitle = defaultParam.getStationTitle();
            defaultTvQid = defaultParam.getEpgData();
            LogUtils.d(this.TAG, "onStationReady find default defaultStationId=", Long.valueOf(defaultStationId), ",defaultStationTitle=", defaultStationTitle, ",default tvid=", defaultTvQid == null ? "is null" : Long.valueOf(defaultTvQid.getTvQid()));
        }
        if (ListUtils.getCount(stationList) > 0) {
            // The default station id is -1 when the bundle has none, so this whole block is
            // skipped and no station or video is forced.
            if (defaultStationId > 0) {
                AIWatchStation targetStation = ((AIWatchStation) stationList.get(0)).getStationById(defaultStationId);
                LogUtils.d(this.TAG, "onStationReady find default station=", targetStation);
                if (targetStation != null) {
                    playSubStation = targetStation;
                } else if (defaultStationTitle != null && !defaultStationTitle.isEmpty()) {
                    playSubStation = this.videoTree.insertSubStation((AIWatchStation) stationList.get(0), 0, defaultStationId, defaultStationTitle);
                }
                this.currentStation = playSubStation;
                if (defaultTvQid != null && this.currentStation != null) {
                    boolean find = false;
                    List<IAIWatchVideo> subVideos = this.currentStation.getVideos();
                    if (!ListUtils.isEmpty(subVideos)) {
                        for (IAIWatchVideo video : subVideos) {
                            if (StringUtils2.equalsNullSafe(video.getTvId(), defaultTvQid.toAlbum().tvQid)) {
                                this.videoTree.setCurrent(video);
                                // Remembered so startLoadPlaylist can pass this node only while it
                                // is still the current video.
                                this.playlistNode = (AIWatchVideoNode) video;
                                // The video asked for at entry starts from zero; its stored play
                                // time is reset too, so the history lookup in the loader finds no
                                // position.
                                video.setVideoPlayTime(0);
                                AIWatchPlayRecord.getInstance().updatePlayTime(video.getTvId(), 0L);
                                find = true;
                                break;
                            }
                        }
                    }
                    // The requested video is not in the station yet: put it in front
                    if (!find) {
                        // The new node goes in at index 0 of the current station, so it plays
                        // first.
                        AIWatchStationNode currentStationNode = (AIWatchStationNode) this.currentStation;
                        AIWatchVideoNode node = createVideoNode(defaultTvQid);
                        currentStationNode.addNode(0, node);
                        this.videoTree.setCurrent(node);
                        this.playlistNode = node;
                    }
                }
            }
            IAIWatchVideo currentVideo = this.videoTree.getCurrent();
            // With no target station, a current video that already has a station is resumed;
            // otherwise the first child of the first station is played.
            if (playSubStation == null) {
                if (currentVideo != null) {
                    AIWatchStation station = currentVideo.getParentStation();
                    LogUtils.d(this.TAG, "onStationReady current station ", station);
                    if (station != null) {
                        doStartLoad(currentVideo);
                        return;
                    }
                }
                playSubStation = ((AIWatchStation) stationList.get(0)).getChildStation(0);
                LogUtils.i(this.TAG, "onStationReady usr first substation to play ", playSubStation);
            } else if (currentVideo != null && currentVideo.getParentStation() == playSubStation) {
                LogUtils.d(this.TAG, "onStationReady use currentVideo");
                doStartLoad(currentVideo);
                return;
            }
        }
        if (playSubStation != null) {
            startLoadPlayStationVideos(playSubStation, null);
        } else {
            LogUtils.e(this.TAG, "onStationReady no playSubStation found");
        }
    }

    private AIWatchVideoNode createVideoNode(EPGData tvQid) {
        AIWatchVideoNode node = null;
        if (tvQid != null) {
            VideoItem vi = new VideoItem(tvQid.toAlbum());
            vi.setFstFrmCover(tvQid.fstFrmCov);
            vi.setAIWatchBIRecommendParams(null);
            node = new AIWatchVideoNode(vi, null, null, null);
        }
        return node;
    }

    /**
     * node, when given, names the video to look for in the station; when null, the station's first
     * video is used.
     */
    private void startLoadPlayStationVideos(final AIWatchStation playSubStation, final AIWatchVideoNode node) {
        IAIWatchVideo expectVideo;
        // A video already held by the station is played at once; the network load below runs only
        // when the lookup finds nothing.
        if (node != null) {
            expectVideo = (IAIWatchVideo) playSubStation.findVideo(node.getTvId());
        } else {
            expectVideo = (IAIWatchVideo) playSubStation.getVideoAt(0);
        }
        if (expectVideo != null) {
            this.videoTree.setCurrent(expectVideo);
            doStartLoad(expectVideo);
            return;
        }
        this.videoTree.loadSubVideos(playSubStation, node, new Dispatcher() {
            @Override
            public void onEvent(Object error) {
                onLoadError((ISdkError) error);
            }

            @Override
            public void onResult(Object result) {
                onSubVideosLoaded((List) result);
            }

            public void onSubVideosLoaded(List<IAIWatchVideo> subVideos) {
                if (ListUtils.getCount(subVideos) > 0) {
                    // After loading, the station's first video becomes current, even when a node
                    // was passed in.
                    if (AIWatchVideoProvider.this.videoTree.setCurrent((IAIWatchVideo) playSubStation.getVideoAt(0))) {
                        AIWatchVideoProvider.this.doStartLoad(AIWatchVideoProvider.this.getCurrentVideo());
                    } else {
                        LogUtils.e(AIWatchVideoProvider.this.TAG, "startLoadPlayStationVideos setCurrent failed ", subVideos.get(0));
                    }
                }
            }

            public void onLoadError(ISdkError e) {
                LogUtils.d(AIWatchVideoProvider.this.TAG, "startLoadPlayStationVideos onError=", e);
            }
        });
    }

    private void doStartLoad(IVideo video) {
        if (video == null) {
            LogUtils.w(this.TAG, "doStartLoad currentVideo is null");
            return;
        }
        LogUtils.d(this.TAG, "doStartLoad () mCurrentLoader=", this.currentLoader, video.toStringBrief());
        if (this.currentLoader != null) {
            startLoaderForVideo(video);
        }
    }

    @Override
    public void stopLoad() {
        LogUtils.d(this.TAG, "stopLoad()");
        if (this.currentLoader != null) {
            this.currentLoader.cancelLoad();
        }
    }

    private void releaseCurrentLoader() {
        LogUtils.d(this.TAG, "releaseCurrentLoader() mCurrentLoader=", this.currentLoader);
        if (this.currentLoader != null) {
            this.currentLoader.release();
        }
    }

    @Override
    public void release() {
        // playerListener is dereferenced here, so it must not be null at release.
        LogUtils.d(this.TAG, "release vip=" + this.playerListener.isAccountLinked());
        // The base provider is released before the loader it shares listeners with.
        super.release();
        releaseCurrentLoader();
    }

    @Override
    public void startLoadPlaylist() {
        LogUtils.d(this.TAG, "startLoadPlaylist");
        // The entry node is passed only while it is still the current video; otherwise the
        // playlist loads with null.
        this.videoTree.startLoadPlaylist(playlistNode != null && getCurrentVideo() == playlistNode ? playlistNode : null);
    }
}
