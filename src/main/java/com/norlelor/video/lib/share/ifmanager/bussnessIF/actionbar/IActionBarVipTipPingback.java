package com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar;

import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarPageType;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface IActionBarVipTipPingback extends IInterfaceWrapper {

    /**
     * Base for implementations; getInterface returns the stub itself, so the wrapper and the
     * interface are the same object.
     */
    public abstract class VipTipPingbackStub implements IActionBarVipTipPingback {
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null instead of throwing when the object is null or another type.
         */
        public static IActionBarVipTipPingback asInterface(Object interfaceOrStub) {
            return (interfaceOrStub == null || !(interfaceOrStub instanceof IActionBarVipTipPingback)) ? null : (IActionBarVipTipPingback) interfaceOrStub;
        }
    }

    void setCode(String str);

    void setChannelName(String str);

    void setActionBarPageType(ActionBarPageType actionBarPageType);

    void sendVipMarketShowFailedPingback(String str);

    void sendVipMarketClickSuccessPingback(String str);

    void sendVipMarketTipSwitchPingback(String str);
}
