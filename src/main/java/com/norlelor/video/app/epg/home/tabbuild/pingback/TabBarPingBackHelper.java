package com.norlelor.video.app.epg.home.tabbuild.pingback;

import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.List;

public class TabBarPingBackHelper {

    /**
     * Sends nothing when no tabs are shown. The count field lists each tab as prefix, title and
     * 1-based position. For example, Home and a tab for which isBiTab is true named Picks give
     * "tab_Home:1,tab_ai_Picks:2".
     */
    public static void sendTabBarShowPingBack() {
        LogUtils.d("HomeBuildPingBackHelper", "sendTabBarShowPingBack");
        List<TabModel> showTabs = TabProvider.getInstance().getShowTabs();
        if (!ListUtils.isEmpty(showTabs)) {
            StringBuilder tabs = new StringBuilder();
            for (int i = 0; i < showTabs.size(); i++) {
                TabModel tabModel = showTabs.get(i);
                String prefix = "tab_";
                if (HomePingbackSender.getInstance().isBiTab(tabModel.getTabFunType())) {
                    prefix = "tab_ai_";
                }
                // The last entry gets no trailing comma.
                if (i == showTabs.size() - 1) {
                    tabs.append(prefix).append(tabModel.getTitle()).append(":").append(i + 1);
                } else {
                    tabs.append(prefix).append(tabModel.getTitle()).append(":").append(i + 1).append(",");
                }
            }
            PingBack.getInstance().postPingBackToLongYuan(new PingBackParams().add("t", "21").add("bstp", "1").add("qtcurl", "tab栏").add("block", "tab栏").add("e", "").add("count", tabs.toString()).build());
        }
    }
}
