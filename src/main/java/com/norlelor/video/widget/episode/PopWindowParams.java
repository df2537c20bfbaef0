package com.norlelor.video.widget.episode;

/**
 * Fluent holder for tip popup styling: text size, background resource id, text color and maximum
 * text count. Each setter returns this for chaining, and unset values read as 0.
 */
public class PopWindowParams {
    private int mTipsTextSize;
    private int mTipsBgResId;
    private int mTipsTextColor;
    private int mTipsMaxTextNum;

    public PopWindowParams setSize(int size) {
        this.mTipsTextSize = size;
        return this;
    }

    public PopWindowParams setBg(int bg_id) {
        this.mTipsBgResId = bg_id;
        return this;
    }

    public PopWindowParams setColor(int color) {
        this.mTipsTextColor = color;
        return this;
    }

    public PopWindowParams setMaxNum(int max_num) {
        this.mTipsMaxTextNum = max_num;
        return this;
    }

    public int getSize() {
        return mTipsTextSize;
    }

    public int getBg() {
        return mTipsBgResId;
    }

    public int getColor() {
        return mTipsTextColor;
    }

    public int getMaxNum() {
        return mTipsMaxTextNum;
    }
}
