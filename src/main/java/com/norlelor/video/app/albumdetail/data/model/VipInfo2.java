package com.norlelor.video.app.albumdetail.data.model;

import android.graphics.Bitmap;

/**
 * VIP offer data for the detail page. String fields default to empty strings, not null.
 */
public class VipInfo2 {
    public String interfaceCode = "";
    public String respCode = "";
    public String strategyCode = "";
    public String coverCode = "";
    public int respType;
    public int validPeriod;
    public String detailImgUrl = "";
    public String detailLinkType = "";
    public String detailLinkVipProduct = "";
    public String detailLinkAutoRenew = "";
    public String detailLinkUrl = "";
    public String detailLinkVipType = "";
    public String detailLinkName = "";
    public String featureValue = "";
    public Bitmap bitmap;
    public boolean supportsVip = false;

    /**
     * Field-by-field copy. The bitmap reference is shared, so recycling the bitmap on one object
     * affects the other. supportsVip is not carried over and stays false in the copy.
     */
    public VipInfo2 copy() {
        VipInfo2 mVipInfo = new VipInfo2();
        mVipInfo.interfaceCode = this.interfaceCode;
        mVipInfo.respType = this.respType;
        mVipInfo.respCode = this.respCode;
        mVipInfo.strategyCode = this.strategyCode;
        mVipInfo.validPeriod = this.validPeriod;
        mVipInfo.coverCode = this.coverCode;
        mVipInfo.detailImgUrl = this.detailImgUrl;
        mVipInfo.detailLinkType = this.detailLinkType;
        mVipInfo.detailLinkVipProduct = this.detailLinkVipProduct;
        mVipInfo.detailLinkAutoRenew = this.detailLinkAutoRenew;
        mVipInfo.detailLinkUrl = this.detailLinkUrl;
        mVipInfo.detailLinkVipType = this.detailLinkVipType;
        mVipInfo.featureValue = this.featureValue;
        mVipInfo.detailLinkName = this.detailLinkName;
        mVipInfo.bitmap = this.bitmap;
        return mVipInfo;
    }

    @Override
    public String toString(){
        final StringBuffer sb = new StringBuffer();
        sb.append("mRespCode :").append(this.respCode).append(" ,mInterfaceCode :").append(this.interfaceCode);
        sb.append(" ,mStrategyCode :").append(this.strategyCode).append(" ,mRespType:").append(this.respType);
        sb.append(" ,mValidPeriod :").append(this.validPeriod).append(" ,mCoverCode :").append(this.coverCode);
        sb.append(" ,mDetailImgUrl :").append(this.detailImgUrl).append(" ,mDetailLinkType :").append(this.detailLinkType);
        sb.append(" ,mDetailLinkVipProduct :").append(this.detailLinkVipProduct);
        sb.append(" ,mDetailLinkAutoRenew :").append(this.detailLinkAutoRenew).append(" ,mDetailLinkUrl :").append(this.detailLinkUrl);
        sb.append(" ,mDetailLinkVipType :").append(this.detailLinkVipType);
        sb.append(" ,fv :").append(this.featureValue);
        sb.append(" ,fc :").append(this.featureValue);
        return sb.toString();
    }
}
