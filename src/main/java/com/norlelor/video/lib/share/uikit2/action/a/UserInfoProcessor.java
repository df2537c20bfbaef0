package com.norlelor.video.lib.share.uikit2.action.a;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

public class UserInfoProcessor implements ActionProcessor{
    public UserInfoProcessor() {
    }

    @Override
    public String getPath() {
        return "/xassports/userInfo";
    }

    @Override
    public void process(Context context, Postcard postcard, Object tag) {
        // Login state is checked against the application context, not the caller's.
        if (!GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
            boolean dialogShowTips = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getLoginGiftTop();
            GetInterfaceTools.getLoginProvider().startLoginActivity(context, "hometop", 10, dialogShowTips, "2", 1);
            // Only logged-out users are sent to login and intercepted. Logged-in users pass with
            // the postcard unchanged.
            postcard.intercept();
        }
    }
}
