/*
 * Opens the VIP video page through ActivityLauncher.launchVip when its keyword is spoken.
 */
package com.norlelor.video.app.epg.voice.extra;

import android.content.Context;

import com.norlelor.video.app.epg.voice.action.BaseVoiceAction;
import com.norlelor.video.app.epg.voice.launcher.ActivityLauncher;
import com.gitvfoxconn.video.R;

/**
 * Voice action that opens the page its default text (voice_vip_default) names.
 */
public class VipVoiceAction extends BaseVoiceAction {

    public VipVoiceAction(Context context, int delayMills) {
        super(context, delayMills);
    }

    @Override
    protected int getDefaultTextResId() {
        return R.string.voice_vip_default;
    }

    @Override
    protected boolean execute() {
        ActivityLauncher.launchVip(getContext());
        // Always true: the launch is not checked, so the keyword counts as handled even if no page
        // opens.
        return true;
    }
}
