package com.norlelor.video.app.player.error;

import com.norlelor.sdk.player.SdkError;

public class PlayerError1001 extends SdkError {
    /**
     * SDK error fixed at module 10000, code 1001; nothing else is set.
     */
    public PlayerError1001() {
        setModule(10000);
        setCode(1001);
    }
}
