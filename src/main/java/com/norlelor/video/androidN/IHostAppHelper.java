/*
 * Declares an initialize step and context queries: whether this is the main process, whether this
 * is the first start, and a saved flag recording whether the dex install finished.
 */
package com.norlelor.video.androidN;

import android.content.Context;

/**
 * Found by HostApp by class name; answers the process and first-start questions of the dex step.
 */
public interface IHostAppHelper {
    void initialize(Context context);

    boolean isMainProcess(Context context);

    boolean isFirstStart(Context context);

    void saveDexInstallStatus(Context context, boolean isInstalled);

    boolean getDexInstallStatus(Context context);
}
