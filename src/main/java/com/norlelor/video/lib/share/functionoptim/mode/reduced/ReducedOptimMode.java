package com.norlelor.video.lib.share.functionoptim.mode.reduced;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.BaseOptimFunctionMode;
import com.norlelor.video.lib.share.functionoptim.FunctionModeInterface;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.CustomizationModel;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.tool.FunctionModeHelper;

public class ReducedOptimMode extends BaseOptimFunctionMode {
    public static FunctionModeInterface getInstance() {
        // instance is shared through the base class, so the first mode created wins.
        if (instance == null) {
            TAG = "ReducedOptimFuncs";
            instance = new ReducedOptimMode();
            LogUtils.i(TAG, "isReducedMode");
        }
        // Built once. A listed device gets level "3" and the current model. Otherwise a blank
        // model is applied under "reducedConfigList", saved to disk, and read back.
        if (customizationModel == null) {
            if (FunctionModeHelper.isInReducedConfigList()) {
                FunctionModeHelper.setLevel("3");
                customizationModel = FunctionModeHelper.getCurrentModel();
            } else {
                FunctionModeHelper.applyMatchedModel("reducedConfigList", new CustomizationModel());
                FunctionModeHelper.saveModelToDisk("reducedConfigList");
                customizationModel = FunctionModeHelper.getMatchedModel();
            }
        }
        return instance;
    }
}
