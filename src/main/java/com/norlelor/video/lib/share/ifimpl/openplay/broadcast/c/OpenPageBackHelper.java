/*
 * Keeps the back-key strategy used when an external open request arrives. saveStrategy copies the
 * value from the dynamic data model into private shared preferences, or the build default when no
 * model exists. getBackKeyStrategy later reads it back and accepts only "1", "0", "3" or "4",
 * replacing anything else with the build default. clearBackKeyStrategy removes the saved key. The
 * H5 strategy is not stored: getH5BackKeyStrategy asks the dynamic model on every call and falls
 * back to "1".
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.project.Project;

public class OpenPageBackHelper {

    private static final String TAG = "OpenPageBackHelper";

    private static final String SHARED_PREFERENCE_OPEN_APK_BACK_NAME = "Dynamic_Open_apk_back";

    private static final String KEY_STRATEGY = "strategy";

    /**
     * 返回value为："1"|"0"|"3"|"4"，否则返回默认值
     */
    public static String getBackKeyStrategy(Context context) {
        // An absent key reads as "3" in readStrategy, which passes the check below, so after
        // clearBackKeyStrategy the result is "3"; a stored "2" or null fails the check and yields
        // the build default.
        String strategy = readStrategy(context);
        if (!"1".equals(strategy) && !"0".equals(strategy) && !"3".equals(strategy) && !"4".equals(strategy)) {
            LogUtils.e(TAG, "Undefined value of open page back strategy, value is " + strategy + ", return BACK_STRATEGY_LAUNCHER by default.");
            strategy = Project.getInstance().getBuild().getOpenPageBackStrategyDefault();
        } else {
            LogUtils.d(TAG, "getBackKeyStrategy, value is ", strategy);
        }
        return strategy;
    }

    /**
     * 返回value为："1"|"2"
     */
    public static String getH5BackKeyStrategy() {
        IDynamicResult result = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        // With no dynamic model the H5 strategy is "1"; the same value also replaces anything
        // other than "1" or "2", for example "0".
        if (result == null) {
            LogUtils.e(TAG, "IDynamicResult is null, return OPEN_H5_BACK_HOME_STRATEGY by default.");
            return "1";
        }

        String strategy = result.getOpenH5BackStrategy();
        if (!"1".equals(strategy) && !"2".equals(strategy)) {
            LogUtils.e(TAG, "Undefined value of open page back strategy, value is " + strategy + ", return OPEN_H5_BACK_HOME_STRATEGY by default.");
            strategy = "1";
        } else {
            LogUtils.d(TAG, "getH5BackKeyStrategy, value is ", strategy);
        }
        return strategy;
    }

    // The preferences are private: MODE_WORLD_READABLE throws a SecurityException from API 24
    // on (targetSdkVersion 28).
    private static String readStrategy(Context context) {
        String strategy = context.getSharedPreferences(
                SHARED_PREFERENCE_OPEN_APK_BACK_NAME,
                Context.MODE_PRIVATE)
                .getString(KEY_STRATEGY, "3");
        LogUtils.i(TAG, "getStrategy = ", strategy);
        return strategy;
    }

    /**
     * Forgets the saved strategy (the app exits), so the next open request reads the default
     * until saveStrategy runs again.
     */
    public static void clearBackKeyStrategy(Context context) {
        // A null context is ignored here, while saveStrategy and getBackKeyStrategy dereference
        // theirs directly.
        if (context == null) {
            return;
        }
        context.getSharedPreferences(SHARED_PREFERENCE_OPEN_APK_BACK_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_STRATEGY)
                .apply();
    }

    public static void saveStrategy(Context context) {
        IDynamicResult result = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        String strategy;
        // The value is stored without validation; filtering happens only when getBackKeyStrategy
        // reads it back.
        if (result == null) {
            strategy = Project.getInstance().getBuild().getOpenPageBackStrategyDefault();
        } else {
            strategy = result.getOpenPageBackStrategy();
        }

        LogUtils.i(TAG, "setStrategy = ", strategy);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read in the same process already sees the new value.
        context.getSharedPreferences(
                        SHARED_PREFERENCE_OPEN_APK_BACK_NAME,
                        Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_STRATEGY, strategy)
                .apply();
    }

}
