package com.norlelor.video.lib.share.ifimpl.openplay.broadcast;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.ActionNameResolver;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;
import com.norlelor.video.lib.share.utils.PageIOUtils;

public class QInterplayIntentSevice extends IntentService {

    private static final String TAG = "openplay/broadcast/QInterplayIntentSevice";
    private Handler mainHandler;

    public QInterplayIntentSevice() {
        super(null);
    }

    public QInterplayIntentSevice(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());

        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);

        LogUtils.d(TAG, "onStart");
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * Runs on the IntentService worker thread, which handles queued intents one at a time.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent gives an empty action string, which then goes through name resolution.
        String action = (intent != null ? intent.getAction() : "");
        LogUtils.d(TAG, "onHandleIntent action : ", action);

        // The registry is searched with the resolved name, but the forwarded intent below keeps
        // the original action string.
        String realAction = ActionNameResolver.resolveAction(getApplicationContext(), action);
        BaseAction authAction = BroadcastActionRegistry.getInstance().findAction(realAction);
        if (authAction == null) {
            // An action with no registered holder is only logged. Nothing is started.
            LogUtils.e(TAG, "[NOT-AUTHORIZED] [action : ", realAction, "] [supportList : ", BroadcastActionRegistry.getInstance().listActions(), "]");
        } else {
            Intent expectIntent = new Intent(action);
            Bundle b = intent.getExtras();
            if (b == null) {
                LogUtils.e(TAG, "[INVALID-PARAMTER] [reason:missing playInfo bundle] [the bundle of the intent is null.]");
            } else {
                // These extras are written into the incoming bundle itself before it is copied
                // into the new intent. The start time is in milliseconds.
                b.putBoolean("isFromBroadcast", true);
                b.putLong("startTime", System.currentTimeMillis());

                // Starting an activity from the application context rather than an activity
                // requires the new-task flag set below.
                expectIntent.putExtras(b);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                expectIntent.addFlags(268468224);

                // This match is case-sensitive, unlike the registry lookup. Only ACTION_ENTER goes
                // to the registered action. Every other action opens a page directly.
                if (realAction.equals("ACTION_ENTER")) {
                    authAction.handleIntent(getApplicationContext(), expectIntent, null);
                } else {
                    PageIOUtils.activityIn(getApplicationContext(), expectIntent);
                }
            }
        }
    }
}
