/*
 * A process-wide singleton whose init must run before install. init starts holding component
 * messages through ProcessCache and starts the "dex-install" thread; install posts the work to
 * that thread. The worker runs MultiDex.install, records the status through HostAppHelper, sets
 * mInstalled and quits its looper, so install does its work once per init. Listeners are always
 * told on the main thread through mMainHandler.
 */
package com.norlelor.video.hook;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.norlelor.video.androidN.IDexInstallManager;
import com.norlelor.video.helper.HostAppHelper;
import com.norlelor.video.hook.cache.ProcessCache;

/**
 * Installs the secondary dex files off the main thread on a first start, and tells the listener
 * on the main thread once they are installed.
 */
@Keep
public class DexInstallManager implements IDexInstallManager {
    private static final String TAG = "DexInstallManager";

    /**
     * volatile because the install thread writes it and the main thread reads it.
     */
    private volatile boolean mInstalled = false;
    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    private DexInstalledListener mDexInstalledListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by init; install posts to it, so init must come first.
     */
    private Handler mInstallHandler;

    private static class InstanceHolder {
        private static DexInstallManager instance = new DexInstallManager();
    }

    public static DexInstallManager getInstance() {
        return InstanceHolder.instance;
    }

    public boolean getInstalled() {
        return mInstalled;
    }

    /**
     * A listener set after the install has finished is told at once (posted to the main thread).
     */
    public void setDexInstalledListener(DexInstalledListener listener) {
        mDexInstalledListener = listener;
        // The posted runnable reads the field when it runs, so it tells the listener that was set
        // last.
        if (mInstalled) {
            notifyInstalled();
        }
    }

    @Override
    public void init(Context base) {
        // Components arriving during the install wait until it is done.
        ProcessCache.startComponentCache();
        HandlerThread thread = new HandlerThread("dex-install");
        thread.start();
        mInstallHandler = new Handler(thread.getLooper());
    }

    @Override
    public void install(final Context base) {
        // The time is taken before posting, so cost includes any wait in the thread's queue.
        final long start = SystemClock.elapsedRealtime();
        mInstallHandler.post(new Runnable() {
            @Override
            public void run() {
                MultiDex.install(base);
                onDexInstalledSuccess(base, SystemClock.elapsedRealtime() - start);
                // Quitting the looper ends the thread after this one job.
                mInstallHandler.getLooper().quit();
            }
        });
    }

    @Override
    public void onDexInstalledSuccess(Context base, long cost) {
        Log.d(TAG, "onDexInstalledSuccess, cost -> " + cost + "ms");
        // The status is stored through HostAppHelper before mInstalled is set and listeners are
        // told.
        HostAppHelper.getInstance().saveDexInstallStatus(base, true);
        mInstalled = true;
        notifyInstalled();
    }

    private void notifyInstalled() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read on the main thread when the runnable runs, not when it was posted.
                DexInstalledListener listener = mDexInstalledListener;
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}
