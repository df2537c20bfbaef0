package com.norlelor.sdk.player;

/**
 * Holds one playable stream variant. Ordering and equality look only at definition level and
 * dynamic range, not codec, bitrate or vid.
 */
public class VideoStream implements Cloneable, Comparable<VideoStream>{
    /**
     * Codes are not contiguous, so they cannot be used as array indices or ranks.
     * DEFINITION_1080P50 is 27, placing it between 4K (10) and 8K (41) numerically.
     */
    public static final class Definition {
        public static final int DEFINITION_UNKNOWN      = 0;   // unknown
        public static final int DEFINITION_STANDARD     = 1;   // 1 low definition
        public static final int DEFINITION_HIGH         = 2;   // 2 high definition
        public static final int DEFINITION_720P         = 4;   // 4 super definition
        public static final int DEFINITION_1080P        = 5;   // 5 VIP supper definition
        public static final int DEFINITION_X1080P       = 6;   // 6 VIP extreme super definition
        public static final int DEFINITION_4K           = 10;  // 10 vip 4K super definition
        public static final int DEFINITION_8K           = 41;
        public static final int DEFINITION_1080P50      = 27;  // 1080P50
    }
    public static final class CodecType {
        public static final int H264                    = 0;   // 视频编码类型h264
        public static final int H211                    = 1;   // 视频编码类型h211
    }

    public static final class DynamicRangeType {
        public static final int SDR             = 0;   // SDR
        public static final int DOLBY_VISION_MASTER = 1;   // 杜比视界Master
        public static final int HDR10           = 2;   // HDR10
        public static final int DOLBY_VISION    = 3;   // 杜比视界
    }

    private int mDefinition;  //清晰度档位，取值见上相关define
    private String mVid;      //视频vid
    private int mCodecType;   //视频编码类型 H264H211
    private int mDynamicRangeType; //动态范围类型 SDRHDR10  dolbyVision
    private int mBitRate;     //码率值
    private int mCtrlType;    //vip视频标识
    private int mBenefitType;  //限时免费扩展字段 取值benefit_type
    private int mVideoPreviewTime;//限时免费扩展字段
    private int mScrreenWidth;
    private int mScreenHeight;

    public int getDefinition() {
        return mDefinition;
    }
    public int getCodecType() {
        return mCodecType;
    }
    public int getDynamicRangeType() {
        return mDynamicRangeType;
    }
    public int getBenefitType() {
        return mBenefitType;
    }
    public int getCtrlType() {
        return mCtrlType;
    }
    public int getVideoPreviewTime() {
        return mVideoPreviewTime;
    }
    public int getScrreenWidth() {
        return mScrreenWidth;
    }
    public int getScreenHeight() {
        return mScreenHeight;
    }
    public int getBitRate() {
        return mBitRate;
    }
    public String getVid() {
        return mVid;
    }
    /**
     * True only when the control type is 0; other values mean non-VIP.
     */
    public boolean isVip() {
        return this.mCtrlType==0;
    }

    public void setDefinition(int definition) {
        this.mDefinition = definition;
    }
    public void setCodecType(int codecType) {
        this.mCodecType = codecType;
    }
    public void setDynamicRangeType(int dynamicRangeType) {
        this.mDynamicRangeType = dynamicRangeType;
    }
    public void setBenefitType(int benefitType) {
        this.mBenefitType = benefitType;
    }
    public void setVideoPreviewTime(int videoPreviewTime) {
        this.mVideoPreviewTime = videoPreviewTime;
    }
    public void setScrreenWidth(int scrreenWidth) {
        this.mScrreenWidth = scrreenWidth;
    }
    public void setScreenHeight(int screenHeight) {
        this.mScreenHeight = screenHeight;
    }
    public void setBitRate(int bitRate) {
        this.mBitRate = bitRate;
    }
    public void setVid(String mVid) {
        this.mVid = mVid;
    }

    /**
     * Shallow copy from Object.clone; all fields are primitives or an immutable String, so the
     * copy is independent.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VideoStream[");
        builder.append("definition:").append(mDefinition);
        builder.append(", codecType:").append(mCodecType);
        builder.append(", dynamicRangeType:").append(mDynamicRangeType);
        builder.append(", ctrlType:").append(mCtrlType);
        builder.append(", benefitType:").append(mBenefitType);
        builder.append(", previewTime:").append(mVideoPreviewTime);
        builder.append("]");
        return builder.toString();
    }
    //用于普通档位进行比较
    public boolean equal(VideoStream other) {
        if (other != null) {
            if (mDefinition == other.getDefinition()
                    && mDynamicRangeType == other.getDynamicRangeType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int compareTo(VideoStream another) {
        // Orders by definition rank, with 1080P50 placed between X1080P and 4K, e.g. 720P (4)
        // minus 4K (10) gives -6. A null argument throws NullPointerException.
        return definitionRank(this.mDefinition) - definitionRank(another.getDefinition());
    }

    private static int definitionRank(int definition) {
        // 1080P50 ranks just below 4K; every other code already orders by its value.
        if (definition == Definition.DEFINITION_1080P50) {
            return Definition.DEFINITION_4K - 1;
        }
        return definition;
    }
}
