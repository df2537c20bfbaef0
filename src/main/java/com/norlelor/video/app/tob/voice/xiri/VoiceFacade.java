package com.norlelor.video.app.tob.voice.xiri;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Forwards activity lifecycle calls to the shared VoiceCore. release maps to onDestroy, which
 * drops both the client and the scene.
 */
public class VoiceFacade {
    public void onCreate(Context activity) {
        LogUtils.d("GalaVoice", new Object[]{"onCreate activity = " + activity});
        VoiceCore.getInstance().onCreate(activity);
    }

    public void onStart() {
        LogUtils.d("GalaVoice", new Object[]{"onStart"});
        VoiceCore.getInstance().onStart();
    }

    public void release() {
        LogUtils.d("GalaVoice", new Object[]{"release"});
        VoiceCore.getInstance().onDestroy();
    }
}
