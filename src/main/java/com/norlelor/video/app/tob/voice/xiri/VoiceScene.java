package com.norlelor.video.app.tob.voice.xiri;

import android.content.Context;

import com.app.intent.handler.IntentHandler;

/**
 * A scene gets onCreate, then onStart, then release. resetScene drops cached query data so that
 * the next query rebuilds it.
 */
public abstract class VoiceScene implements IntentHandler {
    protected VoiceClientWrapper client;

    public VoiceScene(VoiceClientWrapper client) {
        this.client = client;
    }

    public abstract void resetScene();

    public abstract void onCreate(Context context);

    public abstract void onStart();

    public abstract void release();
}
