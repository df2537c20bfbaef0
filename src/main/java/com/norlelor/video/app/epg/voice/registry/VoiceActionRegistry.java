package com.norlelor.video.app.epg.voice.registry;

import com.norlelor.video.app.epg.voice.home.BackToHomeVoiceAction;
import com.norlelor.video.app.epg.voice.home.PlayHistoryVoiceAction;
import com.norlelor.video.app.epg.voice.home.SearchVoiceAction;
import com.norlelor.video.app.epg.voice.home.SettingsVoiceAction;
import com.norlelor.video.app.epg.voice.setting.AccountSettingVoiceAction;
import com.norlelor.video.app.epg.voice.setting.FeedbackSettingVoiceAction;
import com.norlelor.video.app.epg.voice.setting.MultiscreenSettingVoiceAction;
import com.norlelor.video.app.epg.voice.extra.ChildModeVoiceAction;
import com.norlelor.video.app.epg.voice.extra.HistoryVoiceAction;
import com.norlelor.video.app.epg.voice.extra.LiveVoiceAction;
import com.norlelor.video.app.epg.voice.extra.ScreenSaverVoiceAction;
import com.norlelor.video.app.epg.voice.extra.VipVoiceAction;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.voice2.action.ShareVoiceAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the voice actions the EPG registers. Every entry is given the application context, never
 * an activity context.
 */
public class VoiceActionRegistry {

    /**
     * Returns a new list on each call, so a caller can change it without affecting later calls.
     */
    public static List<ShareVoiceAction> createVoiceActions() {
        List<ShareVoiceAction> actions = new ArrayList<ShareVoiceAction>();
        return addVoiceActions(actions);
    }

    /**
     * Appends in a fixed order and returns the same list it was given. The second constructor
     * argument is delayMills: 10000 for the screen saver, 20000 or 30000 for the rest.
     */
    private static List<ShareVoiceAction> addVoiceActions(List<ShareVoiceAction> actions) {
        // play history
        actions.add(new PlayHistoryVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 20000));
        actions.add(new HistoryVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 20000));
        // setting
        actions.add(new AccountSettingVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 20000));
        actions.add(new FeedbackSettingVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 20000));
        actions.add(new MultiscreenSettingVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 20000));
        // screen saver
        actions.add(new ScreenSaverVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 10000));
        // child mode
        actions.add(new ChildModeVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 20000));
        // live
        actions.add(new LiveVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 20000));
        // home
        actions.add(new SearchVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 30000));
        // vip
        actions.add(new VipVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 30000));
        actions.add(new SettingsVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 30000));
        actions.add(new BackToHomeVoiceAction(AppRuntimeEnv.get().getApplicationContext(), 30000));
        return actions;
    }
}
