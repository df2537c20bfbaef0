package com.norlelor.video.app.epg.home.data.model;

import android.support.annotation.Keep;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.data.response.ResponseParser;

import java.util.List;

@Keep
public class FocusPreviewVideoModel {
    public Data   data;

    public static class Data extends ResponseParser.ApiResponse{
        public Attributes attributes;
        public List<RecVideos> recVideos;
        public EPGData epg;

        public static class RecVideos {
            public int rank;
            public String source;
            public EPGData epg;
        }
        public static class Attributes {
            public String area;
            public String biz;
            public String bucket;
            public String eventId;
        }

    }
}
