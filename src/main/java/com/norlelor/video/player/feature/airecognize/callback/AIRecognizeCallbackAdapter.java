package com.norlelor.video.player.feature.airecognize.callback;

import com.norlelor.video.player.feature.callback.OnIntChangeListener;

/**
 * Its onChanged ignores the value; a subclass overrides it to act on the value.
 */
public class AIRecognizeCallbackAdapter implements OnIntChangeListener {
    @Override
    public void onChanged(int dispatchMode) {
    }
}
