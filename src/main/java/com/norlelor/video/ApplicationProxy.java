package com.norlelor.video;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.androidN.ApplicationLifeCycle;
import com.norlelor.video.helper.ModuleManagerHelper;
import com.norlelor.video.hook.DexInstallManager;
import com.norlelor.video.module.plugincenter.constant.PluginConstance;
import com.norlelor.video.plugincenter.PluginPersistenceManager;
import com.norlelor.video.plugincenter.binder.IApplicationBinder;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.pushservice.PushserviceInitTask;
import com.norlelor.video.selector.Selector;

@Keep
public class ApplicationProxy extends ApplicationLifeCycle {
    private static final String TAG = "ApplicationProxy";

    private static class InstanceHolder {
        private static ApplicationProxy instance = new ApplicationProxy();
    }

    private IApplicationBinder mApplication = null;
    private boolean mInstalled = false;

    public static ApplicationProxy getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onAttachBaseContext(Context base, Application application){
        // Fixed here for the whole process start. onCreate follows the same path that attach
        // chose.
        mInstalled = DexInstallManager.getInstance().getInstalled();
        Log.d(TAG, "onAttachBaseContext, mInstalled -> " + mInstalled);
        // Runs on both paths, before the branch.
        PluginEnv.init(application);
        if(mInstalled){
            applicationAttach(base, application);
        } else {
            super.onAttachBaseContext(base, application);
            // Before the install, listen for it so that registered lifecycles are replayed when it
            // succeeds.
            AppLifeCycleManager.getInstance().startAppLifeCycleListening();
        }
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate, mInstalled -> " + mInstalled);
        if (mInstalled) {
            applicationCreate();
        } else {
            super.onCreate();
        }
    }

    private void applicationAttach(Context base, Application application) {
        ModuleManagerHelper.initModuleManager(application);
        // The push-service process stops after module init, with no plugin manager and no
        // application binder.
        if (ProcessHelper.isPushService()) {
            Log.d(TAG, "in push process, return");
            return;
        }
        PluginManager.getInstance(base).init();

        // The binder is created and attached only once, but attachBaseContext runs on every call.
        if (mApplication == null) {
            mApplication = IApplicationBinder.Wrapper.asInterface(Selector.select("application", application));
            mApplication.attach(application);
            PluginConstance.setLastHostPluginListInfo(PluginPersistenceManager.getHostPluginJson(base));
        }
        if (mApplication != null) {
            mApplication.attachBaseContext(base);
        }

        // Base-class references are dropped because the binder now holds the application.
        mContext = null;
        mHostApp = null;
    }

    private void applicationCreate() {
        // Push init runs only outside the remote process. The push-service process then returns
        // without calling onCreate on the binder.
        if (!ProcessHelper.isRemoteProcess()) {
            new PushserviceInitTask().init();
            if (ProcessHelper.isPushService()) {
                Log.d(TAG, "in push process, return");
                return;
            }
        }
        // Null when attach returned early in the push process.
        if (mApplication != null) {
            mApplication.onCreate();
        }
    }



}
