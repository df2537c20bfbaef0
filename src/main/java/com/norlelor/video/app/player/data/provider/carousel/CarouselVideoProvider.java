package com.norlelor.video.app.player.data.provider.carousel;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.app.player.data.loader.AllCarouselChannelDetailLoader;
import com.norlelor.video.app.player.data.loader.CarouselCurrentAndNextLoader;
import com.norlelor.video.app.player.data.loader.CarouselProgramListLoader;
import com.norlelor.video.app.player.data.loader.CarouselVideoLoader;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.LoaderEnvironment;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.provider.BaseVideoProvider;
import com.norlelor.video.app.player.data.provider.VideoSwitchInfo;
import com.norlelor.video.app.player.data.provider.video.CarouselVideo;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CacheDataItem;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationListener;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationSelectionListener;
import com.norlelor.video.lib.share.sdk.player.data.carousel.VideoEventListener;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;

import com.norlelor.video.share.player.framework.IVideoProvider;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Provide carousel video.
 * <br/>提供轮播频道的视频，只提供当前频道的节目播单，其它节目要通过CarouselChannelProvider接口分次加载。
 */
public final class CarouselVideoProvider extends BaseVideoProvider implements CarouselChannelProvider {
    private final String logTag = "Player/Lib/Data/CarouselVideoProvider@" + this.hashCode();

    private final SourceType sourceType = SourceType.CAROUSEL;
    private IVideo currentVideo;
    private CacheDataItem channelDetail;
    private VideoLoader currentLoader;
    private LoaderEnv loaderFactory;
    private PlayerConfig callback;

    public CarouselVideoProvider(Context context, Bundle bundle, PlayerConfig callback) {
        this.callback = callback;
        this.loaderFactory = new LoaderEnvironment(context.getApplicationContext(), callback);
        // createSourceLoader also sets currentVideo, so getCurrent() is non-null once the
        // constructor returns.
        currentLoader = createSourceLoader(createVideoFromBundle(bundle));

        //start checking cached channel details for expiry
        LogUtils.d(logTag, "PollingManager on = ");
        // The polling manager is a process-wide singleton. Every provider starts it, and releasing
        // any provider stops it for all of them.
        CarouselChannelDetailPollingManager.getInstance().startPollingChannelDetail();
    }

    @Override
    public IVideo getSource() {
        return currentVideo;
    }

    @Override
    public SourceType getSourceType() {
        return sourceType;
    }

    @Override
    public boolean isPlaylistReady() {
        // A carousel source has no playlist. The playlist methods below report it as empty with no
        // next or previous, and the move methods return null.
        return false;
    }

    @Override
    public List<IVideo> getPlaylist() {
        return new ArrayList<IVideo>();
    }

    @Override
    public List<IVideo> getPlaylist(VideoSource source) {
        // Unlike getPlaylist(), this overload returns null rather than an empty list.
        return null;
    }

    @Override
    public boolean isPlaylistEmpty() {
        return true;
    }

    @Override
    public int getPlaylistSize() {
        return 0;
    }

    @Override
    public IVideo getCurrent() {
        return currentVideo;
    }

    @Override
    public IVideo getNext() {
        return null;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        boolean result = getPrevious() != null;
        LogUtils.d(logTag, "hasPrevious() return ", result);
        return result;
    }

    @Override
    public IVideo getPrevious() {
        return null;
    }

    @Override
    public IVideoSwitchInfo moveToNext() {
        return null;
    }

    @Override
    public IVideoSwitchInfo moveToPrevious() {
        return null;
    }

    private void releaseCurrentLoader() {
        LogUtils.d(logTag, "releaseCurrentLoader() mCurrentLoader=", currentLoader);
        if (currentLoader != null) {
            currentLoader.release();
            currentLoader = null;
        }
    }

    @Override
    public IVideoSwitchInfo switchVideo(IVideo argNewVideo) {
        LogUtils.d(logTag, "vp_switchVideo(", argNewVideo.toStringBrief());
        // The old loader is released before the new one is made, so only one loader is live. The
        // new loader does not load until startLoad is called.
        releaseCurrentLoader();
        currentLoader = createSourceLoader(argNewVideo);
        return new VideoSwitchInfo();
    }

    @Override
    public IVideoSwitchInfo switchPlaylist(PlayParams switchPlaylistInfo) {
        return null;
    }

    @Override
    public void setPlaylist(List<Album> playlist) {
    }

    @Override
    public void addNextPlaylist(List<Album> playlist) {
    }

    @Override
    public void appendPlaylist(List<Album> playlist) {
    }

    @Override
    public void startLoadPlaylist() {
    }

    @Override
    public void startLoad() {
        LogUtils.d(logTag, "startLoad() mCurrentLoader=", currentLoader, getCurrent());
        if (currentLoader != null) {
            // Hands the loader the current video again before loading. When it is null, the loader
            // loads with the video it was created with.
            if (getCurrent() != null) {
                currentLoader.setVideo(getCurrent());
            } else {
                LogUtils.d(logTag, "startLoad() why current null?");
            }
            currentLoader.load();
        }
    }

    @Override
    public void stopLoad() {
        LogUtils.d(logTag, "stopLoad()");
        if (currentLoader != null) {
            // Only cancels the load; the loader is kept and startLoad can run it again.
            currentLoader.cancelLoad();
        }
    }

    @Override
    public void release() {
        // After release currentLoader is null, so startLoad and stopLoad do nothing.
        LogUtils.d(logTag, "release mVideo" + currentVideo);
        super.release();
        // stop checking cached channel details for expiry
        CarouselChannelDetailPollingManager.getInstance().stopPollingChannelDetail();
        releaseCurrentLoader();
    }

    private IVideo createVideoFromBundle(Bundle bundle) {
        LogUtils.d(logTag, "initData begin(", bundle, ")");
        // bundle must not be null. A missing albumInfo yields an empty Album, and a missing
        // carouselChannel leaves a null channel on the video.
        Album outAlbum = (Album) bundle.getSerializable("albumInfo");
        LogUtils.d(logTag, "initData outAlbum(", DataUtils.albumToString(outAlbum), ")");
        IVideo video = createVideo(outAlbum == null ? new Album() : outAlbum.copy());
        // 默认 false
        video.setIsPreview(false);
        video.setPreviewTime(0);
        // The cast below requires createVideo for SourceType.CAROUSEL to return a CarouselVideo.
        TVChannelCarousel channel = (TVChannelCarousel) bundle.getSerializable("carouselChannel");
        LogUtils.d(logTag, "new channel  =", channel);
        ((CarouselVideo) video).setCarouselChannel(channel);
        LogUtils.d(logTag, "initData end(", video, ")");
        return video;
    }

    private VideoLoader createSourceLoader(IVideo video) {
        this.currentVideo = video;
        VideoLoader loader = new CarouselVideoLoader(loaderFactory, video);
        loader.setBasicInfoListener(basicInfoListeners);
        loader.setHistoryInfoListener(historyInfoListeners);
        LogUtils.d(logTag, "createSourceLoader() return ", loader.getLogTag(), DataUtils.objectToString(loader), ", video=", video);
        return loader;
    }

    @Override
    public IVideo createVideo(Album album) {
        // Changes the album passed in: every album used here is marked live.
        album.isLive = 1;
        return VideoUtils.createVideo(getSourceType(), album);
    }

    @Override
    public void startLoadCarouselProgramList(VideoEventListener listener, TVChannelCarousel channel) {
        // Loaders reach the provider through a WeakReference, so a running load does not keep the
        // provider reachable.
        CarouselProgramListLoader videoListLoader = new CarouselProgramListLoader(loaderFactory, getCurrent(), channel, new WeakReference<IVideoProvider>(this));
        videoListLoader.setListener(listener);
        videoListLoader.startLoad();
        LogUtils.d(logTag, "startLoadCarouseProgramList(): channel=", channel);
    }

    @Override
    public void startLoadAllChannelDetail(TVChannelCarouselTag tag, StationListener listener) {
        AllCarouselChannelDetailLoader loader = new AllCarouselChannelDetailLoader(tag, loaderFactory, getCurrent(), new WeakReference<IVideoProvider>(this));
        loader.setListener(listener);
        loader.startLoad();
        LogUtils.d(logTag, "startLoadAllChannelDetail()");
    }

    @Override
    public void startLoadCurrentChannelDetail(TVChannelCarousel channel, StationSelectionListener listener) {
        LogUtils.d(logTag, "startLoadCurrentChannelDetail() channel=", channel);
        // Does nothing when either the channel or the current video is null. The channel is set on
        // the current video before the loader is built, so the loader works on it.
        if (channel != null && getCurrent() != null) {
            ((CarouselVideo) getCurrent()).setCarouselChannel(channel);
            CarouselCurrentAndNextLoader loader = new CarouselCurrentAndNextLoader(loaderFactory, getCurrent(), new WeakReference<IVideoProvider>(this));
            loader.setListener(listener);
            loader.startLoad();
        }
    }

    @Override
    public synchronized void setChannelDetail(CacheDataItem channelDetail) {
        // Synchronized so loaders on other threads see the latest detail.
        this.channelDetail = channelDetail;
    }

    @Override
    public synchronized CacheDataItem getChannelDetail() {
        return channelDetail;
    }
}
