package com.norlelor.video.app.tob.voice.duer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.IVocal;
import com.norlelor.tv.voice.service.VoiceManager;
import com.norlelor.video.app.tob.voice.duer.handler.DirectiveHandlerRegistry;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;

import java.util.List;

/**
 * Started-only service that takes intents from the voice assistant: a key-down action triggers a
 * playback-state report, and a data action carries a recognised directive to dispatch.
 */
public class RecDuerService extends Service {
    /**
     * Action names are prefixed with this build's package name, so the sender must use the same
     * prefix for the intents to match.
     */
    private static final String duerDataAction = Project.getInstance().getBuild().getPackageName() + ".duer.ACTION_DUER_DATA";

    private static final String audioKeyDownAction = Project.getInstance().getBuild().getPackageName() + ".record.ACTION_AUDIO_KEY_DOWN";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("RecDuerService", "onCreate");
        // The voice client is connected and the directive handlers are registered once per service
        // instance, before any start command is handled.
        VoiceProxy.getInstance().init(getApplicationContext());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("RecDuerService", "onStartCommand, intent = " + intent);

        // The system passes a null intent when it recreates this sticky service, and that start is
        // ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (audioKeyDownAction.equals(action)) {
                // 告知语音应用的播放情况
                RecDuerService.reportPlaybackState(getApplicationContext());
            } else if (duerDataAction.equals(action)) {
                String jsonDirective = intent.getStringExtra("recognition");
                LogUtils.d("RecDuerService", "onStartCommand, recognition data = " + jsonDirective);
                // A missing or empty "recognition" extra is skipped without parsing.
                if (!TextUtils.isEmpty(jsonDirective)) {
                    Directive directive = JSON.parseObject(jsonDirective, new TypeReference<Directive>() {
                    });
                    if (directive != null) {
                        DirectiveHandlerRegistry.getInstance().handle(directive, null);
                    }
                }
            }
        }
        

        // START_STICKY asks the system to recreate the service after it is killed, and that
        // restart arrives with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("RecDuerService", "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so clients reach this service only through startService.
        return null;
    }

    /**
     * Nothing is sent when no payload is available, including the "{}" that
     * RegisterClientContextAction returns when no video is loaded.
     */
    public static void reportPlaybackState(Context context) {
        JSONObject registeredPayload = buildClientContext();
        if (registeredPayload == null || registeredPayload.isEmpty()) {
            return;
        }
        LogUtils.d("RecDuerService", "registerClientContext payload = " + registeredPayload);
        Directive directive = new Directive();
        Directive.HeaderBean headerBean = new Directive.HeaderBean();
        headerBean.setNamespace("ai.dueros.device_interface.extensions.video_player");
        headerBean.setName("PlaybackState");
        // Empty strings rather than nulls, because fastjson leaves null fields out of its output
        // by default and these keys would be lost.
        headerBean.setMessageId("");
        headerBean.setDialogRequestId("");
        directive.setHeader(headerBean);
        directive.setPayload(registeredPayload);
        ReportHandler.reportEvent(context, directive);
    }

    /**
     * Returns null when the current activity is not an IVocal. Returns an empty object when it is
     * one but offers no RegisterClientContextAction, and otherwise the parsed payload.
     */
    private static JSONObject buildClientContext() {
        JSONObject clientContext = new JSONObject();
        final IVocal vocal;
        if (VoiceManager.instance().getCurrentActivity() instanceof IVocal) {
            vocal = (IVocal) VoiceManager.instance().getCurrentActivity();
        } else {
            vocal = null;
        }

        if (vocal == null) {
            clientContext = null;
        } else {
            RegisterClientContextAction action = null;
            LogUtils.d("RecDuerService", "get register client context listener = "
                    + vocal.getClass().getName());
            List<AbsVoiceAction> holders = vocal.getSupportedVoices();
            if (holders != null && !holders.isEmpty()) {
                // Only the first RegisterClientContextAction in the list is used.
                for (AbsVoiceAction holder : holders) {
                    LogUtils.d("RecDuerService", "getRegisterClientContext() holder=" + holder);
                    if (holder instanceof RegisterClientContextAction) {
                        action = (RegisterClientContextAction) holder;
                        break;
                    }
                }
            }

            if (action != null) {
                clientContext = JSON.parseObject(action.registerVoiceEvent());
                LogUtils.d("RecDuerService", "getRegisterClientContext() return " + clientContext);
            }
        }
        return clientContext;
    }
}
