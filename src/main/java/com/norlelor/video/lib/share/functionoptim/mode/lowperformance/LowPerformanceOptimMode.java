package com.norlelor.video.lib.share.functionoptim.mode.lowperformance;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.BaseOptimFunctionMode;
import com.norlelor.video.lib.share.functionoptim.FunctionModeInterface;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.CustomizationModel;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.tool.FunctionModeHelper;

public class LowPerformanceOptimMode extends BaseOptimFunctionMode {
    public static FunctionModeInterface getInstance() {
        // instance is shared through the base class, so the first mode created wins.
        if (instance == null) {
            TAG = "LowPerformanceOptimFuncs";
            instance = new LowPerformanceOptimMode();
            LogUtils.i(TAG, "isLowPerformanceMode");
        }
        // Built once. A device in the low performance list gets level "2" and the current model.
        // Otherwise a blank model is applied under the list key, saved, and read back as the
        // matched model.
        if (customizationModel == null) {
            if (FunctionModeHelper.isInLowPerformanceList()) {
                FunctionModeHelper.setLevel("2");
                customizationModel = FunctionModeHelper.getCurrentModel();
            } else if (customizationModel == null) {
                FunctionModeHelper.applyMatchedModel("lowPerformanceConfigList", new CustomizationModel());
                FunctionModeHelper.saveModelToDisk("lowPerformanceConfigList");
                customizationModel = FunctionModeHelper.getMatchedModel();
            }
        }
        return instance;
    }
}
