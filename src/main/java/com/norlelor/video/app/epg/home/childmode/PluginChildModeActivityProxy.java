package com.norlelor.video.app.epg.home.childmode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.norlelor.video.app.epg.child.ChildPluginManager;
import com.norlelor.video.app.epg.home.BaseHomeProxy;
import com.norlelor.video.app.epg.home.NormalModeActivityProxy;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.module.plugincenter.api.IDynamicLoad;
import com.norlelor.video.module.plugincenter.api.IPluginCenterApi;
import com.norlelor.video.module.plugincenter.api.IPluginConfig;
import com.norlelor.video.module.v2.ModuleManager;

public class PluginChildModeActivityProxy extends BaseHomeProxy {
    @Override
    public String getProxyType() {
        return "plugin_child_type";
    }

    @Override
    public void attachView(Activity activity, FrameLayout layout) {
        super.attachView(activity, layout);
        // Kept here because launchChildMode passes this activity to the plugin manager.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On any launch failure, the host swaps to the normal home proxy. The pingbacks run from
        // the switch callback.
        launchChildMode(new ChildPluginManager.LaunchCallback() {
            @Override
            public void onFailed() {
                LogUtils.i("PluginChildModeActivityProxy", "launch child fail");
                PluginChildModeActivityProxy.this.getHost().runOnProxy(new NormalModeActivityProxy(), new Runnable() {
                    @Override
                    public void run() {
                        HomeModePingBackUtils.sendSwitchModeSuccessPingBack2("chgtocommom", "positive");
                        HomeModePingBackUtils.updatePlayerSdkPingbackField();
                    }
                });
            }
        });
    }

    /**
     * Fails through the callback when isUUIDChange reports 2 or the installed plugin version is
     * not supported. With a null callback, these paths silently do nothing.
     */
    private void launchChildMode(ChildPluginManager.LaunchCallback callback) {
        if (getUuidChangeState() == 2) {
            if (callback != null) {
                callback.onFailed();
                return;
            }
            return;
        }
        IPluginCenterApi pluginCenterApi = ModuleManager.getModule("plugincenter", IPluginCenterApi.class);
        if (ModuleManager.getModule("pluginconfig", IPluginConfig.class).isSupportVersion("com.happy.wonderland", pluginCenterApi.getPluginVersion("com.happy.wonderland"), "")) {
            String carouselType;
            // A pingback start type of "2" sends "autostart" as the carousel type. Any other
            // value, including null, sends "baseline".
            if ("2".equals(PingBack.getInstance().getPingbackInitParams().startType)) {
                carouselType = "autostart";
            } else {
                carouselType = "baseline";
            }
            ChildPluginManager.getInstance().startWithCallback(this.activity, carouselType, callback);
            return;
        }
        if (callback != null) {
            callback.onFailed();
        }
    }

    private int getUuidChangeState() {
        return ModuleManager.getModule("DynamicLoad", IDynamicLoad.class).isUUIDChange();
    }
}
