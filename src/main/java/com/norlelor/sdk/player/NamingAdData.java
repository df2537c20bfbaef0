/*
 * A mutable holder filled by a chain of setters, for example new
 * NamingAdData().setAdView(v).setAdTxt(t).setAdID(7).setAdType(1). The filled object is then
 * handed to INamingAdDataProvider.setAdData together with a separate type argument.
 */
package com.norlelor.sdk.player;

import android.widget.RelativeLayout;

/**
 * A naming ad ready to show: its view, text, ad id and type. The setters return this so that they
 * chain.
 */
public class NamingAdData {
    private RelativeLayout mAdView;
    private String mAdTxt;
    private int mAdID;
    private int mType;

    public NamingAdData setAdView(RelativeLayout adView) {
        mAdView = adView;
        return this;
    }

    public NamingAdData setAdTxt(String adTxt) {
        mAdTxt = adTxt;
        return this;
    }

    public NamingAdData setAdID(int adID) {
        mAdID = adID;
        return this;
    }

    /**
     * Stores into mType, which is read back through getType rather than a getAdType.
     */
    public NamingAdData setAdType(int type) {
        mType = type;
        return this;
    }

    public RelativeLayout getAdView() {
        return mAdView;
    }

    public String getAdTxt() {
        return mAdTxt;
    }

    /**
     * Returns mAdID, the value set through setAdID.
     */
    public int getID() {
        return mAdID;
    }

    public int getType() {
        return mType;
    }
}
