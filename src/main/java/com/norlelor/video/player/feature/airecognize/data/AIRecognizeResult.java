package com.norlelor.video.player.feature.airecognize.data;

/**
 * Plain holder for one recognition item. Setters store values as given, with no checks.
 */
public class AIRecognizeResult {
    private String resType;

    private String resId;

    private String shortName;

    private String longName;

    private String pic;

    private String desc;

    private String qrUrl;

    private String background;

    private String qrDesc;

    /**
     * Stored and returned by reference; callers share the same array.
     */
    private int[] axis;

    private long millis;

    private int type;

    private boolean business;

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public String getQrDesc() {
        return qrDesc;
    }

    public void setQrDesc(String qrDesc) {
        this.qrDesc = qrDesc;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int[] getAxis() {
        return axis;
    }

    public void setAxis(int[] axis) {
        this.axis = axis;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isBusiness() {
        return business;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }

    /**
     * Prints axis by array identity, not its contents, and reports the class as
     * "AIRecognizeResultBean".
     */
    @Override
    public String toString() {
        return "AIRecognizeResultBean{" +
                "resType=" + resType +
                ", type=" + type +
                ", resId=" + resId +
                ", business=" + business +
                ", shortName=" + shortName +
                ", longName=" + longName +
                ", desc=" + desc +
                ", pic=" + pic +
                ", qrurl=" + qrUrl +
                ", background=" + background +
                ", axis=" + axis +
                ", qrdesc=" + qrDesc +
                ", millis=" + millis +
                '}';
    }
}
