/*
 * Opens the live tab through ActivityLauncher.launchLive when its keyword is spoken.
 */
package com.norlelor.video.app.epg.voice.extra;

import android.content.Context;

import com.norlelor.video.app.epg.voice.action.BaseVoiceAction;
import com.norlelor.video.app.epg.voice.launcher.ActivityLauncher;
import com.gitvfoxconn.video.R;

/**
 * Voice action that opens the page its default text (voice_live_default) names.
 */
public class LiveVoiceAction extends BaseVoiceAction {

    public LiveVoiceAction(Context context, int delayMills) {
        super(context, delayMills);
    }

    @Override
    protected int getDefaultTextResId() {
        return R.string.voice_live_default;
    }

    @Override
    protected boolean execute() {
        ActivityLauncher.launchLive(getContext());
        // Always true: the launch is not checked, so the keyword counts as handled even if no page
        // opens.
        return true;
    }
}
