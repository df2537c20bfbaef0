package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import com.norlelor.sdk.player.AdItem;

/**
 * Snapshot of an AdItem. Every getter is overridden to return a field filled once in the
 * constructor. Later changes made through the source item are not seen here. Object fields such as
 * the QR item and strings hold the same references the source returned.
 */
public class WrapperAdItem extends AdItem {
    private int id, duration;
    private boolean needQR;
    private String url, imageUrl, actUrl, clickThroughUrl;
    private int actDuration, clickThroughType, renderType;
    private AdItem.QRItem qrItem;
    private int type, flipTimes;
    private long startTime;
    private int cornerImgPosition, pushMobileTipPosition;
    private boolean needPushMobileTip;
    /**
     * Defaults to true so a wrapper built from null still reports show-immediately. Every other
     * field stays 0, false or null in that case.
     */
    private boolean showImmediately = true;
    private int adDeliverType, skippableTime;

    private boolean closeable;

    private Bitmap bitmap;

    private double imageXScale, imageYScale, imageMaxWidthScale,
            imageMaxHeightScale, imageWidthScale, imageHeightScale;

    private int imageWidth, imageHeight;

    private boolean needAdBadge;

    private int secondaryType;
    private int index;

    /**
     * A null adItem is accepted and yields an all-default item. The bitmap and index are never
     * taken from the source; only their setters fill them.
     */
    public WrapperAdItem(AdItem adItem)
    {
        if(adItem != null){
            this.id = adItem.getId();
            this.duration = adItem.getDuration();
            this.needQR = adItem.isNeedQR();
            this.url = adItem.getUrl();
            this.imageUrl = adItem.getImageUrl();
            this.actUrl = adItem.getActUrl();
            this.actDuration = adItem.getActDuration();
            this.clickThroughUrl = adItem.getClickThroughUrl();
            this.clickThroughType = adItem.getClickThroughType();
            this.renderType = adItem.getRenderType();
            this.qrItem = adItem.getQRItem();
            this.type = adItem.getType();
            this.flipTimes = adItem.getFlipTimes();
            this.startTime = adItem.getStartTime();
            this.cornerImgPosition = adItem.getCornerImgPosition();
            this.pushMobileTipPosition = adItem.getPushMobileTipPosition();
            this.needPushMobileTip = adItem.isNeedPushMobileTip();
            // The base getter is needShowImmediately(); its value lands in showImmediately, the
            // field that toString prints.
            this.showImmediately = adItem.needShowImmediately();
            this.adDeliverType = adItem.getAdDeliverType();
            this.skippableTime = adItem.getSkippableTime();
            this.closeable = adItem.isCloseable();
            this.imageXScale = adItem.getImageXScale();
            this.imageYScale = adItem.getImageYScale();
            this.imageMaxWidthScale = adItem.getImageMaxWidthScale();
            this.imageMaxHeightScale = adItem.getImageMaxHeightScale();
            this.imageWidthScale = adItem.getImageWidthScale();
            this.imageHeightScale = adItem.getImageHeightScale();
            this.imageWidth = adItem.getImageWidth();
            this.imageHeight = adItem.getImageHeight();
            this.needAdBadge = adItem.isNeedAdBadge();
            this.secondaryType = adItem.getSecondaryType();
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public boolean isNeedQR() {
        return needQR;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getActUrl() {
        return actUrl;
    }

    @Override
    public int getActDuration() {
        return actDuration;
    }

    @Override
    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    @Override
    public int getClickThroughType() {
        return clickThroughType;
    }

    @Override
    public int getRenderType() {
        return renderType;
    }

    @Override
    public QRItem getQRItem() {
        return qrItem;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getFlipTimes() {
        return flipTimes;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public int getCornerImgPosition() {
        return cornerImgPosition;
    }

    @Override
    public int getPushMobileTipPosition() {
        return pushMobileTipPosition;
    }

    @Override
    public boolean isNeedPushMobileTip() {
        return needPushMobileTip;
    }

    @Override
    public boolean needShowImmediately() {
        return showImmediately;
    }

    @Override
    public int getAdDeliverType() {
        return adDeliverType;
    }

    @Override
    public int getSkippableTime() {
        return skippableTime;
    }

    @Override
    public boolean isCloseable() {
        return closeable;
    }

    @Override
    public double getImageXScale() {
        return imageXScale;
    }

    @Override
    public double getImageYScale() {
        return imageYScale;
    }

    @Override
    public double getImageMaxWidthScale() {
        return imageMaxWidthScale;
    }

    @Override
    public double getImageMaxHeightScale() {
        return imageMaxHeightScale;
    }

    @Override
    public double getImageWidthScale() {
        return imageWidthScale;
    }

    @Override
    public double getImageHeightScale() {
        return imageHeightScale;
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    @Override
    public int getSecondaryType() {
        return secondaryType;
    }

    /**
     * These setters update the wrapper's own fields, because the getters read only those. Render
     * type and image size are the only values that can change after construction.
     */
    @Override
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    @Override
    public void setImageWidthScale(double imageWidthScale) {
        this.imageWidthScale = imageWidthScale;
    }

    @Override
    public void setImageHeightScale(double imageHeightScale) {
        this.imageHeightScale = imageHeightScale;
    }

    @Override
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Held only by this wrapper, not copied from or passed to the source item.
     */
    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    /**
     * Returns this so it can be chained, e.g. new WrapperAdItem(item).setIndex(i). It is 0 until
     * set.
     */
    public WrapperAdItem setIndex(int index)
    {
        this.index = index;
        return this;
    }

    public int getIndex()
    {
        return this.index;
    }

    /**
     * Log labels differ from field names (adType for type, videoUrl for url, flipTime for
     * flipTimes), so search logs by label. The prefix uses hashCode, not a field.
     */
    @Override
    public String toString() {
        return new StringBuilder("WrapperAdItem@")
                .append(Integer.toHexString(this.hashCode()))
                .append('{').append("id=").append(this.id)
                .append(", adType=").append(this.type)
                .append(", ShowImmediately=").append(this.showImmediately)
                .append(", duration=").append(this.duration)
                .append(", videoUrl=").append(this.url)
                .append(", deliverType=").append(this.adDeliverType)
                .append(", skippableTime=").append(this.skippableTime)
                .append(", imageUrl=").append(this.imageUrl)
                .append(", actUrl=").append(this.actUrl)
                .append(", actDuration=").append(this.actDuration)
                .append(", mClickThroughType=").append(this.clickThroughType)
                .append(", clickThroughUrl=").append(this.clickThroughUrl)
                .append(", mRenderType=").append(this.renderType)
                .append(", flipTime=").append(this.flipTimes)
                .append(", isCloseable=").append(this.closeable)
                .append(", needAdBadge=").append(this.needAdBadge)
                .append(", imageWidth=").append(this.imageWidth)
                .append(", imageHeight=").append(this.imageHeight)
                .append(", xScale=").append(this.imageXScale)
                .append(", yScale=").append(this.imageYScale)
                .append(", maxWidthScale=").append(this.imageMaxWidthScale)
                .append(", maxHeightScale=").append(this.imageMaxHeightScale)
                .append(", widthScale=").append(this.imageWidthScale)
                .append(", heightScale=").append(this.imageHeightScale)
                .append(", cornerImgPosition=").append(this.cornerImgPosition)
                .append(", startTime=").append(this.startTime)
                .append(", isNeedPushMobileTip=").append(this.needPushMobileTip)
                .append(", PushMobileTipPosition=").append(this.pushMobileTipPosition)
                .append(", mSecondaryType=").append(this.secondaryType)
                .append(", isNeedQR=").append(this.needQR)
                .append(", QRItem=").append(this.qrItem)
                .append('}').toString();
    }

}
