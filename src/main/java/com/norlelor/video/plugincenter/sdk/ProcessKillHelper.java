/*
 * Ends the app in two phases: code that needs cleanup registers an IExitObserver once, and
 * doRealExit runs every observer with the stored context before killing all processes through
 * ProcessHelper. One instance is shared per process, built from the first context passed to
 * getInstance.
 */
package com.norlelor.video.plugincenter.sdk;

import android.content.Context;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.ProcessHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ends the app: the registered observers do their part first (such as ending the plugin
 * processes), then every process of the app is killed.
 */
public class ProcessKillHelper {
    private static final String TAG = "ProcessKillHelper";
    /**
     * Built once by double-checked locking; volatile so another thread never sees a half-built
     * instance. Later calls ignore their context argument.
     */
    private static volatile ProcessKillHelper sInstance;

    public interface IExitObserver {
        void doExit(Context context);
    }

    private final Context mContext;
    /**
     * Copy-on-write, so an observer registered while doRealExit is looping does not throw; the
     * loop walks a snapshot and will not reach it.
     */
    private final List<IExitObserver> mObservers = new CopyOnWriteArrayList<>();

    private ProcessKillHelper(Context context) {
        // Keeps the application context so the singleton does not hold an activity alive, and
        // falls back to the given context when there is none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ProcessKillHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ProcessKillHelper.class) {
                if (sInstance == null) {
                    sInstance = new ProcessKillHelper(context);
                }
            }
        }
        return sInstance;
    }

    public void registerExitObserver(IExitObserver observer) {
        // Registering an equal observer twice is a no-op.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void doRealExit() {
        for (IExitObserver observer : mObservers) {
            observer.doExit(mContext);
        }
        // Cleared so a repeated call does not run the same observers again.
        mObservers.clear();
        PluginDebugLog.log(TAG, "exit app");
        ProcessHelper.killAllProcess(mContext);
    }
}
