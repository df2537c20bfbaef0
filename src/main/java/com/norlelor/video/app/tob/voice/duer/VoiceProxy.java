package com.norlelor.video.app.tob.voice.duer;

import android.content.Context;

import com.norlelor.tv.voice.ConnectionListener;
import com.norlelor.tv.voice.VoiceClient;
import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.VoiceEventFactory;
import com.norlelor.video.app.tob.voice.duer.handler.CustomInteractionHandler;
import com.norlelor.video.app.tob.voice.duer.handler.DirectiveHandlerRegistry;
import com.norlelor.video.app.tob.voice.duer.handler.TvPlayerControlHandler;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;

/**
 * Process-wide singleton around VoiceClient. The dispatch methods return false until the client
 * has reported a connection.
 */
public class VoiceProxy {
    private static VoiceProxy instance;

    private VoiceClient voiceClient;

    private boolean connected = false;

    private VoiceProxy() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized VoiceProxy getInstance() {
        if (instance == null) {
            instance = new VoiceProxy();
        }
        return instance;
    }

    /**
     * connect() completes asynchronously. connected becomes true only in onConnected, so
     * dispatches made right after init return false.
     */
    public void init(Context context) {
        VoiceClient.initialize(context, Project.getInstance().getBuild().getPackageName());
        voiceClient = VoiceClient.instance();
        voiceClient.setListener(new ConnectionListener() {
            @Override
            public void onDisconnected(int code) {
                LogUtils.d("GalaVoiceProxy", "onDisconnected, code=" + code);
            }

            @Override
            public void onConnected() {
                LogUtils.d("GalaVoiceProxy", "onConnected");
                connected = true;
            }
        });
        voiceClient.connect();

        // Handlers are keyed by namespace string, and each key has to match the header namespace
        // of the incoming directives.
        registerInteractionHandlers(context);
    }

    private void registerInteractionHandlers(Context context) {
        DirectiveHandlerRegistry.getInstance().registerHandler("ai.dueros.device_interface.extensions.tv_player_control", new TvPlayerControlHandler(context, this));
        DirectiveHandlerRegistry.getInstance().registerHandler("ai.dueros.device_interface.extensions.custom_user_interaction", new CustomInteractionHandler(this));
    }

    /**
     * When not connected the keyword is dropped rather than queued, and the caller gets false.
     */
    public boolean dispatchKeyword(String keyword) {
        boolean result;
        if (!connected) {
            LogUtils.d("GalaVoiceProxy", "dispatchVoiceKeyword() not ready ,word = " + keyword);
            result = false;
        } else {
            VoiceEvent mVoiceEvent = VoiceEventFactory.createKeywordsEvent(keyword);
            LogUtils.d("GalaVoiceProxy", "dispatchVoiceKeyword() event = " + mVoiceEvent);
            result = voiceClient.dispatchVoiceEvent(mVoiceEvent);
            LogUtils.d("GalaVoiceProxy", "dispatchVoiceKeyword() result =  " + result);
        }
        return result;
    }

    /**
     * seekTime is in seconds and is sent in milliseconds, for example 90 becomes 90000.
     */
    public boolean dispatchSeekTo(long seekTime) {
        long seekTimeMs = seekTime * 1000;
        boolean result;
        if (!connected) {
            LogUtils.d("GalaVoiceProxy", "dispatchSeekToKeyword() not ready ,word = " + seekTimeMs);
            result = false;
        } else {
            VoiceEvent mVoiceEvent = VoiceEventFactory.createSeekToEvent(seekTimeMs);
            LogUtils.d("GalaVoiceProxy", "dispatchSeekToKeyword() event = " + mVoiceEvent);
            result = voiceClient.dispatchVoiceEvent(mVoiceEvent);
            LogUtils.d("GalaVoiceProxy", "dispatchSeekToKeyword() result =  " + result);
        }
        return result;
    }

    /**
     * offset is in seconds and keeps its sign, for example -15 becomes -15000 ms.
     */
    public boolean dispatchSeekOffset(long offset) {
        long offsetMs = offset * 1000;
        boolean result;
        if (!connected) {
            LogUtils.d("GalaVoiceProxy", "dispatchSeekOffKeyword() not ready ,word = " + offsetMs);
            result = false;
        } else {
            VoiceEvent mVoiceEvent = VoiceEventFactory.createSeekOffsetEvent(offsetMs);
            LogUtils.d("GalaVoiceProxy", "dispatchSeekOffKeyword() event = " + mVoiceEvent);
            result = voiceClient.dispatchVoiceEvent(mVoiceEvent);
            LogUtils.d("GalaVoiceProxy", "dispatchSeekOffKeyword() result =  " + result);
        }
        return result;
    }
}
