package com.norlelor.data.carousel;

/**
 * 节目信息
 */
public class CarouselProgram
{

    /**
     * Plain holder with no validation; strings start null, numbers at zero and belongToAlbum at
     * false.
     */
    private String id;

    private String name;

    /**
     * Nothing here ties beginTime to endTime, so either order can be stored.
     */
    private long beginTime;

    private long endTime;

    private String icon;

    private String vodQid;

    /**
     * belongToAlbum is set on its own; setting albumId, albumName or orderInAlbum does not change
     * it, and nothing keeps these fields consistent.
     */
    private boolean belongToAlbum;

    private String albumId;

    private String albumName;

    private int vodContentType;

    private String vodSid;

    private String vodChannelId;

    /**
     * An unset orderInAlbum reads as zero, the same as an explicit zero.
     */
    private int orderInAlbum;

    public String getId() {

        return id;
    }

    public void setId(String id) {

        this.id = id;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public long getBeginTime() {

        return beginTime;
    }

    public void setBeginTime(long beginTime) {

        this.beginTime = beginTime;
    }

    public long getEndTime() {

        return endTime;
    }

    public void setEndTime(long endTime) {

        this.endTime = endTime;
    }

    public String getIcon() {

        return icon;
    }

    public void setIcon(String icon) {

        this.icon = icon;
    }

    public String getVodQid() {

        return vodQid;
    }

    public void setVodQid(String vodQid) {

        this.vodQid = vodQid;
    }

    public boolean isBelongToAlbum() {

        return belongToAlbum;
    }

    public void setBelongToAlbum(boolean belongToAlbum) {

        this.belongToAlbum = belongToAlbum;
    }

    public String getAlbumId() {

        return albumId;
    }

    public void setAlbumId(String albumId) {

        this.albumId = albumId;
    }

    public String getAlbumName() {

        return albumName;
    }

    public void setAlbumName(String albumName) {

        this.albumName = albumName;
    }

    public int getVodContentType() {

        return vodContentType;
    }

    public void setVodContentType(int vodContentType) {

        this.vodContentType = vodContentType;
    }

    public String getVodSid() {

        return vodSid;
    }

    public void setVodSid(String vodSid) {

        this.vodSid = vodSid;
    }

    public String getVodChannelId() {

        return vodChannelId;
    }

    public void setVodChannelId(String vodChannelId) {

        this.vodChannelId = vodChannelId;
    }

    public int getOrderInAlbum() {

        return orderInAlbum;
    }

    public void setOrderInAlbum(int orderInAlbum) {

        this.orderInAlbum = orderInAlbum;
    }

    @Override
    public String toString() {

        StringBuilder strBuilder = new StringBuilder();
        // icon is not part of this text, unlike in CarouselChannel. The hex prefix is the identity
        // hash, and null fields print as null.
        strBuilder.append("CarouselProgram@").append(Integer.toHexString(
                hashCode())).append("{id=").append(id).append(",name=").append(
                name).append(",beginTime=").append(beginTime).append(
                ",endTime=").append(endTime).append(",vodQid=").append(vodQid)
                .append(",belongToAlbum=").append(belongToAlbum).append(
                        ",albumId=").append(albumId).append(",albumName=")
                .append(albumName).append(",vodContentType=").append(
                        vodContentType).append(",vodSid=").append(vodSid)
                .append(",vodChannelId=").append(vodChannelId).append(
                        ",orderInAlbum=").append(orderInAlbum).append("}");
        return strBuilder.toString();
    }

}
