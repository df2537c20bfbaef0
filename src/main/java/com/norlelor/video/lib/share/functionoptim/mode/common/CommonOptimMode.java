package com.norlelor.video.lib.share.functionoptim.mode.common;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.BaseOptimFunctionMode;
import com.norlelor.video.lib.share.functionoptim.FunctionModeInterface;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.tool.FunctionModeHelper;

public class CommonOptimMode extends BaseOptimFunctionMode {
    /**
     * instance and TAG are static in the base class. If another mode already created instance,
     * that object is returned and nothing here runs.
     */
    public static FunctionModeInterface getInstance() {
        if (instance == null) {
            TAG = "CommonOptimFuncs";
            instance = new CommonOptimMode();
            FunctionModeHelper.setLevel("3");
            LogUtils.i(TAG, "isCommonMode");
        }
        return instance;
    }
}
