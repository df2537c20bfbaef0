package com.norlelor.video.app.player.utils;

import android.content.Context;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.common.LoadingInfo;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailCache;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailListCacheManager;
import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.app.player.data.provider.video.CarouselVideo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.util.List;

public class ControllerUtils {
    private static final String TAG = "Player/App/ControllerUtils";

    /**
     * Title prefers the tv name and falls back to the album name or carousel channel name; a null
     * video gives an info with null title and album id.
     */
    public static LoadingInfo buildLoadingInfo(IVideo video, IVideoProvider provider) {
        LoadingInfo loadingInfo = new LoadingInfo();
        String carouselTitle = null;
        String title = null;
        String albumId = null;
        if (video != null) {
            // The provider is only read when video is non-null.
            if (provider.getSourceType() == SourceType.CAROUSEL) {
                // Carousel sources are cast to CarouselVideo; any other IVideo type here throws.
                CarouselVideo carouselVideo = (CarouselVideo) video;
                TVChannelCarousel curChannel = carouselVideo.getCarouselChannel();
                if (curChannel != null) {
                    carouselTitle = curChannel.name;
                }
                // Clearing video leaves the channel name as the title and albumId null.
                video = null;
            } else if (provider.getSourceType() == SourceType.LIVE) {
                // LIVE providers must be PreviousVideoProvider; title and album id come from the
                // previous video, not the live one.
                video = ((PreviousVideoProvider) provider).getPreviousVideo();
                if (video == null) {
                    // No previous video: returns an info with neither title nor album id set.
                    return loadingInfo;
                }
            }
        }
        if (video != null) {
            // carouselTitle is reused to hold the album name as the fallback for an empty tv name.
            carouselTitle = video.getAlbumName();
            title = video.getTvName();
            albumId = video.getAlbumId();
        }
        if (android.text.TextUtils.isEmpty(title)) {
            title = carouselTitle;
        }
        loadingInfo.setTitle(title);
        loadingInfo.setAlbumId(albumId);
        return loadingInfo;
    }

    /**
     * Sub tv name is the title, with the sub name as fallback; a null album gives an empty info.
     */
    public static LoadingInfo buildLoadingInfo(Album album) {
        LoadingInfo loadingInfo = new LoadingInfo();
        if (album != null) {
            String name = album.getAlbumSubName();
            String title = album.getAlbumSubTvName();
            if (android.text.TextUtils.isEmpty(title)) {
                title = name;
            }
            loadingInfo.setTitle(title);
            loadingInfo.setAlbumId(album.qpId);
        }
        return loadingInfo;
    }

    /**
     * A null model gives null, not an empty list; the same holds for the two push-device fetches
     * below.
     */
    public static List<VideoStream> fetchBitStreams(VideoDataModel data) {
        LogUtils.d(TAG, "fetchBitStreamsFromVideo: video is ", data);
        if (data == null) {
            return null;
        }
        return data.getAllVideoStreams();
    }

    /** The bit stream now playing, or null without a model. */
    public static BitStream getCurrentBitStreamInfo(VideoDataModel data) {
        return data == null ? null : data.getCurrentBitStream();
    }

    /**
     * The bit streams the user can switch to: each playable video stream paired with the audio
     * stream now playing. Empty (not null) without a model or streams.
     */
    public static List<BitStream> getBitStreamOptions(VideoDataModel data) {
        List<BitStream> options = new java.util.ArrayList<>();
        if (data == null || data.getPlayVideoStreams() == null) {
            return options;
        }
        BitStream current = data.getCurrentBitStream();
        AudioStream audio = current == null ? null : current.getAudioStream();
        for (VideoStream stream : data.getPlayVideoStreams()) {
            options.add(new BitStream(stream, audio));
        }
        return options;
    }

    public static List<VideoStream> fetchPushDeviceVideoStreams(VideoDataModel data) {
        LogUtils.d(TAG, "fetchBitStreamsForPushDevice: video is ", data);
        if (data == null) {
            return null;
        }
        return data.getPlayVideoStreams();
    }

    public static List<AudioStream> fetchPushDeviceAudioStreams(VideoDataModel data) {
        LogUtils.d(TAG, "fetchBitStreamsForPushDevice: video is ", data);
        if (data == null) {
            return null;
        }
        return data.getPlayAudioStreams();
    }

    /**
     * Returns the entry just before the first match of src at index 1 or later; a match only at
     * index 0, no match, an empty list or a null src all give null.
     */
    public static IVideo findPreVideoInList(IVideo src, List<IVideo> list) {
        List<IVideo> videos = list;
        if (src == null) {
            return null;
        }
        if (!ListUtils2.isEmpty(videos)) {
            for (int i = 0; i < list.size(); i++) {
                if (videos.get(i).equalVideo(src)) {
                    LogUtils.d(TAG, "findPreInList:", Integer.valueOf(i));
                    if (i > 0) {
                        return videos.get(i - 1);
                    }
                }
            }
            return null;
        }
        LogUtils.d(TAG, "findPreInLis list is empty:");
        return null;
    }

    /**
     * False unless src is a TV series and list is non-empty; list must not be null. Only video is
     * searched for in the list.
     */
    public static boolean containsVideoInList(IVideo src, IVideo video, List<IVideo> list) {
        if (src == null || video == null) {
            return false;
        }
        if (!(src.isTvSeries() && !list.isEmpty())) {
            return false;
        }
        for (IVideo v : list) {
            if (v.equalVideo(video)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if the channel list is over time, if the channel cache is non-empty, or if the overlay
     * still plays.
     */
    public static boolean needRefreshCarouselUI2(Context context, OverlayContext overlayContext) {
        LogUtils.d(TAG, "needRefreshCarouselUI(", context, " ", overlayContext, ")");
        boolean outOfData = ChannelDetailListCacheManager.getInstance().isChannelOverTime(context,
                1);
        boolean isChannelCacheEmpty = ChannelDetailCache.getInstance().isCacheEmpty();
        // isReleased is checked first so a released overlay's player manager is never queried.
        return outOfData || !isChannelCacheEmpty
                || (!overlayContext.isReleased() && overlayContext.getPlayerManager().isPlaying());
    }

    /**
     * video must be non-null. A series needs an album id, anything else a tv id; a missing one
     * counts as not enough.
     */
    public static boolean isPlaybackInfoNotEnough2(IVideo video) {
        boolean isPlaybackInfoNotEnough;
        LogUtils.d(TAG, "isPlaybackInfoNotEnough(", video, ")");
        if ((video.isTvSeries() && android.text.TextUtils.isEmpty(video.getAlbumId()))
                || (!video.isTvSeries() && android.text.TextUtils.isEmpty(video.getTvId()))) {
            isPlaybackInfoNotEnough = true;
        } else {
            isPlaybackInfoNotEnough = false;
        }
        LogUtils.d(TAG, "isPlaybackInfoNotEnough() return ", Boolean.valueOf(isPlaybackInfoNotEnough));
        return isPlaybackInfoNotEnough;
    }
}
