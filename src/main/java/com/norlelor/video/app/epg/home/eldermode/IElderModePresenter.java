package com.norlelor.video.app.epg.home.eldermode;

/**
 * Data and lifecycle contract that the elder-mode view drives on its presenter.
 */
public interface IElderModePresenter {

    /**
     * 加载数据
     * @param pageId
     */
    void loadData(String pageId);

    /**
     * 网络变化时，若当前页面无数据且未在加载，则重新加载数据
     */
    void onNetworkChanged(boolean isCheckCallBack);

    /**
     * 注册数据监听器
     */
    void registerDataListener();

    /**
     * 注册屏保监听器
     */
    void addScreenSaverListener();

    void onStop();

    /**
     * 发送停留时长投递，注销屏保监听器
     */
    void onPause();

    void destroy();

    void onResume();
}
