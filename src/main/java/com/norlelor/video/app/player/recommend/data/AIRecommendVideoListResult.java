package com.norlelor.video.app.player.recommend.data;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.io.Serializable;
import java.util.List;

/**
 * 根据query 请求回来的数据实体.
 */
public class AIRecommendVideoListResult implements Serializable {

    /**
     * This object is the "data" member of the response envelope, and it is handed to callers only
     * when the envelope code is "A00000".
     */
    public List<RecomVideo> recVideos;
    public Attributes attributes;
    public RecDataV2 recDataV2;

    /**
     * 内部类，相关推荐列表的视频
     */
    public static class RecomVideo implements Serializable {
        public EPGData epg;
        public int rank;
        public long videoId;
        public String source = "";
        public String reason = "";
        public long backgroundVideo;
        public Extension extension;
        public EPGData backgroundEpg;
    }

    public static class Attributes implements Serializable {
        public String biz = "";
        public String area = "";
        public String bucket = "";
        public String eventId = "";
    }

    /**
     * backgroundVideo is a String here, while RecomVideo.backgroundVideo is a long.
     */
    public static class Extension implements Serializable {
        public String source = "";
        public String backgroundVideo = "";
        public String r_area = "";
        public List<Tag> tags;

        @Override
        public String toString() {
            return "Extension{" +
                    ", source=" + source +
                    ", backgroundVideo=" + backgroundVideo +
                    ", r_area=" + r_area +
                    ", tags='" + tags + '\'' +
                    '}';
        }
    }

    public static class Tag implements Serializable {
        public String actor_avatar = "";
        /**
         * Compared against TAG_TYPE_WIND_CLOUD (1) and TAG_TYPE_STAR (2).
         */
        public int tag_type;
        public String tag_id = "";
        public String tag_name = "";
        public String actor_id = "";
        public static final int TAG_TYPE_WIND_CLOUD = 1;
        public static final int TAG_TYPE_STAR = 2;


        @Override
        public String toString() {
            return "Tags{" +
                    ", actorAvatar=" + actor_avatar +
                    ", tag_type=" + tag_type +
                    ", tag_id=" + tag_id +
                    ", tag_name='" + tag_name + '\'' +
                    '}';
        }
    }

    public static class RecDataV2 implements Serializable {
        /**
         * The pingback payload is kept as one raw string.
         */
        public String pingback;
    }
    public static class Ext implements Serializable {
        public String session = "";
    }
}
