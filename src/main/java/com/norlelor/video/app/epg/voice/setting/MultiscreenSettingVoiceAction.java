package com.norlelor.video.app.epg.voice.setting;

import android.content.Context;

import com.norlelor.video.app.epg.voice.action.BaseVoiceAction;
import com.norlelor.video.app.epg.voice.launcher.ActivityLauncher;
import com.gitvfoxconn.video.R;

/**
 * Voice action that opens the settings page keyed by "internal.settings.multiscreen.setting".
 */
public class MultiscreenSettingVoiceAction extends BaseVoiceAction {

    public MultiscreenSettingVoiceAction(Context context, int delayMills) {
        super(context, delayMills);
    }

    @Override
    protected int getDefaultTextResId() {
        return R.string.voice_setting_multiscreen_default;
    }

    /**
     * Returns true unconditionally, whatever launchSettingPage does with the key string.
     */
    @Override
    protected boolean execute() {
        ActivityLauncher.launchSettingPage(getContext(), "internal.settings.multiscreen.setting");
        return true;
    }
}
