package com.norlelor.video.app.setting;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IUnitInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.project.Project;

@Route(path = "/setting/deviceInfo")
public class DeviceInfoInterceptor implements IUnitInterceptor {
    @Override
    public Postcard onIntercept(Context context, Postcard itemData) {
        // showDeviceInfo starts an activity, and the && confines that side effect to requests from
        // "uikit_item". Other requests continue unchanged.
        if ("uikit_item".equals(itemData.getExtras().getString("_common_from_")) &&
            showDeviceInfo(context)) {
            itemData.intercept();
        }
        return itemData;
    }

    private boolean showDeviceInfo(Context context) {
        if (Project.getInstance().getBuild().isHomeVersion()) {
            if (Project.getInstance().getConfig().isSkyworthVersion()) {
                Intent intent = new Intent();
                intent.setAction("mipt.gala.settings.action.ABOUT");
                intent.putExtra("public_ip", AppRuntimeEnv.get().getDeviceIp());
                context.startActivity(intent);
            } else {
                ARouter.getInstance().build("/setting/launcherDeviceInfo").navigation(context);
            }
            // Returning true makes onIntercept stop the original route, because a device-info
            // screen has already been opened.
            return true;
        }
        return false;
    }
}
