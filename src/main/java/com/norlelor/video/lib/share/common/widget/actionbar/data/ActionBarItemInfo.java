/*
 * Describes one action bar button. The id, label, kind, icon resource, icon width and VIP flag are
 * fixed at construction, while the icon URL and the badge drawable are optional extras set
 * afterwards. Both setters return the item, so they chain onto the constructor as the factory
 * does.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.data;

/**
 * One action bar button: its view id, label, icon and kind.
 */
public class ActionBarItemInfo {

    private final int mId;
    private final String mName;
    private final ActionBarType mActionType;
    private final int mIcon;
    private final int mIconWidth;
    private final boolean mIsVip;
    /**
     * null until setIconUrl is called.
     */
    private String mIconUrl;
    private int mMessageBgDrawable;

    public ActionBarItemInfo(int id, String name, ActionBarType actionType, int icon, int iconWidth, boolean isVip) {
        mId = id;
        mName = name;
        mActionType = actionType;
        mIcon = icon;
        mIconWidth = iconWidth;
        mIsVip = isVip;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public ActionBarType getActionType() {
        return mActionType;
    }

    /** The icon's drawable resource. */
    public int getIcon() {
        return mIcon;
    }

    /** The icon's width, as a dimension resource. */
    public int getIconWidth() {
        return mIconWidth;
    }

    public boolean isVip() {
        return mIsVip;
    }

    /** An icon to load from the net instead of the resource, or null. */
    public String getIconUrl() {
        return mIconUrl;
    }

    public ActionBarItemInfo setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
        return this;
    }

    /** The message badge's drawable resource, 0 for none. */
    public int getMessageBgDrawable() {
        return mMessageBgDrawable;
    }

    public ActionBarItemInfo setMessageBgDrawable(int drawable) {
        mMessageBgDrawable = drawable;
        return this;
    }
}
