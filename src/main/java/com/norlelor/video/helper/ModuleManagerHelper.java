package com.norlelor.video.helper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.module.utils.ProcessUtils;
import com.norlelor.video.module.v2.MMInitializer;
import com.norlelor.video.module.v2.ModuleManager;

public class ModuleManagerHelper {
    public static void initModuleManager(Context context) {
        // Does nothing unless given the Application itself.
        if (context instanceof Application) {
            Application application = (Application) context;
            String packageName = context.getPackageName();
            String currentProcessName = ProcessUtils.getCurrentProcessName(context);
            // The main process is the one whose name equals the package name.
            boolean isMainProcess = TextUtils.equals(currentProcessName, packageName);
            // Processes other than the main one register modules asynchronously and remotely.
            MMInitializer init = new MMInitializer.Builder()
                    .context(application)
                    .processName(currentProcessName)
                    .enableEventMetro(false)
                    .enableCable(false)
                    .isDebug(false)
                    .setKeepAlive(false)
                    .setRegisterAsync(!isMainProcess)
                    .setRegisterRemote(!isMainProcess)
                    .build();
            init.init();
            // Registration runs only after init(), so the manager is configured first.
            ModuleManager.registerModules("plugincenter");
        }
    }

}
