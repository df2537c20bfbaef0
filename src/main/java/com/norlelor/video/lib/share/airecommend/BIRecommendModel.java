/*
 * Nests the answer as beans. The outer object holds code, msg and a Data wrapper. The wrapper's
 * own data field holds the Response with the title and recVideos, and each video wraps an EPGData.
 * A reader reaches the list through getData().getData().getRecVideos(), and any level is null when
 * it was never set.
 */
package com.norlelor.video.lib.share.airecommend;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the BI instant-recommend interface (InsertCardUtils): {"code", "msg",
 * "data": {"data": {"title", "recVideos": [{"epg": {...}}, ...]}}}. Parsed by fastjson through
 * the getters/setters.
 */
public class BIRecommendModel implements Serializable {
    /**
     * Kept as a String, so the result code is compared as text.
     */
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The middle level of the nesting; it holds nothing but the inner response.
     */
    public static class Data implements Serializable {
        private Response data;

        public Response getData() {
            return data;
        }

        public void setData(Response data) {
            this.data = data;
        }

        /** The recommendation: a title and the recommended videos. */
        public static class Response implements Serializable {
            private String title;
            private List<RecVideosBean> recVideos;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<RecVideosBean> getRecVideos() {
                return recVideos;
            }

            public void setRecVideos(List<RecVideosBean> recVideos) {
                this.recVideos = recVideos;
            }

            /** One recommended video, as the EPG data the card items are built from. */
            public static class RecVideosBean implements Serializable {
                private EPGData epg;

                public EPGData getEpg() {
                    return epg;
                }

                public void setEpg(EPGData epg) {
                    this.epg = epg;
                }

                @Override
                public String toString() {
                    // Shows only the EPG's name, or the word null when the video has no EPG,
                    // rather than the whole EPG.
                    return "RecVideo{" + (epg == null ? "null" : epg.name) + "}";
                }
            }
        }
    }
}
