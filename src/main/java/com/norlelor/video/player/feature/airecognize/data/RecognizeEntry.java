package com.norlelor.video.player.feature.airecognize.data;

/**
 * Every field is a String or a long, so the shallow clone is independent of the source.
 */
public class RecognizeEntry implements Cloneable{

    private String id;
    private String title;
    private String subtitle;
    private String picUrl;
    private long timestamp;
    private String desc;
    private String shortName;

    @Override
    public Object clone() {
        return copy();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * The class implements Cloneable, so super.clone does not throw here and the result is never
     * null.
     */
    public RecognizeEntry copy(){
        RecognizeEntry result = null;
        try {
            result = (RecognizeEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }
}
