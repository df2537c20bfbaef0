package com.norlelor.video.app.epg.home.eldermode;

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
 * Not an Activity itself. The elder-mode screen forwards its lifecycle calls here, and the helper
 * acts on the activity and root view passed in.
 */
public class ElderModeBaseActivity {

    protected View rootView;
    protected Activity activity;
    private AppDownloadListener dataBusListener = new AppDownloadListener();

    public ElderModeBaseActivity(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Paired with removeActivity in onDestroy; keep both calls together.
        AppRuntimeEnv.get().addActivity(this.activity);
        // Keep-screen-on is set only for builds that support the screen saver. onDestroy clears it
        // under the same check.
        if (Project.getInstance().getBuild().isIsSupportScreenSaver()){
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        GetInterfaceTools.getIActionManager().onActivityCreate(getActionName());
        // The screen saver is turned off when this page is created, and nothing in this class
        // turns it back on.
        ScreenSaverCreator.getIScreenSaver().setScreenSaverEnable2(false, "ElderModeBaseonCreate");
    }

    /**
     * Uses the intent action, or the component class name when the action is empty. The result may
     * be null if both are missing. Every lifecycle report uses this same name.
     */
    private String getActionName() {
        String actionName = activity.getIntent().getAction();
        if (TextUtils.isEmpty(actionName) && this.activity.getIntent().getComponent() != null) {
            actionName = this.activity.getIntent().getComponent().getClassName();
        }
        return actionName;
    }

    protected void onResume(){
        GetInterfaceTools.getIActionManager().onActivityResume(getActionName());
    }

    protected void onStart() {
        GetInterfaceTools.getIActionManager().onActivityStart(getActionName());
        // Registers on every onStart; onDestroy unregisters.
        ExtendDataBus.getInstance().register("app_download_complete", dataBusListener);
    }

    protected void onPause(){
        GetInterfaceTools.getIActionManager().onActivityPause(getActionName());
    }

    protected void onDestroy(){
        GetInterfaceTools.getIActionManager().onActivityDestroy(getActionName());
        ExtendDataBus.getInstance().unRegister("app_download_complete", dataBusListener);
        if (Project.getInstance().getBuild().isIsSupportScreenSaver()){
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        AppRuntimeEnv.get().removeActivity(this.activity);
    }

    @SubscribeOnType(sticky = true)
    private class AppDownloadListener implements IDataBus.DataChangeListener<String> {

        @Override
        public void onChanged(String message) {
            checkAppDownload();
        }

        protected void checkAppDownload() {
            installIfComplete();
        }

        /**
         * Installs only when a manager exists and reports the download complete. The bus message
         * itself is ignored.
         */
        public void installIfComplete() {
            final IAppDownloadManager manager = CreateInterfaceTools.createAppDownloadManager();
            if (manager != null && manager.isComplete()) {
                manager.startInstall();
            }
        }
    }
}
