package com.norlelor.video.app.epg.safemode;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.store.LogRecordStore;
import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Counts crashes across launches and chooses a cache-clearing strategy from the count.
 */
public class SafeModeManager {
    private volatile static SafeModeManager instance;

    private AppPreference preferences;
    private CrashNotifier crashNotifier;
    private Context context;


    private SafeModeManager() {
    }

    public static SafeModeManager getInstance() {
        if (instance == null) {
            synchronized (SafeModeManager.class) {
                if (instance == null) {
                    instance = new SafeModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before onCrash(), which uses preferences and crashNotifier.
     */
    public void init(Context context) {

        this.context = context;

        preferences = new AppPreference(context, "safe_mode");
        //版本
        String versionName = getVersionName();
        String preVersionName = getSavedVersionName();
        LogUtils.i("SafeMode/SafeModeManager", "init, versionName: " , versionName ,", preVersionName: " , preVersionName);
        // A version change wipes every safe-mode preference, including the crash count and the
        // per-level clear flags. With no saved version, as on the first run, nothing is cleared.
        if(!TextUtils.isEmpty(preVersionName) && !preVersionName.equals(versionName)) {
            //版本切换，清空sp里的参数
            preferences.clear();
            LogUtils.i("SafeMode/SafeModeManager", "init, current versionName != preVersionName, clear share preference");
        }
        saveVersionName(versionName);

        crashNotifier = new CrashNotifier(context, preferences);

        int crashCount = getCrashCount();
        int exceptionCount = getExceptionCount();
        int allCrashCount = LogRecordStore.getAllCrashCount(context, 0);
        LogUtils.i("SafeMode/SafeModeManager", "init, crashCount: " ,crashCount, ", exceptionCount: " ,exceptionCount, ", allCrashCount: " , allCrashCount);
        // At startup the strategy for the stored count runs synchronously, before anything else.
        handleException(crashCount, false);
    }

    public void onCrash(String uid, String version, String cause) {
        // The new count is persisted before listeners run, so it survives if handling fails.
        int crashCount = getCrashCount() + 1;
        saveCrashCount(crashCount);

        LogUtils.i("SafeMode/SafeModeManager", "onCrash, crashCount: " ,crashCount);

        crashNotifier.onCrash(uid, version, cause);
        handleException(crashCount, true);
    }


    private void handleException(int crashCount, boolean async) {
        LogUtils.i("SafeMode/SafeModeManager", "handleException, crashCount: " ,crashCount, ", async: " ,async);
        // Counts 2–4 use level 1, 5–8 use level 2, and 9 or more use level 3. Each level clears
        // only once until its flag is wiped.
        if (crashCount >= 2) {
            if (crashCount < 5) {
                new CrashStrategyLevel1(context, preferences).dealCrash(async);
            } else if (crashCount < 9) {
                new CrashStrategyLevel2(context, preferences).dealCrash(async);
            } else {
                new CrashStrategyLevel3(context, preferences).dealCrash(async);
            }
        }
    }

    void saveCrashCount(int count) {
        preferences.save("crash_count", count);
    }

    private int getCrashCount() {
        return preferences.getInt("crash_count", 0);
    }

    private int getExceptionCount() {
        return preferences.getInt("exception_count", 0);
    }

    private void saveVersionName(String versionName) {
        preferences.save("version_name", versionName);
    }

    private String getSavedVersionName() {
        return preferences.get("version_name");
    }

    private String getVersionName() {
        String versionName = "8.3";
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e){
            LogUtils.i("SafeMode/SafeModeManager", "getVersionName error");
        }

        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        // Keeps only major.minor, so "8.3.1" becomes "8.3" and patch updates do not reset the
        // counters. If package info is unavailable, "8.3" is used.
        String[] parms = versionName.split("\\.");
        if(parms.length > 2){
            return parms[0] + "." + parms[1];
        }

        return versionName;
    }
}
