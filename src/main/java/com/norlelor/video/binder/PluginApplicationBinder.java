package com.norlelor.video.binder;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.plugincenter.binder.IApplicationBinder;
import com.norlelor.video.plugincenter.crash.StartUpCrashMonitor;

/**
 * Plugin-side application hook. attach must run before onCreate, since onCreate reads application.
 */
public class PluginApplicationBinder extends IApplicationBinder.Wrapper {
    private static final String TAG = "PluginAppBinder";
    private Application application;
    private Context baseContext;

    public PluginApplicationBinder() {
        Log.d(TAG, "constructor");
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        // The crash monitor starts only outside the remote process. There it needs a non-null
        // application.
        if (!ProcessHelper.isRemoteProcess()) {
            StartUpCrashMonitor.getInstance().start(application.getApplicationContext());
        }
    }

    @Override
    public void attach(Application application) {
        Log.d(TAG, "proxyApplication = " + application);
        this.application = application;
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        Log.d(TAG, "attach base context = " + baseContext);
        this.baseContext = baseContext;
    }

}
