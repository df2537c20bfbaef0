package com.norlelor.imageprovider.internal;

public class ImmutableQualityInfo implements QualityInfo {
    /**
     * Maximum quality with both flags set. CacheValue returns this constant by default.
     */
    public static final QualityInfo FULL_QUALITY = of(Integer.MAX_VALUE, true, true);
    int quality;
    boolean fullQuality;
    boolean goodEnoughQuality;

    private ImmutableQualityInfo(int quality, boolean isOfFullQuality,
            boolean isOfGoodEnoughQuality) {
        this.quality = quality;
        fullQuality = isOfFullQuality;
        goodEnoughQuality = isOfGoodEnoughQuality;
    }

    @Override
    public int getQuality() {
        return quality;
    }

    @Override
    public boolean isOfFullQuality() {
        return fullQuality;
    }

    @Override
    public boolean isOfGoodEnoughQuality() {
        return goodEnoughQuality;
    }

    @Override
    public int hashCode() {
        // The flags sit in bits 22 and 23, so they do not overlap a quality below 0x400000. For
        // example, quality 5 with both flags gives 5 ^ 0x400000 ^ 0x800000 = 0xC00005.
        return quality
                ^ (fullQuality ? 0x400000 : 0)
                ^ (goodEnoughQuality ? 0x800000 : 0);
    }

    @Override
    public boolean equals(Object that) {
        if (that == this)
            return true;
        // Another QualityInfo implementation with the same values still compares unequal.
        if (!(that instanceof ImmutableQualityInfo)) {
            return false;
        }
        ImmutableQualityInfo other = (ImmutableQualityInfo) that;
        return quality == other.quality
                && fullQuality == other.fullQuality
                && goodEnoughQuality == other.goodEnoughQuality;
    }

    public static QualityInfo of(
            int quality,
            boolean isOfFullQuality,
            boolean isOfGoodEnoughQuality) {
        return new ImmutableQualityInfo(quality, isOfFullQuality, isOfGoodEnoughQuality);
    }
}
