package com.norlelor.video.app.player.recommend.data;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐数据实体. 对data 里的数据简单封装
 */
public class AIRecommendData {
    public String dataId;
    public AttrsData attrs;// Pingback 相关信息
    public List<RecommendVideo> recommendVideos;
    public AIRecommendVideoListResult.RecDataV2 recDataV2;

    /**
     * One recommended entry, combining a feature video, a trailer video and the recommend fields
     * copied from the server result.
     */
    public static class RecommendVideo implements Serializable {

        public IVideo mFeatureVideo;
        public IVideo mTrailerVideo;
        public int mRank;

        // recom info
        public long mVideoId;
        /**
         * Source and reason default to "" so that unset values are not null.
         */
        public String mSource = "";
        public String mReason = "";
        public long mBackgroundVideo;

        public int mType = 0;

        public AIRecommendVideoListResult.Extension extension;

        @Override
        public String toString() {
            return "RecommendVideo{" +
                    ", mTrailerVideo=" + mTrailerVideo +
                    ", mRank=" + mRank +
                    ", mVideoId=" + mVideoId +
                    ", mSource='" + mSource + '\'' +
                    ", mReason='" + mReason + '\'' +
                    ", mBackgroundVideo=" + mBackgroundVideo +
                    ", mType=" + mType +
                    ", extension=" + extension +
                    '}';
        }
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing AIRecommendData.
     */
    public class AttrsData implements Serializable {
        //---------------pingback---------------
        public String mBiz = "";
        public String mArea = "";
        public String mBucket = "";
        public String mEventId = "";
        public String mItemList = "";

    }
}
