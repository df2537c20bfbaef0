package com.norlelor.video.app.player.feature;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.WindowManager;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.gitvfoxconn.video.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Page opened while the restart marker holds 1. On resume it either schedules a process kill or
 * simply finishes.
 */
public class KillSystemActivity extends QMultiScreenActivity{

    private Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setTheme is called before super.onCreate and setContentView so the inflated layout picks
        // the theme up.
        if (Project.getInstance().getBuild().isHomeVersion()) {
            setTheme(R.style.AppTheme);
            LogUtils.d("KillSystemActivity", "onCreate: setTheme for home version");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_kill_system);
        activityContext = this;
    }

    @Override
    protected void onResume() {
        LogUtils.d("KillSystemActivity", ">> onResume");
        super.onResume();
		LogUtils.d("KillSystemActivity", "<< onResume end");
        // 插件杀进程
        handleExit(activityContext);

    }

    private void handleExit(Context context) {
        LogUtils.d("KillSystemActivity", "onExitApp()");
        // The marker is shared with the upgrade countdown. Only the value 1 leads to a kill; 0
        // (missing) or any other value just closes the page.
        AppPreference preference = AppPreference.get(this, "plugin_auto_restart_markable");
        int state = preference.getInt("plugin_auto_restart_state", 0);
        LogUtils.d("KillSystemActivity", "onExitApp(), state = ", state);
        if (state == 1) {
            // Writes 2 synchronously before scheduling the kill, so the next launch reading the
            // marker does not kill again. If the write fails the page finishes instead, and the
            // kill never runs while the marker still holds 1.
            if (preference.saveSync("plugin_auto_restart_state", 2)) {
                postKill();
            } else {
                // 确保退出
                ((Activity) context).finish();
            }
        } else {
            ((Activity) context).finish();
        }
    }

    private void postKill() {
        Runnable killTask = new Runnable() {
            @Override
            public void run() {
                LogUtils.d("KillSystemActivity", "postKill(), kill start....");
                sendRebootPingback();
                Process.killProcess(Process.myPid());
            }
        };
        Handler mainHandler = new Handler(getMainLooper());
        // The kill runs 1500 ms later on the main looper. This path never calls finish(); the
        // process exit ends the page.
        mainHandler.postDelayed(killTask, 1500);
    }


    private void sendRebootPingback(){
        LogUtils.d("KillSystemActivity", ">> sendRebootPingback");
        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("t", "11");
        eventParams.put("ct", "180420_autokill");
        Map<String, String> params = new PingBackParams().build();
        params.putAll(eventParams);
        PingBack.getInstance().postPingBackToLongYuan(params);
    }

}
