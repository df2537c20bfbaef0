package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for one voice command. mCommand holds the patterns to register, mFuzzyWords maps slot
 * names to the phrases allowed in each slot, and mKey identifies the command.
 */
public abstract class CHVoiceCommand {
    private static final String VOICE_HANDLED = "好的";
    private static final String VOICE_NOT_HANDLED = "暂时还不支持该说法";
    protected ArrayList<String> mCommand = new ArrayList<>();
    protected Map<String, Object> mFuzzyWords = new HashMap();
    protected String mKey;
    protected String TAG = "CHVoiceCommand";

    public abstract void initData();

    public abstract void onExecute(Intent intent, VoiceClientWrapper voiceClientWrapper, VoiceFeedback voiceFeedback);

    /**
     * initData() runs before the subclass constructor body. During it, TAG is still the base value
     * and subclass field initializers have not yet run.
     */
    public CHVoiceCommand() {
        initData();
    }

    public String getKey() {
        return this.mKey;
    }

    public ArrayList<String> getCommand() {
        return this.mCommand;
    }

    public Map<String, Object> getFuzzyWords() {
        return this.mFuzzyWords;
    }

    /**
     * Speaks a fixed acknowledgement when the keyword was dispatched, and a fixed "not supported"
     * message otherwise.
     */
    protected void handleFeedback(VoiceFeedback voiceFeedback, boolean isHandled, String msg) {
        LogUtils.d(this.TAG, "handleFeedback, isHandled = " + isHandled + " ,msg = " + msg);
        if (isHandled) {
            voiceFeedback.reply(VOICE_HANDLED, 2);
        } else {
            voiceFeedback.reply(VOICE_NOT_HANDLED, 2);
        }
    }
}
