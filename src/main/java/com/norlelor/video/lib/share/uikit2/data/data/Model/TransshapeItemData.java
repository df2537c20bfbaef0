/*
 * A public-field record with no behaviour that the card code fills from an item's model. Only the
 * zoom has a default (1); the sizes start at 0, and the texts, pictures and JSON start at null.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

import com.alibaba.fastjson.JSONObject;

/**
 * One item of the full-screen play card (an item that changes shape when focused: a vertical
 * poster that widens to a horizontal picture with texts), read off the item's model.
 */
public class TransshapeItemData {
    public int mWidth;
    public int mHeight;
    /** The focus zoom. */
    public float mScale = 1.0f;

    public String mHorizontalImage;
    public String mHorizontalTopRightCornerUrl;
    /** The text at the horizontal picture's bottom left (a description, else the score). */
    public String mHorizontalLeftBottomDescStr;
    /** Whether that text is the score (shown in the score's colour). */
    public boolean leftBottomCornerIsScore;
    public String mVerticalImage;

    public String mTitle;
    /** The short info line (score, hotness). */
    public String mScrollAndHotDes;
    public String mRecommendDes;
    /** The brief description. */
    public String mBerifDes;

    /** The item's data as the server gave it. */
    public JSONObject mData;

    @Override
    public String toString() {
        // Prints only the title and size, leaving out the pictures, texts and JSON.
        return "TransshapeItemData{title='" + mTitle + "', w=" + mWidth + ", h=" + mHeight + "}";
    }
}
