/*
 * A flat, read-only holder for one star video: flags, numeric ids and counts, display strings, and
 * two nested holders, one for pay info and one for the album's default episode. Each getter is
 * named after its field without the leading m; for example, getnAlbumId returns mNAlbumId and
 * getb3D returns mB3D. Nothing here converts or checks a value, so every getter returns its field
 * exactly as stored, including null strings and zero numbers.
 */
package com.norlelor.sdk.player;

/**
 * A video of a star that AI recognition found, as the native request fills it.
 */
public class ItvStarVideosEpgData {
    private boolean mB3D;
    private boolean mBExclusive;
    private boolean mBSeries;
    /**
     * Pay info is grouped in a nested VipInfoData instead of sitting in flat fields on this class.
     */
    private VipInfoData mItvStarVideoEpgVipInfoData;
    /**
     * The album's default episode is held as a nested DefaultEpiData with its own id, type,
     * length, name and publish time.
     */
    private DefaultEpiData mItvStarVidesEpgDefaultEpiData;
    /**
     * Ids, source code and length are long, while content type, count, order and total are int.
     */
    private long mNAlbumId;
    private long mNChnId;
    private int mNContentType;
    private int mNCount;
    private long mNLen;
    private int mNOrder;
    private long mNQipuId;
    private long mNSourceCode;
    private long mNSuperId;
    private int mNTotal;
    /**
     * Times, score, and the Dolby, DRM and HDR values are all kept as strings and are never parsed
     * here.
     */
    private String mSAlbumPic;
    private String mSCharacter;
    private String mSChnName;
    private String mSDolby;
    private String mSDrm;
    private String mSHdr;
    private String mSInitIssueTime;
    private String mSName;
    private String mSPosterPic;
    private String mSPublishTime;
    private String mSScore;
    private String mSShortName;
    private String mSVipType;

    public boolean getb3D() {
        return mB3D;
    }

    public boolean getbExclusive() {
        return mBExclusive;
    }

    public boolean getbSeries() {
        return mBSeries;
    }

    /**
     * Returns the nested object itself, so every caller shares the same VipInfoData instance.
     */
    public VipInfoData getitvStarVideoEpgVipInfoData() {
        return mItvStarVideoEpgVipInfoData;
    }

    public DefaultEpiData getitvStarVidesEpgDefaultEpiData() {
        return mItvStarVidesEpgDefaultEpiData;
    }

    public long getnAlbumId() {
        return mNAlbumId;
    }

    public long getnChnId() {
        return mNChnId;
    }

    public int getnContentType() {
        return mNContentType;
    }

    public int getnCount() {
        return mNCount;
    }

    public long getnLen() {
        return mNLen;
    }

    public int getnOrder() {
        return mNOrder;
    }

    public long getnQipuId() {
        return mNQipuId;
    }

    public long getnSourceCode() {
        return mNSourceCode;
    }

    public long getnSuperId() {
        return mNSuperId;
    }

    public int getnTotal() {
        return mNTotal;
    }

    public String getsAlbumPic() {
        return mSAlbumPic;
    }

    public String getsCharacter() {
        return mSCharacter;
    }

    public String getsChnName() {
        return mSChnName;
    }

    public String getsDolby() {
        return mSDolby;
    }

    public String getsDrm() {
        return mSDrm;
    }

    public String getsHdr() {
        return mSHdr;
    }

    public String getsInitIssueTime() {
        return mSInitIssueTime;
    }

    public String getsName() {
        return mSName;
    }

    public String getsPosterPic() {
        return mSPosterPic;
    }

    public String getsPublishTime() {
        return mSPublishTime;
    }

    public String getsScore() {
        return mSScore;
    }

    public String getsShortName() {
        return mSShortName;
    }

    public String getsVipType() {
        return mSVipType;
    }

    /**
     * The pay info of the video: whether it needs VIP, a coupon or a single purchase, and its pay
     * mark.
     */
    public static class VipInfoData {
        private boolean mBVip;
        private boolean mBCoupon;
        private boolean mBTvod;
        private String mSPayMark;
        private String mSPayMarkUrl;

        public boolean getbVip() {
            return mBVip;
        }

        public boolean getbCoupon() {
            return mBCoupon;
        }

        public boolean getbTvod() {
            return mBTvod;
        }

        public String getsPayMark() {
            return mSPayMark;
        }

        public String getsPayMarkUrl() {
            return mSPayMarkUrl;
        }
    }

    /**
     * The default episode of the video's album.
     */
    public static class DefaultEpiData {
        private long mNQipuId;
        private int mNContentType;
        private long mNLen;
        private String mSName;
        private String mSPublishTime;

        public long getnQipuId() {
            return mNQipuId;
        }

        public int getnContentType() {
            return mNContentType;
        }

        public long getnLen() {
            return mNLen;
        }

        public String getsName() {
            return mSName;
        }

        public String getsPublishTime() {
            return mSPublishTime;
        }
    }
}
