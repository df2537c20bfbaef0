package com.norlelor.video.app.epg.home.widget.actionbar.pingback;

import android.util.Log;

import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarPingback;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public class HomeActionBarPingback implements IActionBarPingback
{
    @Override
    public void onClickVipBtn(String rseat, int position, String copy)
    {
        Log.v("HomeActionBarPingback", "onClickVipBtn , rseat = " + rseat + " ,position = " + position + " , copy = " + copy);
        // The rseat value is sent under both "r" and "rseat". "count" carries the current tab
        // position.
        PingBackParams params = new PingBackParams().add("r", rseat).add("rpage", "tab_" + HomePingbackSender.getInstance().getTabTitle()).add("block", "top").add("rseat", rseat).add("copy", copy).add("count", HomePingbackSender.getInstance().getTabPosition()).add("bstp", "1")
                .add("mcnt", "").add("t", "20").add("rt", "i");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override
    public void onClickBtn(int clickType, String rseat, int position)
    {
        // Only click types 0 to 4 send a pingback. Any other value is silently ignored.
        switch (clickType)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            Log.v("HomeActionBarPingback", "onClick " + clickType + " , rseat = " + rseat + " ,position = " + position);
            // Unlike onClickVipBtn, this omits bstp and mcnt and always sends an empty copy.
            PingBackParams params = new PingBackParams().add("r", rseat).add("rpage", "tab_" + HomePingbackSender.getInstance().getTabTitle()).add("block", "top").add("rseat", rseat).add("copy", "").add("count", HomePingbackSender.getInstance().getTabPosition())
                    .add("t", "20").add("rt", "i");
            PingBack.getInstance().postPingBackToLongYuan(params.build());
            break;
        default:
            break;
        }
    }
}
