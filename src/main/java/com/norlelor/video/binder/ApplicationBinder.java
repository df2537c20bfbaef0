package com.norlelor.video.binder;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.basecore.utils.reflect.Reflector;
import com.norlelor.video.module.plugincenter.event.LifecycleApplicationLaunchBefore;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.plugincenter.binder.IApplicationBinder;
import com.norlelor.video.plugincenter.sdk.internal.utils.PluginUtil;

/**
 * Host-side application hook. Android calls attach before onCreate, which relies on
 * this.application being set.
 */
public class ApplicationBinder extends IApplicationBinder.Wrapper {
    private static final String TAG = "ApplicationBinder";
    private Application application;
    private Context baseContext;

    public ApplicationBinder() {
        Log.d(TAG, "constructor");
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        /*
         * Lifecycle event published for module components
         */
        LifecycleApplicationLaunchBefore event = new LifecycleApplicationLaunchBefore();
        // This event is posted in every process, remote ones included, before the remote-process
        // check.
        event.application = PluginEnv.getApplication();
        event.processName = ProcessHelper.getCurrentProcessName(PluginEnv.getApplication());
        ModuleManager.postEvent(event);

        if (!ProcessHelper.isRemoteProcess()) {
            long startUpTime = SystemClock.elapsedRealtime();

            // Content providers are installed before the module initializes, and the measured cost
            // covers both steps.
            PluginUtil.installContentProviders(this.application);
            initModule(this.application, "com.norlelor.video.app.epg.GalaApplication");
            initModule(this.application, "com.norlelor.video.app.tob.ToBApplication");

            long duration = SystemClock.elapsedRealtime();
            // Elapsed-realtime difference in milliseconds, which is not affected by wall-clock
            // changes.
            recordStartUpCost(duration - startUpTime);
        }
    }

    @Override
    public void attach(Application application) {
        this.application = application;
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        this.baseContext = baseContext;
    }

    private void initModule(Context app, String clazz) {
        // Builds a new instance of the named class with its no-arg constructor and calls
        // initialize(Context) on it.
        Reflector.QuietReflector.with(Reflector.QuietReflector.on(clazz)
                .constructor().newInstance())
                .method("initialize", Context.class)
                .call(app);
    }

    private void recordStartUpCost(long cost) {
        // Writes mApplicationCostTime on a newly constructed provider instance.
        Reflector.QuietReflector.with(
                Reflector.QuietReflector.on("com.norlelor.video.app.epg.startup.StartUpCostInfoProvider").constructor().newInstance()
        ).field("mApplicationCostTime").set(cost);
    }
}
