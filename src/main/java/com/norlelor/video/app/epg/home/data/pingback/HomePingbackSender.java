package com.norlelor.video.app.epg.home.data.pingback;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.HomeTabConstants;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.screensaver.ScreenSaverListenerRegistry;

/**
 * Process-wide singleton holding the current tab state and event ids used in home pingbacks.
 */
public class HomePingbackSender {

    private String bucket;
    private String area;
    private String eventIdJson;

    private JSONObject pingbackJson;
    private String channelName;
    private String sendMode = "manual";
    private HomeTabInfo tabInfo;
    private String tabPosition = "";
    private String customTabName = "";
    private String eventId;
    private String lastEventId;
    private String pingbackVersion = "1";

    private static final HomePingbackSender INSTANCE = new HomePingbackSender();

    private HomePingbackSender() {
    }

    public static HomePingbackSender getInstance() {
        return INSTANCE;
    }

    public void setTabInfo(HomeTabInfo info) {
        tabInfo = info;
    }

    /**
     * Keeps the previous id for getReportEventId. Before the first rotation both ids are null.
     */
    public void rotateEventId() {
        lastEventId = eventId;
        eventId = PingBackUtils.createEventId();
    }

    public String getTabPosition() {
        return tabPosition;
    }

    public String getPreviousPosition() {
        // "3" gives "2"; the fallback value 1 gives "0".
        int pos = StringUtils.parse(tabPosition, 1) - 1;
        return String.valueOf(pos);
    }

    public void setTabPosition(String tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setCustomTabName(String customTabName) {
        this.customTabName = customTabName;
    }

    public String getTabLabel() {
        // A custom tab name wins over the position.
        return !StringUtils.isEmpty(customTabName) ? customTabName : tabPosition;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getReportEventId() {
        // Once a rotation has happened, the previous event id is reported instead of the current
        // one.
        return !StringUtils.isEmpty(lastEventId) ? lastEventId : eventId;
    }

    public ItemDataSource getTabInfo() {
        return tabInfo;
    }

    public String getTabTitle() {
        if (tabInfo == null) {
            return "";
        } else if (isBiTab(tabInfo.getFunType())) {
            // bi lable 增加“ai_”
            return "ai_" + tabInfo.getName();
        } else {
            // A VIP tab seen by a non-VIP user reports the fixed label "非vip会员" instead of its
            // name.
            return tabInfo.isVipTab() && !GetInterfaceTools.getIGalaAccountManager().isVip() ? "非vip会员"
                    : tabInfo.getName();
        }
    }

    public String getTabPrefix() {
        if (tabInfo == null) {
            return "";
        } else if (isBiTab(tabInfo.getFunType())) {
            // bi pingback增加”aitab_“
            return "aitab_";
        } else {
            return "tab_";
        }
    }

    /**
     * Unlike getTabTitle, this never adds the "ai_" prefix for BI tabs.
     */
    public String getTabName() {
        if (tabInfo == null) {
            return "";
        } else {
            return tabInfo.isVipTab() && !GetInterfaceTools.getIGalaAccountManager().isVip() ? "非vip会员"
                    : tabInfo.getName();
        }
    }

    public int getTabId() {
        if (tabInfo != null) {
            return tabInfo.getTabId();
        }
        return 0;
    }

    private HomeTabInfo secondTabInfo;

    public String getSecondTabTitle() {
        if (secondTabInfo == null) {
            return "";
        } else if (isBiTab(secondTabInfo.getFunType())) {
            // bi lable 增加“ai_”
            return "ai_" + secondTabInfo.getName();
        } else {
            return secondTabInfo.isVipTab() && !GetInterfaceTools.getIGalaAccountManager().isVip() ? "非vip会员"
                    : secondTabInfo.getName();
        }
    }

    public String getSecondTabName() {
        if (secondTabInfo == null) {
            return "";
        } else {
            return secondTabInfo.isVipTab() && !GetInterfaceTools.getIGalaAccountManager().isVip() ? "非vip会员"
                    : secondTabInfo.getName();
        }
    }

    public void setSecondTabInfo(HomeTabInfo tab) {
        secondTabInfo = tab;
    }

    public String getTabIdString() {
        // Despite the name, this returns the tab's fun type, not its tab id.
        return tabInfo == null ? "" : String.valueOf(tabInfo.getFunType());
    }

    public String getSecondTabIdString() {
        return secondTabInfo == null ? "" : String.valueOf(secondTabInfo.getFunType());
    }

    /**
     * 注册屏保监听器
     */
    public void register() {
        registerScreenSaverListener();
    }

    private void registerScreenSaverListener() {

        // Each screen saver start gets a fresh event id, and stop clears it to an empty string.
        ScreenSaverListenerRegistry.register(new IScreenSaverStatusDispatcher.IStatusListener() {

            @Override
            public void onStart() {
                LogUtils.d("HomePingbackSender", "onStart...");
                ScreenSaverCreator.getIScreenSaver().setScreenSaverE(PingBackUtils.createEventId());
            }

            @Override
            public void onStop() {
                LogUtils.d("HomePingbackSender", "onStop...");
                ScreenSaverCreator.getIScreenSaver().setScreenSaverE("");

            }
        });
    }

    public JSONObject getPingbackJson() {
        return pingbackJson;
    }

    /**
     * Clearing the cached fields makes the getters read the new json on their next call.
     */
    public void setPingbackJson(JSONObject pingbackJson) {
        this.pingbackJson = pingbackJson;
        area = "";
        bucket = "";
        eventIdJson = "";
    }

    public String getArea() {
        // The value is read only while the cache is empty. A key missing from the json yields
        // null, which counts as empty, so it is read again on every call.
        if (StringUtils.isEmpty(area) && pingbackJson != null) {
            area = pingbackJson.getString("area");
        }
        return area;
    }

    public String getBucket() {
        if (StringUtils.isEmpty(bucket) && pingbackJson != null) {
            bucket = pingbackJson.getString("bucket");
        }
        return bucket;
    }

    public String getEventIdJson() {
        if (StringUtils.isEmpty(eventIdJson) && pingbackJson != null) {
            eventIdJson = pingbackJson.getString("event_id");
        }
        return eventIdJson;
    }

    public boolean isBiTab(int type) {
        return HomeTabConstants.isBiTab(type);
    }
}
