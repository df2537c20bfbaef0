/*
 * Fields plus copy. Album reads the plain fields for an album and the ep fields for an episode,
 * and copy lets Album.copy give each album its own instance.
 */
package com.norlelor.tvapi.tv2.model;

/**
 * Pay marks of an album (isVip, isTvod, isCoupon, isPkg, payMark...) and of its current episode
 * (the ep* fields). A flag of 1 means set.
 */
public class VipInfo extends Model implements Cloneable {
    private static final long serialVersionUID = 1L;

    public int isVip;
    public int isTvod;
    public int isCoupon;
    public int isPkg;
    public String payMark;
    public String payMarkUrl;
    public int epIsVip;
    public int epIsTvod;
    public int epIsCoupon;
    public int epIsPkg;
    public String epPayMark;
    public String epPayMarkUrl;

    public VipInfo copy() {
        try {
            // All fields are ints and strings, so the shallow clone leaves nothing shared that can
            // change.
            return (VipInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
