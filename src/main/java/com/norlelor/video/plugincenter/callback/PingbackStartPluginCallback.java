package com.norlelor.video.plugincenter.callback;

import com.norlelor.video.module.plugincenter.api.StartPluginCallback;
import com.norlelor.video.module.plugincenter.impl.StartPluginCallbackWrapper;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;

/**
 * Forwards every phase to the wrapped callback through super first, then sends the matching
 * pingback.
 */
public class PingbackStartPluginCallback extends StartPluginCallbackWrapper {

    public PingbackStartPluginCallback(StartPluginCallback origin) {
        super(origin);
    }

    private String mPackageName;

    /**
     * Must run before any phase callback; otherwise each pingback is sent with a null package
     * name.
     */
    public void onStartPlugin(String packageName) {
        mPackageName = packageName;
        PluginPingbackSender.startPlugin(mPackageName);
    }

    @Override
    public void onPhases1Error(int errorCode) {
        super.onPhases1Error(errorCode);
        // The code is appended to the status. For example, error 3 is tracked as "failed_3".
        PluginPingbackSender.track(mPackageName, "load", "failed_" + errorCode);
    }

    @Override
    public void onPhases1Ongoing() {
        super.onPhases1Ongoing();
        PluginPingbackSender.track(mPackageName, "load", "start");
    }

    @Override
    public void onPhases1Complete() {
        super.onPhases1Complete();
        PluginPingbackSender.track(mPackageName, "load", "success");
    }

    @Override
    public void onPhases2Ongoing() {
        super.onPhases2Ongoing();
        PluginPingbackSender.launchStart(mPackageName);
    }

    @Override
    public void onPhases2Over() {
        super.onPhases2Over();
        PluginPingbackSender.launchSuccess(mPackageName);
    }

    @Override
    public void onPhases2Error(String errorMsg) {
        super.onPhases2Error(errorMsg);
        PluginPingbackSender.launchFailed(mPackageName, errorMsg);
    }
}
