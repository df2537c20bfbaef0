package com.norlelor.video.app.player.error;

import com.norlelor.sdk.player.SdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PreviewCompleteEvent extends SdkError {
    /**
     * Fixed at module 10000, code 1000; logs every time one is constructed.
     */
    public PreviewCompleteEvent(){
        setModule(10000);
        setCode(1000);
        LogUtils.d("Player/Lib/Error/PreviewCompleteEvent", "new PreviewCompleteEvent");
    }
}
