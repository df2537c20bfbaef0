/*
 * Stateless static predicates, one per menu row, each answering from the video, the source type,
 * the loaded data model or the overlay context. Most return false for a null video or data model;
 * the ones that delegate to DataUtils leave null handling to it.
 */
package com.norlelor.video.app.player.ui.overlay.panels;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.SourceTypes;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.util.List;

/**
 * Which rows of the menu panel a video shows, from the video, its source type and the data loaded
 * for it.
 */
public class ContentVisibilityChecker {
    /**
     * Compared exactly with the album's chnName.
     */
    private static final String CHANNEL_COURSE = "教育";

    public static boolean isTrialWatching(IVideo video) {
        // A preview video counts as trial watching; null gives false.
        return video != null && video.isPreview();
    }

    /** The episodes of a series. */
    public static boolean isEpisodeVisible(IVideo video, SourceType type, VideoDataModel dataModel) {
        return DataUtils.isEpisodeVideo(video);
    }

    /** The lessons of an education album. */
    public static boolean isCourseListVisible(IVideo video) {
        // False for a null video or a video with no album.
        return video != null && video.getAlbum() != null && CHANNEL_COURSE.equals(video.getAlbum().chnName);
    }

    public static boolean isSourceTrailerVisible(IVideo video, SourceType type, VideoDataModel dataModel) {
        // Needs a source-type video and a non-empty trailer list in the data model.
        return video != null && video.isSourceType() && dataModel != null && !ListUtils.isEmpty(dataModel.getSourceTrailerList());
    }

    /** The dated programs of a source (show) album. */
    public static boolean isProgramVisible(IVideo video, SourceType type) {
        return video != null && video.isSourceType();
    }

    public static boolean isBodanVisible(IVideo video, SourceType type) {
        // Decided by the source type alone; the video may be null.
        return type == SourceType.BO_DAN;
    }

    public static boolean isTrailersVisible(IVideo video) {
        return video != null && DataUtils.hasTrailerList(video.getAlbum());
    }

    public static boolean isRelatedVisible(IVideo video, VideoDataModel dataModel) {
        // Same rule as the panel playlist, except that the video source must be RELATED instead of
        // BODAN.
        return video != null && video.getVideoSource() == VideoSource.RELATED && dataModel != null
                && !ListUtils.isEmpty(dataModel.getCurrentPlaylist());
    }

    public static boolean isRecommendVisible(IVideo video, SourceType type, VideoDataModel dataModel) {
        // Depends only on the data model having recommendations.
        return dataModel != null && !ListUtils.isEmpty(dataModel.getRecommendations());
    }

    public static boolean isSuikeVisible(IVideo video, SourceType type) {
        return type == SourceType.SUI_KE;
    }

    /** The play list a video was started from. */
    public static boolean isPanelPlaylistVisible(IVideo video, SourceType type, VideoDataModel dataModel) {
        return video != null && video.getVideoSource() == VideoSource.BODAN && dataModel != null
                && !ListUtils.isEmpty(dataModel.getCurrentPlaylist());
    }

    /** "Only TA": the video has star points. */
    public static boolean isOnlyTaVisible(IVideo video) {
        return video != null && !ListUtils.isEmpty(video.getStarList());
    }

    public static boolean isSpeedVisible(IVideo video, SourceType type) {
        // Speed and single loop share one rule: a non-null video whose source type supports
        // seeking.
        return video != null && !DataUtils.isSeekUnsupported(type);
    }

    public static boolean isSingleLoopVisible(IVideo video, SourceType type) {
        return video != null && !DataUtils.isSeekUnsupported(type);
    }

    /** More than one audio language. */
    public static boolean isAudioTrackVisible(SourceType type, VideoDataModel dataModel) {
        // Needs at least two language streams: one gives false and two give true; a null data
        // model gives false.
        return dataModel != null && ListUtils.getCount(dataModel.getLanguageAudioStreams()) > 1;
    }

    public static boolean isSettingVisible(IVideo video, BitStream bitStream) {
        // Needs both the video and a stream to be present.
        return video != null && bitStream != null;
    }

    public static boolean isTaggedVideoVisible(IVideo video, SourceType type) {
        return video != null && SourceTypes.isVod(type);
    }

    /** The story line map of an interactive video. */
    public static boolean isHdmapVisible(IVideo video) {
        return DataUtils.isInteractVideo(video);
    }

    /**
     * The context must not be null; the answer comes from its video provider.
     */
    public static boolean isPlayNextVisible(OverlayContext context) {
        return context.getVideoProvider().hasNext();
    }

    public static boolean isRecognizeVisible(IVideo video, SourceType type) {
        // Excludes trial (preview) videos and needs a VOD source type.
        return video != null && !video.isPreview() && SourceTypes.isVod(type);
    }

    public static boolean isDolbyVisible(IVideo video, SourceType type, VideoDataModel dataModel) {
        // True on the first Dolby audio stream; a null data model or stream list gives false.
        List<AudioStream> streams = dataModel != null ? dataModel.getAllAudioStreams() : null;
        if (streams != null) {
            for (AudioStream stream : streams) {
                if (stream.getAudioType() == AudioStream.AudioType.DOLBY) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHdrVisible(IVideo video, SourceType type, VideoDataModel dataModel) {
        List<VideoStream> streams = dataModel != null ? dataModel.getAllVideoStreams() : null;
        if (streams != null) {
            for (VideoStream stream : streams) {
                // Any stream other than SDR counts, so one non-SDR stream among SDR ones is
                // enough.
                if (stream.getDynamicRangeType() != VideoStream.DynamicRangeType.SDR) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Skipping the head and tail needs a video that has them. */
    public static boolean isSkipVisible(IVideo video) {
        // Either a head or a tail is enough.
        return DataUtils.isHeadVideo(video) || DataUtils.isTailVideo(video);
    }

    public static boolean isFullscreenVisible(IVideo video, SourceType type) {
        // Any non-null video qualifies; the source type plays no part.
        return video != null;
    }
}
