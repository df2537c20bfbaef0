/*
 * Gives the home pingbacks their shared values from one eager singleton. The tab name and resource
 * group are read from HomePingbackSender on every call, so they follow whatever tab it holds at
 * that moment. The play count lives here alone and only grows.
 */
package com.norlelor.video.app.epg.home.data.pingback;

import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Values shared by the home pingbacks: the current tab's name and resource group, and a running
 * count of reported plays.
 */
public class PingbackDataCenter {
    private static final PingbackDataCenter instance = new PingbackDataCenter();
    /**
     * Atomic, so increments from several threads are never lost; it is never reset.
     */
    private final AtomicInteger count = new AtomicInteger(0);

    public static PingbackDataCenter getInstance() {
        return instance;
    }

    public String getTabName() {
        return HomePingbackSender.getInstance().getTabName();
    }

    /**
     * The resource group id of the current tab, or "" when no tab is set.
     */
    public String getTabResource() {
        ItemDataSource info = HomePingbackSender.getInstance().getTabInfo();
        // Only a HomeTabInfo carries a group id, so any other ItemDataSource, a null one, or one
        // with a null group id gives "".
        if (info instanceof HomeTabInfo && ((HomeTabInfo) info).getGroupId() != null) {
            return ((HomeTabInfo) info).getGroupId();
        }
        return "";
    }

    public String getCount() {
        // Decimal text of the current value, e.g. "3" after three increaseCount calls.
        return String.valueOf(count.get());
    }

    public void increaseCount() {
        count.incrementAndGet();
    }
}
