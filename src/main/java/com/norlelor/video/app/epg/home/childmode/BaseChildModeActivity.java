package com.norlelor.video.app.epg.home.childmode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.utils.TextUtils;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.IAppDownloadManager;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.project.Project;

/**
 * Child mode helper that an Activity delegates its lifecycle calls to. It is not an Activity
 * itself, so the host must forward onCreate, onStart, onResume, onStop and onDestroy.
 */
public class BaseChildModeActivity {
    private AppDownloadListener downloadListener = new AppDownloadListener();
    protected Activity activity;
    protected View rootView;

    public BaseChildModeActivity(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Paired with removeActivity in onDestroy, so the runtime list holds the activity only
        // while it is alive.
        AppRuntimeEnv.get().addActivity(this.activity);
        if (Project.getInstance().getBuild().isIsSupportScreenSaver()) {
            // The keep-screen-on flag is cleared in onDestroy under
            // the same build check.
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        GetInterfaceTools.getIActionManager().onActivityCreate(getPageKey());
        ScreenSaverCreator.getIScreenSaver().setScreenSaverEnable2(false, "ChildModeBaseonCreate");
    }

    /**
     * Uses the intent action, or the component class name when the action is empty. It can still
     * return null when the intent has neither.
     */
    private String getPageKey() {
        String key = this.activity.getIntent().getAction();
        if (TextUtils.isEmpty(key) && this.activity.getIntent().getComponent() != null) {
            return this.activity.getIntent().getComponent().getClassName();
        }
        return key;
    }

    protected void onResume() {
        GetInterfaceTools.getIActionManager().onActivityResume(getPageKey());
    }

    protected void onStart() {
        GetInterfaceTools.getIActionManager().onActivityStart(getPageKey());
        // Registered on every onStart and removed in onStop. A completed app download then triggers the install prompt
        // while this page is shown.
        ExtendDataBus.getInstance().register("app_download_complete", this.downloadListener);
    }

    protected void onStop() {
        GetInterfaceTools.getIActionManager().onActivityStop(getPageKey());
        ExtendDataBus.getInstance().unRegister("app_download_complete", this.downloadListener);
    }

    protected void onDestroy() {
        GetInterfaceTools.getIActionManager().onActivityDestroy(getPageKey());
        if (Project.getInstance().getBuild().isIsSupportScreenSaver()) {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        AppRuntimeEnv.get().removeActivity(this.activity);
    }

    @SubscribeOnType(sticky = true)
    private class AppDownloadListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String data) {
            onDownloadComplete();
        }

        protected void onDownloadComplete() {
            installDownloadedApp();
        }

        /**
         * The payload string is ignored. Install starts only when a manager exists and reports the
         * download complete.
         */
        public void installDownloadedApp() {
            IAppDownloadManager appDownloadManager = CreateInterfaceTools.createAppDownloadManager();
            if (appDownloadManager != null && appDownloadManager.isComplete()) {
                appDownloadManager.startInstall();
            }
        }
    }
}
