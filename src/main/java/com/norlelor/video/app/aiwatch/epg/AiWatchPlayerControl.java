package com.norlelor.video.app.aiwatch.epg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.utils.WeakHandler;

/**
 * Wraps the player's IAIWatchController and creates its view lazily. Every call except initParams
 * and release does nothing until that view exists.
 */
public class AiWatchPlayerControl {

    private boolean viewInitialized = false;
    private WeakHandler pageHost = null;

    private FrameLayout playerContainer;
    private IAIWatchProvider.HomeViewInfo homeViewInfo;
    private VideoPlayerCallback playerCallbacks;
    private IAIWatchController.Callback2 quitListener;
    private FrameLayout.LayoutParams layoutParams;
    private Bundle initParams;
    private int sourceType;
    private IAIWatchController aiWatchController;

    public AiWatchPlayerControl(WeakHandler handler) {
        this.pageHost = handler;
        LogUtils.i("AIWatchPlayerControl", "new AIWatchPlayerControl");
    }
    /**
     * Only stores the arguments. The controller is created on the first prepareEnter, and only if
     * playerContainer is non-null.
     */
    public void initParams(FrameLayout playerContainer, IAIWatchProvider.HomeViewInfo vInfo, VideoPlayerCallback playerCallbacks,
                           IAIWatchController.Callback2 quitListener, FrameLayout.LayoutParams layoutParams, Bundle params, int sourceType)
    {
        LogUtils.i("AIWatchPlayerControl", "initAIWatchPlayerView, just save the params");
        this.playerContainer = playerContainer;
        this.playerCallbacks = playerCallbacks;
        this.quitListener = quitListener;
        this.layoutParams = layoutParams;
        this.initParams = params;
        this.sourceType = sourceType;
        this.homeViewInfo = vInfo;
    }
    /**
     * Runs at most once successfully. If the provider returns no controller, the flag stays false
     * and the next prepareEnter tries again. homeViewInfo must be non-null whenever
     * playerContainer is.
     */
    private void initPlayerView() {
        if (!this.viewInitialized && this.playerContainer != null) {
            LogUtils.i("AIWatchPlayerControl", "realInitAIWatchPlayerView");
            this.aiWatchController = GetInterfaceTools.getPlayerProvider().getAIWatchController();
            if (this.aiWatchController == null) {
                LogUtils.i("AIWatchPlayerControl", "realInitAIWatchPlayerView, mIAIWatchController == null");
                return;
            }
            this.aiWatchController.initView(this.playerContainer, this.homeViewInfo.getAiWatchPageView(), this.playerCallbacks, this.quitListener, this.layoutParams, this.initParams, this.sourceType, this.homeViewInfo);
            this.viewInitialized = true;
        }
    }

    public void prepareEnter(Bundle bundle)
    {
        initPlayerView();
        LogUtils.i("AIWatchPlayerControl", "goToAIWatchPlayerBefore, isInitView: ", Boolean.valueOf(this.viewInitialized));
        if (this.viewInitialized) {
            this.aiWatchController.onBeforeEnterAIWatch(bundle);
        }
    }

    public void startPlayback() {
        LogUtils.i("AIWatchPlayerControl", "goToAIWatchPlayerAfter, isInitView: ", Boolean.valueOf(this.viewInitialized));
        if (this.viewInitialized) {
            // Clears every pending callback and message on this handler, including a delayed
            // onAIPlayStart or onQuit posted here, so only the latest request runs.
            this.pageHost.removeCallbacksAndMessages(null);
            // On operator builds with third-party auth, a non-VIP user must pass checkThirdAuth.
            // If the check fails, playback is not started and a sticky "third_auth_completed"
            // event is posted.
            if (Project.getInstance().getBuild().isOperatorVersion() && Project.getInstance().getBuild().isSupportThirdAuth()
                    && !GetInterfaceTools.getIGalaAccountManager().isVip())
            {
                boolean thirdAuthPassed = GetInterfaceTools.getOperatorFeatureCenter().checkThirdAuth();
                LogUtils.i("AIWatchPlayerControl", "OpenApkDebug goToAIWatchPlayerAfter isDevAuthSuccess() = ", Boolean.valueOf(thirdAuthPassed));
                if (!thirdAuthPassed) {
                    ExtendDataBus.getInstance().postStickyName("third_auth_completed");
                    return;
                }
            }
            // Full screen starts at once. Otherwise the start is delayed by 200 ms.
            if (AIWatchProvider.getInstance().isAIWatchFullScreen()) {
                this.aiWatchController.onAIPlayStart();
            } else {
                this.pageHost.postDelayed(new Runnable() {
                    @Override
                    public void run() { aiWatchController.onAIPlayStart(); }
                }, 200L);
            }
        }
    }

    /**
     * Same timing rule as startPlayback. quitType is final so the delayed Runnable can capture it.
     */
    public void quitPlayer(final IAIWatchController.QuitType quitType) {
        LogUtils.i("AIWatchPlayerControl", "leaveAIWatchPlayer isInitView:", Boolean.valueOf(this.viewInitialized));
        if (this.viewInitialized) {
            this.pageHost.removeCallbacksAndMessages(null);
            if (AIWatchProvider.getInstance().isAIWatchFullScreen()) {
                LogUtils.i("AIWatchPlayerControl", "leaveAIWatchPlayer, is full screen");
                this.aiWatchController.onQuit(quitType);
            } else {
                LogUtils.i("AIWatchPlayerControl", "leaveAIWatchPlayer, is not full screen");
                this.pageHost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aiWatchController.onQuit(quitType);
                    }
                }, 200L);
            }
        }
    }

    /**
     * Calls onQuit at once. Unlike quitPlayer, it does not clear delayed calls already posted to
     * the handler.
     */
    public void quitPlayerImmediately(IAIWatchController.QuitType quitType)
    {
        LogUtils.i("AIWatchPlayerControl", "leaveAIWatchPlayerIm isInitView:" + this.viewInitialized);
        if (this.viewInitialized) {
            this.aiWatchController.onQuit(quitType);
        }
    }

    public void updatePlayer()
    {
        LogUtils.i("AIWatchPlayerControl", "updateAIWatchPlayer, isInitView: ", Boolean.valueOf(this.viewInitialized));
        // Preloading happens only when the function mode supports pre-initialising the player.
        if ((this.viewInitialized) && (FunctionModeTool.get().isSupportPreInitPlayer())) {
            this.aiWatchController.preload(true);
        }
    }

    public void backToDetail() {
        if (this.viewInitialized) {
            this.aiWatchController.backToAIWatch(IAIWatchController.FatherPage.DETAIL_PAGE);
        }
    }

    public boolean dispatchKey(KeyEvent event) {
        if (!this.viewInitialized) {
            return false;
        }
        return this.aiWatchController.dispatchKeyEvent(event);
    }

    /**
     * Checks the controller rather than the init flag.
     */
    public boolean requestLastFocus() {
        if (this.aiWatchController != null) {
            return this.aiWatchController.requestAiWatchPanelLastFocus();
        }
        return false;
    }

    /**
     * Does nothing if the view was never initialised, and then the saved parameters are kept.
     * Otherwise it terminates playback before clearing the handler and releasing the controller,
     * then drops every saved parameter.
     */
    public void release()
    {
        if (this.viewInitialized) {
            quitPlayerImmediately(IAIWatchController.QuitType.TERMINATE);
            if (this.pageHost != null) {
                this.pageHost.removeCallbacksAndMessages(null);
            }
            if (this.aiWatchController != null) {
                this.aiWatchController.release();
                this.aiWatchController = null;
            }
            this.viewInitialized = false;
            this.playerContainer = null;
            this.playerCallbacks = null;
            this.quitListener = null;
            this.layoutParams = null;
            this.initParams = null;
            this.homeViewInfo = null;
            this.sourceType = 0;
        }
    }
}
