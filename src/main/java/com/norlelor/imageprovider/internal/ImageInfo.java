package com.norlelor.imageprovider.internal;

/**
 * 图片信息接口。
 */
public interface ImageInfo {
    /**
     * Width and height are as displayed. BitmapCacheValue swaps them for rotated images.
     */
    public QualityInfo getQualityInfo();

    public int getWidth();

    public int getHeight();
}
