package com.norlelor.video.plugincenter.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.callback.CommonCallback;
import com.norlelor.video.module.plugincenter.api.IPluginCenterApi;
import com.norlelor.video.module.v2.ModuleManager;

/**
 * Process-wide singleton; one instance serves every caller.
 */
public class NewTvExitProcessor {
    private static final String TAG = "NewTvExitProcessor";
    private static NewTvExitProcessor exitProcessor;

    /**
     * Lazily creates the shared instance on first call.
     */
    public static NewTvExitProcessor getInstance() {
        if (exitProcessor == null) {
            exitProcessor = new NewTvExitProcessor();
        }
        return exitProcessor;
    }

    public void exitApp(Context context) {
        handleExitEvent(context);
    }

    /**
     * The plugin-process kill observer is registered before the delayed exit is posted, so it is
     * in place when doRealExit runs.
     */
    public void handleExitEvent(Context context) {
        initExitObserverList(context);
        doExitAction(context);
    }
    
    private void initExitObserverList(final Context context) {
        ProcessKillHelper.getInstance(context).registerExitObserver(new ProcessKillHelper.IExitObserver() {
            @Override
            public void doExit(Context processKillContext) {
                // 杀插件进程, Epg代码
                ModuleManager.getModule("plugincenter", IPluginCenterApi.class).killPluginProcess(processKillContext, new CommonCallback<Object>() {

                    @Override
                    public void onCallback(Object args) {
                        PluginDebugLog.log(TAG, "exit plugin finish: ");
                    }

                });
            }
        });
    }
    
    /**
     * 延迟100ms后在主线程执行真正的退出
     */
    private void doExitAction(final Context context) {
        // Posting to the main looper runs the exit on the UI thread whatever thread called, 100 ms
        // after this call returns.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ProcessKillHelper.getInstance(context).doRealExit();
            }
        }, 100);
    }    

}
