/*
 * An immutable history entry built only through its Builder. The Builder collects loose values
 * into one Album object plus timing and state flags, and build hands them to the private
 * constructor. Most getters read straight from that Album, so the ids, play time and order live on
 * it rather than in fields of their own. The cookie is fixed when the Builder is made and cannot
 * change.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VipInfo;

/**
 * One entry of the watch history: the album and where in it the user stopped, and when the entry
 * was added and uploaded.
 */
public class HistoryInfo {

    private final String mCookie;
    /**
     * Holds the same Album object the Builder filled, not a copy, so Builder calls made after
     * build still change it.
     */
    private final Album mAlbum;
    private final long mAddTime;
    private final long mUploadTime;
    private final boolean mIsStopPlay;
    private final boolean mIsCommitted;

    /**
     * Copies each builder field once; the entry itself has no setters, though the Album it refers
     * to stays mutable.
     */
    private HistoryInfo(Builder builder) {
        mCookie = builder.mCookie;
        mAlbum = builder.mAlbum;
        mAddTime = builder.mAddTime;
        mUploadTime = builder.mUploadTime;
        mIsStopPlay = builder.mIsStopPlay;
        mIsCommitted = builder.mIsCommitted;
    }

    public Album getAlbum() {
        return mAlbum;
    }

    /** The user's cookie the entry belongs to. */
    public String getCookie() {
        return mCookie;
    }

    /**
     * Returns the album's qpId field, so it reflects whatever Album the Builder ended with.
     */
    public String getQpId() {
        return mAlbum.qpId;
    }

    public String getTvId() {
        return mAlbum.tvQid;
    }

    /** Where the user stopped, in seconds. */
    public int getPlayTime() {
        return mAlbum.playTime;
    }

    public int getPlayOrder() {
        return mAlbum.order;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public long getUploadTime() {
        return mUploadTime;
    }

    /** Whether the user stopped watching (rather than the history being saved on the way). */
    public boolean isStopPlay() {
        return mIsStopPlay;
    }

    /** Whether the entry is already on the server. */
    public boolean isCommitted() {
        return mIsCommitted;
    }

    @Override
    public String toString() {
        // Leaves out the cookie and the two flags; prints the ids, play time and the two
        // timestamps.
        return "HistoryInfo{qpId=" + mAlbum.qpId + ", tvId=" + mAlbum.tvQid + ", playTime=" + mAlbum.playTime
                + ", addTime=" + mAddTime + ", uploadTime=" + mUploadTime + '}';
    }

    /**
     * Starts with a fresh Album, so the field setters work without album() being called first.
     */
    public static class Builder {
        /**
         * Final and set by the constructor, so each Builder serves one cookie.
         */
        private final String mCookie;
        private Album mAlbum = new Album();
        private long mAddTime;
        private long mUploadTime;
        private boolean mIsStopPlay;
        private boolean mIsCommitted;

        public Builder(String cookie) {
            mCookie = cookie;
        }

        /**
         * Creates the Album's VipInfo on first use, so the VIP setters never write to a null
         * VipInfo, and later calls reuse it. Because it reads mAlbum each time, it acts on
         * whichever Album is current.
         */
        private VipInfo vipInfo() {
            if (mAlbum.vipInfo == null) {
                mAlbum.vipInfo = new VipInfo();
            }
            return mAlbum.vipInfo;
        }

        /**
         * Replaces the whole Album, so values set earlier through albumId, playTime or the other
         * field setters are lost; call it before them. The Album passed in is kept as is, and
         * later setters write into it.
         */
        public Builder album(Album album) {
            mAlbum = album;
            return this;
        }

        /**
         * Same as album(); only the name differs.
         */
        public Builder setAlbum(Album album) {
            return album(album);
        }

        public Builder addedTime(long addTime) {
            mAddTime = addTime;
            return this;
        }

        public Builder uploadTime(long uploadTime) {
            mUploadTime = uploadTime;
            return this;
        }

        public Builder isStopPlay(boolean isStopPlay) {
            mIsStopPlay = isStopPlay;
            return this;
        }

        /**
         * Only 1 counts as committed: 1 gives true, while 0, 2 or -1 all give false.
         */
        public Builder isCommitted(int committed) {
            mIsCommitted = committed == 1;
            return this;
        }

        public Builder albumId(String albumId) {
            mAlbum.qpId = albumId;
            return this;
        }

        public Builder tvId(String tvId) {
            mAlbum.tvQid = tvId;
            return this;
        }

        public Builder playOrder(int order) {
            mAlbum.order = order;
            return this;
        }

        /**
         * Stored as given on the Album, and getPlayTime reads it back unchanged.
         */
        public Builder playTime(int playTime) {
            mAlbum.playTime = playTime;
            return this;
        }

        public Builder vid(String vid) {
            mAlbum.vid = vid;
            return this;
        }

        public Builder name(String name) {
            mAlbum.name = name;
            return this;
        }

        /**
         * Writes the album's len field; the length stays a String as handed in.
         */
        public Builder duration(String len) {
            mAlbum.len = len;
            return this;
        }

        public Builder pic(String pic) {
            mAlbum.pic = pic;
            return this;
        }

        public Builder tvPic(String tvPic) {
            mAlbum.tvPic = tvPic;
            return this;
        }

        public Builder tvSets(int tvSets) {
            mAlbum.tvsets = tvSets;
            return this;
        }

        public Builder tvCount(int tvCount) {
            mAlbum.tvCount = tvCount;
            return this;
        }

        public Builder is3D(int is3D) {
            mAlbum.is3D = is3D;
            return this;
        }

        public Builder isSeries(int isSeries) {
            mAlbum.isSeries = isSeries;
            return this;
        }

        public Builder exclusive(int exclusive) {
            mAlbum.exclusive = exclusive;
            return this;
        }

        public Builder isPurchase(int isPurchase) {
            mAlbum.isPurchase = isPurchase;
            return this;
        }

        public Builder channelId(int channelId) {
            mAlbum.chnId = channelId;
            return this;
        }

        public Builder stream(String stream) {
            mAlbum.stream = stream;
            return this;
        }

        public Builder sourceCode(String sourceCode) {
            mAlbum.sourceCode = sourceCode;
            return this;
        }

        public Builder time(String time) {
            mAlbum.time = time;
            return this;
        }

        public Builder tvName(String tvName) {
            mAlbum.tvName = tvName;
            return this;
        }

        public Builder type(int type) {
            mAlbum.type = type;
            return this;
        }

        /**
         * Stores the int as text on indiviDemand, e.g. 1 becomes "1".
         */
        public Builder indivDemand(int indivDemand) {
            mAlbum.indiviDemand = String.valueOf(indivDemand);
            return this;
        }

        public Builder drm(String drm) {
            mAlbum.drm = drm;
            return this;
        }

        public Builder shortName(String shortName) {
            mAlbum.shortName = shortName;
            return this;
        }

        public Builder contentType(int contentType) {
            mAlbum.contentType = contentType;
            return this;
        }

        public Builder hdr(String dynamicRanges) {
            mAlbum.dynamicRanges = dynamicRanges;
            return this;
        }

        public Builder vipType(String vipType) {
            mAlbum.vipType = vipType;
            return this;
        }

        /**
         * This setter and the VIP setters after it go through vipInfo(), so whichever is called
         * first creates the VipInfo.
         */
        public Builder isVip(int isVip) {
            vipInfo().isVip = isVip;
            return this;
        }

        public Builder isCoupon(int isCoupon) {
            vipInfo().isCoupon = isCoupon;
            return this;
        }

        public Builder isTvod(int isTvod) {
            vipInfo().isTvod = isTvod;
            return this;
        }

        public Builder isPackage(int isPackage) {
            vipInfo().isPkg = isPackage;
            return this;
        }

        /**
         * The ep-prefixed flags are stored apart from the album-level isVip, isCoupon, isTvod and
         * isPkg.
         */
        public Builder epIsVip(int epIsVip) {
            vipInfo().epIsVip = epIsVip;
            return this;
        }

        public Builder epIsCoupon(int epIsCoupon) {
            vipInfo().epIsCoupon = epIsCoupon;
            return this;
        }

        public Builder epIsTvod(int epIsTvod) {
            vipInfo().epIsTvod = epIsTvod;
            return this;
        }

        public Builder epIsPackage(int epIsPackage) {
            vipInfo().epIsPkg = epIsPackage;
            return this;
        }

        /**
         * Stored as text, so payMark(0) sets "0".
         */
        public Builder payMark(int payMark) {
            vipInfo().payMark = String.valueOf(payMark);
            return this;
        }

        public Builder payMarkUrl(String payMarkUrl) {
            vipInfo().payMarkUrl = payMarkUrl;
            return this;
        }

        /**
         * Can be called more than once; every entry built shares the Builder's current Album
         * object.
         */
        public HistoryInfo build() {
            return new HistoryInfo(this);
        }
    }
}
