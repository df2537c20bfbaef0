package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;
import android.text.TextUtils;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.app.tob.voice.xiri.VoiceCore;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IXiriModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton whose fuzzy words are the current home tab titles. The spoken title is dispatched
 * unchanged as the keyword.
 */
public class HomeTabVoiceCommand extends CHVoiceCommand implements IXiriModel.IHomeTabVoiceCommandModel {
    private static HomeTabVoiceCommand INSTANCE;

    public static HomeTabVoiceCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (HomeTabVoiceCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HomeTabVoiceCommand();
                }
            }
        }
        return INSTANCE;
    }

    private HomeTabVoiceCommand() {
        TAG = "HomeTabVoiceCommand";
    }

    public void initData() {
        this.mKey = "key_home_tab";
        this.mCommand.add("$W(home_tab)");
    }

    public void onExecute(Intent intent, VoiceClientWrapper xiriClient, VoiceFeedback voiceFeedback) {
        String tab = intent.getStringExtra("home_tab");
        LogUtils.d(this.TAG, "onExecute, -->>首页TAB  -->> " + tab);
        handleFeedback(voiceFeedback, xiriClient.dispatchKeywords(tab), tab);
    }

    /**
     * Replaces the tab vocabulary. A null or empty list removes the slot entirely. If the list has
     * tabs but none has a title, the slot maps to an empty list instead.
     */
    public void setTabModels(List<TabModel> tabModels) {
        LogUtils.d(this.TAG, "setTabModels, tabModels=" + tabModels);
        if (tabModels == null || tabModels.isEmpty()) {
            this.mFuzzyWords.remove("home_tab");
        } else {
            ArrayList<String> fuzzyWords = new ArrayList<>();
            for (TabModel tab : tabModels) {
                if (tab != null && !TextUtils.isEmpty(tab.getTitle())) {
                    LogUtils.d(this.TAG, "home tab : " + tab.getTitle());
                    fuzzyWords.add(tab.getTitle());
                }
            }
            this.mFuzzyWords.put("home_tab", fuzzyWords);
        }
        // Runs on both paths, after the word map has been changed.
        VoiceCore.getInstance().resetScene();
    }
}
