package com.norlelor.video.app.player.data.provider;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.data.AlbumProvider;
import com.norlelor.video.app.player.data.loader.CommonVideoLoader;
import com.norlelor.video.app.player.data.loader.DetailTrailerLoader;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.LoaderEnvironment;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.task.VideoInfoFetcher;
import com.norlelor.video.app.player.data.tree.VideoDataChangeInfo;
import com.norlelor.video.app.player.data.tree.VideoItem2;
import com.norlelor.video.app.player.data.tree.VideoList;
import com.norlelor.video.app.player.data.tree.playlist.PlaylistManagerApi;
import com.norlelor.video.app.player.data.tree.playlist.SeriesLoopPlaylistManager;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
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

public class ElderVideoProvider extends BaseVideoProvider
{
    /**
     * The hash suffix keeps log lines from several provider instances apart.
     */
    private final String TAG = "Player/Lib/Data/ElderVideoProvider@" + Integer.toHexString(hashCode());

    private IVideo mVideo;

    private IVideo mInitialVideo;

    /**
     * Volatile because getCurrent and other readers access it outside the lock, while switches
     * replace it.
     */
    private volatile IVideo mCurrent;

    private PlayParams mPlayParams;

    private LoaderEnv mLoaderEnv;

    private SourceType mSourceType = SourceType.VOD;

    private volatile PlaylistManagerApi mPlaylistManager;

    private VideoLoader mCurrentLoader;

    private AlbumProvider albumProvider;

    private PlayerConfig playerConfig;

    private IVideo originalVideo = null;

    private final Object lock = new Object();

    /**
     * Order matters: parseBundle sets mSourceType, mPlayParams and originalVideo, which
     * createSourceLoader and createPlaylistManager then read. mCurrent must be set before
     * createPlaylistManager, because that method positions the new manager on it. The load
     * listener is added before the manager is built, so it is among the listeners the manager
     * receives.
     */
    public ElderVideoProvider(Context context, Bundle source, AlbumProvider albumProvider, PlayerConfig playerConfig) {

        this.albumProvider = albumProvider;
        this.playerConfig = playerConfig;

        mLoaderEnv = new LoaderEnvironment(context.getApplicationContext(), this.playerConfig);
        IVideo realSource = parseBundle(source);
        mInitialVideo = realSource;
        mCurrentLoader = createSourceLoader(realSource);
        mCurrent = mCurrentLoader.getVideo();

        addPlaylistLoadListener(mPlaylistLoadListener);

        mPlaylistManager = createPlaylistManager(originalVideo);
    }

    /**
     * Always builds a SeriesLoopPlaylistManager rooted at v. getChangeInfoFor(mCurrent) positions
     * the new manager on the current video, and its result is discarded. mCurrent must already be
     * set.
     */
    private PlaylistManagerApi createPlaylistManager(IVideo v)
    {
        LogUtils.d(TAG, "createPlaylistManager mIsElderModeWindow is true return SeriesLoopPlaylistManager");
        PlaylistManagerApi manager = new SeriesLoopPlaylistManager(mLoaderEnv, v, this, playlistLoadListeners);
        manager.getChangeInfoFor(mCurrent);
        return manager;
    }

    @Override
    public boolean isPlaylistReady()
    {
        return mPlaylistManager.isEmpty();
    }

    @Override
    public IVideo getSource()
    {
        return mVideo;
    }

    @Override
    public SourceType getSourceType()
    {
        return mSourceType;
    }

    @Override
    public List<IVideo> getPlaylist()
    {
        List<IVideo> playlist;
        VideoList videoRoot = mPlaylistManager.getRoot();
        if (videoRoot != null) {
            playlist = videoRoot.getVideos();
            LogUtils.d(TAG, "getPlaylist size=", playlist.size());
        } else {
            playlist = new ArrayList<IVideo>();
            LogUtils.d(TAG, "getPlaylist is null");
        }

        return playlist;
    }

    @Override
    public List<IVideo> getPlaylist(VideoSource videoSource)
    {
        List<IVideo> playlist = null;
        VideoList list = mPlaylistManager.getTree(videoSource);
        if (list != null) {
            playlist = list.getVideos();
        }

        return playlist;
    }

    @Override
    public boolean isPlaylistEmpty() {
        VideoList rootList = mPlaylistManager.getRoot();
        return rootList == null || rootList.getCount() == 0;
    }

    @Override
    public int getPlaylistSize() {
        VideoList rootList = mPlaylistManager.getRoot();
        return rootList == null ? 0 : rootList.getCount();
    }

    @Override
    public IVideo getCurrent()
    {
        LogUtils.d(TAG, "getCurrent() current=" + VideoUtils.toBriefString(mCurrent));
        return mCurrent;
    }

    /**
     *
     * @return 播放列表中下一个节点的视频，没有则返回 null
     */
    @Override
    public IVideo getNext() {
        // Reads the manager's head node without moving it, so repeated calls return the same
        // video.
        VideoItem2 nextItem = mPlaylistManager.getHeadNode();
        IVideo nextVideo = nextItem != null ? nextItem.getVideo() : null;
        LogUtils.d(TAG, "getNext ", nextVideo);
        return nextVideo;
    }

    @Override
    public boolean hasNext() {
        boolean hasNext = getNext() != null ? true : false;
        LogUtils.d(TAG, "hasNext() return " + hasNext);

        return hasNext;
    }

    @Override
    public boolean hasPrevious()
    {
        boolean hasPrevious = getPrevious() != null;
        LogUtils.d(TAG, "hasPrevious() return ", hasPrevious);
        return hasPrevious;
    }

    @Override
    public IVideo getPrevious()
    {
        return null;
    }

    /**
     * 把当前视频移动到之后的节点，并且返回移动之后的切换类型
     */
    @Override
    public IVideoSwitchInfo moveToNext()
    {
        LogUtils.d(TAG, "moveToNext start()");
        // Holds the same lock as switchVideoInternal and onPlaylistReady, so a move never
        // interleaves with them. The nested synchronized on the same lock is re-entrant. Returns
        // null when the manager reports no change.
        synchronized(lock) {
            IVideoSwitchInfo retSwitchType = null;
            VideoDataChangeInfo videoChangeInfo = mPlaylistManager.getChangeInfo();
            LogUtils.d(TAG, "moveToNext videoChangeInfo=" + videoChangeInfo);
            if (videoChangeInfo != null) {
                synchronized(lock) {
                    // Captured before mCurrent is replaced, so the switch info carries the source
                    // type that was playing.
                    VideoSource beforeSwitchSourceType = mCurrent.getVideoSource();
                    // resolveVideo reads getCurrent() for the cast copy before this assignment, so
                    // the cast comes from the outgoing video.
                    mCurrent = resolveVideo(videoChangeInfo.getData());
                    if (videoChangeInfo.playlistChanged) {
                        // The loader is always rebuilt on a playlist change. The playlist manager
                        // itself is rebuilt only when the target node is available.
                        resetLoader(mCurrent, mCurrent.getVideoSource(), videoChangeInfo.getData().isAvailable());
                        notifyPlaylistChanged();
                    }

                    retSwitchType = new VideoSwitchInfo(videoChangeInfo.playlistChanged, beforeSwitchSourceType,
                            videoChangeInfo.getData().getSource());
                    LogUtils.d(TAG, "moveToNext switchType=" + retSwitchType);
                }
            }

            return retSwitchType;
        }
    }

    private void releaseCurrentLoader()
    {
        LogUtils.d(TAG, "releaseCurrentLoader() mCurrentLoader=" + mCurrentLoader);
        if (mCurrentLoader != null) {
            mCurrentLoader.release();
            mCurrentLoader = null;
        }
    }

    // inCurRequest 为 true 时重建播放列表管理器
    private void resetLoader(IVideo video, VideoSource t, boolean inCurRequest)
    {
        LogUtils.d(TAG, "resetLoader " + t + " video=" + video);
        releaseCurrentLoader();
        mCurrentLoader = createSourceLoader(video);

        if (inCurRequest) {
            LogUtils.i(TAG, "resetLoader resetPlaylist");
            // The video becomes the root of the new manager with an UNKNOWN source; originalVideo
            // is set to the same object, so a later reset() starts from it.
            video.setVideoSource(VideoSource.UNKNOWN);
            mVideo = mCurrentLoader.getVideo();
            mVideo.setSourceType(mSourceType);
            originalVideo = video;
            // The old manager is cleared before it is replaced, and listeners then get a reset
            // notification.
            mPlaylistManager.clear();
            mPlaylistManager = createPlaylistManager(originalVideo);
            notifyPlaylistReset();
        }
    }

    @Override
    public IVideoSwitchInfo switchVideo(IVideo video) {
        return switchVideoInternal(video, true);
    }

    /**
     * updatePlaylist is false on the retry after a successful insertion, so that retry cannot
     * insert again and the recursion stops after one level.
     */
    public IVideoSwitchInfo switchVideoInternal(IVideo video, boolean updatePlaylist)
    {
        LogUtils.d(TAG, "vp_switchVideo " + VideoUtils.toBriefString(video) + ", current=" + VideoUtils.toBriefString(mCurrent));

        IVideoSwitchInfo retSwitchInfo;
        VideoDataChangeInfo videoChangeInfo = mPlaylistManager.getChangeInfoFor(video);
        if (videoChangeInfo != null) {
            VideoSource typeBeforeChanged;
            synchronized(lock) {
                typeBeforeChanged = mCurrent.getVideoSource();
                // For an unavailable node, the cast is copied from the current video onto the
                // incoming one, and the node's source is applied.
                if (!videoChangeInfo.getData().isAvailable()) {

                    VideoUtils.copyCast(mCurrent, video);
                    video.setVideoSource(videoChangeInfo.getData().getSource());
                }
                video.setSourceType(getSourceType());
                mCurrent = video;

                if (videoChangeInfo.playlistChanged) {
                    resetLoader(mCurrent, videoChangeInfo.getData().getSource(), videoChangeInfo.getData().isAvailable());
                    notifyPlaylistChanged();
                } else if (typeBeforeChanged == VideoSource.TRAILER
                        && mCurrent.getVideoSource() == VideoSource.EPISODE) {
                    mCurrent.setVideoPlayTime(-1);
                    resetLoader(mCurrent, VideoSource.EPISODE, false);
                }
            }
            retSwitchInfo = new VideoSwitchInfo(videoChangeInfo.playlistChanged, typeBeforeChanged, videoChangeInfo.getData().getSource());
            LogUtils.d(TAG, "switchVideo " + retSwitchInfo + " current=" + VideoUtils.toBriefString(mCurrent));
        } else {
            LogUtils.w(TAG, "switchVideo failed, play switch video force, VideoSource=" + video.getVideoSource()
                    + ", isPlaylistReady=" + mPlaylistManager.isEmpty());
            // The fallback insertion happens only when updatePlaylist is true, the source is known
            // and the manager's isEmpty() is true.
            if (updatePlaylist && video.getVideoSource() != VideoSource.UNKNOWN && mPlaylistManager.isEmpty()) {
                LogUtils.i(TAG, "switchVideo add to playlist " + video.getVideoSource());
                // Index 0 by default. When the video shares the current video's source, it goes
                // right after the current one; for example, current at 2 inserts at 3.
                int index = 0;
                synchronized(lock) {
                    if (mCurrent.getVideoSource() == video.getVideoSource()) {
                        VideoList list = mPlaylistManager.getRoot();
                        if (list != null) {
                            index = list.indexOf(mCurrent) + 1;
                        }
                    }
                }

                VideoList list = mPlaylistManager.getTree(video.getVideoSource());
                if (list != null && list.setVideoAt(index, video)) {
                    LogUtils.i(TAG, "switchVideo add to playlist success " + video.getVideoSource() + ", index=" + index);
                    // Only an insertion past position 0 notifies listeners of a playlist change.
                    if (index > 0) {
                        notifyPlaylistChanged();
                    }

                    // Retry now that the video is in the tree, so the normal change-info path
                    // handles it.
                    retSwitchInfo = switchVideoInternal(video, false);
                    return retSwitchInfo;
                }
            }

            // Forced switch with no playlist help. playlistChanged is reported true exactly when
            // the source type differs.
            VideoSource beforeSwitchSourceType = mCurrent.getVideoSource();
            mCurrent = setCurrentVideo(video);
            retSwitchInfo = new VideoSwitchInfo(beforeSwitchSourceType != video.getVideoSource(), beforeSwitchSourceType, video.getVideoSource());
            LogUtils.w(TAG, "switchVideo " + retSwitchInfo);
        }

        return retSwitchInfo;
    }

    /**
     * Requires mPlayParams from the bundle to be non-null. Only the listed fields are copied into
     * it. Only trailer or related params cause a switch; any other type returns null.
     */
    @Override
    public IVideoSwitchInfo switchPlaylist(PlayParams params)
    {
        LogUtils.d(TAG, ">> switchPlayList: params=" + params);

        IVideoSwitchInfo retSwitchInfo = null;
        boolean isTrailer = params.isDetailTrailer;
        boolean isRelated = params.isDetailRelated;
        mPlayParams.playIndex = params.playIndex;
        mPlayParams.playListId = params.playListId;
        mPlayParams.playListName = params.playListName;
        mPlayParams.from = params.from;
        mPlayParams.sourceType = params.sourceType;
        if(isTrailer || isRelated) {
            IVideo video = createVideo(params.clickedAlbum.copy());
            video.setVideoSource(isRelated ? VideoSource.RELATED : VideoSource.TRAILER);
            retSwitchInfo = switchVideo(video);
            LogUtils.d(TAG, ">> switchPlayList: mSourceType=" + mSourceType + ", " + retSwitchInfo);
        } else {
            LogUtils.e(TAG, "switchPlayList unsupported type");
        }

        return retSwitchInfo;
    }

    @Override
    public void startLoad() {
        // Does nothing when no loader exists, which happens when createSourceLoader found no
        // match. runJob on the current video precedes load().
        LogUtils.d(TAG, "startLoad() mCurrentLoader=" + mCurrentLoader  + getCurrent());
        if (mCurrentLoader != null) {
            if (getCurrent() != null) {
                mCurrentLoader.setVideo(getCurrent());
            } else {
                LogUtils.d(TAG, "startLoad() why current null?");
            }

            mCurrentLoader.load();
        }
    }

    @Override
    public void stopLoad()
    {
        LogUtils.d(TAG, "stopLoad()");
        if (mCurrentLoader != null) {
            mCurrentLoader.cancelLoad();
        }
    }

    @Override
    public void release()
    {
        LogUtils.d(TAG, "release()" + mPlaylistManager);
        LogUtils.d(TAG, "release vip=" + playerConfig.isAccountLinked()
                + ", series=" + mVideo.isTvSeries() + ", mVideo" + mVideo);
        super.release();
        releaseCurrentLoader();
        if (mPlaylistManager != null) {
            mPlaylistManager.clear();
        }

        LogUtils.d(TAG, "release end");
    }

    /**
     * Sets mSourceType first, because createVideo reads it through getSourceType(). Requires an
     * Album under "albumInfo".
     */
    private IVideo parseBundle(Bundle bundle)
    {
        LogUtils.d(TAG, "initData begin(" + bundle + ")");

        mSourceType = AbTestUtils.getSourceType(bundle);
        LogUtils.d(TAG, "initData mSourceType(" + mSourceType + ")");

        Album detailOriAlbum = (Album)bundle.getSerializable("detailorigenalalbum");
        LogUtils.d(TAG, "initData mDetailOriAlbum(" + DataUtils.albumToString(detailOriAlbum) + ")");

        IVideo outVideo = (IVideo)bundle.getSerializable("albumdetailvideo");
        if (outVideo != null) {
            outVideo.setSourceType(mSourceType);
            outVideo = outVideo.clone();
        }
        LogUtils.d(TAG, "initData outVideo(" + outVideo + ")");

        Album outAlbum = (Album)bundle.getSerializable("albumInfo");
        LogUtils.d(TAG, "initData outAlbum(" + DataUtils.albumToString(outAlbum) + ")");

        IVideo video = createVideo(outAlbum.copy());
        video.setIsPreview(false);
        video.setPreviewTime(0);

        // The bundle's order, default -1, is used only when the album carries no positive play
        // order.
        int episodePlayOrder = bundle.getInt("episodePlayOrder", -1);
        if (video.getPlayOrder() <= 0) {
            video.setPlayOrder(episodePlayOrder);
        }

        AIWatchBIRecommendParams recommendParams = (AIWatchBIRecommendParams)bundle.getSerializable("bi_recommend");
        if (recommendParams == null) {
            recommendParams = new AIWatchBIRecommendParams();
        }
        video.setAIWatchBIRecommendParams(recommendParams);
        video.setSourceType(mSourceType);

        mPlayParams = (PlayParams) bundle.getSerializable("play_list_info");
        if (mPlayParams != null)
        {
            if (mPlayParams.isDetailRelated) {
                video.setVideoSource(VideoSource.RELATED);
            } else if (mPlayParams.isDetailTrailer) {
                video.setVideoSource(VideoSource.TRAILER);
            } else if (mPlayParams.isDetailEpisode) {
                video.setVideoSource(VideoSource.EPISODE);
            }
        }

        int playTime = video.getPlayTime();
        // History start applies only for a positive play time, and unless the bundle explicitly
        // passes false.
        if ((playTime > 0) && bundle.getBoolean("startPlayWithHistory", true)) {
            video.setStartPlayWithHistory(true);
        }

        // The parsed video itself becomes the original when the detail album is a source-type
        // feature film with the same id. Otherwise the original is built from the detail album, or
        // falls back to the parsed video.
        if (detailOriAlbum != null && detailOriAlbum.isSourceType() && detailOriAlbum.qpId.equals(video.getAlbumId())
                && video.getContentType() == ContentType.FEATURE_FILM) {
            originalVideo = video;
        } else {
            originalVideo = detailOriAlbum != null ? createVideo(detailOriAlbum) : video;
        }

        LogUtils.d(TAG, "initData end(" + video + ")");

        return video;
    }

    /**
     * Side effect: replaces mVideo with a fresh video built from a copy of the given video's
     * album. Trailer and related videos always get a DetailTrailerLoader whatever the source type.
     * Only VOD gets a CommonVideoLoader; any other type yields null, and callers must allow for
     * that.
     */
    private VideoLoader createSourceLoader(IVideo video)
    {
        mVideo = createVideo(video.getAlbum().copy());
        LogUtils.d(TAG, "createSourceLoader mSourceType:" + mSourceType + ", VideoSource=" + mVideo.getVideoSource());
        LogUtils.d(TAG, "createSourceLoader mSourceType:" + mSourceType + ", video=" + mVideo.toStringBrief());

        VideoLoader loader;
        if (mVideo.getVideoSource() == VideoSource.TRAILER || mVideo.getVideoSource() == VideoSource.RELATED) {
            loader = new DetailTrailerLoader(mLoaderEnv, mVideo);
        } else {
            switch (mSourceType) {
                case VOD: {
                    loader = new CommonVideoLoader(mLoaderEnv, mVideo, albumProvider);
                    break;
                }
                default: {
                    LogUtils.e(TAG, "createSourceLoader unknown mSourceType " + mSourceType);
                    loader = null;
                    break;
                }
            }
        }

        if (loader != null) {
            loader.setBasicInfoListener(basicInfoListeners);
            loader.setHistoryInfoListener(historyInfoListeners);
        }

        LogUtils.d(TAG, "createSourceLoader() return " + (loader != null ? (loader.getLogTag() + DataUtils.toHashString(loader)) : "NULL") + ", video=" + mVideo);

        return loader;
    }

    /**
     * Acts only for episode albums on an EPISODE tree, and prepares the first video of that tree.
     */
    private void handleEpisodePlaylist(IVideo mDetailOriVideo, VideoSource type)
    {
        if (DataUtils.isEpisodeAlbum(mCurrent.getAlbum())
                && type == VideoSource.EPISODE) {
            VideoList videoList = mPlaylistManager.getTree(type);
            if (videoList != null && videoList.getCount() > 0) {
                LogUtils.d(TAG, "onPlaylistReady playlist size=" + videoList.getCount());
                List<IVideo> videos = videoList.getVideos();
                if (!ListUtils.isEmpty(videos)) {
                    LogUtils.d(TAG, "onPlaylistReady mDetailOriVideo=" + mDetailOriVideo.toStringBrief());
                    mPlaylistManager.prepareVideo(videos.get(0));
                }
            } else {
                LogUtils.d(TAG, "onPlaylistReady playlist size is empty");
            }
        }
    }

    @Override
    public IVideo createVideo(Album album)
    {
        return VideoUtils.createVideo(getSourceType(), album);
    }

    /**
     * Returns null for a null node. For an unavailable node, the cast of the current video is
     * copied onto the node's video.
     */
    private IVideo resolveVideo(VideoItem2 node)
    {
        IVideo resolved = null;
        if (node != null) {
            resolved = node.getVideo();
            if (!node.isAvailable()) {
                IVideo current = getCurrent();
                VideoUtils.copyCast(current, resolved);
            }
        }

        return resolved;
    }

    /**
     * Carries the current video's cast onto the incoming video before it becomes current.
     */
    private IVideo setCurrentVideo(IVideo video) {
        VideoUtils.copyCast(mCurrent, video);
        return video;
    }

    @Override
    public void startLoadPlaylist() {
        // Positions the manager on the current video, only once a loader exists.
        if (mCurrentLoader != null) {
            LogUtils.d(TAG, "startLoadPlaylist() mCurrentLoader=" + mCurrentLoader + getCurrent());
            mPlaylistManager.moveToVideo(getCurrent());

        }
    }

    @Override
    public void reset() {
        LogUtils.d(TAG, "reset");
        // Rebuilds from originalVideo, so the new tree starts from the video set by parseBundle or
        // the last playlist reset.
        if (mPlaylistManager != null) {
            mPlaylistManager.clear();
            mPlaylistManager = createPlaylistManager(originalVideo);
            notifyPlaylistReset();
        }
    }

    /**
     * Runs on a background thread and updates nextVideo in place. Failures are only logged, and
     * the video is left as it was.
     */
    private void fetchVideoInfo(final IVideo nextVideo) {
        if ((nextVideo != null) && (nextVideo.getAlbum() != null)) {
            ThreadUtils.execute(new Runnable()
            {
                @Override
                public void run() {
                    LogUtils.d(ElderVideoProvider.this.TAG, ">> fetchVideoInfo mSourceType=" + ElderVideoProvider.this.mSourceType + ", nextVideo = " + nextVideo);
                    VideoInfoFetcher mContentFetcher = new VideoInfoFetcher(nextVideo.getAlbum());
                    mContentFetcher.setCallback(new VideoInfoFetcher.Callback() {
                        @Override
                        public void onSuccess(Album album) {
                            // tvPic is cleared on the fetched album before its data is copied into
                            // nextVideo.
                            album.tvPic = null;
                            nextVideo.copyFrom(album);
                            LogUtils.d(ElderVideoProvider.this.TAG, "fetchVideoInfo onSuccess " + nextVideo);
                        }

                        @Override
                        public void onFailed(ApiException e) {
                            LogUtils.d(ElderVideoProvider.this.TAG, "fetchVideoInfo onFailed " + nextVideo + ", " + e);
                        }

                        @Override
                        public void onFailed(String msg) {
                            LogUtils.d(ElderVideoProvider.this.TAG, "fetchVideoInfo onFailed " + nextVideo + ", " + msg);
                        }
                    });
                    mContentFetcher.start();
                }
            });
        }
    }

    private final IVideoProvider.PlaylistLoadListener mPlaylistLoadListener = new IVideoProvider.PlaylistLoadListener() {
        @Override
        public void onPlaylistReady(IVideo current, VideoSource type) {
            LogUtils.d(TAG, "onPlaylistReady isPlaylistReady=" + mPlaylistManager.isEmpty()
                    + ", VideoSourceType=" + type + ", video=" + VideoUtils.toBriefString(current));
            // UNKNOWN trees are ignored.
            if (type != VideoSource.UNKNOWN) {
                synchronized (lock) {
                    VideoDataChangeInfo videoChangeInfo = mPlaylistManager.getChangeInfoFor(mCurrent);
                    LogUtils.d(TAG, "onPlaylistReady setCurrentVideo " + videoChangeInfo +  ", video=" + VideoUtils.toBriefString(mCurrent));
                    if (videoChangeInfo != null) {
                        // If the tree holds a different object for the current video, only its
                        // source is adopted; mCurrent keeps its identity.
                        if (videoChangeInfo.getData().getVideo() != mCurrent) {
                            mCurrent.setVideoSource(videoChangeInfo.getData().getSource());
                        } else {
                            LogUtils.i(TAG, "onPlaylistReady current is the same " + mCurrent);
                        }
                    } else {
                        LogUtils.w(TAG, "onPlaylistReady no current found");
                    }

                    handleEpisodePlaylist(current, type);
                }
                LogUtils.d(TAG, "loadNextPlayList prepare playlist step one : onPlaylistReady");
                // After the lock is released, details are prefetched for the next head node, only
                // when it is available and of ALBUM type.
                VideoItem2 nextItem = mPlaylistManager.getHeadNode();
                if ((nextItem != null) && (nextItem.isAvailable()) && (nextItem.getVideo().getAlbumType() == AlbumType.ALBUM)) {
                    fetchVideoInfo(nextItem.getVideo());
                }
            }
        }

        @Override
        public void onAllPlaylistReady(IVideo current) {
        }

        @Override
        public void onException(IVideo video, PlayException e) {
        }
    };
}
