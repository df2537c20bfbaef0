package com.norlelor.imageprovider.internal;

/**
 * Describes image quality. CacheValue defaults to ImmutableQualityInfo.FULL_QUALITY.
 */
public interface QualityInfo {
    public int getQuality();

    public boolean isOfFullQuality();

    public boolean isOfGoodEnoughQuality();
}
