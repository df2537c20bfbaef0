package com.norlelor.video.app.aiwatch.epg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchAnimController;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.WeakHandler;
import com.gitvfoxconn.video.R;

/**
 * Full-screen host for the AI watch view. containerView is the page being left and smallWindowView
 * is the AI watch view.
 */
public class FullScreenAiWatchPage extends AIWatchScreenMode {
    private View focusedView;
    private AiWatchAnimator animController;
    /**
     * True during the 3 s window after the first back press.
     */
    private boolean exitPending = false;
    private AIWatchUtils.AnimType animType = AIWatchUtils.AnimType.TAB;

    /**
     * Posted 300 ms after moving to the page. It always enters with the TAB animation and then
     * sends the tab-focused pingback.
     */
    private Runnable returnToTabTask = new Runnable() {
        @Override
        public void run() {
            animController.showAiWatch(AIWatchUtils.AnimType.TAB, "tab_AI随心看", null, null, null);
            dataSource.sendTabFocusedPingback();
        }
    };
    /**
     * Closes the double-press window, so the next back press shows the hint again.
     */
    private Runnable exitTask = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    public FullScreenAiWatchPage(View containerView, View smallWindowView, WeakHandler handler,
                                 AIWatchManager aiWatchManager, AIWatchAnimController bridge) {
        super(containerView, smallWindowView, handler, aiWatchManager, bridge);
        animController = new AiWatchAnimator(this.containerView, this.smallWindowView, dataSource);
        setupCallbacks();
    }
    /**
     * Only ACTION_DOWN of BACK or ESCAPE is consumed. The matching ACTION_UP and all other keys go
     * to super.
     */
    @Override
    protected boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
                handleBackPressed();
                return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    @Override
    public void onNewIntent() {
        super.onNewIntent();
        LogUtils.i("AIWatchFullScreenMode", "newIntent");
        // Dropped so focus is not given back to a view remembered from before the new intent.
        focusedView = null;
        animController.resetViews();
        notifyLeaveEnd(animType);
    }
    public void showAiWatch(AIWatchUtils.AnimType type, String tabSource, String stationId, String stationTitle, String from) {
        animController.showAiWatch(type, tabSource, stationId, stationTitle, from);
    }
    @Override
    public void onMoveToAIWatchPage(AIWatchAnimController fsBridge) {
        super.onMoveToAIWatchPage(fsBridge);
        LogUtils.i("AIWatchFullScreenMode", "move to ai page.");
        if (handler != null) {
            handler.postDelayed(returnToTabTask, 300);
        }
    }
    @Override
    public void onLeaveAIWatchPage() {
        super.onLeaveAIWatchPage();
        LogUtils.i("AIWatchFullScreenMode", "leave ai page.");
        if (handler != null) {
            handler.removeCallback(returnToTabTask);
        }
        animController.leaveAiWatch();
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        onDetach();
        animController.release();
    }
    // The first back press only shows a hint; a second one within 3 s leaves the page.
    private void handleBackPressed() {
        LogUtils.i("AIWatchFullScreenMode", "onBackPressed");
        // exitTask is nulled once the page leaves, so any further back press only logs and never
        // triggers a second exit.
        if (exitTask == null) {
            LogUtils.i("AIWatchFullScreenMode", "already exit");
        } else if (!exitPending){
            exitPending = true;
            QToast.makeTextAndShow(AppRuntimeEnv.get().getApplicationContext(),
                    ResourceUtil.getStr(R.string.a_aiwatch_exit_tip), 3000);
            if (handler != null) {
                handler.postDelayed(exitTask, 3000);
            }
        } else {
            if (handler != null) {
                handler.removeCallback(exitTask);
            }
            exitPending = false;
            exitTask = null;
            // A running entry animation is cancelled first, so the exit animation replaces it
            // instead of running alongside it.
            animController.cancelAnimation();
            animController.leaveAiWatch();
        }
    }
    private void setupCallbacks() {
        animController.setCallback(new AIWatchAnimCallback() {
            @Override
            public void notifyGotoStart(Bundle bundle, AIWatchUtils.AnimType animType) {
                LogUtils.i("AIWatchFullScreenMode", "go to AIWatchPage.");
                FullScreenAiWatchPage.this.animType = animType;
                // Focus is remembered when entry starts and is given back on leave for non-TAB
                // types only.
                focusedView = containerView.findFocus();
                FullScreenAiWatchPage.this.notifyGotoStart(bundle, animType);
            }

            @Override
            public void notifyGotoEnd(AIWatchUtils.AnimType animType) {
                LogUtils.i("AIWatchFullScreenMode", "go to AIWatchPage end.");
                FullScreenAiWatchPage.this.animType = animType;
                FullScreenAiWatchPage.this.notifyGotoEnd(animType);
            }

            @Override
            public void notifyLeaveStart(AIWatchUtils.AnimType animType) {
                LogUtils.i("AIWatchFullScreenMode", "go to ReommPage.");
                FullScreenAiWatchPage.this.animType = animType;
                FullScreenAiWatchPage.this.notifyLeaveStart(animType);
                // TAB exits leave focus where it is. Other exits return it to the view focused at
                // entry, once, and then forget that view.
                if (animType != AIWatchUtils.AnimType.TAB && focusedView != null) {
                    focusedView.requestFocus();
                    focusedView = null;
                }
            }

            @Override
            public void notifyLeaveEnd(AIWatchUtils.AnimType animType) {
                LogUtils.i("AIWatchFullScreenMode", "go to RecommPage end.");
                FullScreenAiWatchPage.this.animType = animType;
                FullScreenAiWatchPage.this.notifyLeaveEnd(animType);
            }
        });
    }
}
