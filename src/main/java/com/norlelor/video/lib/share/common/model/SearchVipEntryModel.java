/*
 * Plain holder, filled from the server, for the search page's VIP entry, with public fields and
 * one validity check.
 */
package com.norlelor.video.lib.share.common.model;

/**
 * The VIP entry shown on the search page, as the server configured it.
 */
public class SearchVipEntryModel {
    public String interfaceCode;
    public String strategyCode;
    public String coverCode;
    /** Background image URL. */
    public String bg;
    /** Image URL of the album shown with the entry. */
    public String album;
    public String type;
    public String jumpUrl;
    public String amount;
    public String vipType;
    public String payAutoRenew;

    /** An entry can show once it has its background image. */
    public boolean isValid() {
        // An empty string counts as missing, the same as null; no other field is checked.
        return bg != null && bg.length() > 0;
    }
}
