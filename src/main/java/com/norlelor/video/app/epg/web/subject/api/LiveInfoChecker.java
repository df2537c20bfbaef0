/*
 * Works out the buy button flag for a live album and hands it to the callback at once, on the
 * caller's thread.
 */
package com.norlelor.video.app.epg.web.subject.api;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;

/**
 * Decides whether a subject page offers to buy a live album: only a paid one (VIP, single pay or
 * purchase), and only to a user who is not a signed-in VIP.
 */
public class LiveInfoChecker {
    public void checkLiveInfo(Album album, LiveInfoApi.BuyVisibleCallback callback) {
        // Starts at 0, so a null album or one that is not paid keeps the button hidden.
        int showBuy = 0;
        if (album != null && (album.isVipForAccount() || album.isSinglePay() || album.isPurchase())) {
            IGalaAccountManager account = GetInterfaceTools.getIGalaAccountManager();
            // Both sign-in and VIP are needed to hide the button. A signed-in user who is not VIP
            // gets 1, and a signed-out user gets 1 without isVip being asked.
            boolean vip = account.isLogin(AppRuntimeEnv.get().getApplicationContext()) && account.isVip();
            showBuy = vip ? 0 : 1;
        }
        LogUtils.i("EPG/web/LiveInfoChecker", "checkLiveInfo album=", album == null ? null : album.qpId, ", showBuy=", showBuy);
        // A null callback is allowed; the result is then only logged.
        if (callback != null) {
            callback.onResult(showBuy);
        }
    }
}
