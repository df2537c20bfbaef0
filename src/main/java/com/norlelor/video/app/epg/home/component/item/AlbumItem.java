/*
 * Holds the data of one short video of a short-to-long card as plain fields filled by the setters.
 * getAlbumData and getRecommendInfo both return the same object set through setEpgData.
 * getPingbackJson returns the same object as getPingback, so each pair always agrees. Fields that
 * were never set read as null.
 */
package com.norlelor.video.app.epg.home.component.item;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * One short video of a short-to-long card: its epg data, the long video it leads to, the album
 * played and the recommendation pingback sent with it.
 */
public class AlbumItem {
    private EPGData epgData;
    private EPGData longVideoEpg;
    private Album album;
    private JSONObject pingback;

    public EPGData getEpgData() {
        return epgData;
    }

    public void setEpgData(EPGData epgData) {
        this.epgData = epgData;
    }

    /**
     * The short video's own data, read for its title, tags and corners.
     */
    public EPGData getAlbumData() {
        return epgData;
    }

    /**
     * The data carrying the recommendation (recItemV2) of this item.
     */
    public EPGData getRecommendInfo() {
        return epgData;
    }

    public EPGData getLongEpgData() {
        return longVideoEpg;
    }

    public void setLongVideoEpg(EPGData longVideoEpg) {
        this.longVideoEpg = longVideoEpg;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public JSONObject getPingback() {
        return pingback;
    }

    public void setPingback(JSONObject pingback) {
        this.pingback = pingback;
    }

    public JSONObject getPingbackJson() {
        return pingback;
    }
}
