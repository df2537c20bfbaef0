package com.norlelor.video.lib.share.modulemanager.api;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchAnimController;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchPageView;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;

/**
 * Each method carries its own id, and no two methods in this interface share one. The ids do not
 * follow declaration order, so moving a line never changes its id.
 */
@ModuleApi(name = "AIWatch", id = 889192448)
public interface IAIWatchProvider extends IMMApi {
    @Method(type = MethodType.GET, id = 9)
    boolean dispatchKeyEvent(KeyEvent keyEvent);

    @Method(type = MethodType.GET, id = 3)
    int getAIWatchTabType();

    @Method(type = MethodType.GET, id = 20)
    boolean requestAiWatchPanelLastFocus();

    @Method(type = MethodType.SEND, id = 1)
    void init(Context context, FrameLayout frameLayout, AIWatchAnimController aIWatchAnimController);

    @Method(type = MethodType.GET, id = 5)
    boolean isAIWatchFullScreen();

    @Method(type = MethodType.GET, id = 6)
    boolean isAIWatchPage();

    @Method(type = MethodType.GET, id = 4)
    boolean isAIWatchTabTypeFullScreen();

    @Method(type = MethodType.SEND, id = 14)
    void leaveAIWatchPage();

    @Method(type = MethodType.SEND, id = 19)
    void onAIWatchDestroy();

    @Method(type = MethodType.SEND, id = 15)
    void onAIWatchNewIntent();

    @Method(type = MethodType.SEND, id = 17)
    void onAIWatchPause();

    @Method(type = MethodType.SEND, id = 16)
    void onAIWatchResume();

    @Method(type = MethodType.SEND, id = 18)
    void onAIWatchStop();

    @Method(type = MethodType.SEND, id = 11)
    void onGotoAIWatchPageFromTab();

    /**
     * This overload uses id 12 and the no-argument form above uses 11, so the two differ by id as
     * well as by signature.
     */
    @Method(type = MethodType.SEND, id = 12)
    void onGotoAIWatchPageFromTab(AIWatchAnimController aIWatchAnimController);

    @Method(type = MethodType.SEND, id = 2)
    void onHomeTabBuildComplete(HomeViewInfo homeViewInfo);

    @Method(type = MethodType.SEND, id = 13)
    void onLeaveAIWatchSmallWindow();

    @Method(type = MethodType.SEND, id = 10)
    void toFullScreenAIWatchView(AIWatchUtils.AnimType animType, String firstString, String secondString, String thirdString, String fourthString);

    @Method(type = MethodType.SEND, id = 8)
    void updateData();

    /**
     * Passed to onHomeTabBuildComplete. It supplies the page view and the home tab layout id in
     * one object.
     */
    public interface HomeViewInfo {
        AIWatchPageView getAiWatchPageView();

        int getHomeTabLayoutId();
    }
}
