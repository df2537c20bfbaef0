/*
 * Stand-in for the TV voice assistant SDK's feedback object (outside code, not served by any
 * registry): it answers the assistant about the intent being handled. There is no assistant here,
 * so the answer is written to the log (through com.voice.feedback.VoiceFeedback.reply).
 */
package com.app.intent;

import android.content.Context;
import android.content.Intent;

public class VoiceFeedback extends com.voice.feedback.VoiceFeedback {
    private final Context context;
    private Intent current;

    public VoiceFeedback(Context context) {
        this.context = context;
    }

    /**
     * The intent the next answers are about.
     */
    public void handleIntent(Intent intent) {
        current = intent;
    }

    public void speak(String text, int type) {
        reply(text, type);
    }
}
