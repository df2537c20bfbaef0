/*
 * Factory that returns a new VipRightManager as the IGalaVipManager on each call; nothing is
 * cached.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.vipRight;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaVipManager;

public class GalaVipCreator {

    public static IGalaVipManager create() {
        return new VipRightManager();
    }

}
