package com.norlelor.video.lib.share.multiscreen;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.api.IScreenSaverOperate;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.multiscreen.coreservice.KeyListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;
import com.norlelor.video.lib.share.multiscreen.support.MultiScreenBridge;
import com.norlelor.video.lib.share.project.Project;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Process-wide singleton that owns the core service, the helper and the playback callback. A
 * screen binds through it to receive remote-control input.
 */
public class MultiScreenManager {

    private boolean enabled = true;
    private MultiScreenCore coreService;
    private Object multiScreenHelper;
    Object iGalaMSExpandImpl;
    private Object psCallback;

    protected boolean online = false;
    protected boolean interacted = false;

    /**
     * Private, so the holder below supplies the only instance.
     */
    private MultiScreenManager() {

    }

    public static MultiScreenManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Repeat calls reuse the existing core service. Call this before bindListener, unbindListener,
     * removeListeners or addCoreListener, because they dereference coreService without a null
     * check.
     */
    public MultiScreenManager initialize() {
        if (coreService == null) {
            coreService = new MultiScreenCore();
            coreService.setRequestListener(new KeyListener.RequestListener() {
                @Override
                public void onRequest(MSMessage.RequestKind requestKind, String args) {
                    // Only ONLINE and OFFLINE change the flag. Other request kinds leave it as it
                    // is.
                    if (requestKind == MSMessage.RequestKind.ONLINE) {
                        MultiScreenManager.this.online = true;
                    } else if (requestKind == MSMessage.RequestKind.OFFLINE) {
                        MultiScreenManager.this.online = false;
                    }
                }
            });
            coreService.setIntListener(new KeyListener.IntListener() {
                @Override
                public void onIntegerKey(int integerKey) {
                    // Any integer key marks the session as interacted. Only setInteracted clears
                    // it again.
                    MultiScreenManager.this.interacted = true;
                }
            });
        }
        // Looked up only while still null, so a null result is retried on the next initialize.
        if (iGalaMSExpandImpl == null) {
            iGalaMSExpandImpl = coreService.getExpandImpl();
        }
        return this;
    }

    /**
     * The listener is held weakly. The caller must keep its own reference, or events are silently
     * dropped once it is collected.
     */
    public void bindListener(Context context, final MultiScreenListener listener) {
        final WeakReference<Context> weakContext = new WeakReference<>(context);
        final WeakReference<MultiScreenListener> listenerWeakReference = new WeakReference<>(listener);
        coreService.setListening(true);
        coreService.setKeyListener(new KeyListener() {

            @Override
            public void onKeyEvent(final MSMessage.KeyKind keyKind) {
                // The event is posted to the UI thread, so the listener sees it after this method
                // has returned.
                GalaTask.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IScreenSaverOperate mScreenSaverOperate = ScreenSaverCreator.getIScreenSaver();
                        // While the screen saver is showing, the key only dismisses it and is not
                        // passed on.
                        if(mScreenSaverOperate != null && mScreenSaverOperate.isShowScreenSaver()) {
                            hideAndRestartScreenSaver();
                        } else {
                            MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                            if (mMultiScreenListener != null) {
                                mMultiScreenListener.onKeyEvent(keyKind);
                            }
                        }
                    }
                });
            }

            @Override
            public void onLongKeyEvent(final MSMessage.KeyKind keyKind) {
                GalaTask.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IScreenSaverOperate mScreenSaverOperate = ScreenSaverCreator.getIScreenSaver();
                        if(mScreenSaverOperate.isShowScreenSaver()) {
                            hideAndRestartScreenSaver();
                        } else {
                            MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                            if (mMultiScreenListener != null) {
                                mMultiScreenListener.onLongKeyEvent(keyKind);
                            }
                        }
                    }
                });
            }

            @Override
            public void onRequest(final MSMessage.RequestKind requestKind, final String args) {
                GalaTask.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                        if (mMultiScreenListener != null) {
                            mMultiScreenListener.onRequest(requestKind, args);
                        }
                    }
                });
            }

            @Override
            public boolean onTimeSeek(long millisecond) {
                boolean handled = false;
                IScreenSaverOperate mScreenSaverOperate = ScreenSaverCreator.getIScreenSaver();
                if(mScreenSaverOperate.isShowScreenSaver()) {
                    hideAndRestartScreenSaver();
                } else {
                    MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                    if (mMultiScreenListener != null) {
                        handled = mMultiScreenListener.onTimeSeek(millisecond);
                    }
                }
                // Returns false when the screen saver took the seek or the listener is gone.
                return handled;
            }

            @Override
            public boolean onTextInput(String text) {
                boolean handled = false;
                IScreenSaverOperate mScreenSaverOperate = ScreenSaverCreator.getIScreenSaver();
                if(mScreenSaverOperate.isShowScreenSaver()) {
                    // text input is ignored while the screen saver is shown
                } else {
                    MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                    if (mMultiScreenListener != null) {
                        handled = mMultiScreenListener.onTextInput(text);
                    }
                }

                return handled;
            }

            @Override
            public long getCurrentPosition() {
                // Falls back to 0 once the listener has been collected.
                long currentPosition = 0;
                MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                if (mMultiScreenListener != null) {
                    currentPosition = mMultiScreenListener.getCurrentPosition();
                }
                return currentPosition;
            }

            @Override
            public int getCurrentIndex() {
                int currentIndex = 0;
                MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                if (mMultiScreenListener != null) {
                    currentIndex = mMultiScreenListener.getCurrentIndex();
                }
                return currentIndex;
            }

            @Override
            public boolean onAction(Action action) {
                IScreenSaverOperate mScreenSaverOperate = ScreenSaverCreator.getIScreenSaver();
                if(mScreenSaverOperate.isShowScreenSaver()) {
                    hideAndRestartScreenSaver();
                    // After dismissing the screen saver, BACK still reaches the listener. Every
                    // other action is swallowed and reported as unhandled.
                    if(action != Action.BACK) {
                        return false;
                    }
                }
                boolean handled = false;
                MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                if (mMultiScreenListener != null) {
                    handled = mMultiScreenListener.onAction(action);
                }
                return handled;
            }

            @Override
            public boolean onIntegerKey(int key) {
                boolean handled = false;
                IScreenSaverOperate mScreenSaverOperate = ScreenSaverCreator.getIScreenSaver();
                if(mScreenSaverOperate.isShowScreenSaver()) {
                    hideAndRestartScreenSaver();
                } else {
                    MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                    if (mMultiScreenListener != null) {
                        handled = mMultiScreenListener.onIntegerKey(key);
                    }
                }
                return handled;
            }

            @Override
            public boolean onVideoList(List<Video> videoList) {
                boolean handled = false;
                MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                if (mMultiScreenListener != null) {
                    handled = mMultiScreenListener.onVideoList(videoList);
                }
                return handled;
            }

            @Override
            public void onPushVideo(PushVideo pushVideo) {
               IScreenSaverOperate mIScreenSaver = ScreenSaverCreator.getIScreenSaver();
                // Home builds exit their screen saver instead of hiding it.
                if(Project.getInstance().getBuild().isHomeVersion()){
                    ScreenSaverCreator.getIScreenSaver().exitHomeVersionScreenSaver(AppRuntimeEnv.get().getApplicationContext());
                } else {
                    if(mIScreenSaver.isShowScreenSaver()){ //screen saver exist
                        mIScreenSaver.hideScreenSaver(); //hide
                    }
                }
            }

            @Override
            public void onStart() {
                MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                if (mMultiScreenListener != null) {
                    mMultiScreenListener.onStart();
                }
            }

            @Override
            public void onPause() {
                MultiScreenListener mMultiScreenListener = listenerWeakReference.get();
                if (mMultiScreenListener != null) {
                    mMultiScreenListener.onPause();
                }
            }
        });
    }

    public void unbindListener() {
        coreService.setListening(false);
    }

    /**
     * Returns early without starting when the feature is off, when the helper or PS callback is
     * missing, or when the DLNA server is already running.
     */
    public void startMultiScreen(Context context) {
        if(!MultiScreenControl.isSupported()) return;

        multiScreenHelper = MultiScreenBridge.getMultiScreenHelper();
        if (multiScreenHelper == null) {
            LogUtils.i("MultiScreenManager", "start: MultiScreenHelper is null");
            return;
        }

         psCallback = MultiScreenBridge.createPSCallback();
        if (psCallback == null) {
            LogUtils.i("MultiScreenManager", "start: PSCallback is null");
            return;
        }
        LogUtils.i("MultiScreenManager", "start: MultiScreenHelper and psCallback not null");

        // The server is already running, so callback registration and init are skipped.
        if (MultiScreenBridge.isStartDlnaServer(multiScreenHelper)) {
            return;
        }

        if (this.iGalaMSExpandImpl != null) {
            LogUtils.i("MultiScreenManager", "start: iGalaMSExpandImpl not null");
            MultiScreenBridge.registerGalaMSCallback(multiScreenHelper, this.iGalaMSExpandImpl);
        }
        JSONObject json = new JSONObject();
        json.put("appVersion", Project.getInstance().getBuild().getVersionString());
        json.put("hardVersion", 0);
        // Appending the boot-relative clock gives each start its own uuid on the same device, e.g.
        // "<deviceId>_123456".
        json.put("uuid", TVApi.getTVApiProperty().getPassportDeviceId() + "_" + SystemClock.elapsedRealtime());
        json.put("hardOper", "");
        json.put("deviceName", Project.getInstance().getConfig().getMultiScreenName());
        json.put("deviceId", TVApi.getTVApiProperty().getPassportDeviceId());
        json.put("iconPath", "http://static.tvstore.example/tv/app/brand/20170401/brandicon.png");

        // Applies the stored flag now that the helper exists. A setEnabled call made before this
        // only records the value.
        setEnabled(enabled);
        // init has to come before startAsync.
        MultiScreenBridge.init(multiScreenHelper, context, json.toJSONString());
        MultiScreenBridge.startAsync(multiScreenHelper);
    }

    /**
     * Home builds exit the screen saver. Other builds hide it if it is showing and then restart
     * it.
     */
    private void hideAndRestartScreenSaver() {
        if(Project.getInstance().getBuild().isHomeVersion()){
            ScreenSaverCreator.getIScreenSaver().exitHomeVersionScreenSaver(AppRuntimeEnv.get().getApplicationContext());
        } else {
            IScreenSaverOperate mIScreenSaver = ScreenSaverCreator.getIScreenSaver();
            if(mIScreenSaver.isShowScreenSaver()){ //screen saver exist
                mIScreenSaver.hideScreenSaver(); //hide
            }
            mIScreenSaver.reStart("MultiScreenManagerhideAndRestartScreenSaver");
        }
    }

    /**
     * May be called before startMultiScreen. The value is kept and pushed to the helper once it
     * exists.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if(multiScreenHelper != null) {
            MultiScreenBridge.setDlnaLogEnabled(multiScreenHelper, Boolean.valueOf(enabled));
        }
    }

    public void release() {
        if(multiScreenHelper != null) {
            MultiScreenBridge.onSeekFinish(multiScreenHelper);
        }
    }

    public void sendText(String text) {
        if(null != multiScreenHelper && text != null) {
            MultiScreenBridge.changeName(multiScreenHelper, text);
        }
    }

    public void removeListeners() {
        coreService.clearListeners();
    }

    public void addCoreListener(KeyListener.StateListener listener) {
        coreService.addStateListener(listener);
    }

    /**
     * Re-fetches the helper and acts only if its DLNA server is running and the feature is
     * supported. It unregisters both callbacks before stopping the helper.
     */
    public void startHelper() {
        multiScreenHelper = MultiScreenBridge.getMultiScreenHelper();
        if (multiScreenHelper != null
                && MultiScreenBridge.isStartDlnaServer(this.multiScreenHelper)) {
            if(MultiScreenControl.isSupported()) {
                if (this.multiScreenHelper == null) {
                    this.multiScreenHelper = MultiScreenBridge.getMultiScreenHelper();
                    if (this.multiScreenHelper == null) {
                        return;
                    }
                }
                MultiScreenBridge.unregisterGalaMSCallback(this.multiScreenHelper);
                MultiScreenBridge.unregisterStandardMSCallback(this.multiScreenHelper);

                MultiScreenBridge.stop(this.multiScreenHelper);
            }
        }
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isInteracted() {
        return interacted;
    }

    public void setInteracted(boolean interacted) {
        this.interacted = interacted;
    }

    /**
     * Every ps method here does nothing until startMultiScreen has created the PS callback.
     */
    public void sendPsEvent(int what, String s1, String s2, String s3) {
        if (this.psCallback != null) {
            MultiScreenBridge.setMediaPlay(this.psCallback, what, s1, s2, s3);
        }
    }

    public void stopPsEvents() {
        if (this.psCallback != null) {
            MultiScreenBridge.setMediaStop(this.psCallback);
        }
    }

    public void sendPsStatus(int state) {
        if (this.psCallback != null) {
            MultiScreenBridge.setMediaPause(this.psCallback, state);
        }
    }

    public void resetPsCallback() {
        if (this.psCallback != null) {
            MultiScreenBridge.setMediaFinish(this.psCallback);
        }
    }

    public void sendPsPair(int min, int max) {
        if (this.psCallback != null) {
            MultiScreenBridge.changeDuration(this.psCallback, min, max);
        }
    }

    public void sendPsSize(int width, int height) {
        if (this.psCallback != null) {
            MultiScreenBridge.changeRes(this.psCallback, width, height);
        }
    }

    public void sendPsArray(int size, int[] intArray) {
        if (this.psCallback != null) {
            MultiScreenBridge.changeResList(this.psCallback, size, intArray);
        }
    }

    public void sendPsFlagged(int len, boolean b1, String s1, String s2, String s3) {
        if (this.psCallback != null) {
            MultiScreenBridge.changePurchase(this.psCallback, len, b1, s1, s2, s3);
        }
    }

    /**
     * Holder idiom: class initialization creates the instance on the first getInstance call,
     * exactly once, even across threads.
     */
    private static class InstanceHolder {
        private static MultiScreenManager instance = new MultiScreenManager();
    }

}
