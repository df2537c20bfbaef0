package com.norlelor.video.app.player.data.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.data.AlbumProvider;
import com.norlelor.video.app.player.data.loader.CommonVideoLoader;
import com.norlelor.video.app.player.data.loader.DetailTrailerLoader;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.LoaderEnvironment;
import com.norlelor.video.app.player.data.loader.OpenApiLoader;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.task.AiRecommendFetcher;
import com.norlelor.video.app.player.data.task.VideoInfoFetcher;
import com.norlelor.video.app.player.data.tree.VideoDataChangeInfo;
import com.norlelor.video.app.player.data.tree.VideoItem2;
import com.norlelor.video.app.player.data.tree.VideoList;
import com.norlelor.video.app.player.data.tree.playlist.ChinaDreamPlaylistManager;
import com.norlelor.video.app.player.data.tree.playlist.PlaylistManagerApi;
import com.norlelor.video.app.player.data.tree.playlist.VodPlaylistManager;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.ListUtils;
import com.norlelor.video.app.player.utils.PreviewContentChecker;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;

import java.util.ArrayList;
import java.util.List;

public class VodVideoProvider extends BaseVideoProvider {
    /**
     * The hash code in the tag tells instances apart in the logs.
     */
    private final String TAG = "Player/Lib/Data/VodVideoProvider@" + Integer.toHexString(hashCode());
    private final SourceType sourceType;
    private AlbumProvider albumRepository;
    private LoaderEnv source;
    private IVideo startupVideo;
    private PlayerConfig playerConfig;
    private VideoLoader currentLoader;
    /**
     * Volatile makes a reassignment visible to other threads, but read-then-write sequences on
     * these fields are not atomic.
     */
    private volatile IVideo currentVideo;
    private volatile PlaylistManagerApi playlistManager;
    private IVideo mSourceVideo;
    private IVideo mInsertOriginVideo;//插播前的Video，用于恢复
    private IVideo mDetailOriVideo = null;
    private IVideo mOutSource;

    public VodVideoProvider(Context context, Bundle bundle, SourceType sourceType,
                            AlbumProvider repository, PlayerConfig playerConfig, AiRecommendFetcher aiRecommendFetcher, SubscribeCallback subscribeCallback) {

        this.albumRepository = repository;
        this.playerConfig = playerConfig;
        this.sourceType = sourceType;
        this.source = new LoaderEnvironment(aiRecommendFetcher, subscribeCallback, context.getApplicationContext(), this.playerConfig);

        startupVideo = (IVideo) bundle.getSerializable("startup_player_video");
        //parseStartVideo(bundle)要在其他操作之前，因为后面的赋值需要其参数
        IVideo video = parseStartVideo(bundle);
        this.mOutSource = createVideo(video.getAlbum().copy());
        LogUtils.d(TAG, "mOutSourceVideo=", mOutSource);
        // createSourceLoader also assigns mSourceVideo to this video, so every loader creation,
        // here and in resetLoader, replaces the source video as a side effect.
        currentLoader = createSourceLoader(video);
        currentVideo = currentLoader.getVideo();

        startupVideo = null; // 清空外面传入的值

        addPlaylistLoadListener(playlistLoadListener);

        // This must run last. createPlaylistManager looks up currentVideo, which is set just
        // above. mDetailOriVideo is filled in by parseStartVideo.
        playlistManager = createPlaylistManager(DataUtils.getPlaylistVideo(mDetailOriVideo));
    }

    private PlaylistManagerApi createPlaylistManager(IVideo video) {
        LogUtils.d(TAG, "createPlaylistManager businessTypes=", video.getAlbum().businessTypes);

        //businessTypes包含"4"时使用ChinaDreamPlaylistManager
        PlaylistManagerApi playlistManagerApi;
        // contains is a substring test on the string, so any businessTypes value holding the
        // character "4" selects ChinaDreamPlaylistManager.
        if (!TextUtils.isEmpty(video.getAlbum().businessTypes) && video.getAlbum().businessTypes.contains("4")) {
            playlistManagerApi = new ChinaDreamPlaylistManager(source, video, this, playlistLoadListeners);
        } else {
            playlistManagerApi = new VodPlaylistManager(source, video, this, playlistLoadListeners);
        }
        //待处理跳转Video
        playlistManagerApi.getChangeInfoFor(currentVideo);

        return playlistManagerApi;
    }

    @Override
    public IVideo getSource() {
        return mSourceVideo;
    }

    @Override
    public IVideo getOutSource() {  //点击的视频
        return mOutSource;
    }

    @Override
    public SourceType getSourceType() {
        return sourceType;
    }

    /**
     * 获取播放列表
     *
     * @return 播放列表.
     */
    @Override
    public List<IVideo> getPlaylist() {
        List<IVideo> playlist;
        // This never returns null. With no root list, a new empty list is returned.
        VideoList playList = playlistManager.getRoot();
        if (playList != null) {
            playlist = playList.getVideos();
            LogUtils.d(TAG, "getPlaylist size=", playlist.size());
        } else {
            LogUtils.d(TAG, "getPlaylist is null");
            playlist = new ArrayList<IVideo>();
        }

        return playlist;
    }

    @Override
    public List<IVideo> getPlaylist(VideoSource videoSource) {
        VideoList playList = playlistManager.getTree(videoSource);
        return playList != null ? playList.getVideos() : new ArrayList<IVideo>();
    }

    /**
     * 获取播放列表是否为空
     *
     * @return 播放列表是否为空
     */
    @Override
    public boolean isPlaylistEmpty() {
        VideoList playList = playlistManager.getRoot();
        return playList == null || playList.getCount() == 0;
    }

    @Override
    public int getPlaylistSize() {
        VideoList playList = playlistManager.getRoot();
        return playList == null ? 0 : playList.getCount();
    }


    /**
     * 获取当前视频.
     *
     * @return 当前视频.
     */
    @Override
    public IVideo getCurrent() {
        LogUtils.d(TAG, "getCurrent() current=", VideoUtils.toBriefString(currentVideo));
        return currentVideo;
    }

    /**
     * 获取下一个视频.
     *
     * @return 下一个视频, 或null.
     */
    @Override
    public IVideo getNext() {
        IVideo next = null;
        VideoItem2 nextNode = playlistManager.getHeadNode();
        if (nextNode != null) {
            next = nextNode.getVideo();
        }
        LogUtils.d(TAG, "getNext ", next);
        return next;
    }

    /**
     * 是否存在下一个视频.
     *
     * @return 是否存在下一个视频.
     */
    @Override
    public boolean hasNext() {
        boolean bRet = getNext() != null;
        LogUtils.d(TAG, "hasNext() return ", bRet);
        return bRet;
    }

    /**
     * 是否存在上一个视频.
     *
     * @return 是否存在上一个视频.
     */
    @Override
    public boolean hasPrevious() {
        boolean bRet = getPrevious() != null;
        LogUtils.d(TAG, "hasPrevious() return ", bRet);
        return bRet;
    }

    /**
     * 获取上一个视频.
     *
     * @return 上一个视频, 或null.
     */
    @Override
    public IVideo getPrevious() {
        // This always returns null, so hasPrevious is always false.
        return null;
    }

    /**
     * 移至下一个视频.
     *
     * @return 切换信息, 或null.
     */
    @Override
    public IVideoSwitchInfo moveToNext() {
        LogUtils.d(TAG, "vp_MoveToNext start()");
        VideoDataChangeInfo videoChangeInfo = playlistManager.getChangeInfo();
        LogUtils.d(TAG, "moveToNext videoChangeInfo=", videoChangeInfo);
        VideoSwitchInfo switchType = null;
        // A null change info means there is no next video. The method returns null and the current
        // video stays as it is.
        if (videoChangeInfo != null) {
            VideoSource originSource = currentVideo.getVideoSource();
            // resolveVideo reads getCurrent() before this assignment, so an unavailable item takes
            // its cast from the video that was playing, not from itself.
            currentVideo = resolveVideo(videoChangeInfo.getData());
            // When the playlist is unchanged, the loader is not rebuilt here. startLoad later
            // hands it the new current video.
            if (videoChangeInfo.playlistChanged) {
                resetLoader(currentVideo, currentVideo.getVideoSource(), videoChangeInfo.getData().isAvailable());
                notifyPlaylistChanged();
            }
            switchType = new VideoSwitchInfo(videoChangeInfo.playlistChanged, originSource,
                    videoChangeInfo.getData().getSource());
            LogUtils.d(TAG, "moveToNext switchType=", switchType);
        }
        return switchType;
    }

    private void releaseCurrentLoader() {
        LogUtils.d(TAG, "releaseCurrentLoader() mCurrentLoader=", currentLoader);
        if (currentLoader != null) {
            currentLoader.release();
            currentLoader = null;
        }
    }

    private void resetLoader(IVideo video, VideoSource sourceType, boolean resetPlaylist) {
        LogUtils.d(TAG, "resetLoader ", sourceType, " video=", video);
        releaseCurrentLoader();

        currentLoader = createSourceLoader(video);
        // After any loader reset, getOutSource returns null until a new provider is created.
        mOutSource = null;

        if (resetPlaylist) {
            LogUtils.i(TAG, "resetLoader resetPlaylist");
            // The video's VideoSource is set to UNKNOWN before the loader's video becomes the new
            // mSourceVideo and the playlist is rebuilt from it.
            video.setVideoSource(VideoSource.UNKNOWN);
            mSourceVideo = currentLoader.getVideo();
            mSourceVideo.setSourceType(this.sourceType);
            mDetailOriVideo = video;
            // The old manager is cleared before it is replaced, and listeners are told about the
            // reset only after the new one exists.
            playlistManager.clear();
            playlistManager = createPlaylistManager(DataUtils.getPlaylistVideo(mDetailOriVideo));
            notifyPlaylistReset();
        }
    }

    @Override
    public IVideoSwitchInfo switchVideo(IVideo video) {
        return switchVideoInternal(video, true);
    }

    public IVideoSwitchInfo switchVideoInternal(IVideo video, boolean match) {
        LogUtils.d(TAG, "vp_switchVideo ", VideoUtils.toBriefString(video),
                ", current=", VideoUtils.toBriefString(currentVideo));
        VideoSwitchInfo ret = null;
        VideoDataChangeInfo videoChangeInfo = playlistManager.getChangeInfoFor(video);
        if (videoChangeInfo != null) {
            VideoSource originSource = currentVideo.getVideoSource();

            // 非全链路的视频需要沿用当前视频的一些属性，
            // 如果视频是在播放列表中，会自动沿用；
            // 如果不在列表中，则需要手动移植这些个属性
            boolean isFromInsert = false;
            // A switch back to the video saved by switchInsert counts as a return from the insert.
            // The loader is rebuilt below even though the playlist did not change.
            if (mInsertOriginVideo != null && mInsertOriginVideo.equalVideo(video)) {
                LogUtils.d(TAG, "vp_switchVideo from insert");
                isFromInsert = true;
            } else if (!videoChangeInfo.getData().isAvailable()) {
                VideoUtils.copyCast(currentVideo, video);
                video.setVideoSource(videoChangeInfo.getData().getSource());
            }
            video.setSourceType(getSourceType());

            currentVideo = video;
            if (videoChangeInfo.playlistChanged) {
                resetLoader(currentVideo, videoChangeInfo.getData().getSource(), videoChangeInfo.getData().isAvailable());
                notifyPlaylistChanged();
            } else if (isFromInsert ||
                    (originSource == VideoSource.TRAILER &&
                            currentVideo.getVideoSource() == VideoSource.EPISODE)) {
                currentVideo.setVideoPlayTime(-1);
                resetLoader(currentVideo, VideoSource.EPISODE, false);
            }

            // The saved pre-insert video is cleared on every switch. Only the first switch after
            // an insert can be recognised as a return from it.
            mInsertOriginVideo = null;

            ret = new VideoSwitchInfo(videoChangeInfo.playlistChanged,
                    originSource,
                    videoChangeInfo.getData().getSource());
            LogUtils.d(TAG, "vp_switchVideo ", ret, " current=", VideoUtils.toBriefString(currentVideo));
        } else {
            mInsertOriginVideo = null;
            LogUtils.w(TAG, "vp_switchVideo failed, play switch video force, VideoSource=", video.getVideoSource(), ", isPlaylistReady=", playlistManager.isEmpty());
            if (match && video.getVideoSource() == VideoSource.RELATED && playlistManager.isEmpty()) {
                LogUtils.i(TAG, "switchVideo add to playlist ", video.getVideoSource());
                // By default the video goes into slot 0. If the current video is from the same
                // RELATED list, it goes right after it; for example, current at index 2 gives
                // index 3.
                int index = 0;
                if (currentVideo.getVideoSource() == video.getVideoSource()) {
                    VideoList root = playlistManager.getRoot();
                    if (root != null) {
                        index = root.indexOf(currentVideo) + 1;
                    }
                }

                VideoList targetUpdateList = playlistManager.getTree(video.getVideoSource());
                if (targetUpdateList != null && targetUpdateList.setVideoAt(index, video)) {
                    LogUtils.i(TAG, "switchVideo add to playlist success ", video.getVideoSource(), ", index=", index);
                    // Only an insertion after the current video is reported as a playlist change;
                    // writing slot 0 is not.
                    if (index > 0) {
                        notifyPlaylistChanged();
                    }
                    // The recursive call passes match=false, so the add-to-playlist branch runs at
                    // most once per switch. The second pass either finds the video it just placed
                    // or falls through to the forced switch.
                    return switchVideoInternal(video, false);
                }
            }
            VideoSource originSource = currentVideo.getVideoSource();
            currentVideo = setCurrentVideo(video);
            // In the forced path, the switch is reported as a playlist change whenever the
            // VideoSource differs from the one before.
            ret = new VideoSwitchInfo(originSource != video.getVideoSource(), originSource, video.getVideoSource());
            LogUtils.w(TAG, "vp_switchVideo ", ret);
        }
        return ret;
    }

    @Override
    public IVideoSwitchInfo switchInsert(IVideo ad) {
        LogUtils.d(TAG, "vp_switchVideo insert ", ad);

        VideoSwitchInfo ret = null;
        if (currentVideo == null) {
            LogUtils.e(TAG, "current video is null, cannot insert");
        } else {
            // This is kept so that a later switchVideo to the same video restores it. The playlist
            // is left as is, since resetPlaylist is false.
            mInsertOriginVideo = currentVideo;
            currentVideo = ad;

            resetLoader(ad, ad.getVideoSource(), false);

            ret = new VideoSwitchInfo(false, mInsertOriginVideo.getVideoSource(), ad.getVideoSource());
            LogUtils.i(TAG, "vp_switchVideo insert switch info=", ret);
        }
        return ret;
    }

    /**
     * 切换播放列表中视频
     */
    @Override
    public IVideoSwitchInfo switchPlaylist(PlayParams playParams) {
        LogUtils.d(TAG, ">> switchPlayList: params=", playParams);
        IVideoSwitchInfo ret = null;
        boolean isDetailTrailer = playParams.isDetailTrailer;
        boolean isDetailRelated = playParams.isDetailRelated;

        if (isDetailTrailer || isDetailRelated) {
            IVideo video = createVideo(playParams.clickedAlbum.copy());
            // RELATED wins when both flags are set. Otherwise a feature film becomes an EPISODE
            // and anything else a TRAILER.
            video.setVideoSource(isDetailRelated
                    ? VideoSource.RELATED
                    : video.getContentType() == ContentType.FEATURE_FILM ? VideoSource.EPISODE : VideoSource.TRAILER);

            ret = switchVideo(video);
            LogUtils.d(TAG, ">> switchPlayList: mSourceType=", sourceType, ", ", ret);
        } else {
            // Any other PlayParams returns null and leaves the current video unchanged.
            LogUtils.e(TAG, "switchPlayList unsupported type");
        }

        return ret;
    }

    @Override
    public void startLoad() {
        LogUtils.d(TAG, "startLoad() mCurrentLoader=", currentLoader);
        if (currentLoader != null) {
            IVideo current = getCurrent();
            if (current != null) {
                // The loader may still hold an older video, for example after moveToNext without a
                // playlist change, so it is rebound to the current one before loading.
                currentLoader.setVideo(current);
            } else {
                LogUtils.d(TAG, "startLoad() why current null?");
            }

            currentLoader.load();
        }
    }

    @Override
    public void stopLoad() {
        LogUtils.d(TAG, "stopLoad()");
        if (currentLoader != null) {
            currentLoader.cancelLoad();
        }
    }

    /*
     * 释放.
     */
    @Override
    public void release() {
        LogUtils.d(TAG, "release()" + playlistManager);
        LogUtils.d(TAG, "release vip=" + playerConfig.isAccountLinked() + ", series=" + mSourceVideo.isTvSeries() + ", mSourceVideo" + mSourceVideo);

        super.release();
        releaseCurrentLoader();

        if (playlistManager != null) {
            playlistManager.clear();
        }
        LogUtils.d(TAG, "release end");
    }

    private IVideo parseStartVideo(Bundle oriBundle) {
        LogUtils.d(TAG, "initData begin(", oriBundle, ")");

        IVideo startVideo;
        Album mDetailOriAlbum = (Album) oriBundle.getSerializable("detailorigenalalbum");
        LogUtils.d(TAG, "initData mDetailOriAlbum(", DataUtils.toLogString(mDetailOriAlbum), ")");

        Album albumInfo = (Album) oriBundle.getSerializable("albumInfo");
        LogUtils.d(TAG, "initData outAlbum(", DataUtils.toLogString(albumInfo), ")");
        // A video passed in under "startup_player_video" takes precedence over "albumInfo". The
        // constructor reads it before this call and clears it afterwards.
        if (startupVideo == null) {
            startVideo = createVideo(albumInfo.copy());
        } else {
            startVideo = startupVideo;
        }

        startVideo.setIsPreview(false);
        startVideo.setPreviewTime(0);

        int episodePlayOrder = oriBundle.getInt("episodePlayOrder", -1);
        // A positive play order already on the video is kept. If the bundle has no
        // "episodePlayOrder", the order becomes -1.
        if (startVideo.getPlayOrder() <= 0) {
            startVideo.setPlayOrder(episodePlayOrder);
        }

        AIWatchBIRecommendParams recommendParams = (AIWatchBIRecommendParams) oriBundle.getSerializable("bi_recommend");
        if (recommendParams == null) {
            startVideo.setAIWatchBIRecommendParams(new AIWatchBIRecommendParams());
        } else {
            startVideo.setAIWatchBIRecommendParams(recommendParams);
        }

        startVideo.setSourceType(sourceType);

        // Without a detail album, mDetailOriVideo is the start video object itself, so later
        // changes to one show in the other. It must be set before the trailer branch below reads
        // its sourceCode.
        if (mDetailOriAlbum != null) {
            mDetailOriVideo = createVideo(mDetailOriAlbum);
        } else {
            mDetailOriVideo = startVideo;
        }

        PlayParams pi = (PlayParams) oriBundle.getSerializable("play_list_info");

        // If several flags are set, RELATED wins over TRAILER, and TRAILER wins over EPISODE.
        if (pi != null) {
            if (pi.isDetailRelated) {
                startVideo.setVideoSource(VideoSource.RELATED);
            } else if (pi.isDetailTrailer) {
                startVideo.setVideoSource(VideoSource.TRAILER);
                startVideo.getAlbum().sourceCode = (mDetailOriVideo.getAlbum().sourceCode);    //片花时沿用详情原视频的sourceCode
            } else if (pi.isDetailEpisode) {
                startVideo.setVideoSource(VideoSource.EPISODE);
            }
        }

        // This only ever sets the flag. It needs a positive play time and a "startPlayWithHistory"
        // value that is true or absent.
        if (startVideo.getPlayTime() > 0 && oriBundle.getBoolean("startPlayWithHistory", true)) {
            startVideo.setStartPlayWithHistory(true);
        }

        DataUtils.initVideo(mDetailOriVideo);
        DataUtils.initVideo(startVideo);

        LogUtils.d(TAG, "initData end(", startVideo, ")");

        return startVideo;
    }

    private VideoLoader createSourceLoader(IVideo video) {
        LogUtils.d(TAG, "createSourceLoader mSourceType:", sourceType, ", VideoSource=", video.getVideoSource());
        LogUtils.d(TAG, "createSourceLoader video=", video.toStringBrief());
        VideoLoader loader = null;

        mSourceVideo = video;

        // TRAILER, RELATED and INSERT videos always use DetailTrailerLoader, whatever the
        // provider's sourceType. Source types other than OPEN_API and VOD yield a null loader.
        // With a null loader, startLoad, stopLoad and startLoadPlaylist do nothing.
        if (mSourceVideo.getVideoSource() == VideoSource.TRAILER || mSourceVideo.getVideoSource() == VideoSource.RELATED || mSourceVideo.getVideoSource() == VideoSource.INSERT) {
            loader = new DetailTrailerLoader(source, mSourceVideo);
        } else {
            switch (sourceType) {
                case OPEN_API: {
                    loader = new OpenApiLoader(source, video, albumRepository);
                    break;
                }
                case VOD: {
                    loader = new CommonVideoLoader(source, mSourceVideo, albumRepository);
                    break;
                }
                default: {
                    LogUtils.e(TAG, "createSourceLoader unknown mSourceType ", sourceType);
                    break;
                }
            }
        }

        // Listeners are attached only to a loader that was actually created.
        if (loader != null) {
            loader.setBasicInfoListener(basicInfoListeners);
            loader.setHistoryInfoListener(historyInfoListeners);
        }

        LogUtils.d(TAG, "createSourceLoader() return ",
                loader != null ? loader.getLogTag() + DataUtils.loaderIdentity(loader) : "NULL",
                ", video=", mSourceVideo);
        return loader;
    }

    private final IVideoProvider.PlaylistLoadListener playlistLoadListener = new IVideoProvider.PlaylistLoadListener() {
        @Override
        public void onPlaylistReady(IVideo video, VideoSource videoSourceType) {
            LogUtils.d(TAG, "onPlaylistReady isPlaylistReady=", playlistManager.isEmpty(), ", VideoSourceType=", videoSourceType, ", video=", VideoUtils.toBriefString(video));

            boolean playListHasCurrent = false; // playList中是否包含当前的currentVideo
            if (videoSourceType != VideoSource.UNKNOWN) {
                // 1. 当前视频在播放列表中时同步其VideoSource，
                //    否则按类型处理：EPISODE设置下一集，RELATED则插入到列表头部
                VideoDataChangeInfo videoChangeInfo = null;
                VideoList root = null;
                // A RELATED_START video is matched by equalVideo against the RELATED list, so the
                // change info refers to the list's own item rather than the current object.
                if (currentVideo.getVideoSource() == VideoSource.RELATED_START) {
                    List<IVideo> videos = getPlaylist(VideoSource.RELATED);
                    for (IVideo vinfo : videos) {
                        if (vinfo.equalVideo(currentVideo)) {
                            videoChangeInfo = playlistManager.getChangeInfoFor(vinfo);
                            playListHasCurrent = true;
                            break;
                        }
                    }
                }
                if (!playListHasCurrent) {
                    videoChangeInfo = playlistManager.getChangeInfoFor(currentVideo);
                }

                LogUtils.d(TAG, "onPlaylistReady videoChangeInfo=", videoChangeInfo, ", mCurrentVideo=", VideoUtils.toBriefString(currentVideo));
                if (videoChangeInfo != null) {
                    // When the list holds a different object for the same video, only its
                    // VideoSource is copied onto currentVideo. The current object itself stays in
                    // place.
                    if (videoChangeInfo.getData().getVideo() != currentVideo) {
                        currentVideo.setVideoSource(videoChangeInfo.getData().getSource());
                    } else {
                        LogUtils.i(TAG, "onPlaylistReady current is the same ", currentVideo);
                    }
                } else if (videoSourceType == VideoSource.EPISODE) {
                    setNextEpisode(video, videoSourceType);
                } else if (currentVideo.getVideoSource() == VideoSource.RELATED) {
                    // A RELATED video missing from the list is written into slot 0 of that list,
                    // unless its album is excluded from playlists.
                    if (!DataUtils.isExcludedFromPlaylist(video.getAlbum())) {
                        LogUtils.d(TAG, "onPlaylistReady addCurrentToPlaylist");
                        root = playlistManager.getTree(videoSourceType);
                        if (root != null) {
                            if (root.setVideoAt(0, currentVideo)) {
                                LogUtils.i(TAG, "onPlaylistReady addAlbumToPlaylist success");
                                VideoDataChangeInfo cci= playlistManager.getChangeInfoFor(currentVideo);
                                LogUtils.d(TAG, "onPlaylistReady setCurrentVideo ", cci);
                            }
                        }
                    }
                } else {
                    LogUtils.w(TAG, "onPlaylistReady no current found");
                }
            }

            // 2. 开始加载下一个视频的信息
            LogUtils.d(TAG, "loadNextPlayList prepare playlist step one : onPlaylistReady");
            // Full info is fetched only for the next item when it is available and of
            // AlbumType.ALBUM.
            VideoItem2 videoItem = playlistManager.getHeadNode();
            if (videoItem != null &&
                    videoItem.isAvailable() && videoItem.getVideo().getAlbumType() == AlbumType.ALBUM) {
                fetchVideoInfo(videoItem.getVideo());
            }
        }

        @Override
        public void onException(IVideo video, PlayException ex) {

        }

        @Override
        public void onAllPlaylistReady(IVideo video) {

        }
    };

    private void setNextEpisode(IVideo originVideo, VideoSource videoSourceType) {
        if (DataUtils.isEpisodeAlbum(originVideo.getAlbum()) &&
                videoSourceType == VideoSource.EPISODE) {
            VideoList playlistItemQueue = playlistManager.getTree(videoSourceType);
            if (playlistItemQueue != null && playlistItemQueue.getCount() > 0) {
                LogUtils.d(TAG, "onPlaylistReady playlist size=", playlistItemQueue.getCount());

                List<IVideo> playlist = playlistItemQueue.getVideos();
                if (!ListUtils.isEmpty(playlist)) {
                    LogUtils.d(TAG, "onPlaylistReady mDetailOriVideo=", originVideo.toStringBrief());

                    for (IVideo cVideo : playlist) {
                        LogUtils.d(TAG, "onPlaylistReady cVideo=", cVideo.toStringBrief());
                        // Only the first list item equal to the given video is passed to
                        // prepareVideo.
                        if (cVideo.equalVideo(originVideo)) {
                            LogUtils.d(TAG, "onPlaylistReady setNext=", cVideo.toStringBrief());
                            playlistManager.prepareVideo(cVideo);
                            break;
                        }
                    }
                }
            } else {
                LogUtils.d(TAG, "onPlaylistReady playlist size is empty");
            }
        }
    }

    @Override
    public boolean isPlaylistReady() {
        return playlistManager.isEmpty();
    }

    @Override
    public IVideo createVideo(Album album) {
        return VideoUtils.createVideo(getSourceType(), album);
    }

    private IVideo resolveVideo(VideoItem2 data) {
        IVideo ret = null;
        if (data != null) {
            ret = data.getVideo();
            // A null item gives null. An unavailable item receives the current video's cast.
            if (!data.isAvailable()) {
                VideoUtils.copyCast(getCurrent(), ret);
            }
        }
        return ret;
    }

    private IVideo setCurrentVideo(IVideo video) {
        // The cast is copied from the current video onto the incoming one, and the incoming object
        // itself is returned.
        VideoUtils.copyCast(this.currentVideo, video);
        return video;
    }

    /**
     * 加载下一个播放列表
     */
    @Override
    public void startLoadPlaylist() {
        if (currentLoader != null) {
            IVideo current = getCurrent();
            LogUtils.d(TAG, "startLoadPlaylist() mCurrentLoader=", currentLoader, "; current=", current);
            playlistManager.moveToVideo(current);
        }
    }

    /**
     * 重置provider，重新生成播放列表
     */
    @Override
    public void reset() {
        LogUtils.d(TAG, "reset");

        // For a VIP on a preview of a series, a playlist item is chosen first. It is the one
        // matching the repository album by qpId and tvQid, or else the first feature film.
        if (currentVideo != null && currentVideo.isSeries() && !currentVideo.isSourceType()) {
            Album album = currentVideo.getAlbum();
            if (album != null && PreviewContentChecker.isPreview(currentVideo) && GetInterfaceTools.getIGalaAccountManager().isVip()) {
                List<IVideo> playList = getPlaylist();
                if (playList != null && playList.size() > 0) {
                    Album prefetchAlbum = albumRepository.fetchAlbum(album.qpId);
                    if (prefetchAlbum != null) {
                        for (IVideo videoItem : playList) {
                            if (prefetchAlbum.qpId.equals(videoItem.getAlbumId()) && prefetchAlbum.tvQid.equals(videoItem.getTvId())) {
                                currentVideo = videoItem;
                                break;
                            }
                        }
                    } else {
                        for (IVideo videoItem : playList) {
                            if (videoItem.getContentType() == ContentType.FEATURE_FILM) {
                                currentVideo = videoItem;
                                break;
                            }
                        }
                    }
                }

            }
        }

        if (playlistManager != null) {
            playlistManager.clear();
            // The new playlist is built from mDetailOriVideo, not from currentVideo. currentVideo
            // only decides where the new manager is positioned.
            playlistManager = createPlaylistManager(DataUtils.getPlaylistVideo(mDetailOriVideo));
            notifyPlaylistReset();
        }
    }

    private void fetchVideoInfo(final IVideo nextVideo) {
        if (nextVideo != null && nextVideo.getAlbum() != null) {
            // This runs on a ThreadUtils worker. The success callback changes nextVideo, which is
            // the same object held by the playlist item.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, ">> fetchVideoInfo mSourceType=", sourceType, ", nextVideo = ", nextVideo);
                    VideoInfoFetcher getVideoInfoFetcher = new VideoInfoFetcher(nextVideo.getAlbum());
                    getVideoInfoFetcher.setCallback(new VideoInfoFetcher.Callback() {
                        @Override
                        public void onSuccess(Album album) {
                            album.tvPic = null;

                            // A time of "0" from the server does not overwrite the time the video
                            // already has.
                            if (TextUtils.equals("0", album.time)) {
                                album.time = nextVideo.getAlbum().time;
                            }

                            nextVideo.copyFrom(album);

                            LogUtils.d(TAG, "fetchVideoInfo onSuccess ", nextVideo);
                        }

                        @Override
                        public void onFailed(ApiException apiException) {
                            LogUtils.d(TAG, "fetchVideoInfo onFailed ", nextVideo, ", ", apiException);
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            LogUtils.d(TAG, "fetchVideoInfo onFailed ", nextVideo, ", ", errorMsg);
                        }
                    });
                    getVideoInfoFetcher.start();
                }
            });
        }
    }
}
