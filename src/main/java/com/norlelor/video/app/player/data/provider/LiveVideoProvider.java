package com.norlelor.video.app.player.data.provider;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.loader.LiveLoader;
import com.norlelor.video.app.player.data.loader.LiveTwoPhaseLoader;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.LoaderEnvironment;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.tree.VideoDataChangeInfo;
import com.norlelor.video.app.player.data.tree.VideoItem2;
import com.norlelor.video.app.player.data.tree.VideoList;
import com.norlelor.video.app.player.data.tree.playlist.LivePlaylistManager;
import com.norlelor.video.app.player.data.tree.playlist.PlaylistManagerApi;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider for live sources. The current video starts as the source video built from the bundle's
 * album. An optional trailer list from the bundle forms the playlist. Only one source loader at a
 * time is kept in currentLoader.
 */
public final class LiveVideoProvider extends BaseVideoProvider implements PreviousVideoProvider {
    private final String logTag = ("Player/data/LiveVideoProvider@" + Integer.toHexString(hashCode()));
    private IVideo currentVideo;
    private LoaderEnv dataSource;
    private PlaylistManagerApi playlistManager;
    private IVideo sourceVideo;
    private IVideo trailerVideo;
    /**
     * Guards currentVideo between the all-playlist-ready callback and moveToNext.
     */
    private final Object lock = new Object();
    /**
     * Passes history results from the source loader on to the registered history listeners.
     */
    private IVideoProvider.HistoryInfoListener historyListener = new IVideoProvider.HistoryInfoListener() {
        @Override
        public void onHistoryReady(IVideo video) {
            LiveVideoProvider.this.historyInfoListeners.onHistoryReady(video);
            LogUtils.d(LiveVideoProvider.this.logTag, "onHistoryReady: current video updated from ", DataUtils.videoToString(LiveVideoProvider.this.currentVideo), " to ", DataUtils.videoToString(video));
        }

        @Override
        public void onException(IVideo video, PlayException e) {
            LiveVideoProvider.this.historyInfoListeners.onException(video, e);
        }
    };
    /**
     * Only onAllPlaylistReady acts. Once the whole playlist is in, it logs the change info for the
     * current video and starts preloading the next item.
     */
    private final IVideoProvider.PlaylistLoadListener playlistListener = new IVideoProvider.PlaylistLoadListener() {
        @Override
        public void onPlaylistReady(IVideo video, VideoSource videoSource) {
        }

        @Override
        public void onAllPlaylistReady(IVideo video) {
            LogUtils.d(LiveVideoProvider.this.logTag, "onAllPlaylistReady video=", VideoUtils.toBriefString(video));
            synchronized (LiveVideoProvider.this.lock) {
                VideoDataChangeInfo videoDataChangeInfo = LiveVideoProvider.this.playlistManager.getChangeInfoFor(LiveVideoProvider.this.currentVideo);
                LogUtils.d(LiveVideoProvider.this.logTag, "onAllPlaylistReady setCurrentVideo ", videoDataChangeInfo, ", video=", LiveVideoProvider.this.currentVideo.toLiveStringBrief());
            }
            // Runs outside the lock. startLoadNext only queues work on a worker thread.
            LiveVideoProvider.this.startLoadNext();
        }

        @Override
        public void onException(IVideo video, PlayException e) {
        }
    };
    private VideoLoader currentLoader;

    public LoaderEnv getDataSource() {
        return this.dataSource;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.LIVE;
    }

    @Override
    public boolean isPlaylistReady() {
        return this.playlistManager.isEmpty();
    }

    /**
     * Order matters. The loader environment must exist before initVideoData hands it to the
     * playlist manager, and the source loader reads sourceVideo and trailerVideo, which
     * initVideoData sets.
     */
    public LiveVideoProvider(Context application, Bundle bundle, PlayerConfig callback) {
        this.dataSource = new LoaderEnvironment(application.getApplicationContext(), callback);
        initVideoData(bundle);
        this.currentLoader = createSourceLoader();
    }

    @Override
    public IVideo getSource() {
        return this.sourceVideo;
    }

    @Override
    public void reset() {
        LogUtils.d(this.logTag, "reset ", this.sourceVideo);
        releaseCurrentLoader();
        this.currentLoader = createSourceLoader();
    }

    @Override
    public int getPlaylistSize() {
        VideoList videosRoot = this.playlistManager.getRoot();
        // A missing root counts as size 0.
        return videosRoot == null ? 0 : videosRoot.getCount();
    }

    @Override
    public IVideo getCurrent() {
        return this.currentVideo;
    }

    @Override
    public IVideo getNext() {
        // The next video is the playlist manager's head node. It is null when there is no next
        // item.
        VideoItem2 nextItem = this.playlistManager.getHeadNode();
        IVideo video = null;
        if (nextItem != null) {
            video = videoOf(nextItem);
        }
        LogUtils.d(this.logTag, "getNext ", video);
        return video;
    }

    @Override
    public boolean hasNext() {
        boolean ans = getNext() != null;
        LogUtils.d(this.logTag, "hasNext() return ", Boolean.valueOf(ans));
        return ans;
    }

    @Override
    public boolean hasPrevious() {
        boolean ans = getPrevious() != null;
        LogUtils.d(this.logTag, "hasPrevious() return ", Boolean.valueOf(ans));
        return ans;
    }

    @Override
    public IVideoSwitchInfo moveToNext() {
        VideoSwitchInfo videoSwitchInfo = null;
        // A null change info means there is no next item; currentVideo then stays unchanged and
        // null is returned.
        VideoDataChangeInfo videoChangeInfo = this.playlistManager.getNextChangeInfo();
        LogUtils.d(this.logTag, "moveToNext videoChangeInfo=", videoChangeInfo);
        if (videoChangeInfo != null) {
            VideoSource from;
            // The old source is read and currentVideo is replaced under the same lock the playlist
            // callback uses, so that callback sees either the old video or the new one.
            synchronized (this.lock) {
                from = this.currentVideo.getVideoSource();
                this.currentVideo = videoOf(videoChangeInfo.getData());
            }
            videoSwitchInfo = new VideoSwitchInfo(videoChangeInfo.playlistChanged, from, getCurrent().getVideoSource());
            LogUtils.d(this.logTag, "moveToNext switchType=", videoSwitchInfo);
        }
        return videoSwitchInfo;
    }

    /**
     * Nulling the field lets startLoad and stopLoad skip when no loader exists. Every replacement
     * goes through here first, so only one source loader stays live.
     */
    private void releaseCurrentLoader() {
        LogUtils.d(this.logTag, "releaseCurrentLoader() mCurrentLoader=", this.currentLoader);
        if (this.currentLoader != null) {
            this.currentLoader.release();
            this.currentLoader = null;
        }
    }

    @Override
    public void startLoad() {
        LogUtils.d(this.logTag, "startLoad() mCurrentLoader=", this.currentLoader, ", current=", getCurrent().toLiveStringBrief());
        if (this.currentLoader != null) {
            if (getCurrent() != null) {
                // The loader gets the current video on every start, because switchVideo or
                // moveToNext may have changed it since the loader was built.
                this.currentLoader.setVideo(getCurrent());
            } else {
                LogUtils.w(this.logTag, "startLoad() why current null?");
            }
            this.currentLoader.load();
        }
    }

    @Override
    public void stopLoad() {
        LogUtils.d(this.logTag, "stopLoad()");
        if (this.currentLoader != null) {
            this.currentLoader.cancelLoad();
        }
    }

    @Override
    public void release() {
        LogUtils.d(this.logTag, "release()");
        // Base class resources are released first, then the source loader.
        super.release();
        releaseCurrentLoader();
    }

    /**
     * Requires a non-null "albumInfo" Album in the bundle. The "playlist" entry is optional.
     */
    private void initVideoData(Bundle bundle) {
        LogUtils.d(this.logTag, "initVideoData begin(", bundle, ")");
        ArrayList<Album> videoList;
        Album outAlbum = (Album) bundle.getSerializable("albumInfo");
        LogUtils.d(this.logTag, "initVideoData: outAlbum=", DataUtils.albumToString(outAlbum));
        this.sourceVideo = VideoUtils.createVideo(getSourceType(), outAlbum.copy());
        this.sourceVideo.setIsPreview(false);
        this.sourceVideo.setPreviewTime(0);
        this.playlistManager = new LivePlaylistManager(this.dataSource, this.sourceVideo, this, this.playlistListener);
        try {
            // An entry of the wrong type or one that cannot be read lands in the catch, and the
            // provider then runs with no trailer playlist.
            videoList = (ArrayList) bundle.getSerializable("playlist");
        } catch (Exception e) {
            videoList = null;
            LogUtils.e(this.logTag, "initVideoData, exception happened", e.getMessage());
        }
        if (!ListUtils.isEmpty((List) videoList)) {
            LogUtils.d(this.logTag, "initVideoData: live trailer list size=", Integer.valueOf(ListUtils.size(videoList)));
            // Every entry becomes a TRAILER-sourced video marked as a live trailer. The first one
            // is handed to the source loader as trailerVideo.
            List<IVideo> playlist = VideoUtils.createVideoList(this, videoList, VideoSource.TRAILER);
            for (IVideo video : playlist) {
                video.setIsLiveTrailer(true);
            }
            this.trailerVideo = playlist.get(0);
            this.playlistManager.addPlaylist(playlist);
            this.playlistManager.getChangeInfoFor(this.trailerVideo);
        }
        // Playback always starts on the source video, even when a trailer playlist exists.
        this.currentVideo = this.sourceVideo;
        LogUtils.d(this.logTag, "initVideoData end");
    }

    private VideoLoader createSourceLoader() {
        LogUtils.d(this.logTag, "createSourceLoader");
        // The loader always gets the source and trailer videos. The video actually played is set
        // later in startLoad.
        VideoLoader loader = new LiveLoader(getDataSource(), this.sourceVideo, this.trailerVideo);
        loader.setHistoryInfoListener(this.historyListener);
        loader.setBasicInfoListener(this.basicInfoListeners);
        return loader;
    }

    private void startLoadNext() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(LiveVideoProvider.this.logTag, "startLoadNext mSourceType");
                // getNext is checked on the worker thread, at run time rather than when the task
                // was queued.
                if (LiveVideoProvider.this.getNext() != null) {
                    LogUtils.d(LiveVideoProvider.this.logTag, "startLoadNext just load video info");
                    LiveVideoProvider.this.startLoadLiveNextVideoInfo();
                }
            }
        });
    }

    /**
     * This works even when the video is not in the playlist. In that case playlistChanged is false
     * and the target source comes from the video itself. The loader is always rebuilt, so the
     * caller must call startLoad to play the new video.
     */
    @Override
    public IVideoSwitchInfo switchVideo(IVideo video) {
        IVideoSwitchInfo videoSwitchInfo;
        boolean playlistChanged;
        VideoDataChangeInfo videoChangeInfo = this.playlistManager.getChangeInfoFor(video);
        VideoSource fromSource = this.currentVideo.getVideoSource();
        if (videoChangeInfo != null) {
            playlistChanged = videoChangeInfo.playlistChanged;
        } else {
            playlistChanged = false;
        }
        VideoSource toSource;
        if (videoChangeInfo != null) {
            toSource = videoChangeInfo.getData().getSource();
        } else {
            toSource = video.getVideoSource();
        }
        videoSwitchInfo = new VideoSwitchInfo(playlistChanged, fromSource, toSource);
        this.currentVideo = video;
        releaseCurrentLoader();
        this.currentLoader = createSourceLoader();
        return videoSwitchInfo;
    }

    @Override
    public boolean isPlaylistEmpty() {
        VideoList videosRoot = this.playlistManager.getRoot();
        // True when the root is missing or has no items.
        return videosRoot == null || videosRoot.getCount() == 0;
    }

    @Override
    public IVideo createVideo(Album album) {
        return VideoUtils.createVideo(getSourceType(), album);
    }

    @Override
    public IVideo getPreviousVideo() {
        // For a live source, the previous video is always the source video.
        return this.sourceVideo;
    }

    @Override
    public void startLoadPlaylist() {
        LogUtils.d(this.logTag, "startLoadPlaylist() mCurrentLoader=", this.currentLoader, ", current=", getCurrent().toLiveStringBrief());
        this.playlistManager.moveToVideo(getCurrent());
    }

    /**
     * Preloads info for the next item through a two-phase loader. That loader is never kept in a
     * field, so stopLoad and release do not reach it.
     */
    private void startLoadLiveNextVideoInfo() {
        if (hasNext()) {
            LogUtils.d(this.logTag, "startLoadLiveNextVideoInfo:");
            VideoLoader nextLoader = new LiveTwoPhaseLoader(this.dataSource, getNext());
            nextLoader.setHistoryInfoListener(this.historyInfoListeners);
            nextLoader.setBasicInfoListener(this.basicInfoListeners);
            nextLoader.load();
            return;
        }
        LogUtils.d(this.logTag, "startLoadLiveNextVideoInfo no next");
    }

    private IVideo videoOf(VideoItem2 item) {
        // Null-safe unwrap of a playlist item.
        return item != null ? item.getVideo() : null;
    }
}
