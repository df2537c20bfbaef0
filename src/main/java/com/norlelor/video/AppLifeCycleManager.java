package com.norlelor.video;

import android.support.annotation.Keep;
import android.util.Log;

import com.norlelor.video.androidN.IAppLifeCycleManager;
import com.norlelor.video.androidN.ILifeCycle;
import com.norlelor.video.hook.DexInstallManager;
import com.norlelor.video.hook.DexInstalledListener;
import com.norlelor.video.hook.cache.ProcessCache;

import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class AppLifeCycleManager implements IAppLifeCycleManager, DexInstalledListener {
    private static final String TAG = "AppLifeCycle";

    /**
     * Copy-on-write, so onSuccess can iterate while lifecycles are registered or unregistered.
     */
    private CopyOnWriteArrayList<ILifeCycle> mILifeCycles = new CopyOnWriteArrayList<>();

    private static class InstanceHolder {
        private static AppLifeCycleManager instance = new AppLifeCycleManager();
    }
    public static AppLifeCycleManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void startAppLifeCycleListening() {
        // Makes onSuccess run once the dex install finishes.
        DexInstallManager.getInstance().setDexInstalledListener(this);
    }

    @Override
    public void registerLifeCycle(ILifeCycle iLifeCycle) {
        // Registering the same object twice keeps a single entry.
        if(!mILifeCycles.contains(iLifeCycle)){
            mILifeCycles.add(iLifeCycle);
        }
    }

    @Override
    public void unRegisterLifeCycle(ILifeCycle iLifeCycle) {
        mILifeCycles.remove(iLifeCycle);
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "Dex install success, post app life cycle.");
        for(ILifeCycle iLifeCycle : mILifeCycles){
            Log.d(TAG, "iLifeCycle -> " + iLifeCycle);
            iLifeCycle.postLifeCycle();
        }
        // Cleared after the loop, so each registered lifecycle is replayed at most once.
        mILifeCycles.clear();
        ProcessCache.postComponentCache();
        Log.d(TAG, "post app life cycle done.");
    }
}
