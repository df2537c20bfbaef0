package com.norlelor.video.app.albumlist.message.pingback;

import android.util.Log;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarPingback;
import com.norlelor.video.lib.share.modulemanager.api.IHomePingbackApi;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.module.v2.ModuleManager;

public class AlbumActionBarPingback implements IActionBarPingback {

    @Override
    public void onClickVipBtn(String rseat, int position, String copy) {
        Log.v("AlbumActionBarPingback", "onClickVipBtn , rseat = " + rseat + " ,position = " + position + " , copy = " + copy);
        // rseat is sent as both r and rseat; count carries the current home tab index.
        PingBack.getInstance().postPingBackToLongYuan(
                new PingBackParams()
                        .add("r", rseat)
                        .add("rpage", "tab_" + ModuleManager.getModule("HomePingback", IHomePingbackApi.class).getTabName())
                        .add("block", "top").add("rseat", rseat)
                        .add("copy", copy).add("count", ModuleManager.getModule("HomePingback", IHomePingbackApi.class).getTabIndex()).add("bstp", "1").add("mcnt", "")
                        .add("t", "20").add("rt", "i").build());
    }

    @Override
    public void onClickBtn(int type, String rseat, int position) {
        // Only types 0 to 4 post a pingback; any other type is silently ignored.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                Log.v("AlbumActionBarPingback", "onClick " + type + " , rseat = " + rseat + " ,position = " + position);
                // Same fields as the VIP click but with empty copy and no bstp or mcnt; position
                // is only logged.
                PingBack.getInstance().postPingBackToLongYuan(
                        new PingBackParams()
                                .add("r", rseat)
                                .add("rpage", "tab_" + ModuleManager.getModule("HomePingback", IHomePingbackApi.class).getTabName())
                                .add("block", "top").add("rseat", rseat)
                                .add("copy", "").add("count", ModuleManager.getModule("HomePingback", IHomePingbackApi.class).getTabIndex())
                                .add("t", "20").add("rt", "i").build());
                break;
            default:
                break;
        }
    }

}
