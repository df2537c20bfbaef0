package com.norlelor.video.app.epg.uikit.view.barrage;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/*
 * @desc 弹幕子项样式
 */
public class ItemStyle2 implements Cloneable {
    /**
     * Most fields are public and can be set without the setters.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingBottom;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int paddingRight;
    /**
     * maxLines starts at -1 (no limit), lineCount at 1, and scale at 0. The paddings are the
     * text's distance to the item's background, the margins the background's distance to the
     * barrage area.
     */
    public int maxLines = -1;
    public int lineCount = 1;
    public int maxWidth;
    public Drawable background;
    public TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
    private float scale;
    private int gravity;
    /**
     * The item's background resource, -1 for none; it wins over the background drawable.
     */
    public int backgroundResId = -1;
    /**
     * Text size in pixels, and text colour.
     */
    public float textSize;
    public int textColor;
    /**
     * Rounds the item's corners when positive.
     */
    public float cornerRadius;

    @Override
    protected Object clone() {
        return this.copy();
    }

    protected ItemStyle2 copy() {
        // The class is Cloneable, so the catch cannot run and copy does not return null.
        ItemStyle2 style = null;
        try {
            style = (ItemStyle2) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return style;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public void setBackgroundResource(int resId) {
        this.backgroundResId = resId;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setLineCount(int count) {
        this.lineCount = count;
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public Drawable getBackground() {
        return background;
    }
}
