package com.norlelor.video.app.epg.voice.extra;

import android.content.Context;

import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.VoiceEventFactory;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.share.modulemanager.api.IScreenSaverOperate;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.voice2.action.ShareVoiceAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 重启屏保
 */
public class ScreenSaverVoiceAction extends ShareVoiceAction{

    /**
     * Extends ShareVoiceAction directly rather than BaseVoiceAction, so it supplies its own action
     * list and no default text resource.
     */
    public ScreenSaverVoiceAction(Context context, int delayMills) {
        super(context, delayMills);
    }

    @Override
    protected List<AbsVoiceAction> createVoiceActions() {
        List<AbsVoiceAction> actions = new ArrayList<AbsVoiceAction>();
        // A single action built on an event with type -1 and empty text. The pingback tab source
        // is set before the restart runs.
        actions.add(new AbsVoiceAction(VoiceEventFactory.createVoiceEvent(-1, "")) {
            @Override
            protected boolean dispatchVoiceEvent(VoiceEvent event) {
                PingBackUtils.setTabSrc("其他");
                return restartScreenSaver();
            }
        });
        return actions;
    }

    /**
     * Hides a visible screen saver before calling reStart. Always returns false, and that becomes
     * the dispatch result.
     */
    private boolean restartScreenSaver() {
        IScreenSaverOperate iScreenSaverOperate = ScreenSaverCreator.getIScreenSaver();
        if(iScreenSaverOperate.isShowScreenSaver()){
            iScreenSaverOperate.hideScreenSaver();
        }
        iScreenSaverOperate.reStart("ScreenSaverListenerdispatchVoiceEvent");
        return false;
    }

}
