package com.norlelor.video.app.player.data.provider;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.loader.PushTwoPhaseLoader;
import com.norlelor.video.app.player.data.loader.LiveTwoPhaseLoader;
import com.norlelor.video.app.player.data.loader.PushVideoLoader;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.tree.playlist.BodanPlaylistManager;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;

import java.util.List;

/**
 * Provider for pushed sources, either VOD or live. The source is built from bundle fields rather
 * than a serialized album. It keeps its own source loader next to the base class playlist tree.
 */
public final class PushVideoProvider extends BodanVideoProvider {
    private final String logTag = ("Player/Lib/Data/PushVideoProvider@" + hashCode());
    private final IVideoProvider.PlaylistLoadListener playlistListener = new IVideoProvider.PlaylistLoadListener() {
        @Override
        public void onPlaylistReady(IVideo video, VideoSource videoSource) {
        }

        @Override
        public void onAllPlaylistReady(IVideo video) {
            PushVideoProvider.this.loadNextVideoInfo();
        }

        @Override
        public void onException(IVideo video, PlayException e) {
        }
    };
    private VideoLoader currentLoader;

    /**
     * Order matters. dataConfig and playlistTree must be set before the source loader is built.
     * The listener added last makes every all-playlist-ready event start loadNextVideoInfo.
     */
    public PushVideoProvider(Context applicationContext, Bundle initData, PlayerConfig callback) {
        super(applicationContext, initData, callback, AbTestUtils.getAbTestParam(initData));
        this.dataConfig = callback;
        this.playlistTree = new BodanPlaylistManager(this.loaderEnv, this.source, this, this.playlistLoadListeners);
        this.currentLoader = createSourceLoader(getSource());
        this.playlistLoadListeners.addListener(this.playlistListener);
    }

    @Override
    protected IVideo createSource(Bundle bundle) {
        LogUtils.d(this.logTag, "initData begin(", bundle, ")");
        boolean isVip = bundle.getBoolean("albumvip");
        IVideo source = createVideo(new Album());
        source.setIsPreview(false);
        source.setPreviewTime(0);
        source.setVip(isVip);
        fillOutInfo(bundle, source);
        LogUtils.d(this.logTag, "initData end(", source, ")");
        return source;
    }

    @Override
    public IVideoSwitchInfo moveToNext() {
        IVideoSwitchInfo switchInfo = super.moveToNext();
        // The source loader is rebuilt only when the move lands in another playlist. Within the
        // same playlist, the existing loader is reused and startLoad hands it the new current
        // video.
        if (switchInfo != null && switchInfo.playlistChanged()) {
            releaseCurrentLoader();
            this.currentLoader = createSourceLoader(getCurrent());
        }
        return switchInfo;
    }

    private void releaseCurrentLoader() {
        LogUtils.d(this.logTag, "releaseCurrentLoader() mCurrentLoader=", this.currentLoader);
        if (this.currentLoader != null) {
            this.currentLoader.release();
            this.currentLoader = null;
        }
    }

    @Override
    public IVideoSwitchInfo switchVideo(IVideo video) {
        IVideoSwitchInfo switchInfo = super.switchVideo(video);
        if (switchInfo != null && switchInfo.playlistChanged()) {
            releaseCurrentLoader();
            this.currentLoader = createSourceLoader(getCurrent());
        }
        return switchInfo;
    }

    @Override
    public void startLoad() {
        LogUtils.d(this.logTag, "startLoad() mCurrentLoader=", this.currentLoader, getCurrent());
        if (this.currentLoader != null) {
            if (getCurrent() != null) {
                this.currentLoader.setVideo(getCurrent());
            } else {
                LogUtils.d(this.logTag, "startLoad() why current null?");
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
        super.release();
        releaseCurrentLoader();
    }

    /**
     * A missing or empty id leaves that id unset. A missing or non-numeric "history" gives a play
     * time of -1. vrsVid only appears in the log. Live types also use vrsTvId as the live program
     * id. Types that are neither VOD nor live keep the live flag the video was created with.
     */
    private void fillOutInfo(Bundle bundle, IVideo video) {
        String vrsAlbumId = bundle.getString("vrsAlbumId");
        String vrsTvId = bundle.getString("vrsTvId");
        String vrsVid = bundle.getString("vrsVid");
        String albumName = bundle.getString("album_name");
        if (DataUtils.isVodType(getSourceType())) {
            video.setIsLive(false);
        } else if (DataUtils.isLiveType(getSourceType())) {
            video.setIsLive(true);
            video.setLiveProgramId(vrsTvId);
        }
        String videoProgress = bundle.getString("history");
        int progress = AbTestUtils.parseIntOrDefault(videoProgress, -1);
        if (!StringUtils.isAllEmpty(vrsAlbumId)) {
            video.setAlbumId(vrsAlbumId);
        }
        if (!StringUtils.isAllEmpty(vrsTvId)) {
            video.setTvId(vrsTvId);
        }
        video.setVideoPlayTime(progress);
        video.setAlbumName(albumName);
        LogUtils.d(this.logTag, "fillOutInfo() vrsAlbumId=", vrsAlbumId, ", vrsTvId=", vrsTvId, ", videoProgress=", videoProgress, ", vrsVid=", vrsVid, ", albumName=", albumName);
    }

    private VideoLoader createSourceLoader(IVideo video) {
        LogUtils.d(this.logTag, "createSourceLoader");
        VideoLoader loader = new PushVideoLoader(this.loaderEnv, video, this.dataConfig);
        loader.setBasicInfoListener(this.basicInfoListeners);
        loader.setHistoryInfoListener(this.historyInfoListeners);
        LogUtils.d(this.logTag, "createSourceLoader() return ", loader.getLogTag(), DataUtils.loaderToString(loader), ", video=", video);
        return loader;
    }

    private void loadNextVideoInfo() {
        // Runs on a worker thread. The type of next loader follows the source type, and any other
        // source type preloads nothing.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(PushVideoProvider.this.logTag, "loadNextVideoInfo mSourceType=", PushVideoProvider.this.getSourceType());
                if (DataUtils.isVodType(PushVideoProvider.this.getSourceType())) {
                    PushVideoProvider.this.startLoadPushNextVideoInfo();
                } else if (PushVideoProvider.this.getSourceType() == SourceType.LIVE || DataUtils.isLiveType(PushVideoProvider.this.getSourceType())) {
                    PushVideoProvider.this.startLoadLiveNextVideoInfo();
                }
            }
        });
    }

    private void startLoadLiveNextVideoInfo() {
        if (hasNext()) {
            LogUtils.d(this.logTag, "startLoadLiveNextVideoInfo:");
            // The next-item loader is never kept in a field, so stopLoad and release do not reach
            // it.
            VideoLoader nextLoader = new LiveTwoPhaseLoader(this.loaderEnv, getNext());
            nextLoader.setHistoryInfoListener(this.historyInfoListeners);
            nextLoader.setBasicInfoListener(this.basicInfoListeners);
            nextLoader.load();
            return;
        }
        LogUtils.d(this.logTag, "startLoadLiveNextVideoInfo no next");
    }

    @Override
    public void setPlaylist(List<Album> playlist) {
        // Before the playlist is ready, a PUSH_VOD playlist gets the current video's album
        // inserted at index 0, so the pushed video heads the list. The caller's list is changed in
        // place and must be mutable.
        if (!isPlaylistReady() && getSourceType() == SourceType.PUSH_VOD) {
            playlist.add(0, getCurrent().getAlbum());
        }
        super.setPlaylist(playlist);
    }

    private void startLoadPushNextVideoInfo() {
        if (hasNext()) {
            LogUtils.d(this.logTag, "startLoadPushNextVideoInfo:");
            VideoLoader nextLoader = new PushTwoPhaseLoader(this.loaderEnv, getNext());
            nextLoader.setBasicInfoListener(this.basicInfoListeners);
            nextLoader.setHistoryInfoListener(this.historyInfoListeners);
            nextLoader.load();
            return;
        }
        LogUtils.d(this.logTag, "startLoadPushNextVideoInfo nonext");
    }
}
