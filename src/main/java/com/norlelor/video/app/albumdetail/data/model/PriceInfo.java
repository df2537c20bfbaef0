package com.norlelor.video.app.albumdetail.data.model;

/**
 * Price and purchase-right answer for one piece of content.
 */
public class PriceInfo {


    public final String successCode = "A00004";

    public String resultCode;

    public int realPrice;

    public int originPrice;

    public int right; // 是否有购买权限

    public String contentName;

    public String validity; //有效期

    public String[] names;

    public String[] urls;

    /**
     * Only the value 1 counts as having the right.
     */
    public boolean hasRight() {
        return right == 1;
    }

    public boolean hasNames() {
        return names != null && names.length > 0;
    }

    public boolean hasUrls() {
        return urls != null && urls.length > 0;
    }

    /**
     * True only when there is no right and resultCode is not "A00004". A null resultCode counts as
     * not successful.
     */
    public boolean needsPurchase() {
        return !hasRight() && !successCode.equals(resultCode);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("mResultCode :").append(this.resultCode);
        sb.append(" ,mRealPrice :").append(this.realPrice).append(" ,mOriginPrice:").append(this.originPrice);
        sb.append(" ,mRight :").append(this.right).append(" ,mContentName :").append(this.contentName);
        sb.append(" ,mValidity :").append(this.validity);
        return sb.toString();
    }

}
