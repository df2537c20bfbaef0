/*
 * A runnable that either opens an app that is already installed or starts EmptyActivity to install
 * a downloaded APK. It holds the context only weakly; if that context has been collected by the
 * time the task runs, the task does nothing. It opens the app only when skipCheck is false, a
 * package name is given and AppUtils reports that exact version as installed. In every other case
 * it starts the install screen with the package name and save path.
 */
package com.norlelor.video.lib.share.appdownload;

import android.content.Context;

import java.lang.ref.WeakReference;

public class InstallTask implements Runnable
    {
        private final String packageName;
        private final String versionName;
        private final int versionCode;
        private final String savePath;
        private final boolean skipCheck;
        private final WeakReference<Context> contextRef;

        public InstallTask(Context context, String packageName, String versionName, int versionCode,
                           String savePath, boolean skipCheck)
        {
            contextRef = new WeakReference<>(context);
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.savePath = savePath;
            this.skipCheck = skipCheck;
        }

        @Override
        public void run()
        {
            Context ctx = contextRef.get();
            if (ctx == null)
            {
                return;
            }
            if (!skipCheck &&
                    packageName != null &&
                    AppUtils.isInstalledWithVersion(ctx, packageName, versionName, versionCode))
            {
                AppUtils.openApp(ctx, packageName);
            }
            else
            {
                AppUtils.startEmptyActivity(ctx, packageName, savePath);
            }
        }
    }
