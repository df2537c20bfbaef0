package com.norlelor.video.app.epg.voice.home;

import android.content.Context;

import com.norlelor.video.app.epg.voice.action.BaseVoiceAction;
import com.norlelor.video.app.epg.voice.launcher.ActivityLauncher;
import com.gitvfoxconn.video.R;

/**
 * Voice action that opens settings. Its default text comes from voice_home_setting_default.
 */
public class SettingsVoiceAction extends BaseVoiceAction {

    public SettingsVoiceAction(Context context, int delayMills) {
        super(context, delayMills);
    }

    @Override
    protected int getDefaultTextResId() {
        return R.string.voice_home_setting_default;
    }

    /**
     * Returns true as soon as the launch call returns. No failure is reported back.
     */
    @Override
    protected boolean execute() {
        ActivityLauncher.launchSettings(getContext());
        return true;
    }

}
