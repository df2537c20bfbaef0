/*
 * Declares three calls on a base context: init, install, and a success callback given the time the
 * install took.
 */
package com.norlelor.video.androidN;

import android.content.Context;

/**
 * Found by HostApp by class name; installs the secondary dex files and reports the install.
 */
public interface IDexInstallManager {
    void init(Context base);

    void install(Context base);

    /**
     * @param cost milliseconds the install took
     */
    void onDexInstalledSuccess(Context base, long cost);
}
