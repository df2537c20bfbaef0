package com.norlelor.video.app.promotion.target;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * Pingbacks for the inactive-user dialog: one when it is shown, one when it is clicked. actId is
 * sent as rseat, and also as block on click. Empty fields are sent as empty strings.
 */
class TargetPromotionPingBack {
  static void sendInactiveDialogShowPingBack(String actId) {
    LogUtils.d("TargetPromotionPingBack", "sendInactiveUserDialogShowPingBack actID: ", actId);
    PingBackParams params = new PingBackParams();
    params.add("t", "21").add("bstp", "1").add("qtcurl", "activity_sytc").add("block", "activity_sytc")
        .add("rseat", actId).add("c1", "").add("qpid", "");
    PingBack.getInstance().postPingBackToLongYuan(params.build());
  }

  static void sendInactiveDialogClickPingBack(String actId) {
    LogUtils.d("TargetPromotionPingBack", "sendInactiveUserDialogClickPingBack actID: ", actId);
    PingBackParams params = new PingBackParams();
    params.add("t", "20").add("rt", "i").add("rpage", "activity_sytc").add("block", actId).add("rseat", actId).add("c1", "")
        .add("r", "");
    PingBack.getInstance().postPingBackToLongYuan(params.build());
  }
}
