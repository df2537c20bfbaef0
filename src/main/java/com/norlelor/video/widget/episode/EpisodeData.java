package com.norlelor.video.widget.episode;

/**
 * Data of episode item, include the information about a bitmap type.
 *
 */
public class EpisodeData {
    /**
     * The play order is kept as text. EpisodeDataThreadClass joins it into page titles such as
     * "11-20".
     */
    private String mOrder;
    /**
     * EpisodeDataThreadClass finds the current episode by checking whether this id contains the
     * target id, not by equality.
     */
    private String mTvid;
    private String mFocus;
    private boolean mNeedVip;
    private boolean mIsPrevue;
    private boolean mIsFree;
    /**
     * Starts as None rather than null, so callers can switch on it before it is ever set.
     */
    private PaymentUnlockState mPaymentUnlockState = PaymentUnlockState.None;
    
    public enum PaymentUnlockState {
        None, UnLocked, Locked
    }

    /**
     * Return play order of assets
     */
    public String getPlayOrder() {
        return mOrder;
    }

    public void setOrder(String order) {
        this.mOrder = order;
    }

    public String getTvId() {
        return mTvid;
    }

    public void setTvId(String tvid) {
        mTvid = tvid;
    }
    
    public void setFocus(String title) {
        mFocus = title;
    }
    
    public String getFocus() {
        return mFocus;
    }

    public void setNeepVip(boolean needVip) {
        mNeedVip = needVip;
    }
    
    /**
     * Reports the flag stored by setNeepVip.
     */
    public boolean isVip() {
        return mNeedVip;
    }
    
    public void setPrevue(boolean preview) {
        mIsPrevue = preview;
    }

    public boolean isPrevue() {
        return mIsPrevue;
    }

    public boolean isFree() {
        return mIsFree;
    }

    public void setFree(boolean isFree) {
        mIsFree = isFree;
    }
    
    public PaymentUnlockState getPaymentUnlockState() {
        return mPaymentUnlockState;
    }
    
    public void setPaymentUnlockState(PaymentUnlockState paymentUnlockState) {
        mPaymentUnlockState = paymentUnlockState;
    }
}
