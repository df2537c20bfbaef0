package com.norlelor.video.app.tob.voice.xiri;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.interaction.ClassNameInstanceChecker;

/**
 * Process-wide singleton holding one client and at most one current scene.
 */
public class VoiceCore {
    private VoiceClientWrapper voiceClient;
    private VoiceScene currentScene;
    private static VoiceCore instance = new VoiceCore();

    public static synchronized VoiceCore getInstance() {
        return instance;
    }

    private VoiceCore() {
    }

    public void onCreate(Context activity) {
        LogUtils.d("GalaVoiceCore", new Object[]{"onCreate activity = " + activity});
        // The old scene is released first, so its dispatcher unregisters before a new scene
        // registers.
        if (this.currentScene != null) {
            this.currentScene.release();
            this.currentScene = null;
        }
        // One client is created and reused across activities until onDestroy clears it.
        if (this.voiceClient == null) {
            this.voiceClient = new VoiceClientWrapper();
            this.voiceClient.init(activity.getApplicationContext());
        }
        // Only these three activity class names get a scene. Any other activity is logged as a
        // failure.
        if ((ClassNameInstanceChecker.isInstanceByName(activity, "HomeActivity")) || (ClassNameInstanceChecker.isInstanceByName(activity, "AlbumDetailActivity")) || (ClassNameInstanceChecker.isInstanceByName(activity, "PlayerActivity"))) {
            this.currentScene = new PlayCHScene(this.voiceClient);
        }
        if (this.currentScene == null) {
            LogUtils.e("GalaVoiceCore", new Object[]{"onCreate, init Current Scene failed"});
        } else {
            this.currentScene.onCreate(activity.getApplicationContext());
        }
    }

    public void onStart() {
        LogUtils.d("GalaVoiceCore", new Object[]{"onStart ,mCurrentScene = " + this.currentScene});
        // onCreate must have run first, because voiceClient is used without a null check.
        this.voiceClient.onStart();
        if (this.currentScene != null) {
            this.currentScene.onStart();
        }
    }

    /**
     * After this, onStart fails until onCreate creates a new client.
     */
    public void onDestroy() {
        LogUtils.d("GalaVoiceCore", new Object[]{"onDestroy ,mCurrentScene = " + this.currentScene + " ,mVoiceClient = " + this.voiceClient});
        if (this.voiceClient != null) {
            this.voiceClient.release();
            this.voiceClient = null;
        }
        if (this.currentScene != null) {
            this.currentScene.release();
            this.currentScene = null;
        }
    }

    public void resetScene() {
        LogUtils.d("GalaVoiceCore", new Object[]{"resetScene ,mCurrentScene = " + this.currentScene});
        if (this.currentScene != null) {
            this.currentScene.resetScene();
        }
    }
}
