package com.norlelor.video.app.player.error;

import com.norlelor.sdk.player.SdkError;

public class PlayerError1004 extends SdkError {
    /**
     * SDK error fixed at module 10000, code 1004; nothing else is set.
     */
    public PlayerError1004() {
        setModule(10000);
        setCode(1004);
    }
}
