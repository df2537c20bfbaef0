package com.norlelor.video.app.player.error;

import com.norlelor.sdk.player.SdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class DiamondFirstUnlockEvent extends SdkError {

    /**
     * Fixed at module 10000, code 1006; logs every time one is constructed.
     */
    public DiamondFirstUnlockEvent(){
        setModule(10000);
        setCode(1006);
        LogUtils.d("Player/Lib/Error/DiamondFirstUnlockEvent", "new DiamondFirstUnlockEvent");
    }
}
