package com.norlelor.video.app.epg.voice.home;

import android.content.Context;

import com.norlelor.video.app.epg.voice.action.BaseVoiceAction;
import com.norlelor.video.app.epg.voice.launcher.ActivityLauncher;
import com.gitvfoxconn.video.R;

/**
 * Voice action that opens search. Its default text comes from voice_search_default.
 */
public class SearchVoiceAction extends BaseVoiceAction {

    public SearchVoiceAction(Context context, int delayMills) {
        super(context, delayMills);
    }

    @Override
    protected int getDefaultTextResId() {
        return R.string.voice_search_default;
    }

    /**
     * Returns true as soon as the launch call returns. No failure is passed on.
     */
    @Override
    protected boolean execute() {
        ActivityLauncher.launchSearch(getContext());
        return true;
    }

}
