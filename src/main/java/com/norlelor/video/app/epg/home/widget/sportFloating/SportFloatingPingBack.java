package com.norlelor.video.app.epg.home.widget.sportFloating;

import com.norlelor.video.app.epg.home.data.model.SportFloatingModel;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * Both reports silently skip when the tab title is blank or the model is null.
 */
public class SportFloatingPingBack {
    public static void reportShow(String tabTitle, SportFloatingModel model) {
        if (StringUtils.isTrimEmpty(tabTitle) || model == null) {
            return;
        }
        String rpage = buildRpageCode(tabTitle);
        String block = buildBlockCode(model);
        PingBackParams params = new PingBackParams();
        // The show report uses t "21" and key qtcurl for the page. The click report uses t "20"
        // and rpage.
        params.add("t", "21")
                .add("qtcurl", rpage)
                .add("block", block)
                .add("c1", "")
                .add("qpid", "")
                .add("bstp", "56")
                .add("mcnt", "qiyue_interact");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void reportClick(String tabTitle, SportFloatingModel model) {
        if (StringUtils.isTrimEmpty(tabTitle) || model == null) {
            return;
        }
        String rpage = buildRpageCode(tabTitle);
        String block = buildBlockCode(model);
        String rseat = buildRseatCode(model);
        // r is the link's aid, or empty when the link or its aid is null.
        String r = model.linkType != null && model.linkType.aid != null ? model.linkType.aid : "";
        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rpage", rpage)
                .add("block", block)
                .add("rseat", rseat)
                .add("c1", "")
                .add("r", r)
                .add("bstp", "56")
                .add("mcnt", "qiyue_interact");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private static String buildBlockCode(SportFloatingModel model) {
        // Codes "a", "b", "c" give "a_b_c_block". A null code is concatenated as "null".
        return model.interfaceCode + "_" + model.strategyCode + "_" + model.coverCode + "_block";
    }

    private static String buildRseatCode(SportFloatingModel model) {
        return model.interfaceCode + "_" + model.strategyCode + "_" + model.coverCode + "_rseat";
    }

    private static String buildRpageCode(String tabTitle) {
        // Title "Sports" gives "tab_Sports".
        return "tab_" + tabTitle;
    }
}
