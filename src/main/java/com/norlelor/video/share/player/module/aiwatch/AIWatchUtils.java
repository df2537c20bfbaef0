package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;

import java.util.List;

public class AIWatchUtils {
    /**
     * Result of getFeatureType: VIDEO or ALBUM when feature data was found, DEFAULT otherwise.
     */
    public enum VideoFeatureType {
        VIDEO, ALBUM, DEFAULT
    }

    private static String TAG = "Player/Ui/AIWatchUtils";

    /**
     * The element album's name wins. Otherwise tvName is used, falling back to shortName when
     * tvName is empty. A null video gives an empty string.
     */
    public static String getDisplayTitle(IAIWatchVideo video) {
        LogUtils.d(TAG, "getAIWatchVideoDisPlayTitle() video=", video);
        String videoTitle = "";
        if (video != null) {
            if (video.getElementAlbum() != null) {
                videoTitle = video.getElementAlbum().toAlbum().name;
                LogUtils.d(TAG, "getAIWatchVideoDisPlayTitle() album name=", videoTitle);
            } else {
                String shortTitle = video.getShortName();
                videoTitle = video.getTvName();
                if (StringUtils.isEmpty(videoTitle)) {
                    videoTitle = shortTitle;
                }
                LogUtils.d(TAG, "getAIWatchVideoDisPlayTitle() video name=", videoTitle);
            }
        }

        return videoTitle;
    }

    /**
     * Priority is feature video, then feature album, then the parent's feature album. Keep this
     * order identical to getFeatureData, so the type always describes the data that method
     * returns.
     */
    public static VideoFeatureType getFeatureType(IAIWatchVideo video) {
        LogUtils.d(TAG, "getAIWatchVideoFeatureType() video=", video);
        VideoFeatureType type = VideoFeatureType.DEFAULT;
        if (video != null) {
            LogUtils.d(TAG, "getAIWatchVideoFeatureType() video.getFeatureAlbum()=", video.getFeatureAlbum());
            // judge is video or album
            if (video.getFeatureVideo() != null) {
                type = VideoFeatureType.VIDEO;
            } else if (video.getFeatureAlbum() != null) {
                type = VideoFeatureType.ALBUM;
            } else if (video.getParentVideo() != null) {
                // fall back to the parent video's feature album
                if (video.getParentVideo().getFeatureAlbum() != null) {
                    type = VideoFeatureType.ALBUM;
                }
            }
        }

        LogUtils.d(TAG, "getAIWatchVideoFeatureType() type=", type);
        return type;
    }

    /**
     * Returns the EPGData chosen by the same priority as getFeatureType, or null when that type
     * would be DEFAULT.
     */
    public static EPGData getFeatureData(IAIWatchVideo video) {
        LogUtils.d(TAG, "getAIWatchVideoFeatureData() video=", video);
        EPGData featureData = null;
        if (video != null) {
            //judge is video or album
            if (video.getFeatureVideo() != null) {
                featureData = video.getFeatureVideo();
            } else if (video.getFeatureAlbum() != null) {
                featureData = video.getFeatureAlbum();
            } else if (video.getParentVideo() != null) {
                // fall back to the parent video's feature album
                if (video.getParentVideo().getFeatureAlbum() != null) {
                    featureData = video.getParentVideo().getFeatureAlbum();
                }
            }
        }

        LogUtils.d(TAG, "getAIWatchVideoFeatureData() featureData= ", featureData);
        return featureData;
    }

    /**
     * Neither argument is null-checked. The result is true only when preview is not disabled and
     * the video is VIP.
     */
    public static boolean isShowPreview(PlayerConfig config, IAIWatchVideo video) {
        LogUtils.d(TAG, "isShowPreView() video= ", video);
        boolean showVip = (!config.isPreviewDisabled()) && video.isVip();
        LogUtils.d(TAG, "isShowPreView() isShowVip= ", showVip);
        return showVip;
    }

    /**
     * Compares the enum content type directly. A null video gives false.
     */
    public static boolean isFeatureVideo2(IAIWatchVideo video) {
        LogUtils.d(TAG, "isFeatureVideo() video= ", video);
        boolean isFeatureVideo = false;
        if (video != null) {
            LogUtils.d(TAG, "isFeatureVideo() type= ", video.getContentType());
            if (video.getContentType() == ContentType.FEATURE_FILM) {
                isFeatureVideo = true;
            }
        }

        return isFeatureVideo;
    }

    public static boolean isEpgFeatureVideo(EPGData epgData) {
        LogUtils.d(TAG, "isFeatureVideo() epgData= ", epgData);
        boolean isFeatureVideo = false;
        if (epgData != null) {
            LogUtils.d(TAG, "isFeatureVideo() epgData type= ", epgData.getContentType());
            // The EPGData content type is compared with the enum's getValue(), not with the enum
            // itself.
            if (epgData.getContentType() == ContentType.FEATURE_FILM.getValue()) {
                isFeatureVideo = true;
            }
        }

        return isFeatureVideo;
    }

    /**
     * Whether the feature of the video leads on to more: a series, whose other episodes the "more"
     * entrance opens.
     */
    public static boolean hasMoreEntrance(IAIWatchVideo video) {
        EPGData epgData = getFeatureData(video);
        return epgData != null && epgData.isSeries == 1;
    }

    /**
     * True only when a feature video or album exists and its EPGData is marked as a feature film.
     */
    public static boolean canShowFeatureView(IAIWatchVideo video) {
        LogUtils.d(TAG, "canShowFeatureView video= ", video);
        boolean canShow = false;
        VideoFeatureType featureType = getFeatureType(video);
        LogUtils.d(TAG, "canShowFeatureView featureType= ", featureType);
        EPGData epgData = getFeatureData(video);
        if ((featureType == AIWatchUtils.VideoFeatureType.VIDEO || featureType == AIWatchUtils.VideoFeatureType.ALBUM)
                && isEpgFeatureVideo(epgData)) {
            LogUtils.d(TAG, "canShowFeatureView true");
            canShow = true;
        }
        return canShow;
    }

    /**
     * An album auto plays when it has more than one sub video. A sub video auto plays when it is
     * not the last entry in its parent's list. A video with neither sub videos nor a parent never
     * auto plays.
     */
    public static boolean isAlbumAutoPlay2(IAIWatchVideo iAIWatchVideo) {
        boolean canAlbumAutoPlay = false;
        if (iAIWatchVideo != null) {
            if (!ListUtils.isEmpty(iAIWatchVideo.getSubVideos())) {
                LogUtils.d(TAG, "isAlbumAutoPlay() video is a album");
                if (iAIWatchVideo.getSubVideos().size() != 1) {
                    canAlbumAutoPlay = true;
                }
            } else {
                // a video without a parent album does not auto play
                IAIWatchVideo parentVideo = iAIWatchVideo.getParentVideo();
                LogUtils.d(TAG, "isAlbumAutoPlay() parentVideo = ", parentVideo);
                if (parentVideo != null) {
                    LogUtils.d(TAG, "isAlbumAutoPlay() video belong to a album");
                    List<IAIWatchVideo> subVideoList = parentVideo.getSubVideos();
                    if (ListUtils.isEmpty(subVideoList)) {
                        return false;

                    }

                    // Reference comparison: an equal but different instance counts as not being
                    // the last entry.
                    if (iAIWatchVideo != subVideoList.get(subVideoList.size() - 1)) {
                        LogUtils.d(TAG, "isAlbumAutoPlay() video is not the last");
                        canAlbumAutoPlay = true;
                    }
                }
            }
        }
        return canAlbumAutoPlay;
    }
}
