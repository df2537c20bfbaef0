package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.utils.TextUtils;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.share.ifimpl.imsg.IMsgHelper;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.IAppDownloadManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.HomeUpgradeManager;
import com.norlelor.video.lib.share.modulemanager.api.IScreenSaverOperate;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.project.Project;

/**
 * Not an Activity itself; the activity field must be set before any lifecycle method runs, since
 * every method dereferences it.
 */
public class HomeBaseActivity {
    protected Activity activity;
    protected View backgroundView;
    private PingbackPage pingbackPage;
    private AppDownloadListener appDownloadListener = new AppDownloadListener();

    public void setPingbackPage(PingbackPage pingbackPage) {
        this.pingbackPage = pingbackPage;
    }

    protected void onCreate(Bundle savedInstanceState) {
        AppRuntimeEnv.get().addActivity(this.activity);
        TVApi.createRegisterKey(DeviceUtils.getMacAddr(), Project.getInstance().getBuild().getVrsUUID(), Project.getInstance().getBuild().getVersionString());
        if (Project.getInstance().getBuild().isIsSupportScreenSaver()) {
            // Flag 128 is the keep-screen-on window flag. It is added on the UI thread, and
            // onHomeDestroy clears it under the same build check.
            GalaTask.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeBaseActivity.this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        HomeUpgradeManager.setLimitNotifyCount(true);
        GetInterfaceTools.getActiveStateDispatcher().dispatch();
        ScreenSaverCreator.getIScreenSaver().setScreenSaverEnable2(true, "HomeBaseOnCreate");
    }

    /**
     * Returns the intent action, or the component class name when the action is empty. It can
     * still return an empty or null action when there is no component. This string is the key
     * passed to every IActionManager call here.
     */
    private String onBackPressed() {
        String action = this.activity.getIntent().getAction();
        return (TextUtils.isEmpty(action) && this.activity.getIntent().getComponent() != null) ? this.activity.getIntent().getComponent().getClassName() : action;
    }

    protected void getHost() {
        GetInterfaceTools.getIActionManager().onActivityStart(onBackPressed());
    }

    protected void onHomeResume() {
        GetInterfaceTools.getIActionManager().onActivityResume(onBackPressed());
        if (this.backgroundView != null) {
            GetInterfaceTools.getIBackgroundManager().setBackground(this.activity);
        }
        // Paired with the unRegister in onResume, so the listener is only attached while home is
        // in the foreground.
        ExtendDataBus.getInstance().register("app_download_complete", this.appDownloadListener);
        ScreenSaverCreator.getIScreenSaver().onActivityResumed(this.activity);
        GetInterfaceTools.getPlayerProvider().getPPlayerUpgradeManager().attachActivity(this.activity);
        IMsgHelper.getInstance().onResume();
        IScreenSaverOperate screenSaverAction = ScreenSaverCreator.getIScreenSaver();
        // The screen saver timer is restarted only while the app is in the foreground.
        if (screenSaverAction != null && !screenSaverAction.isApplicationBroughtToBackground()) {
            screenSaverAction.reStart("HomeBaseOnResume");
        }
    }

    /**
     * Undoes onHomeResume: reports a pause, detaches the download listener, pauses messages and
     * stops the screen saver.
     */
    protected void onResume() {
        GetInterfaceTools.getIActionManager().onActivityPause(onBackPressed());
        ExtendDataBus.getInstance().unRegister("app_download_complete", this.appDownloadListener);
        IMsgHelper.getInstance().onPause();
        IScreenSaverOperate screenSaverAction = ScreenSaverCreator.getIScreenSaver();
        if (screenSaverAction != null) {
            screenSaverAction.stop();
        }
    }

    protected void onPause() {
        GetInterfaceTools.getIActionManager().onActivityStop(onBackPressed());
    }

    protected void onHomeDestroy() {
        GetInterfaceTools.getIActionManager().onActivityDestroy(onBackPressed());
        GetInterfaceTools.getILogRecordProvider().stopRecord();
        Drawable background = Project.getInstance().getControl().getBackgroundDrawable();
        // Clears the drawable's callback so it stops holding the view it was drawn into.
        if (background != null) {
            background.setCallback(null);
        }
        if (Project.getInstance().getBuild().isIsSupportScreenSaver()) {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Removed last, mirroring the addActivity that runs first in onCreate.
        AppRuntimeEnv.get().removeActivity(this.activity);
    }

    // Asks the window manager to trim memory; the hidden API differs by SDK level.
    protected void trimMemory() {
        // Levels 20 and up call WindowManagerGlobal.trimMemory. Levels 17 to 19 reach the else
        // branch and call WindowManagerGlobal.startTrimMemory, and levels below 17 use
        // WindowManagerImpl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getStatus();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            trimMemoryByWindowManagerImpl();
        } else {
            onRestart();
        }
    }

    private void trimMemoryByWindowManagerImpl() {
        // Any reflection failure is caught and printed, so trimming is best effort and never
        // throws to the caller.
        try {
            Class<?> systemPropertiesClass = Class.forName("android.view.WindowManagerImpl");
            systemPropertiesClass.getDeclaredMethod("startTrimMemory", Integer.TYPE).invoke(systemPropertiesClass, Integer.valueOf(80));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRestart() {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.view.WindowManagerGlobal");
            Object wmg = systemPropertiesClass.getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
            systemPropertiesClass.getDeclaredMethod("startTrimMemory", new Class[]{Integer.TYPE}).invoke(wmg, new Object[]{Integer.valueOf(80)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getStatus() {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.view.WindowManagerGlobal");
            Object wmg = systemPropertiesClass.getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
            systemPropertiesClass.getDeclaredMethod("trimMemory", new Class[]{Integer.TYPE}).invoke(wmg, new Object[]{Integer.valueOf(80)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message payload is ignored; install starts only if a manager exists and reports the
     * download complete.
     */
    @SubscribeOnType(sticky = true)
    private class AppDownloadListener implements IDataBus.DataChangeListener<String> {
        @Override // com.norlelor.video.lib.framework.core.bus.IDataBus.DataChangeListener
        public void onChanged(String message) {
            handleDownloadComplete();
        }

        protected void handleDownloadComplete() {
            startInstallIfReady();
        }

        public void startInstallIfReady() {
            IAppDownloadManager appDownloadManager = CreateInterfaceTools.createAppDownloadManager();
            if (appDownloadManager != null && appDownloadManager.isComplete()) {
                appDownloadManager.startInstall();
            }
        }
    }
}
