package com.norlelor.video.app.player.feature;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.player.feature.airecognize.controller.audio.AudioTrackManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 同时支持同步化异步的方式去初始化Player Provider的逻辑
 */
class PlayerProviderInitializer {
    /**
     * Eager singleton, created when the class loads.
     */
    private static final PlayerProviderInitializer instance = new PlayerProviderInitializer();
    private Context appContext;
    /**
     * Volatile so the unlocked check in initialize4 sees the value; startWorker rechecks it under
     * its lock.
     */
    private volatile boolean initialized = false;
    private AtomicBoolean playerReady = new AtomicBoolean(false);
    private HandlerThread handlerThread;
    private InitHandler handler;
    private final Object lock = new Object();

    private PlayerProviderInitializer() {
    }

    public static PlayerProviderInitializer getInstance() {
        return instance;
    }

    /**
     * Runs once: one worker thread is created, and only the application context is kept.
     */
    private synchronized void startWorker(Context context) {
        if (!initialized) {
            this.appContext = context.getApplicationContext();
            // 创建 HandlerThread并启动
            handlerThread = new HandlerThread("player_initializer");
            handlerThread.start();
            // 获取与HandlerThread的Loop绑定的Handler
            handler = new InitHandler(handlerThread.getLooper());
            initialized = true;
        }
    }

    public void preInitialize(Context context) {
        LogUtils.d(TAG, ">> preInitialize mInitialized = " + initialized);
        startWorker(context);
    }

    public void initialize(Context context, IPlayerProvider.PlayerInitCallback listener, boolean shouldShowDialog) {
        LogUtils.d(TAG, ">> initialize mInitialized = " + initialized);

        if (!initialized) {
            startWorker(context);
        }

        // 如果已经初始化好了，就直接进行相应的初始化动作
        if (isPlayerReady()) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            // 不然就压入初始化消息到初始化线程中等候进行初始化
            synchronized (handler) {
                // Passes the calling thread's looper, which is null if that thread has none.
                PluginLoadListener pluginLoadListener = new PluginLoadListener(context, Looper.myLooper(), listener);
                if (shouldShowDialog) {
                    pluginLoadListener.startLoading();
                } else {
                    LogUtils.d(TAG, "noLoading dialog() ");
                }
                if (isPlayerReady()) {
                    pluginLoadListener.onSuccess();
                } else {
                    sendInitializeMessage(handler, pluginLoadListener);
                }
            }
        }
        LogUtils.d(TAG, "<< initialize");
    }

    /**
     * 返回播放器是否已初始化完成
     */
    public boolean isPlayerReady() {
        return playerReady.get();
    }

    /**
     * 发送初始化消息
     */
    private void sendInitializeMessage(InitHandler handler, PluginLoadListener listener) {
        Message message = Message.obtain();
        // what = 1 is the value handleMessage later tests with hasMessages(1).
        message.what = 1;
        message.obj = listener;
        LogUtils.d(TAG, "sendInitializeMessage() listener=", listener, ", return ", handler.sendMessage(message));
    }

    /**
     * 播放器未就绪时，先初始化广告参数
     */
    public void initializePlayerJava() {
        // Runs on the calling thread, not the worker, and only until the player is ready.
        if (!isPlayerReady()) {
            startWorker(AppRuntimeEnv.get().getApplicationContext());
            long timeStart = SystemClock.elapsedRealtime();
            PlayerSdkManager.getInstance().initializeAdParam(appContext);
            LogUtils.d(TAG, "initializePlayerJava timeCost=", SystemClock.elapsedRealtime() - timeStart);
        }
    }

    /**
     * 初始化播放器SDK
     */
    private void initializePlayer(PluginLoadListener listener) {
        LogUtils.d(TAG, ">> initializePlayer");
        PlayerSdkManager.getInstance().initialize(appContext, 100);
        LogUtils.d(TAG, "registerCpluginListener() ", pluginStateListener);
        PlayerSdkManager.getInstance().setOnPluginStateChangedListener(pluginStateListener);
        // Marked ready after SDK init and listener registration, but before audio init and the
        // callback.
        playerReady.set(true);
        LogUtils.d(TAG, "<< initializePlayer");
        AudioTrackManager.getInstance().initAsync();
        if (listener != null) {
            LogUtils.d(TAG, ">> initializePlayer() onSuccess!!");
            listener.onSuccess();
        }
    }

    /**
     * 用于接受初始化消息
     */
    private class InitHandler extends Handler {
        InitHandler (Looper looper){
            super(looper);
        }
        /**
         * 在非主线程接受初始化消息并进行初始化操作
         */
        @Override
        public void handleMessage(Message message) {
            PluginLoadListener listener = null;
            if (message.obj instanceof PluginLoadListener) {
                listener = (PluginLoadListener) message.obj;
            }
            LogUtils.d(TAG, ">> handleMessage() listener=", listener);
            // Serialises initialisation so initializePlayer runs at most once; later messages
            // only get onSuccess.
            synchronized (lock) {
                if (!isPlayerReady()) {
                    initializePlayer(listener);
                } else if (listener != null) {
                    LogUtils.d(TAG, ">> handleMessage() onSuccess!!");
                    listener.onSuccess();
                }
                // Quits the worker once no init message is queued. initialized stays true, so
                // startWorker never recreates it; later callers rely on isPlayerReady() being
                // true.
                synchronized (this) {
                    if (!hasMessages(1)) {
                        LogUtils.i(TAG, "handleMessage() Thread quit");
                        handlerThread.quit();
                    }
                }
            }
        }
    }

    /**
     * Forwards SDK plugin updates to the upgrade manager, which arms the night-time restart
     * countdown.
     */
    private PlayerSdk.OnPluginStateChangedListener pluginStateListener = new PlayerSdk.OnPluginStateChangedListener() {
        @Override
        public void onUpdated(String source) {
            LogUtils.d(TAG, "mCPluginListener  onUpdated =" + source);
            GetInterfaceTools.getPlayerProvider().getPPlayerUpgradeManager().onSourceChanged(source);
        }

        @Override
        public void onLoaded(String source) {
        }
    };

    private static final String TAG = "Player/PlayerProviderInitializer";
}
