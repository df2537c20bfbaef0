package com.norlelor.video.app.epg.home.actionbar;

import android.view.ViewGroup;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

/**
 * Callbacks for one tab page: refresh, pause, page-out, recycle and destroy, focus changes, scroll
 * and detail-header events. It also gives access to the page's content view, BlocksView and
 * UIKitEngine.
 */
public interface TabPage {
    void onRefresh();

    void setPageState(int state);

    void onPause();

    void resume();

    void hideLoading();

    void refresh();

    void setDataListener(LoadTask task);

    void bindModel(TabModel tabModel);

    BlocksView getBlocksView();

    void setHeaderHeight(int height);

    void onUserAction(UserActionPolicy policy);

    void onScrollIdle();

    UIKitEngine getUIKitEngine();

    void setVisible(boolean visible);

    void onIndexChanged(int currentIndex);

    void onEnterDetail();

    void onDataReady();

    void onLeaveDetail();

    boolean isBusy();

    void onPageOut();

    void onFocusLost();

    void onFocusGained();

    void onDetach();

    ViewGroup getContentView();

    void onAnimationEnd();

    void onForceStop(int dstPageIndex, int dstFocusIndex);

    void onRecycle();

    void onDestroyView();

    void recyclePage();

    void onDestroy();
}
