package com.norlelor.video.lib.share.uikit2.item;

import android.graphics.drawable.Drawable;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.ResourceUtil;

public class LoginCornerSettingItem extends SettingItem2 {
    @Override
    public Drawable getSettingIcon() {
        // Type 218 always gets the base icon, which SettingItem2 returns as null. Other types get
        // the login corner only while the user is logged out.
        return getSettingType() == 218 ?
                super.getSettingIcon() :
                (GetInterfaceTools.getIGalaAccountManager()
                        .isLogin(AppRuntimeEnv.get().getApplicationContext()) ? super.getSettingIcon() :
                        ResourceUtil.getDrawableFromResidStr("share_mycount_login_corner"));
    }
}
