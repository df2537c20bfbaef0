/*
 * Holds one volatile flag, so a value set on any thread is seen by reads on others; it is false
 * until first set.
 */
package com.norlelor.video.app.epg.home.gift;

/**
 * The unread flag of the top bar's promotion entry, shared by the action bars of every screen
 * while the app runs.
 */
public class TopBarPromotionStateHelper {
    private static volatile boolean unread;

    public static void setUnreadState(boolean unreadState) {
        unread = unreadState;
    }

    public static boolean getUnreadState() {
        return unread;
    }
}
