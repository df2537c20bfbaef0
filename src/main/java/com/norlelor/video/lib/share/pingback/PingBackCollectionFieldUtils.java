/*
 * Holds one page-wide set of pingback values in static fields, so any screen can store a value
 * with a setter and any pingback builder can read it back with the matching getter. Every field
 * starts as the empty string. Each setter stores exactly what it is given, null included, so a
 * getter returns "" only until something is written. No method reads another field, so callers
 * decide when and in what order the values change.
 */
package com.norlelor.video.lib.share.pingback;

/**
 * The values the click and show pingbacks of a page share: the tab, the card and item positions, the album in view and where the user came from.
 */
public class PingBackCollectionFieldUtils {

    /**
     * Shared by every caller in the process; a new value replaces the old one for all later
     * pingbacks until it is set again.
     */
    private static String incomeSrc = "";
    private static String cardIndex = "";
    private static String itemIndex = "";
    private static String tabName = "";
    private static String now_c1 = "";
    private static String now_qpid = "";
    private static String tabIndex = "";
    private static String rfr = "";
    private static String e = "";
    private static String voicePageType = "";
    /** The income source before the last change (e.g. before a phone push made it "phone"). */
    private static String preIncomeSrc = "";

    public static String getTabName() {
        return tabName;
    }

    public static String getTabIndex() {
        return tabIndex;
    }

    public static String getIncomeSrc() {
        return incomeSrc;
    }

    public static String getNow_c1() {
        return now_c1;
    }

    public static String getNow_qpid() {
        return now_qpid;
    }

    public static String getRfr() {
        return rfr;
    }

    public static String getE() {
        return e;
    }

    public static String getVoicePageType() {
        return voicePageType;
    }

    public static String getCardIndex() {
        return cardIndex;
    }

    public static String getItemIndex() {
        return itemIndex;
    }

    /**
     * Only overwrites incomeSrc; it leaves preIncomeSrc untouched, so a caller that needs the old
     * value must call setPreIncomeSrc with getIncomeSrc() before calling this.
     */
    public static void setIncomeSrc(String incomeSrc) {
        PingBackCollectionFieldUtils.incomeSrc = incomeSrc;
    }

    public static void setCardIndex(String cardIndex) {
        PingBackCollectionFieldUtils.cardIndex = cardIndex;
    }

    public static void setItemIndex(String itemIndex) {
        PingBackCollectionFieldUtils.itemIndex = itemIndex;
    }

    public static void setTabName(String tabName) {
        PingBackCollectionFieldUtils.tabName = tabName;
    }

    public static void setNow_c1(String now_c1) {
        PingBackCollectionFieldUtils.now_c1 = now_c1;
    }

    public static void setNow_qpid(String now_qpid) {
        PingBackCollectionFieldUtils.now_qpid = now_qpid;
    }

    public static void setTabIndex(String tabIndex) {
        PingBackCollectionFieldUtils.tabIndex = tabIndex;
    }

    public static void setRfr(String rfr) {
        PingBackCollectionFieldUtils.rfr = rfr;
    }

    public static void setE(String e) {
        PingBackCollectionFieldUtils.e = e;
    }

    public static void setVoicePageType(String voicePageType) {
        PingBackCollectionFieldUtils.voicePageType = voicePageType;
    }

    public static String getPreIncomeSrc() {
        return preIncomeSrc;
    }

    public static void setPreIncomeSrc(String preIncomeSrc) {
        PingBackCollectionFieldUtils.preIncomeSrc = preIncomeSrc;
    }
}
