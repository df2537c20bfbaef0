/*
 * An ActionBarAdapter for the solo page type whose pingback hook sends one pingback per button
 * click. Ordinary and vip clicks share send; only vip clicks pass a copy value, and the others
 * send an empty one. The hook captures tabInfo and reads the tab name at click time.
 */
package com.norlelor.video.app.epg.ui.solotab;

import android.content.Context;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarPageType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarPingback;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.List;

/**
 * The action bar of a solo tab page; its click pingbacks name the tab ("solo_" + tab name) as the
 * page.
 */
public class SoloTabActionBarAdapter extends ActionBarAdapter {
    private final SoloTabCallback callback;

    public SoloTabActionBarAdapter(List<ActionBarItemInfo> list, Context context, final SoloTabInfoModel tabInfo,
                                   SoloTabCallback callback) {
        super(ActionBarPageType.SOLO_PAGE, list, context, new IActionBarPingback() {
            @Override
            public void onClickBtn(int type, String rseat, int position) {
                send(rseat, "");
            }

            @Override
            public void onClickVipBtn(String rseat, int position, String copy) {
                send(rseat, copy);
            }

            private void send(String rseat, String copy) {
                // Both r and rseat take the button's rseat; block is always top, and t is 20.
                PingBackParams params = new PingBackParams().add("r", rseat).add("rpage", "solo_" + tabInfo.getTabName())
                        .add("block", "top").add("rseat", rseat).add("copy", copy).add("t", "20").add("rt", "i");
                PingBack.getInstance().postPingBackToLongYuan(params.build());
            }
        });
        // Kept for the header's use once the page hands itself in.
        this.callback = callback;
        // An inherited field, assigned only after super has returned.
        from = "solo_top";
    }
}
