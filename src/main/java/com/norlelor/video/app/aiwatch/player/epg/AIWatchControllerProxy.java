package com.norlelor.video.app.aiwatch.player.epg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;

/**
 * Registered as the IAIWatchController module for all processes. Every call is forwarded to at
 * most one AIWatchControllerImpl at a time.
 */
@Module(api = IAIWatchController.class, process = "ALL", v2 = true, value = "PlayerAIWatchController")
public final class AIWatchControllerProxy extends BasePlayerAIWatchControllerModule {
    private static volatile AIWatchControllerProxy mInstance = null;
    private static final String TAG = "AIWatchControllerProxy";
    private volatile AIWatchControllerImpl mController;

    private AIWatchControllerProxy() {
        LogUtils.d(TAG, "new AIWatchControllerProxy()");
    }

    /**
     * Double-checked locking. mInstance is volatile, so other threads see either null or a fully
     * constructed proxy.
     */
    @SingletonMethod(false)
    public static AIWatchControllerProxy getInstance() {
        if (mInstance == null) {
            synchronized (AIWatchControllerProxy.class) {
                if (mInstance == null) {
                    mInstance = new AIWatchControllerProxy();
                }
            }
        }
        return mInstance;
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void initView(ViewGroup videoContainer, ViewGroup pageContainer, VideoPlayerCallback videoCallback, IAIWatchController.Callback2 callback, ViewGroup.LayoutParams layoutParams, Bundle bundle, int aiWatchType, IAIWatchProvider.HomeViewInfo info) {
        // A repeated initView releases the previous controller first, so only one controller holds
        // the containers and listeners.
        if (mController != null) {
            mController.release();
        }
        AIWatchControllerImpl aiWatchControllerImpl = new AIWatchControllerImpl();
        // The new controller is published before its initView runs, so a call that arrives during
        // init already reaches it.
        mController = aiWatchControllerImpl;
        aiWatchControllerImpl.initView(videoContainer, pageContainer, videoCallback, callback, layoutParams, bundle, aiWatchType, info);
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void preload(boolean isPreloadRefresh) {
        // Like every forwarding method, this does nothing before initView and after release.
        if (mController != null) {
            mController.preload(isPreloadRefresh);
        }
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void onBeforeEnterAIWatch(Bundle params) {
        if (mController != null) {
            mController.onBeforeEnterAIWatch(params);
        }
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void onAIPlayStart() {
        if (mController != null) {
            mController.onAIPlayStart();
        }
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no controller the key is reported as not consumed.
        return mController != null && mController.dispatchKeyEvent(event);
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void changeScreenMode(ScreenMode screenMode) {
        if (mController != null) {
            mController.changeScreenMode(screenMode);
        }
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void onQuit(IAIWatchController.QuitType quitType) {
        if (mController != null) {
            mController.onQuit(quitType);
        }
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void backToAIWatch(IAIWatchController.FatherPage fatherPage) {
        if (mController != null) {
            mController.backToAIWatch(fatherPage);
        }
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void release() {
        LogUtils.d(TAG, "release");
        if (mController != null) {
            mController.release();
            // Cleared after release, so later calls are no-ops until the next initView.
            mController = null;
        }
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public boolean requestAiWatchPanelLastFocus() {
        return mController != null && mController.requestAiWatchPanelLastFocus();
    }
}
