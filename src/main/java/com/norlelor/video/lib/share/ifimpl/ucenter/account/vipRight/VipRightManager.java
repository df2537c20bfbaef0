/*
 * Answers the VIP-manager questions for device rights. Whether the activation page is offered
 * depends only on a debug switch. The pingback VIP flag is copied from the account's current VIP
 * state into the shared pingback init parameters.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.vipRight;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaVipManager;

/**
 * The device's VIP rights. The activation page (an account activating a VIP right the device
 * came with) is offered only where the device has such a right; the app has no source for
 * device rights, so it is offered only when the debug switch "VipActivation" is on.
 */
public class VipRightManager extends IGalaVipManager.Wrapper {
    private static final String TAG = "VipRightManager";

    @Override
    public boolean needShowActivationPage() {
        // Depends only on the switch, not on the user or the account, and is read again on every
        // call.
        return SecretManager.getInstance().isEnabled("VipActivation");
    }

    @Override
    public void setPingBackVipAct() {
        // Any runtime failure while reading the VIP state counts as not VIP, so a flag is still
        // written.
        boolean vip;
        try {
            vip = GetInterfaceTools.getIGalaAccountManager().isVip();
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "vip state unknown ", e);
            vip = false;
        }
        PingBack.InitParams params = PingBack.getInstance().getPingbackInitParams();
        // With no init parameters nothing is written and the flag keeps its earlier value. Call
        // this again after the VIP state changes.
        if (params != null) {
            params.vipAct = vip ? "1" : "0";
        }
    }
}
