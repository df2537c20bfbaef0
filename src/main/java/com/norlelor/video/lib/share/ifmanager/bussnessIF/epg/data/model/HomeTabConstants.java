/*
 * Holds the server's tab codes and three static checks that compare a tab's function type or
 * business type against them.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

/**
 * The server's codes for the kinds of home tab.
 */
public class HomeTabConstants {

    /** Function type of a tab whose content the recommendation engine (BI) picks. */
    public static final int TAB_FUN_TYPE_BI = 2;
    /** Function type of the small-window (short video) tab. */
    public static final int TAB_FUN_TYPE_SMALL_WINDOW = 100;
    /** Business type of the animation tab. */
    public static final String BUSINESS_TYPE_CN_DREAM = "3";
    /** Business type of the sports tab. */
    public static final String BUSINESS_TYPE_SPORTS = "5";

    public static boolean isBiTab(int funType) {
        // A plain int compare: only 2 gives true.
        return funType == TAB_FUN_TYPE_BI;
    }

    public static boolean isCNDreamTab(String businessType) {
        // Calling equals on the constant keeps a null business type from throwing; null and every
        // other string give false, e.g. "3" is true and "03" is false.
        return BUSINESS_TYPE_CN_DREAM.equals(businessType);
    }

    public static boolean isSportsTab(String businessType) {
        // Same shape as the animation check: only the exact string "5" gives true.
        return BUSINESS_TYPE_SPORTS.equals(businessType);
    }
}
