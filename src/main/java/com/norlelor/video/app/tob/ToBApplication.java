package com.norlelor.video.app.tob;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.norlelor.video.app.tob.init.InitTaskFactory;
import com.norlelor.video.app.tob.project.ToBProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.project.Project;

public class ToBApplication extends Application {
    private static final String TAG = "ToBApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "onCreate()");
        initialize(getApplicationContext());
    }

    /**
     * The factory is registered first because the calls that follow go through GetInterfaceTools.
     */
    public void initialize(Context context) {

        LogUtils.i(TAG, "initialize() start 7");

        // 1.注册TOB自己bussinessIF
        InterfaceManager.getInstance().registerFactory(
                "ToBInterfaceFactory",
                new ToBInterfaceFactory());

        GetInterfaceTools.getToBFeatureCenter().getTaskModel().invokeToBTask();
        // The device's watch-track observer (customers with TOB_WATCH_TRACK).
        GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().init(context);

        // The third-party auth init task is queued only when the customer config turns this
        // feature on.
        if (ToBProvider.getInstance()
                .isCustomerSupport("TOB_IS_SUPPORT_THIRD_AUTH")) {
            GetInterfaceTools.getIInit().addInitTask(InitTaskFactory.createAuthInput());
        }
        
        String action = ToBProvider.getInstance().getCustomValue(
                "TOB_PROCESS_SUICIDE_BY_BROADCAST_ACTION");
        // An empty or missing action means no suicide receiver is registered, so the process can
        // only be ended some other way.
        if (!StringUtils.isEmpty(action)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            LogUtils.d(TAG, "register action KillProcess Receiver:" + action);
            KillProcessReceiver killProcessReceiver = new KillProcessReceiver();
            context.registerReceiver(killProcessReceiver, intentFilter);
        }

        // The package receivers are set up only in the home version, and only when the
        // extra-switch value contains this tab key.
        if (Project.getInstance().getBuild().isHomeVersion() && ToBProvider.getInstance()
                .getCustomValue("TOB_EXTRA_SWITCH").contains("sharp_LCH_app_tab")) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
            // Once a data scheme is added, this filter matches only intents that carry package:
            // data. That is why the custom UI-update action below gets a filter and receiver of
            // its own.
            intentFilter.addDataScheme("package");
            LogUtils.d(TAG, "register action PackageReceiver");
            PackageReceiver packageReceiver = new PackageReceiver();
            context.registerReceiver(packageReceiver, intentFilter);

            // This second receiver has no data scheme, so a plain action broadcast reaches it.
            // Nothing here unregisters either receiver.
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.sharp.intent.DatabaseUpdateUI");
            packageReceiver = new PackageReceiver();
            context.registerReceiver(packageReceiver, intentFilter);
        }

        LogUtils.i(TAG, "initialize() end");
    }

}
