/*
 * Process-wide singleton that the rest of the app reads for the application context, the user id,
 * the memory size and the home screen flags; activities update it as they open and close. init
 * must run before getApplicationContext is used, since the context is null until then. The
 * activity list is guarded by the instance lock, while the plain fields are set and read without
 * it.
 */
package com.norlelor.video.lib.framework.core.env;

import android.app.Activity;
import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.share.project.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * What the running app holds for everyone: the application context, the open activities, the
 * user id and a few facts about the device and the home page.
 */
public class AppRuntimeEnv {

    private static final AppRuntimeEnv sInstance = new AppRuntimeEnv();

    private Context mApplicationContext;
    private final List<Activity> mActivityList = new ArrayList<Activity>();
    private String mDefaultUserId = "";
    private String mSessionId = "";
    private long mTotalMemory;
    private int mCpuCores;
    private boolean mIsPlayInHome;
    private boolean mIsHomeStarted;
    private boolean mIsHomeFullScreenPlay;
    private int mWebActivityStartTime;

    public static AppRuntimeEnv get() {
        return sInstance;
    }

    public void init(Context context) {
        // Keeping the application context rather than the given one keeps a short-lived context
        // out of the singleton; when it is null, the given context is kept.
        mApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public boolean isApkTest() {
        // Read from the project's build on every call, not stored here.
        return Project.getInstance().getBuild().isApkTest();
    }

    public String getDefaultUserId() {
        return mDefaultUserId;
    }

    public void setDefaultUserId(String userId) {
        mDefaultUserId = userId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getDeviceIp() {
        // Asks DeviceUtils on every call; the address is not cached here.
        return DeviceUtils.getIpAddress();
    }

    public long getTotalMemory() {
        return mTotalMemory;
    }

    public void setTotalMemory(long totalMemory) {
        mTotalMemory = totalMemory;
    }

    public void setCpuCores(int cpuCores) {
        mCpuCores = cpuCores;
    }

    public boolean isPlayInHome() {
        return mIsPlayInHome;
    }

    public void setIsPlayInHome(boolean isPlayInHome) {
        mIsPlayInHome = isPlayInHome;
    }

    public void setIsHomeStarted(boolean isHomeStarted) {
        mIsHomeStarted = isHomeStarted;
    }

    public boolean isHomeFullScreenPlay() {
        return mIsHomeFullScreenPlay;
    }

    /** Counts the starts of the web page screen. */
    public void notifyWebActivityStart() {
        // Goes up by one per call and is never reset by this class.
        mWebActivityStartTime++;
    }

    public int getWebActivityStartTime() {
        return mWebActivityStartTime;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and an already listed activity are ignored, so each open activity appears once, in
        // the order of its first add.
        if (activity != null && !mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public synchronized List<Activity> getActivityList() {
        // Returns a copy, so callers can loop over it without the lock while activities come and
        // go.
        return new ArrayList<Activity>(mActivityList);
    }

    /** The activity added last and still open, or null. */
    public synchronized Activity getActivity() {
        // Reads the tail of the list, so the order of addActivity calls decides which activity
        // counts as current.
        return mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
    }
}
