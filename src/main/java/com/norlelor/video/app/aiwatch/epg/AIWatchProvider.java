package com.norlelor.video.app.aiwatch.epg;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchAnimController;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.lib.share.modulemanager.creator.AIWatchCreator;
import com.gitvfoxconn.video.R;

/**
 * Registered under the module name "AIWatch" for all processes. Most entry points do nothing
 * unless AI watch was supported when this instance was built.
 */
@Keep
@com.norlelor.annotation.module.Module(api = IAIWatchProvider.class, v2 = true, value = "AIWatch", process = "ALL")
public class AIWatchProvider extends BaseAIWatchModule {
    private static final String AI_WATCH_VIEW_TAG = "ai_watch_view_tag";
    private static final String TAG = "AIWatchProvider";
    private AIWatchManager mAIWatchManager = null;

    private int mAIWatchTabType;
    private boolean isSupportAIWatch = false;

    private static volatile AIWatchProvider instance = null;

    /**
     * Support and tab type are read only once, here. A later change takes effect only after
     * onAIWatchDestroy clears the instance and getInstance builds a new one.
     */
    private AIWatchProvider() {
        isSupportAIWatch = AIWatchCreator.isAIWatchSupported();
        // 1: tab plays in a home page window, 0: full screen tab
        if (FunctionModeTool.get().isSupportHomePageWindowPlay()) {
            mAIWatchTabType = 1;
        } else {
            mAIWatchTabType = 0;
        }
        LogUtils.i(TAG, "new AIWatchProvider mAIWatchTabType: " , mAIWatchTabType , " isSupportAIWatch: " , isSupportAIWatch);
    }

    /**
     * Double-checked locking. The volatile field ensures other threads never see a partly built
     * instance.
     */
    @SingletonMethod(false)
    public static AIWatchProvider getInstance() {
        if (instance == null) {
            synchronized (AIWatchProvider.class) {
                if (instance == null) {
                    instance = new AIWatchProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context homeContext, FrameLayout homeView, AIWatchAnimController controller) {
        if (isAIWatchEnabled()) {
            ViewParent homeParent = homeView.getParent();
            LogUtils.i(TAG, "onInitAIWatchView, homeView.getParent(): " , homeParent);

            // Inflated with no root, so the XML root's own layout_ parameters are not applied.
            View ai_watch_view = LayoutInflater.from(homeContext).inflate(R.layout.a_aiwatch_ai_watch, null);
            ai_watch_view.setTag(AI_WATCH_VIEW_TAG);

            if (homeParent instanceof ViewGroup) {
                // i advances only when nothing is removed, because removeView shifts later
                // children down one slot. This removes every tagged view from an earlier init, so
                // after addView exactly one remains in the parent.
                for (int i = 0 ; i < ((ViewGroup) homeParent).getChildCount() ; ) {
                    View child = ((ViewGroup) homeParent).getChildAt(i);
                    if (AI_WATCH_VIEW_TAG.equals(child.getTag())) {
                        ((ViewGroup) homeParent).removeView(child);
                    } else {
                        i++;
                    }
                }
                ((ViewGroup) homeParent).addView(ai_watch_view);
            } else {
                // With no ViewGroup parent, the view goes inside homeView instead. Earlier tagged
                // views are not removed on this path.
                homeView.addView(ai_watch_view);
            }

            getAIWatchManager().init(homeView, ai_watch_view, controller);
        }
    }

    @Override
    public void onHomeTabBuildComplete(HomeViewInfo homeViewInfo) {
        if (isAIWatchEnabled()) {
            LogUtils.i(TAG, "onHomeTabBuildComplete");
            getAIWatchManager().onHomeTabBuildComplete(homeViewInfo);
        }
    }

    @Override
    public int getAIWatchTabType() {
        return mAIWatchTabType;
    }

    /**
     * Lazily created and not synchronized. Ungated calls such as dispatchKeyEvent create the
     * manager even when AI watch is unsupported.
     */
    private AIWatchManager getAIWatchManager() {
        if (mAIWatchManager == null) {
            mAIWatchManager = new AIWatchManager();
            LogUtils.i(TAG, "init aiwatch manager = ", mAIWatchManager);
        }
        return mAIWatchManager;
    }

    @Override
    public boolean isAIWatchTabTypeFullScreen() {
        return getAIWatchTabType() == 0;
    }

    @Override
    public boolean isAIWatchFullScreen() {
        return isAIWatchEnabled() && getAIWatchManager().isFullScreenAIWatch();
    }

    @Override
    public boolean isAIWatchPage() {
        return isAIWatchEnabled() && getAIWatchManager().isAIWatchPage();
    }

    public boolean isAIWatchEnabled() {
        return isSupportAIWatch;
    }

    @Override
    public void updateData() {
        if (isAIWatchEnabled()) {
            getAIWatchManager().updatePlayerData();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return getAIWatchManager().dispatchKeyEvent(event);
    }

    @Override
    public boolean requestAiWatchPanelLastFocus() {
        return getAIWatchManager().requestPanelLastFocus();
    }

    @Override
    public void toFullScreenAIWatchView(AIWatchUtils.AnimType type, String payAction, String openAction,
                                        String bindAction, String backAction) {
        if (isAIWatchEnabled()) {
            getAIWatchManager().toFullScreenView(type, payAction, openAction, bindAction, backAction);
        }
    }

    @Override
    public void onGotoAIWatchPageFromTab() {
        if (isAIWatchEnabled()) {
            // Passing null uses the same path as the overload with no animation controller.
            onGotoAIWatchPageFromTab(null);
        }
    }

    @Override
    public void onGotoAIWatchPageFromTab(AIWatchAnimController controller) {
        if (isAIWatchEnabled()) {
            getAIWatchManager().moveToAIWatchPageFromTab(controller);
        }
    }

    @Override
    public void onLeaveAIWatchSmallWindow() {
        getAIWatchManager().onLeaveSmallWindow();
    }

    @Override
    public void leaveAIWatchPage() {
        getAIWatchManager().onLeaveAIWatchPage();
    }

    @Override
    public void onAIWatchNewIntent() {
        if (isAIWatchEnabled()) {
            getAIWatchManager().onNewIntent();
        }
    }

    @Override
    public void onAIWatchResume() {
        if (isAIWatchEnabled()) {
            getAIWatchManager().onResume();
        }
    }

    @Override
    public void onAIWatchPause() {
        if (isAIWatchEnabled()) {
            getAIWatchManager().onPause();
        }
    }

    @Override
    public void onAIWatchStop() {
        if (isAIWatchEnabled()) {
            getAIWatchManager().onStop();
        }
    }

    @Override
    public void onAIWatchDestroy() {
        if (isAIWatchEnabled()) {
            getAIWatchManager().onDestroy();
        }
        // Cleared even when unsupported, so the next getInstance re-reads support and tab type.
        // Anyone still holding the old instance keeps using it.
        instance = null;
    }
}
