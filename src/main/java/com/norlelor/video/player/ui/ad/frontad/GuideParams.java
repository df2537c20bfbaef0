package com.norlelor.video.player.ui.ad.frontad;

import android.graphics.drawable.Drawable;

/**
 * Holds the text, color and drawables for one tip; setters return this so buildParams() can chain
 * them. Unset drawables and text stay null, and textColor stays -1.
 */
public class GuideParams
{
    private String tipText = null;
    private Drawable background = null;
    private Drawable icon = null;
    private int textColor = -1;

    public GuideParams setTipText(String text) {
        this.tipText = text;
        return this;
    }

    public GuideParams setBackground(Drawable fg) {
        this.background = fg;
        return this;
    }

    public GuideParams setIcon(Drawable dr) {
        this.icon = dr;
        return this;
    }

    public GuideParams setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public String getTipText() {
        return this.tipText;
    }

    public Drawable getBackground() {
        return this.background;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public int getTextColor() {
        return this.textColor;
    }
}
