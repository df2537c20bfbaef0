package com.norlelor.video.player.feature.airecognize.bean;

import org.json.JSONObject;

/**
 * Filled only by parse, since there are no setters. String fields are null until parse runs with a
 * non-null object.
 */
public class AIRecognizeAlbumInfo {
    private String albumId;
    private String albumName;
    private String albumPic;
    private String businessTypes;
    private String channelId;
    private String channelName;
    private int contentType;
    private AIRecognizeDefaultEpisodeInfo defaultEpisode;
    private String desc;
    private String dolby;
    private String drm;
    private String focus;
    private String hdr;
    private int is3D;
    private int isExclusive;
    private int isFinished;
    private int isSeries;
    private long length;
    private String name;
    private int order;
    private int pCount;
    private String posterPic;
    private String publishTime;
    private String qipuId;
    private String score;
    /**
     * These defaults match what parse stores for absent keys, so 0 cannot tell absent from zero.
     */
    private int sourceCode = 0;
    private int total = 0;
    private int count = 0;
    private AIRecognizeAlbumVipInfo vipInfo = null;
    private int hotSwitch = 0;
    private String superId;
    private String initIssueTime;
    private String vipType;
    private String hot;
    private String shortName;
    private String tag;
    private String type4k;
    private String strategy;

    public String getChannelId() {
        return this.channelId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getQipuId() {
        return this.qipuId;
    }

    public String getAlbumId() {
        return this.albumId;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public String getName() {
        return this.name;
    }

    public String getAlbumPic() {
        return this.albumPic;
    }

    public String getPosterPic() {
        return this.posterPic;
    }

    public String getScore() {
        return this.score;
    }

    public String getDrm() {
        return this.drm;
    }

    public String getHdr() {
        return this.hdr;
    }

    public String getShortName() {
        return this.shortName;
    }

    public int getIsExclusive() {
        return this.isExclusive;
    }

    public int getIs3D() {
        return this.is3D;
    }

    public int getSourceCode() {
        return this.sourceCode;
    }

    public int getOrder() {
        return this.order;
    }

    public String getSuperId() {
        return this.superId;
    }

    public String getInitIssueTime() {
        return this.initIssueTime;
    }

    public long getLength() {
        return this.length;
    }

    public AIRecognizeAlbumVipInfo getVipInfo() {
        return this.vipInfo;
    }

    public AIRecognizeDefaultEpisodeInfo getDefaultEpisode() {
        return this.defaultEpisode;
    }

    public String getVipType() {
        return this.vipType;
    }

    public String getPublishTime() {
        return this.publishTime;
    }

    public int getIsSeries() {
        return this.isSeries;
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getDolby() {
        return this.dolby;
    }

    public int getTotal() {
        return this.total;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * A null object leaves every field as it was. Otherwise all scalar fields are overwritten.
     * vipInfo and defaultEpisode are replaced only when their sub-objects are present, so a reused
     * instance keeps the old ones.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            // Numeric ids go through optLong and then String.valueOf, so a missing or non-numeric
            // key yields "0", never null or "". For example, chnId 15 gives "15" and no chnId
            // gives "0". albumId is read with optString and gives "" instead.
            this.channelId = String.valueOf(json.optLong("chnId"));
            this.channelName = json.optString("chnName");
            this.qipuId = String.valueOf(json.optLong("qipuId"));
            this.albumId = json.optString("albumId");
            this.name = json.optString("name");
            this.albumName = json.optString("albumName");
            this.focus = json.optString("focus");
            this.albumPic = json.optString("albumPic");
            this.posterPic = json.optString("posterPic");
            this.score = json.optString("score");
            this.drm = json.optString("drm");
            this.hdr = json.optString("hdr");
            this.shortName = json.optString("shortName");
            this.isExclusive = json.optInt("isExclusive");
            this.is3D = json.optInt("is3D");
            this.sourceCode = json.optInt("sourceCode");
            this.order = json.optInt("order");
            this.superId = String.valueOf(json.optLong("superId"));
            this.initIssueTime = json.optString("initIssueTime");
            // The JSON key is "len", not "length"; a missing key gives 0.
            this.length = json.optLong("len");
            this.vipType = json.optString("vipType");
            this.publishTime = json.optString("publishTime");
            this.isSeries = json.optInt("isSeries");
            this.contentType = json.optInt("contentType");
            this.pCount = json.optInt("pCount");
            this.desc = json.optString("desc");
            this.tag = json.optString("tag");
            this.type4k = json.optString("type4k");
            this.dolby = json.optString("dolby");
            this.hot = json.optString("hot");
            this.hotSwitch = json.optInt("hotSwitch");
            this.businessTypes = json.optString("businessTypes");
            this.total = json.optInt("total");
            this.count = json.optInt("count");
            this.strategy = json.optString("strategy");
            this.isFinished = json.optInt("isFinished");
            // vipInfo stays null when the response has no vipInfo object, so callers of getVipInfo
            // must check for null.
            JSONObject vipInfoJson = json.optJSONObject("vipInfo");
            if (vipInfoJson != null) {
                this.vipInfo = new AIRecognizeAlbumVipInfo();
                this.vipInfo.parse(vipInfoJson);
            }
            // Read from the "defaultEpi" key; the nested parse fills its own fields.
            JSONObject defaultEpiJson = json.optJSONObject("defaultEpi");
            if (defaultEpiJson != null) {
                this.defaultEpisode = new AIRecognizeDefaultEpisodeInfo();
                this.defaultEpisode.parse(defaultEpiJson);
            }
        }
    }
}
