package com.norlelor.video.module.debug;

import com.norlelor.video.module.utils.LogUtils;

public class MmDebugHelper {
    private static final String TAG = "MMV2/MmDebugHelper";

    public static final boolean DEBUG = false;

    /**
     * Running totals kept for the life of the process; nothing resets them.
     */
    private static float sMmCostMills = 0.0f;
    private static long sMmCostCount = 0;

    private static float sMethodCostMills = 0.0f;
    private static long sMethodCostCount = 0;

    private static float sRegisterCostMills = 0.0f;
    private static long sRegisterCostCount = 0;


    public static void trackInterceptCostMills(float costMills) {
        sMmCostCount++;
        sMmCostMills += costMills;
        // Intercept overhead is total cost minus invocation and registration cost, averaged over
        // intercept calls: totals 30, 12 and 3 over 5 calls log 3.0.
        float interceptMills = (sMmCostMills - sMethodCostMills - sRegisterCostMills);
        LogUtils.i(TAG, "TotalCostTime", ", costMills=", (interceptMills / sMmCostCount), ", count=", sMmCostCount);
    }

    public static void trackInvokeCostMills(float costMills) {
        sMethodCostCount++;
        sMethodCostMills += costMills;
    }

    public static void trackRegisterModule(String module, float costMills) {
        sRegisterCostCount++;
        sRegisterCostMills += costMills;
        // Logs the cumulative registration cost, not this call's costMills.
        LogUtils.i(TAG, "RegisterCostTime", ", moduleName=", module, ", costMills=", sRegisterCostMills, ", count=", sRegisterCostCount);
    }
}
