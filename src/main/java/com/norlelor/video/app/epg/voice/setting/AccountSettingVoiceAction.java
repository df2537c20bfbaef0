package com.norlelor.video.app.epg.voice.setting;

import android.content.Context;

import com.norlelor.video.app.epg.voice.action.BaseVoiceAction;
import com.norlelor.video.app.epg.voice.launcher.ActivityLauncher;
import com.gitvfoxconn.video.R;

/**
 * Voice action that opens the settings page keyed by "internal.settings.user.setting".
 */
public class AccountSettingVoiceAction extends BaseVoiceAction {

    public AccountSettingVoiceAction(Context context, int delayMills) {
        super(context, delayMills);
    }

    @Override
    protected int getDefaultTextResId() {
        return R.string.voice_setting_account_default;
    }

    /**
     * Returns true unconditionally, whatever launchSettingPage does with the key.
     */
    @Override
    protected boolean execute() {
        ActivityLauncher.launchSettingPage(getContext(), "internal.settings.user.setting");
        return true;
    }

}
