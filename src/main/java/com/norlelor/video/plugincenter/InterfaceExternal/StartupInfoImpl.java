package com.norlelor.video.plugincenter.InterfaceExternal;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.module.plugincenter.api.IStartupInfo;

import java.util.HashMap;

@Keep
@com.norlelor.annotation.module.Module(api = IStartupInfo.class, value = "StartupInfo", process = "MAIN", v2 = true)
public class StartupInfoImpl extends BaseStartupInfoModule {
    private static volatile StartupInfoImpl sInstance;

    /**
     * Both values stay 0 until their setters are called.
     */
    private long mStartTime = 0;
    private long mPluginLoadInterval = 0;
    /**
     * Timings are keyed by process name; setting a name again overwrites the earlier value.
     */
    private HashMap<String, Long> mApplicationInitTime = new HashMap<>();
    private HashMap<String, Long> mMakeApplicationTime = new HashMap<>();

    private StartupInfoImpl() {

    }

    @SingletonMethod(false)
    public static StartupInfoImpl getInstance() {
        if (sInstance == null) {
            synchronized (StartupInfoImpl.class) {
                if (sInstance == null) {
                    sInstance = new StartupInfoImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * The setters take a boxed Long, so passing null throws NullPointerException on unboxing.
     */
    public void setStartTime(Long time) {
        mStartTime = time;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    public void setPluginLoadInterval(Long interval) {
        mPluginLoadInterval = interval;
    }

    @Override
    public long getPluginLoadInterval() {
        return mPluginLoadInterval;
    }

    @Override
    public long getApplicationCostTime(String processName) {
        // An unknown process name reads as 0 rather than null.
        Long val = mApplicationInitTime.get(processName);
        return val != null ? val : 0;
    }

    @Override
    public long getMakeApplicationTime(String processName) {
        Long val = mMakeApplicationTime.get(processName);
        return val != null ? val : 0;
    }

    public void setApplicationInitTime(String processName, Long time) {
        mApplicationInitTime.put(processName, time);
    }

    public void setMakeApplicationTime(String processName, Long time) {
        mMakeApplicationTime.put(processName, time);
    }
}
