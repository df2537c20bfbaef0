package com.norlelor.video.app.epg.home.boot;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.boot.BootManager;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.utils.HomeActivityUtils;

/**
 * Starts the home screen on boot unless boot launch is shielded or not user-enabled, and reports
 * the resulting auto-start setting once the network is up.
 */
public class BootReceiver extends BroadcastReceiver implements INetWorkManager.OnNetStateChangedListener {
    private boolean autoStartEnabled;
    private Handler handler = new Handler();

    @Override
    public void onReceive(Context ctx, Intent i) {
        if ("android.intent.action.BOOT_COMPLETED".equals(i.getAction())
                || "android.intent.action.BOOT_COMPLETED.PROXY".equals(i.getAction())) {
            // Registered before the shield check so that a disabled boot still gets reported, with
            // false.
            registerNetListener();
            LogUtils.i("BootReceiver", "boot completed");
            if (BootManager.isBootShielded(ctx) || !BootManager.isUserBoot(ctx)) {
                HomeObservableManager.getInstance().sidebarShown.call(Boolean.valueOf(false));
                this.autoStartEnabled = false;
                return;
            }
            PingBack.InitParams pingbackInitParams = PingBack.getInstance().getPingbackInitParams();
            // Set before initialize so that initialization uses this start mode.
            pingbackInitParams.startMode = "2";
            PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), pingbackInitParams);
            launchHomeActivity(ctx);
            // Recorded even when the launch failed with ActivityNotFoundException, because that
            // exception is only logged.
            this.autoStartEnabled = true;
        }
    }

    // Reports the auto-start setting 20 seconds after the network becomes available.
    private void postAutoStartPingback(final boolean isEnabled) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PingBack.getInstance().postPingBackToLongYuan(new PingBackParams().add("t", "11").add("ct", "171030_rcvbroadcast").add("autostartsetting", Boolean.toString(isEnabled)).add("a", "11").build());
            }
        }, 20000);
    }

    @Override
    public void onStateChanged(int type, int state) {
        // Only states 1 and 2 post the report. Any other state unregisters without reporting, so
        // each registration yields at most one report.
        switch (state) {
            case 1:
            case 2:
                postAutoStartPingback(this.autoStartEnabled);
                NetWorkManager.getInstance().unRegisterStateChangedListener(this);
                return;
            default:
                NetWorkManager.getInstance().unRegisterStateChangedListener(this);
                return;
        }
    }

    private void registerNetListener() {
        NetWorkManager.getInstance().registerStateChangedListener(this);
    }

    private void launchHomeActivity(Context context) {
        Intent i = new Intent();
        i.setAction(HomeActivityUtils.getActionName("com.norlelor.video.HomeActivity"));
        i.addCategory("android.intent.category.DEFAULT");
        // FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity from a receiver's non-activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("way", "autostart");
        i.putExtra("start_source", "boot");
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException exception) {
            LogUtils.d("BootReceiver", "homeAction:" + exception.getMessage());
        }
    }
}
