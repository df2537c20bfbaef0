/*
 * Stand-in for the TV voice assistant SDK's feedback channel (outside code, not served by any
 * registry). The assistant would speak the reply; there is no assistant here, so the reply is
 * written to the log.
 */
package com.voice.feedback;

import android.util.Log;

public class VoiceFeedback {
    /**
     * Sends text back to the assistant; type is the assistant's reply kind.
     */
    public void reply(String text, int type) {
        Log.i("VoiceFeedback", "reply(" + type + "): " + text);
    }
}
