package com.norlelor.video.app.player.ui.overlay.contents.common;

import android.graphics.drawable.Drawable;

import com.norlelor.sdk.player.IStarValuePoint;

/**
 * Plain holder for one settings item, filled by the caller and read by CommonSettingAdapter on
 * every bind.
 */
public class ComSettingDataModel {
    public Drawable checkDrawable;
    public Drawable checkFocusDrawable;
    public Drawable unCheckDrawable;
    public Drawable iconDrawable;
    public Drawable iconSelectDrawable;
    /**
     * Defaults to NULL, so an item with no corner takes bindView's default branch, which clears
     * both corner images.
     */
    public CornerType cornerType = CornerType.NULL;
    public boolean isSelected;
    public int id;
    public IStarValuePoint currentValuePoint;
    public String name = "";
    public ComSettingDataModel isJustlookChecked;

    public enum CornerType{
        NULL,
        NEW,
        VIP;
    }
}
