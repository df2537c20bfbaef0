package com.norlelor.video.app.epg.voice.home;

import android.content.Context;

import com.norlelor.video.app.epg.voice.action.BaseVoiceAction;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.gitvfoxconn.video.R;

/**
 * Voice action that calls backToExistModeHomeActivity on the EPG entry.
 */
public class BackToHomeVoiceAction extends BaseVoiceAction {

    public BackToHomeVoiceAction(Context context, int delayMills) {
        super(context, delayMills);
    }

    @Override
    protected int getDefaultTextResId() {
        return R.string.voice_home_main_default;
    }

    /**
     * Always reports true. It uses mContext and a fixed true flag.
     */
    @Override
    protected boolean execute() {
        CreateInterfaceTools.createEpgEntry().backToExistModeHomeActivity(mContext, true);
        return true;
    }

}
