package com.norlelor.video.lib.share.multiscreen;

import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;

public class MultiScreenControl {
    public static boolean isSupported() {
        boolean isSupportedInDynamic = DynamicCache.get().getBoolean("mulCtr", true);
        LogUtils.i("MultiScreenControl", "is support multiScreen in dynamic ? ",
                Boolean.valueOf(isSupportedInDynamic));
        boolean isSupportedInConfig = FunctionModeTool.get().isSupportMultiScreen();
        LogUtils.i("MultiScreenControl", "is support multiScreen in appcfg or config ? ",
                Boolean.valueOf(isSupportedInConfig));
        return isSupportedInDynamic && isSupportedInConfig;
    }
}
