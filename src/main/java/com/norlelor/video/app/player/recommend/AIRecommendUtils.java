package com.norlelor.video.app.player.recommend;

import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

public class AIRecommendUtils {
    private static final String TAG = "Player/recommend/AIRecommendUtils";

    /**
     * Only channel ids 1, 2 and 6 qualify; a null video gives false.
     */
    public static boolean isPreliminaryUseInterRecom(IVideo video) {
        boolean usable = false;
        if (video == null) {
            LogUtils.d(TAG, "getPreliminaryUseInterRecom video is null");
        } else {
            int channelId = video.getChannelId();
            if (channelId == 1 || channelId == 2 || channelId == 6) {
                usable = true;
            }
        }
        return usable;
    }

    /**
     * Only AB group 1 turns this off, so channels other than 1, 2 and 6 (which default to group 2)
     * always return true.
     */
    public static boolean isInterRecomABTestEnable(int channelId) {
        boolean isUseNewAI = true;
        int abTestValue = getAbTestValue(channelId);
        LogUtils.d(TAG, "isInterRecomABTestEnable chnId=", Integer.valueOf(channelId), "; abTestValue=", Integer.valueOf(abTestValue));
        if (abTestValue == 1) {
            LogUtils.d(TAG, "isInterRecomABTestEnable Group_B use old logic");
            isUseNewAI = false;
        }
        return isUseNewAI;
    }

    /**
     * Only AB group 2 turns this off. Channels other than 1, 2 and 6 always default to group 2, so
     * they always return false.
     */
    public static boolean isAIRecommendABTestTrailerDataEnable(int channelId) {
        boolean isUseNewTrailerData = true;
        int abTestValue = getAbTestValue(channelId);
        LogUtils.d(TAG, "isAIRecommendABTestTrailerDataEnable chnId=", Integer.valueOf(channelId), "; abTestValue=", Integer.valueOf(abTestValue));
        if (abTestValue == 2) {
            LogUtils.d(TAG, "isAIRecommendABTestTrailerDataEnable Group_C use no trailer video");
            isUseNewTrailerData = false;
        }
        return isUseNewTrailerData;
    }

    // Reads the AB test group stored under a per-channel key (22, 23, 24)
    private static int getAbTestValue(int channelId) {
        int abTestValue;
        // Fallback group for any channel without a stored key.
        abTestValue = 2;
        if (channelId == 2) {
            abTestValue = LocalTimeStore.getInstance().getStoredInt(AppRuntimeEnv.get().getApplicationContext(), 22);
        } else if (channelId == 1) {
            abTestValue = LocalTimeStore.getInstance().getStoredInt(AppRuntimeEnv.get().getApplicationContext(), 23);
        } else if (channelId == 6) {
            abTestValue = LocalTimeStore.getInstance().getStoredInt(AppRuntimeEnv.get().getApplicationContext(), 24);
        }
        return abTestValue;
    }

    /**
     * True only for channels 2 and 6, when an EPISODE video is followed by a non-EPISODE video or
     * by nothing. Example: channel 6, EPISODE then TRAILER gives true; EPISODE then EPISODE gives
     * false.
     */
    public static boolean isLastEpisodeVideo(IVideo currVideo, IVideo nextVideo) {
        LogUtils.d(TAG, "isLastEpisodeVideo() currentVideo:", currVideo);
        LogUtils.d(TAG, "isLastEpisodeVideo() nextVideo:", nextVideo);
        if (currVideo == null) {
            return false;
        }
        if (currVideo.getChannelId() != 6 && currVideo.getChannelId() != 2) {
            return false;
        }
        // With no next video the answer depends only on the current source type.
        if (nextVideo == null) {
            if (currVideo.getVideoSource() == VideoSource.EPISODE) {
                return true;
            }
            LogUtils.d(TAG, "needShowTrailerOrRelated() return false");
            return false;
        }
        if (currVideo.getChannelId() == 2) {
            if (currVideo.getVideoSource() != VideoSource.EPISODE || nextVideo.getVideoSource() == VideoSource.EPISODE) {
                LogUtils.d(TAG, "needShowTrailerOrRelated() return false");
                return false;
            }
            LogUtils.d(TAG, "needShowTrailerOrRelated() is Episode last video");
            return true;
        } else if (currVideo.getChannelId() != 6) {
            LogUtils.d(TAG, "needShowTrailerOrRelated() return false");
            return false;
        } else {
            if (currVideo.getVideoSource() != VideoSource.EPISODE || nextVideo.getVideoSource() == VideoSource.EPISODE) {
                LogUtils.d(TAG, "needShowTrailerOrRelated() return false");
                return false;
            }
            LogUtils.d(TAG, "needShowTrailerOrRelated() is variety last video");
            return true;
        }
    }

    /**
     * Unlike isLastEpisodeVideo, a null next video means last for every channel.
     */
    public static boolean isLastVideo(IVideo currVideo, IVideo nextVideo) {
        LogUtils.d(TAG, "isLastVideo() currentVideo:", currVideo);
        LogUtils.d(TAG, "isLastVideo() nextVideo:", nextVideo);
        if (currVideo == null) {
            return false;
        }
        if (nextVideo == null) {
            LogUtils.d(TAG, "isLastVideo() is last video");
            return true;
        }
        // Channels 1 and 2 only count the step from EPISODE to a non-EPISODE video.
        if (currVideo.getChannelId() == 2 || currVideo.getChannelId() == 1) {
            if (currVideo.getVideoSource() != VideoSource.EPISODE || nextVideo.getVideoSource() == VideoSource.EPISODE) {
                LogUtils.d(TAG, "isLastVideo() return false");
                return false;
            }
            LogUtils.d(TAG, "isLastVideo() is last video channelId\uff1a", Integer.valueOf(currVideo.getChannelId()));
            return true;
        } else if (currVideo.getChannelId() != 6) {
            LogUtils.d(TAG, "isLastVideo() return false");
            return false;
        } else {
            if (currVideo.getVideoSource() == VideoSource.EPISODE && nextVideo.getVideoSource() != VideoSource.EPISODE) {
                LogUtils.d(TAG, "isLastVideo() is variety episode last video");
                return true;
            } else if (currVideo.getVideoSource() != VideoSource.TRAILER || nextVideo.getVideoSource() == VideoSource.EPISODE || nextVideo.getVideoSource() == VideoSource.TRAILER) {
                LogUtils.d(TAG, "isLastVideo() return false");
                return false;
            } else {
                LogUtils.d(TAG, "isLastVideo() is variety trailer last video");
                return true;
            }
        }
    }

    /**
     * Never returns null. Null data or a null list gives an empty list; otherwise order follows
     * recommendVideos.
     */
    public static List<IVideo> getRecommendVideoList(AIRecommendData data) {
        List<IVideo> list = new ArrayList<>();
        if (!(data == null || data.recommendVideos == null)) {
            for (AIRecommendData.RecommendVideo video : data.recommendVideos) {
                list.add(video.mFeatureVideo);
            }
        }
        return list;
    }
}
