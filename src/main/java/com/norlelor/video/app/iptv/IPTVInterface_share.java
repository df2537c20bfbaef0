package com.norlelor.video.app.iptv;

import android.content.Intent;

/**
 * Default IPTV customization hooks; every custom_ check reports that no override applies.
 */
public class IPTVInterface_share {

    /**
     * Every custom_ flag returns false, and each paired method returns a neutral value: an empty
     * string, false, 0 or its own argument.
     */
    public static boolean custom_getUserName() {
        return false;
    }

    public static String getUserName() {
        return "";
    }

    public static boolean custom_shouldHideStarFollow() {
        return false;
    }

    public static boolean shouldHideStarFollow() {
        return false;
    }

    public static boolean custom_getTopBarTimeNameHome() {
        return false;
    }

    public static String getTopBarTimeNameHome() {
        return "";
    }

    /**
     * This flag and several after it have no paired value method in this class.
     */
    public static boolean custom_getVipCorner() {
        return false;
    }

    public static boolean custom_hideLoading() {
        return false;
    }

    public static boolean custom_getFreeToPay() {
        return false;
    }

    /**
     * 0 is never a valid Android resource id.
     */
    public static int getFreeCornerResourceId() {
        return 0;
    }

    public static boolean custom_setBrandImage() {
        return false;
    }

    public static boolean custom_ButtomQiyiLogoItemView_initView() {
        return false;
    }

    public static boolean custom_interceptLoadingIntent() {
        return false;
    }

    /**
     * Returns the same Intent instance, unmodified.
     */
    public static Intent interceptLoadingIntent(Intent intent) {
        return intent;
    }

    public static boolean custom_canConvertToLoadingIntent() {
        return false;
    }

    public static boolean canConvertToLoadingIntent(Intent intent) {
        return false;
    }

    public static boolean custom_interceptStarHeight() {
        return false;
    }

    /**
     * Returns the url exactly as given, null included.
     */
    public static String interceptStarHeight(String url) {
        return url;
    }
}
